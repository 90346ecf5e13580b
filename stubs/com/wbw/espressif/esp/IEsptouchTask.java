/*
 * Declares the calls for one Esptouch run: set the timing parameters, run it for a result,
 * interrupt it and check whether it was cancelled.
 */
package com.wbw.espressif.esp;

/** Stand-in for the Esptouch SDK: one run sending the Wi-Fi SSID and password to a device. */
public interface IEsptouchTask {
    void setPara(int waitUdpReceivingMillisecond, int waitUdpSendingMillisecond, int timeoutTotalCodeMillisecond, int timeoutTotalDataMillisecond);

    IEsptouchResult executeForResult() throws RuntimeException;

    void interrupt();

    boolean isCancelled();
}

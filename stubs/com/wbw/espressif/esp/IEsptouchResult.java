/*
 * Declares what one Esptouch run reports back: success, BSSID, whether it was cancelled, and the
 * device's address.
 */
package com.wbw.espressif.esp;

import java.net.InetAddress;

/** Stand-in for the Esptouch SDK: the answer of the device that took the Wi-Fi settings. */
public interface IEsptouchResult {
    boolean isSuc();

    String getBssid();

    boolean isCancelled();

    InetAddress getInetAddress();
}

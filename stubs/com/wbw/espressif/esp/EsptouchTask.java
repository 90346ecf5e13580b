package com.wbw.espressif.esp;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Stand-in for the Esptouch SDK (Wi-Fi provisioning of an ESP8266 device): sends nothing. It
 * answers as one device that took the settings, with the BSSID from the system property
 * "standin.esptouch.bssid" (e.g. "18fe34a1b2c3") and the IP address from "standin.esptouch.ip"
 * (e.g. "127.0.0.1"), or as no device (isSuc() false) when either is unset. executeForResult runs on
 * the caller's thread and returns at once; after interrupt() it answers cancelled.
 */
public class EsptouchTask implements IEsptouchTask {
    private volatile boolean cancelled;

    /**
     * All arguments are dropped; Esptouch broadcasts this SSID, BSSID and password over UDP until
     * a device answers or the timeout ends.
     */
    public EsptouchTask(String apSsid, String apBssid, String apPassword, boolean isSsidHidden, int timeoutMillisecond, Context context) {
    }

    @Override
    public void setPara(int waitUdpReceivingMillisecond, int waitUdpSendingMillisecond, int timeoutTotalCodeMillisecond, int timeoutTotalDataMillisecond) {
    }

    @Override
    public IEsptouchResult executeForResult() throws RuntimeException {
        final String bssid = System.getProperty("standin.esptouch.bssid");
        final String ip = System.getProperty("standin.esptouch.ip");
        final boolean cancel = cancelled;
        final boolean suc = !cancel && bssid != null && ip != null;
        final InetAddress address;
        try {
            address = suc ? InetAddress.getByName(ip) : null;
        } catch (UnknownHostException e) {
            throw new RuntimeException(e);
        }
        return new IEsptouchResult() {
            public boolean isSuc() {
                return suc;
            }

            public String getBssid() {
                return suc ? bssid : null;
            }

            public boolean isCancelled() {
                return cancel;
            }

            public InetAddress getInetAddress() {
                return address;
            }
        };
    }

    @Override
    public void interrupt() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}

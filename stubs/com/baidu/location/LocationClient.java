package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK: reports the location given by the system property
 * "standin.location" ("lat,lon", e.g. "34.7466,113.6253"); reports nothing when it is unset. After
 * start() or requestLocation() one fix is posted to the registered listeners on the main thread
 * (calls before it is delivered share that one fix).
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;
    private boolean pending;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reports once per call and reads no options; Baidu's LocationClient follows its
     * LocationClientOption and reports repeatedly when a scan span is set.
     */
    public void start() {
        started = true;
        report();
    }

    public void stop() {
        started = false;
    }

    /** 0 = a fix was asked for; 1 = the client is not started. */
    public int requestLocation() {
        if (!started)
            return 1;
        report();
        return 0;
    }

    private void report() {
        String value = System.getProperty("standin.location");
        if (value == null || value.trim().isEmpty() || pending)
            return;
        String[] latLon = value.split(",");
        final BDLocation location = new BDLocation(Double.parseDouble(latLon[0].trim()), Double.parseDouble(latLon[1].trim()));
        pending = true;
        handler.post(() -> {
            pending = false;
            if (started)
                for (BDLocationListener listener : new ArrayList<>(listeners))
                    listener.onReceiveLocation(location);
        });
    }
}

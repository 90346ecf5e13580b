package com.baidu.location;

/** Stand-in for the Baidu location SDK: receiver of the fixes a LocationClient reports. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

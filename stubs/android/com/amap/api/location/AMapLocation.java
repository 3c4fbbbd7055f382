/*
 * Stand-in for com.amap.api.location.AMapLocation of the AMap location SDK (not available
 * here): a Location with the SDK's error code and address; only the members the app calls.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode;
    private String address;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() { return errorCode; }
    public String getAddress() { return address; }
}

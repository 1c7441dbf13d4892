// Stand-in for the AMap location SDK's AMapLocation: an android.location.Location with the error code of its request.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public static final int LOCATION_SUCCESS = 0;

    private final int errorCode;

    public AMapLocation(Location location) {
        super(location);
        errorCode = LOCATION_SUCCESS;
    }

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
}

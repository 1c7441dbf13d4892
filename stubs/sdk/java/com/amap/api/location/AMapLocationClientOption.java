// Stand-in for the AMap location SDK's AMapLocationClientOption: the client reports the last known fix, so the setters keep nothing.
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode { Battery_Saving }

    public AMapLocationClientOption setOnceLocation(boolean once) { return this; }
    public AMapLocationClientOption setLocationCacheEnable(boolean enable) { return this; }
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { return this; }
    public AMapLocationClientOption setOnceLocationLatest(boolean latest) { return this; }
}

// Stand-in for the AMap 3D map SDK's UiSettings: no controls are drawn, so the setters keep nothing.
package com.amap.api.maps;

public class UiSettings {

    public void setCompassEnabled(boolean enabled) {}
    public void setLogoBottomMargin(int margin) {}
    public void setLogoLeftMargin(int margin) {}
    public void setMyLocationButtonEnabled(boolean enabled) {}
    public void setRotateGesturesEnabled(boolean enabled) {}
    public void setScaleControlsEnabled(boolean enabled) {}
    public void setTiltGesturesEnabled(boolean enabled) {}
    public void setZoomControlsEnabled(boolean enabled) {}
}

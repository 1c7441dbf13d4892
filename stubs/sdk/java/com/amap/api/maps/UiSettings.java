// Stand-in for the AMap 3D map SDK's UiSettings: the setters only store.
package com.amap.api.maps;

public class UiSettings {

    private boolean compassEnabled, myLocationButtonEnabled, rotateGesturesEnabled = true;
    private boolean scaleControlsEnabled, tiltGesturesEnabled = true, zoomControlsEnabled = true;
    private int logoBottomMargin, logoLeftMargin;

    public void setCompassEnabled(boolean enabled) { compassEnabled = enabled; }
    public void setLogoBottomMargin(int margin) { logoBottomMargin = margin; }
    public void setLogoLeftMargin(int margin) { logoLeftMargin = margin; }
    public void setMyLocationButtonEnabled(boolean enabled) { myLocationButtonEnabled = enabled; }
    public void setRotateGesturesEnabled(boolean enabled) { rotateGesturesEnabled = enabled; }
    public void setScaleControlsEnabled(boolean enabled) { scaleControlsEnabled = enabled; }
    public void setTiltGesturesEnabled(boolean enabled) { tiltGesturesEnabled = enabled; }
    public void setZoomControlsEnabled(boolean enabled) { zoomControlsEnabled = enabled; }
}

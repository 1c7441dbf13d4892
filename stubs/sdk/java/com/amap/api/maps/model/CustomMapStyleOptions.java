// Stand-in for the AMap 3D map SDK's CustomMapStyleOptions: no map is drawn, so the setters keep nothing.
package com.amap.api.maps.model;

public class CustomMapStyleOptions {

    public CustomMapStyleOptions setEnable(boolean enable) { return this; }
    public CustomMapStyleOptions setStyleData(byte[] data) { return this; }
    public CustomMapStyleOptions setStyleExtraData(byte[] data) { return this; }
}

// Stand-in for the AMap 3D map SDK's PolygonOptions: the fill colour is kept, the points and the stroke are not drawn.
package com.amap.api.maps.model;

public final class PolygonOptions {

    int fillColor;

    public PolygonOptions add(LatLng point) { return this; }
    public PolygonOptions fillColor(int color) { fillColor = color; return this; }
    public PolygonOptions strokeColor(int color) { return this; }
    public PolygonOptions strokeWidth(float width) { return this; }
    public PolygonOptions usePolylineStroke(boolean use) { return this; }
}

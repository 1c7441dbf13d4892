// Stand-in for the AMap 3D map SDK's PolylineOptions: points and colour are kept, the line style is not drawn.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    public enum LineJoinType { LineJoinBevel, LineJoinMiter, LineJoinRound }

    final List<LatLng> points = new ArrayList<>();
    int color = 0xFF000000;

    public PolylineOptions add(LatLng point) { points.add(point); return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions width(float width) { return this; }
    public PolylineOptions setDottedLine(boolean dotted) { return this; }
    public PolylineOptions lineJoinType(LineJoinType type) { return this; }
}

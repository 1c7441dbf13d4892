// Stand-in for the AMap 3D map SDK's Polygon: keeps its fill colour; remove() takes it off its map.
package com.amap.api.maps.model;

import java.util.List;

public final class Polygon {

    private final List<Polygon> map;
    private int fillColor;

    public Polygon(PolygonOptions options, List<Polygon> map) {
        this.map = map;
        this.fillColor = options.fillColor;
    }

    public void setPoints(List<LatLng> points) {}
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }

    public void remove() {
        map.remove(this);
    }
}

// Stand-in for the AMap 3D map SDK's Polygon: keeps its points and colours; remove() takes it off its map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polygon {

    private final List<Polygon> map;
    private List<LatLng> points;
    private int fillColor;

    public Polygon(PolygonOptions options, List<Polygon> map) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
        this.fillColor = options.fillColor;
    }

    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }

    public void remove() {
        map.remove(this);
    }
}

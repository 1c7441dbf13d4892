// Stand-in for the AMap 3D map SDK's Marker: keeps its position; remove() takes it off its map.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> map;
    private LatLng position;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        this.position = options.position;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public void setVisible(boolean visible) {}

    public void remove() {
        map.remove(this);
    }
}

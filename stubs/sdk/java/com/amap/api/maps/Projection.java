// Stand-in for the AMap 3D map SDK's Projection: Web Mercator around the camera target, which sits at the map view's centre.
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * Camera tilt and bearing are ignored, so screen points match the SDK only for a flat, unrotated
 * map.
 */
public class Projection {

    private static final double MAX_LAT = 85.05112878;
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        double[] xy = ToScreen(latLng);
        return new Point((int) Math.round(xy[0]), (int) Math.round(xy[1]));
    }

    public LatLng fromScreenLocation(Point point) {
        return FromScreen(point.x, point.y);
    }

    // There is no GL surface: the screen point stands in for the GL one.
    public PointF toOpenGLLocation(LatLng latLng) {
        double[] xy = ToScreen(latLng);
        return new PointF((float) xy[0], (float) xy[1]);
    }

    public VisibleRegion getVisibleRegion() {
        int w = map.view.getWidth(), h = map.view.getHeight();
        LatLng topLeft = FromScreen(0, 0);
        LatLng bottomRight = FromScreen(w, h);
        return new VisibleRegion(new LatLngBounds(new LatLng(bottomRight.latitude, topLeft.longitude),
                new LatLng(topLeft.latitude, bottomRight.longitude)));
    }

    private double WorldSize() {
        return 256.0 * Math.pow(2.0, map.getCameraPosition().zoom);
    }

    // World pixel coordinates of a point, (0,0) at 180W 85N.
    private static double[] ToWorld(LatLng latLng, double size) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, latLng.latitude));
        double sin = Math.sin(Math.toRadians(lat));
        double x = (latLng.longitude + 180.0) / 360.0 * size;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        return new double[] { x, y };
    }

    private double[] ToScreen(LatLng latLng) {
        double size = WorldSize();
        double[] c = ToWorld(map.getCameraPosition().target, size);
        double[] p = ToWorld(latLng, size);
        return new double[] { p[0] - c[0] + map.view.getWidth() / 2.0, p[1] - c[1] + map.view.getHeight() / 2.0 };
    }

    private LatLng FromScreen(double sx, double sy) {
        double size = WorldSize();
        double[] c = ToWorld(map.getCameraPosition().target, size);
        double x = sx - map.view.getWidth() / 2.0 + c[0];
        double y = sy - map.view.getHeight() / 2.0 + c[1];
        double lng = x / size * 360.0 - 180.0;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / size)));
        return new LatLng(lat, lng);
    }
}

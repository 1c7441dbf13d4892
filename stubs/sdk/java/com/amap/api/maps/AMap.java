// Stand-in for the AMap 3D map SDK's AMap: keeps overlays, camera and listeners, and fires them as the map view is laid out, moved and tapped.
package com.amap.api.maps;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlays exist only in the lists held here, so nothing is drawn, and the drag listener is stored
 * but never called, where the SDK reports drags of draggable markers.
 */
public final class AMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }

    final View view;
    private final Projection projection = new Projection(this);
    private final UiSettings uiSettings = new UiSettings();
    /**
     * getMapScreenMarkers copies every marker in this list, even ones off screen, whereas the SDK
     * returns only markers in the visible area.
     */
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<OnMapClickListener> clickListeners = new ArrayList<>();

    // AMap's default camera: Tian'anmen at zoom 10.
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10f, 0f, 0f);
    private float minZoom = 3f;
    private float maxZoom = 20f;

    private OnMapClickListener clickListener;
    private OnMapLoadedListener loadedListener;
    private OnCameraChangeListener cameraListener;
    private OnMarkerDragListener dragListener;
    private boolean laidOut;
    private float downX, downY;

    AMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons);
        polygons.add(polygon);
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    // The overlays now on the map (getMapScreenMarkers is the real SDK's name; the other two are stand-in only).
    public List<Marker> getMapScreenMarkers() { return new ArrayList<>(markers); }
    public List<Polygon> getPolygons() { return new ArrayList<>(polygons); }
    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }

    public void setOnMapClickListener(OnMapClickListener listener) { clickListener = listener; }
    public void addOnMapClickListener(OnMapClickListener listener) { clickListeners.add(listener); }
    public void setOnMapLoadedListener(OnMapLoadedListener listener) { loadedListener = listener; }
    public void setOnCameraChangeListener(OnCameraChangeListener listener) { cameraListener = listener; }
    public void setOnMarkerDragListener(OnMarkerDragListener listener) { dragListener = listener; }

    public void moveCamera(CameraUpdate update) {
        CameraPosition p = update.position;
        LatLng target = p.target != null ? p.target : camera.target;
        camera = new CameraPosition(target, ClampZoom(p.zoom), p.tilt, p.bearing);
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
            cameraListener.onCameraChangeFinish(camera);
        }
    }

    // Moves at once: there is no animation to wait for.
    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public CameraPosition getCameraPosition() { return camera; }

    public Projection getProjection() { return projection; }

    /**
     * Always an identity matrix here, where the SDK gives the map's current GL projection matrix;
     * getViewMatrix below does the same.
     */
    public float[] getProjectionMatrix() { return Identity(); }

    public float[] getViewMatrix() { return Identity(); }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setCustomMapStyle(CustomMapStyleOptions options) {}

    public void setMaxZoomLevel(float zoom) {
        maxZoom = zoom;
        camera = new CameraPosition(camera.target, ClampZoom(camera.zoom), camera.tilt, camera.bearing);
    }

    public void setMinZoomLevel(float zoom) {
        minZoom = zoom;
        camera = new CameraPosition(camera.target, ClampZoom(camera.zoom), camera.tilt, camera.bearing);
    }

    /**
     * These and setCustomMapStyle ignore their argument because no map is drawn, unlike the SDK,
     * which changes the rendered layers.
     */
    public void setTrafficEnabled(boolean enabled) {}
    public void showBuildings(boolean enabled) {}
    public void showIndoorMap(boolean enabled) {}
    public void showMapText(boolean enabled) {}

    private float ClampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    private static float[] Identity() {
        float[] m = new float[16];
        m[0] = m[5] = m[10] = m[15] = 1f;
        return m;
    }

    // Called by the map views after each layout: the first one posts the map-loaded callback.
    void OnLayout() {
        if (laidOut) return;
        laidOut = true;
        view.post(() -> {
            if (loadedListener != null) loadedListener.onMapLoaded();
        });
    }

    // Called by the map views' onTouchEvent: a release close to the press is a tap.
    boolean OnTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
            if (Math.hypot(event.getX() - downX, event.getY() - downY) <= slop) {
                LatLng latLng = projection.fromScreenLocation(new Point(Math.round(event.getX()), Math.round(event.getY())));
                if (clickListener != null) clickListener.onMapClick(latLng);
                for (OnMapClickListener listener : new ArrayList<>(clickListeners)) listener.onMapClick(latLng);
            }
        }
        return true;
    }
}

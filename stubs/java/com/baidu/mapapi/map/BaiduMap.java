// Stand-in for the Baidu map controller (not served): keeps markers, info window, camera and own position; a tapped marker goes to the click listener.
package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final MapView view;
    final List<Marker> markers = new ArrayList<>();
    InfoWindow infoWindow;
    MapStatus mapStatus = new MapStatus.Builder().build();
    MyLocationData locationData;
    MyLocationConfiguration locationConfiguration;
    boolean myLocationEnabled;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        view.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        view.invalidate();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /**
     * zIndex is never read: markers are drawn in the order they were added, where the real map
     * stacks them by zIndex.
     */
    public void addOverlays(List<OverlayOptions> options) {
        for (OverlayOptions option : options) {
            if (option instanceof MarkerOptions) {
                markers.add(new Marker((MarkerOptions) option));
            }
        }
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        view.removeAllViews();
        infoWindow = window;
        view.addView(window.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void clear() {
        markers.clear();
        infoWindow = null;
        view.removeAllViews();
        view.invalidate();
    }

    /**
     * The camera jumps to the new status at once, where the real map animates the change.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.mapStatus;
        view.requestLayout();
        view.invalidate();
    }

    /** Web Mercator at the camera's zoom, centred on its target. */
    PointF toScreen(LatLng point) {
        float scale = (float) (256 * view.getResources().getDisplayMetrics().density * Math.pow(2, mapStatus.zoom));
        return new PointF(view.getWidth() / 2f + (mercatorX(point) - mercatorX(mapStatus.target)) * scale,
                view.getHeight() / 2f + (mercatorY(point) - mercatorY(mapStatus.target)) * scale);
    }

    private static float mercatorX(LatLng point) {
        return (float) ((point.longitude + 180) / 360);
    }

    private static float mercatorY(LatLng point) {
        double sin = Math.sin(Math.toRadians(point.latitude));
        return (float) (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI));
    }

    /** Hands the marker nearest to (x, y), within the given radius, to the click listener. */
    boolean clickMarkerAt(float x, float y, float radius) {
        Marker nearest = null;
        float best = radius;
        for (Marker marker : markers) {
            PointF point = toScreen(marker.getPosition());
            float distance = (float) Math.hypot(point.x - x, point.y - y);
            if (distance <= best) {
                best = distance;
                nearest = marker;
            }
        }
        return nearest != null && markerClickListener != null && markerClickListener.onMarkerClick(nearest);
    }
}

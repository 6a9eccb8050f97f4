/*
 * Reads the markers, info window, map status and location data straight from the MapView's map
 * fields, which it can reach by living in the same package. It simulates a tap on a marker by
 * dispatching a down and an up event at the marker's screen point.
 */
package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** What the app handed the map stand-in, read in its package; and a finger tap on a marker. */
public final class MapProbe {
    private final MapView view;

    public MapProbe(View view) {
        this.view = (MapView) view;
    }

    public List<Marker> markers() {
        // Returns a copy, so a test can keep the list while the map changes.
        return new ArrayList<>(view.getMap().markers);
    }

    public Marker marker(String name) {
        for (Marker marker : view.getMap().markers) {
            // Markers are matched by the "name" string in their extra info; when nothing matches,
            // an AssertionError fails the test.
            if (name.equals(marker.getExtraInfo().getString("name"))) return marker;
        }
        throw new AssertionError("no marker " + name);
    }

    public static int icon(Marker marker) {
        return marker.options.icon.resourceId;
    }

    /** The bubble shown, or null. */
    public View infoWindow() {
        return view.getMap().infoWindow == null ? null : view.getMap().infoWindow.view;
    }

    public MapStatus status() {
        return view.getMap().mapStatus;
    }

    public MyLocationData location() {
        return view.getMap().locationData;
    }

    /** A finger tap where the marker is drawn. */
    public void tap(Marker marker) {
        PointF point = view.getMap().toScreen(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, point.x, point.y, 0));
        // The up event comes 50 ms after the down at the same point, so the pair counts as a quick
        // tap rather than a long press or a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, point.x, point.y, 0));
    }
}

// Stand-in for the Baidu map view (not served): draws no tiles, only the markers and own position over the camera; hosts the info window.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    /**
     * The options are ignored here, so zoom controls and overlooking stay as they are, unlike the
     * real view, which applies them.
     */
    public MapView(Context context, BaiduMapOptions options) {
        super(context);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow window = map.infoWindow;
        if (window != null) {
            View child = window.view;
            PointF point = map.toScreen(window.position);
            int x = (int) point.x - child.getMeasuredWidth() / 2;
            int y = (int) point.y + window.yOffset - child.getMeasuredHeight();
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Marker marker : map.markers) {
            drawIcon(canvas, marker.options.icon, marker.getPosition());
        }
        if (map.myLocationEnabled && map.locationData != null && map.locationConfiguration != null) {
            drawIcon(canvas, map.locationConfiguration.customMarker, new LatLng(map.locationData.latitude, map.locationData.longitude));
        }
    }

    private void drawIcon(Canvas canvas, BitmapDescriptor icon, LatLng position) {
        if (icon == null) {
            return;
        }
        Drawable drawable = getContext().getDrawable(icon.resourceId);
        PointF point = map.toScreen(position);
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        drawable.setBounds((int) point.x - width / 2, (int) point.y - height, (int) point.x + width / 2, (int) point.y);
        drawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled: dragging and pinching never move the camera, unlike the real map,
        // which pans and zooms on them.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.clickMarkerAt(event.getX(), event.getY(), 24 * getResources().getDisplayMetrics().density);
        }
        return true;
    }
}

// Stand-in for the Baidu map SDK's view options (not served): holds what it is given.
package com.baidu.mapapi.map;

public class BaiduMapOptions {
    boolean overlookingGesturesEnabled = true;
    boolean zoomControlsEnabled = true;

    public BaiduMapOptions overlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
        return this;
    }

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        return this;
    }
}

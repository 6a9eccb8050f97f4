/*
 * Each public method builds a map-app URI for the destination, and start sends it as ACTION_VIEW
 * restricted to that app's package. If the app is missing, an install prompt is shown instead of a
 * crash. Baidu receives the bd09ll coordinates unchanged, while Gaode and Tencent get them
 * converted to gcj02 by bd09ToGcj02. name URL-encodes mCity, or a fixed placeholder when it is
 * null, so Chinese text and separators survive in the query string.
 */
package com.zenvatra.yntx.utlis;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenvatra.yntx.api.Constants;

/**
 * Hands the route to the destination in LocationUtils (Baidu bd09ll coordinates) to an installed
 * map app, which plans it from the user's own position.
 */
public class NavigationUtils {

    public static void baiduGuide(Context context, LocationUtils location) {
        // coord_type=bd09ll declares the coordinate system, so Baidu uses the stored values as
        // they are.
        start(context, Constants.BAIDU_PACKAGENAME, "百度地图", "baidumap://map/direction?destination=latlng:"
                + location.getmLatitude() + "," + location.getmLongitude() + "|name:" + name(location)
                + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName());
    }

    public static void gaodeGuide(Context context, LocationUtils location) {
        double[] gcj = bd09ToGcj02(location);
        // gcj[0] is the latitude and gcj[1] the longitude, matching the order bd09ToGcj02 returns.
        start(context, Constants.GAODE_PACKAGENAME, "高德地图", "amapuri://route/plan/?sourceApplication="
                + context.getPackageName() + "&dlat=" + gcj[0] + "&dlon=" + gcj[1] + "&dname=" + name(location) + "&dev=0&t=0");
    }

    public static void tencentGuide(Context context, LocationUtils location) {
        double[] gcj = bd09ToGcj02(location);
        start(context, Constants.TENCENT_PACKAGENAME, "腾讯地图", "qqmap://map/routeplan?type=drive&to=" + name(location)
                + "&tocoord=" + gcj[0] + "," + gcj[1] + "&referer=" + context.getPackageName());
    }

    private static String name(LocationUtils location) {
        return Uri.encode(location.getmCity() == null ? "目的地" : location.getmCity());
    }

    private static void start(Context context, String packageName, String appName, String uri) {
        // setPackage lets only that exact app handle the URI, so no chooser appears and no other
        // map app is used.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("请先安装" + appName);
        }
    }

    /** Baidu bd09ll → gcj02 (used by Gaode and Tencent): {latitude, longitude}. */
    private static double[] bd09ToGcj02(LocationUtils location) {
        // Removes the fixed bd09 offsets from longitude and latitude, then corrects the radius z
        // and the angle theta with small sine and cosine terms. sin(theta) gives the latitude and
        // cos(theta) the longitude.
        double x = location.getmLongitude() - 0.0065, y = location.getmLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}

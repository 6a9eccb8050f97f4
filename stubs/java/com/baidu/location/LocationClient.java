// Stand-in for the Baidu location client (not served): start() reports, on the main thread, the fix set by system properties baidu.location.latitude/longitude/city/province (default Zhoushan).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * The option is stored but never read, so coorType does not change the reported coordinates,
     * unlike the real client, which gives them in the chosen system.
     */
    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        handler.post(this::report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacksAndMessages(null);
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation location = new BDLocation();
        location.locType = BDLocation.TypeNetWorkLocation;
        location.latitude = Double.parseDouble(System.getProperty("baidu.location.latitude", "29.985295"));
        location.longitude = Double.parseDouble(System.getProperty("baidu.location.longitude", "122.207215"));
        location.radius = 40;
        location.city = System.getProperty("baidu.location.city", "舟山市");
        location.province = System.getProperty("baidu.location.province", "浙江省");
        for (BDAbstractLocationListener listener : listeners) {
            listener.onReceiveLocation(location);
        }
    }
}

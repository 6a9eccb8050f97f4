/*
 * Application singleton. onCreate stores the instance and initializes MMKV, LitePal, the Baidu map
 * SDK and a LocationService. Static getters hand out the instance, its context and a WeChat API
 * object. The getters depend on onCreate having already run.
 */
package com.zenvatra.yntx.base;

import android.app.Application;
import android.content.Context;

import com.zenvatra.yntx.api.Constants;
import com.zenvatra.yntx.widget.location.LocationService;
import com.baidu.mapapi.SDKInitializer;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mmkv.MMKV;

import org.litepal.LitePal;

/**
 * 应用入口：初始化存储、微信、定位等
 */
public class BaseApplication extends Application {
    private static BaseApplication app;
    private static IWXAPI wxapi;
    //当前经纬度 "lng,lat"
    public String LOCALCOORDINATES = "";
    //登录后要回到的商品
    public String GoodsId;
    public LocationService locationService;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        wxapi = null;
        MMKV.initialize(this);
        LitePal.initialize(this);
        SDKInitializer.initialize(this);
        locationService = new LocationService(getApplicationContext());
    }

    public static BaseApplication getApp() {
        return app;
    }

    public static Context getAppContext() {
        return app.getApplicationContext();
    }

    /**
     * Created and registered with Constants.APP_WXID on first use, then reused.
     */
    public static IWXAPI getWXapi() {
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(app, Constants.APP_WXID, true);
            wxapi.registerApp(Constants.APP_WXID);
        }
        return wxapi;
    }
}

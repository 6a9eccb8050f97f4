/*
 * Shows tide stations as markers on a Baidu map and returns the station the user picks, by marker
 * or by search, to the calling screen as a result Intent. initView builds the map and asks the
 * presenter for stations; onTideSiteListVo fills the search list and draws markers through
 * OverlayMap. Tapping a marker fills a shared bubble view from the marker's Bundle and stores
 * siteIdentify, collection and collectionId, which the bubble's star reads to add or cancel a
 * favorite. Location fixes from the shared LocationService move the user's icon and, after the
 * locate button, zoom to the user once.
 */
package com.zenvatra.yntx.module.ui.weather;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.api.Constants;
import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.module.bean.TidalStation;
import com.zenvatra.yntx.module.contract.WeatherMapContract;
import com.zenvatra.yntx.module.presenter.WeatherMapPresener;
import com.zenvatra.yntx.module.ui.MainActivity;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.widget.location.LocationService;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * mPresenter is created at the start of initView, so anything that calls the presenter has to run
 * after that point.
 */
public class WeatherMapActivity extends BaseMvpActivity<WeatherMapPresener> implements WeatherMapContract.View {
    private MapView mMapView = null;
    private FrameLayout FrameMap;
    // 定位相关
    private MyLocationData locData;
    /**
     * The locate button sets this to true. The next valid fix then zooms to the user, clears the
     * flag again and stops location updates.
     */
    boolean isFirstLoc = false;
    /**
     * Stays true until the first OverlayMap run, which uses it to center the map on the saved
     * station once. Later redraws after favorite changes leave the view where it is.
     */
    boolean isMapLoc = true;
    private BaiduMap mBaiduMap;
    /**
     * The three icons are created once as fields and recycled in onDestroy. BitSite marks ordinary
     * stations, BitCollection marks favorited ones and BitPosition marks the user.
     */
    private BitmapDescriptor BitPosition = BitmapDescriptorFactory.fromResource(R.mipmap.wea_icon_location);
    private BitmapDescriptor BitSite = BitmapDescriptorFactory.fromResource(R.mipmap.wea_icon_mainport);
    private BitmapDescriptor BitCollection = BitmapDescriptorFactory.fromResource(R.mipmap.wea_icon_collection_selected);
    private LocationService locationService;
    private InfoWindow mInfoWindow;
    private List<TidalStation> mTidalStations = new ArrayList<>();
    /**
     * These bubble views are repointed by every getView call, so they always refer to the bubble
     * that was inflated last.
     */
    private TextView tv_weather_map_name;
    private TextView tv_weather_map_distance;
    private ImageView iv_weather_map_collection;
    private AutoSearchAdapter autoSearchAdapter;
    private Button but_weather_map;
    /**
     * Holds the selected station's state, set from a bubble's Bundle and read by the star button.
     * collection holds "Y" or "N" and starts as "N".
     */
    private String siteIdentify;
    /**
     * Holds entries in "province·city·name" form. The adapter is built on this same list, so
     * entries added here show as suggestions after notifyDataSetChanged.
     */
    private ArrayList<String> mSearchlist = new ArrayList<>();
    private String collection = "N";
    private String collectionId;

    int _talking_data_codeless_plugin_modified;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_weather_map;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter must exist before initMapView runs, because initMapView calls it to
        // request the station list.
        mPresenter = new WeatherMapPresener(this);
        mPresenter.attachView(this);
        statusBar(this);
        but_weather_map = findViewById(R.id.but_weather_map);
        FrameMap = findViewById(R.id.FrameMap);
        initMapView();
        // Sets isFirstLoc and starts location, so the next good fix centers the map on the user.
        findViewById(R.id.iv_weather_map_location).setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                isFirstLoc = true;
                locationService.start();
            }
        }));
        findViewById(R.id.head_return).setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                finish();
            }
        }));
        //自动搜索
        AutoCompleteTextView auto_tide_map = findViewById(R.id.auto_tide_map);
        autoSearchAdapter = new AutoSearchAdapter(mSearchlist, this);
        autoSearchAdapter.setOnClickWeatherMap(new onClickWeatherMap() {
            @Override
            public void onTideMapCity(String searchEntry) {
                // Expects the "province·city·name" format built in onTideSiteListVo. A string with
                // no "·" throws at split[1]. The station of that entry adds the rest of a marker's
                // bundle.
                String[] split = searchEntry.split("·");
                String province = split[0];
                String city = split[1];
                Intent intent = new Intent(WeatherMapActivity.this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("city", city);
                bundle.putString("prov", province);
                // When no station matches, the bundle holds only city and prov. When several
                // match, later puts overwrite earlier ones.
                for (TidalStation station : mTidalStations) {
                    if (searchEntry.equals(station.getProvince() + "·" + station.getCity() + "·" + station.getTideSiteName())) {
                        bundle.putString("name", station.getTideSiteName());
                        bundle.putString("Collection", station.getIsCollection());
                        bundle.putString("siteIdentify", station.getSiteIdentify());
                        bundle.putString("collectionId", station.getCollectionId());
                    }
                }
                intent.putExtras(bundle);
                // Finishing right after setResult hands this bundle back to the screen that
                // started this one for a result.
                setResult(Constants.MapCode, intent);
                finish();
            }
        });
        auto_tide_map.setAdapter(autoSearchAdapter);
    }

    private void initMapView() {
        //配置地图
        BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
        baiduMapOptions.overlookingGesturesEnabled(false);//取消俯视
        baiduMapOptions.zoomControlsEnabled(false);//取消缩放按钮
        // The MapView is built in code with these options and added to FrameMap instead of being
        // declared in the layout.
        mMapView = new MapView(this, baiduMapOptions);
        FrameMap.addView(mMapView);
        mBaiduMap = mMapView.getMap();
        // My-location display has to be on, or the setMyLocationData calls in the listener would
        // draw nothing.
        mBaiduMap.setMyLocationEnabled(true);
        positionMap();
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                getMarker(marker);
                // Returning true consumes the click, so the map's default marker handling does not
                // run.
                return true;
            }
        });
        //获取潮位站列表
        mPresenter.getTideSiteListVo(Position.getInstance().getTida_versionId());
    }

    /**
     * 获取Marker起泡数据并起泡展示
     */
    private void getMarker(Marker marker) {
        // getView inflates a fresh bubble and repoints the name, distance and star fields, so it
        // has to run before they are filled below. -47 is the bubble's vertical offset from the
        // marker position.
        mInfoWindow = new InfoWindow(getView(), marker.getPosition(), -47);
        Bundle markerInfoBundle = marker.getExtraInfo();
        tv_weather_map_name.setText(markerInfoBundle.getString("name"));
        getDistance(marker.getPosition());
        siteIdentify = markerInfoBundle.getString("siteIdentify");
        collection = markerInfoBundle.getString("Collection");
        collectionId = markerInfoBundle.getString("collectionId");
        // Any value other than "Y", including null, shows the unselected star.
        if ("Y".equals(collection)) {
            iv_weather_map_collection.setImageResource(R.mipmap.wea_icon_collection_selected);
        } else {
            iv_weather_map_collection.setImageResource(R.mipmap.wea_icon_collection_default);
        }
        mBaiduMap.showInfoWindow(mInfoWindow);
        but_weather_map.setVisibility(View.VISIBLE);
        // Each tap replaces this listener, so confirming always returns the Bundle of the bubble
        // shown last.
        but_weather_map.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                Intent intent = new Intent(WeatherMapActivity.this, MainActivity.class);
                intent.putExtras(markerInfoBundle);
                setResult(Constants.MapCode, intent);
                finish();
            }
        }));
    }

    /**
     * 获取Markerinfo起泡数据并起泡展示
     */
    private void getMarkerinfo(LatLng latLng, Bundle markerInfoBundle) {
        // Does the same steps as getMarker, but takes a position and a Bundle instead of a Marker.
        // OverlayMap uses it to open the saved station's bubble.
        mInfoWindow = new InfoWindow(getView(), latLng, -47);
        tv_weather_map_name.setText(markerInfoBundle.getString("name"));
        getDistance(latLng);
        siteIdentify = markerInfoBundle.getString("siteIdentify");
        collection = markerInfoBundle.getString("Collection");
        collectionId = markerInfoBundle.getString("collectionId");
        if ("Y".equals(collection)) {
            iv_weather_map_collection.setImageResource(R.mipmap.wea_icon_collection_selected);
        } else {
            iv_weather_map_collection.setImageResource(R.mipmap.wea_icon_collection_default);
        }
        mBaiduMap.showInfoWindow(mInfoWindow);
        but_weather_map.setVisibility(View.VISIBLE);
        but_weather_map.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                Intent intent = new Intent(WeatherMapActivity.this, MainActivity.class);
                intent.putExtras(markerInfoBundle);
                setResult(Constants.MapCode, intent);
                finish();
            }
        }));
    }

    /**
     * 获取Marker的点与点相距/km
     *
     * @param point
     */
    private void getDistance(LatLng point) {
        //获取当前经纬度
        String currentCoordinate = BaseApplication.getApp().LOCALCOORDINATES;
        // The stored string is read as "longitude,latitude": index 1 becomes the latitude and
        // index 0 the longitude.
        String coordinates[] = currentCoordinate.split(",");
        // This text is kept when the split yields fewer than two parts, that is, when there is no
        // comma.
        String distance = "999公里";
        if (coordinates.length > 1) {
            LatLng currentLatLng = new LatLng(Double.valueOf(coordinates[1]), Double.valueOf(coordinates[0]));
            // DistanceUtil returns meters, and Math.round gives whole kilometers. For example,
            // 12,600 m becomes 12.6 and then 13公里.
            distance = Math.round(DistanceUtil.getDistance(currentLatLng, point) / 1000) + "公里";
        }
        tv_weather_map_distance.setText(distance);
    }

    /**
     * Marker起泡控件
     */
    private View getView() {
        View view = View.inflate(this, R.layout.item_weather_map, null);
        tv_weather_map_name = view.findViewById(R.id.tv_weather_map_name);
        tv_weather_map_distance = view.findViewById(R.id.tv_weather_map_distance);
        iv_weather_map_collection = view.findViewById(R.id.iv_weather_map_collection);
        iv_weather_map_collection.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                // Does nothing until a bubble has set siteIdentify.
                if (!TextUtils.isEmpty(siteIdentify)) {
                    // Any value other than "N", including null, sends a cancel with the stored
                    // collectionId.
                    if ("N".equals(collection)) {
                        mPresenter.addGoodsCollection(siteIdentify);
                    } else {
                        mPresenter.cancelCollection(collectionId);
                    }
                }
            }
        }));
        return view;
    }

    /**
     * 图标锁定
     */
    private void positionMap() {
        // NORMAL mode draws the icon at the fix without moving the map, and the true argument
        // turns on the direction arrow.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitPosition);
        mBaiduMap.setMyLocationConfiguration(config);
    }


    private void OverlayMap(List<TidalStation> tidalStations) {
        // Clearing removes every marker and the open bubble, so each call shows exactly the given
        // list. The confirm button stays hidden until a bubble is shown again.
        mBaiduMap.clear();
        if (but_weather_map != null) {
            but_weather_map.setVisibility(View.GONE);
        }
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        for (int i = 0; i < tidalStations.size(); i++) {
            TidalStation station = tidalStations.get(i);
            Bundle markerInfoBundle;
            OverlayOptions option;
            markerInfoBundle = new Bundle();
            markerInfoBundle.putString("name", station.getTideSiteName());
            markerInfoBundle.putString("Collection", station.getIsCollection());
            markerInfoBundle.putString("city", station.getCity());
            markerInfoBundle.putString("prov", station.getProvince());
            markerInfoBundle.putString("siteIdentify", station.getSiteIdentify());
            markerInfoBundle.putString("collectionId", station.getCollectionId());
            // Stations marked "Y" get the favorite icon, and every other value gets the port icon.
            if ("Y".equals(station.getIsCollection())) {
                // Latitude and longitude arrive as strings and are parsed with Double.valueOf,
                // which throws on text that is not a number.
                option = new MarkerOptions().position(new LatLng(Double.valueOf(station.getLatitude()), Double.valueOf(station.getLongitude()))
                ).icon(BitCollection).zIndex(0).extraInfo(markerInfoBundle);
            } else {
                option = new MarkerOptions().position(new LatLng(Double.valueOf(station.getLatitude()), Double.valueOf(station.getLongitude()))
                ).icon(BitSite).zIndex(0).extraInfo(markerInfoBundle);
            }
            options.add(option);
        }
        mBaiduMap.addOverlays(options);
        // Runs only on the first call. The view zooms to level 9 on the saved station and opens
        // its bubble.
        if (isMapLoc) {
            isMapLoc = false;
            //地图定位
            List<TidalStation> stations = LitePal.where("siteIdentify = ?", Position.getInstance().getSiteIdentify()).find(TidalStation.class);
            if (stations != null && stations.size() != 0) {
                TidalStation station = stations.get(0);
                LatLng latLng = new LatLng(Double.valueOf(station.getLatitude()), Double.valueOf(station.getLongitude()));
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(latLng).zoom(9);
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                //起泡显示
                LatLng position = new LatLng(Double.valueOf(station.getLatitude()), Double.valueOf(station.getLongitude()));
                Bundle markerInfoBundle = new Bundle();
                markerInfoBundle.putString("name", station.getTideSiteName());
                markerInfoBundle.putString("Collection", station.getIsCollection());
                markerInfoBundle.putString("city", station.getCity());
                markerInfoBundle.putString("prov", station.getProvince());
                markerInfoBundle.putString("siteIdentify", station.getSiteIdentify());
                markerInfoBundle.putString("collectionId", station.getCollectionId());
                getMarkerinfo(position, markerInfoBundle);
            }
        }

    }

    /**
     * Request code Constants.MapCode pairs with the setResult(Constants.MapCode, ...) calls.
     */
    public static void startActivity(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), WeatherMapActivity.class);
        fragment.startActivityForResult(intent, Constants.MapCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // -----------location config ------------
        locationService = BaseApplication.getApp().locationService;
        //注册监听
        locationService.registerListener(mListener);
    }

    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onTideSiteListVo(List<TidalStation> tidalStations) {
        // Keeps the full list so a chosen search entry can be matched back to its station.
        mTidalStations.clear();
        mTidalStations.addAll(tidalStations);
        for (TidalStation mTidalStation : mTidalStations) {
            // This format must match the text rebuilt in onTideMapCity, or the station lookup
            // there finds nothing.
            mSearchlist.add(mTidalStation.getProvince() + "·" + mTidalStation.getCity() + "·" + mTidalStation.getTideSiteName());
        }
        autoSearchAdapter.notifyDataSetChanged();
        OverlayMap(tidalStations);
    }

    @Override
    public void onGoodsCollection(String newCollectionId) {
        // The star view exists only after a bubble has been shown, so the null check covers a
        // result that arrives before any bubble.
        if (iv_weather_map_collection != null) {
            iv_weather_map_collection.setImageResource(R.mipmap.wea_icon_collection_selected);
            collection = "Y";
        }
        collectionId = newCollectionId;
        // Redraws from the local LitePal table rather than mTidalStations, so the marker icons
        // show whatever that table holds. The redraw also closes the open bubble.
        OverlayMap(LitePal.findAll(TidalStation.class));
        showToast("收藏成功");
    }

    @Override
    public void onCancelCollection(String msg) {
        if (iv_weather_map_collection != null) {
            iv_weather_map_collection.setImageResource(R.mipmap.wea_icon_collection_default);
            collection = "N";
        }
        // Like onGoodsCollection, this redraws from the local table and closes the bubble. The
        // stored collectionId is left unchanged.
        OverlayMap(LitePal.findAll(TidalStation.class));
        showToast(msg);
    }

    /**
     * Receives fixes from the shared LocationService. It is registered in onStart and removed in
     * onDestroy.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Null fixes and server errors are ignored, while network and criteria errors are only
            // logged.
            if (null != bdLocation && bdLocation.getLocType() != BDLocation.TypeServerError) {
                if (bdLocation.getLocType() == BDLocation.TypeNetWorkException) {
                    LogUtils.e("网络不同导致定位失败，请检查网络是否通畅");
                } else if (bdLocation.getLocType() == BDLocation.TypeCriteriaException) {
                    LogUtils.e("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                } else {
                    double latitude = bdLocation.getLatitude();
                    String localLatitude = String.valueOf(latitude);
                    // A latitude whose text has no "." or uses "E" notation counts as invalid, so
                    // 31.23 passes while 1.0E-4 does not. An invalid fix restarts location and
                    // arms the zoom for the next one.
                    if (localLatitude.contains(".") && !localLatitude.contains("E")) {
                        // 构造定位数据
                        locData = new MyLocationData.Builder()
                                .accuracy(bdLocation.getRadius())
                                .latitude(bdLocation.getLatitude())
                                .longitude(bdLocation.getLongitude()).build();
                        // 设置定位数据
                        mBaiduMap.setMyLocationData(locData);
                        if (isFirstLoc) {
                            isFirstLoc = false;
                            LatLng latLng = new LatLng(bdLocation.getLatitude(),
                                    bdLocation.getLongitude());
                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.target(latLng).zoom(15.0f);
                            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                            // Location stops after the first zoom, so the user's icon no longer
                            // updates until the locate button starts it again.
                            locationService.stop();
                        }
                    } else {
                        locationService.start();
                        isFirstLoc = true;
                    }
                }
            }
        }
    };

    @Override
    protected void onPause() {
        // MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
        mMapView.onPause();
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // The icons are recycled only after the map holding the markers has been destroyed.
        BitCollection.recycle();
        BitPosition.recycle();
        BitSite.recycle();
        locationService.unregisterListener(mListener); //注销掉监听
        // This stops the shared service itself, not only this screen's listener.
        locationService.stop(); //停止定位服务
    }

}

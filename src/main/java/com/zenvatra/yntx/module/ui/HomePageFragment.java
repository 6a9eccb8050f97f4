/*
 * Runs the home page: a banner, a flash-sale block with a countdown, a recommended list and a
 * filterable goods list. init binds views, wires the three RecyclerViews and three filter
 * dropdowns, then asks the presenter for banners. onStart asks for location permission while no
 * city has been picked, and the location listener passes each usable fix to LocationCity.
 * LocationCity stores the coordinates in Position and the application, then requests flash-sale
 * and goods data. Presenter callbacks refill the shared lists behind the adapters and notify them,
 * while filter picks and pull-to-refresh resend the stored filter fields with the stored
 * coordinates.
 */
package com.zenvatra.yntx.module.ui;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.wzbos.android.widget.linked.ILinked;
import cn.wzbos.android.widget.linked.LinkedView;
import cn.wzbos.android.widget.linked.PickerResult;
import cn.wzbos.android.widget.linked.PickerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.android.material.appbar.AppBarLayout;
import com.zenvatra.citylibrary.CityPicker;
import com.zenvatra.citylibrary.adapter.OnPickListener;
import com.zenvatra.citylibrary.bean.City;
import com.zenvatra.citylibrary.bean.HotCity;
import com.zenvatra.citylibrary.bean.LocatedCity;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BaseMvpFragment;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.module.adapter.GoodsAdapter;
import com.zenvatra.yntx.module.adapter.RecommendGoodsAdapter;
import com.zenvatra.yntx.module.adapter.SeckillGoodsAdapter;
import com.zenvatra.yntx.module.bean.BannerBean;
import com.zenvatra.yntx.module.bean.FutrueDateTime;
import com.zenvatra.yntx.module.bean.GoodsListBean;
import com.zenvatra.yntx.module.bean.HotCitys;
import com.zenvatra.yntx.module.bean.SeckillGoodsListBean;
import com.zenvatra.yntx.module.contract.HomePageContract;
import com.zenvatra.yntx.module.lnterface.AppBarStateChangeListener;
import com.zenvatra.yntx.module.presenter.HomePagePresenter;
import com.zenvatra.yntx.module.ui.fragment_item.NullFragment;
import com.zenvatra.yntx.utlis.DateUtils;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.TimeUtils;
import com.zenvatra.yntx.widget.banner.GlideImageLoader;
import com.zenvatra.yntx.widget.location.LocationService;
import com.zenvatra.yntx.widget.screen.FilterView;
import com.zenvatra.yntx.widget.screen.Utils;
import com.zenvatra.yntx.widget.scrollview.HwxSwipeRefreshLayout;
import com.zenvatra.yntx.widget.search.SearchActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.youth.banner.Banner;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 功    能: 首页Fragment
 */
public class HomePageFragment extends BaseMvpFragment<HomePagePresenter> implements HomePageContract.View, View.OnClickListener {

    private Banner banner;
    private TextView tv_lure_position;//切换城市
    private AppBarLayout lure_appbar;
    private RecyclerView rv_goods;
    private HwxSwipeRefreshLayout swipe_goods;
    private FilterView fv_screen_distance, fv_screen_sort, fv_screen_select;//筛选
    private TextView tv_screen_no;//暂无资产筛选商品

    private GoodsAdapter goodsAdapter;
    private View lay_lure_Ms;//秒杀父布局
    private View iv_ms;//秒杀推荐
    private RecyclerView rv_seckill;//秒杀
    private RecyclerView rv_recommend_goods;//热门优选


    private TextView tv_seckill_data;//秒杀标签
    private TextView seckill_start_time;//秒杀时间-时
    private TextView seckill_start_branch;//秒杀时间-分
    private TextView seckill_start_second;//秒杀时间-秒
    private TextView tv_seckill_content;//秒杀文字

    /**
     * Taken from the application only after permission is granted, so it stays null until then;
     * onStop, the denied path and onLocate all check for null before using it.
     */
    private LocationService locationService;
    /**
     * Stays true until a usable fix with a city arrives. Once false, a later permission grant no
     * longer registers the listener or starts locating.
     */
    private boolean isLocation = true;
    /**
     * Holds at most one live countdown: timeView cancels the previous timer before making a new
     * one, and onDestroy cancels it and clears the field.
     */
    private CountDownTimer mTimer;
    private RecommendGoodsAdapter mRecommendGoodsAdapter;
    private SeckillGoodsAdapter mSeckillGoodsAdapter;
    /**
     * These list instances are handed to the adapters at setup. Callbacks clear and addAll into
     * them rather than reassigning, so the adapters keep reading the same objects.
     */
    private List<GoodsListBean> listBean = new ArrayList<>();
    private List<GoodsListBean> RecommendList = new ArrayList<>();
    private List<SeckillGoodsListBean> seckillGoods = new ArrayList<>();
    /**
     * True while the app bar is expanded or between states. A filter tab uses it to decide whether
     * a tap only collapses the bar or opens the panel.
     */
    private boolean OneMONSHOW = true;//筛选控制滑动
    /**
     * An empty string means no filter. getDistanceView keeps scope and specCity exclusive, and
     * getScreenView does the same for categoryId and assetType.
     */
    private String categoryId = "";//分类Id
    private String scope = "";//范围
    private String sort = "";//排序
    private String specCity = "";//市
    private String assetType = "";//厂家地址
    /**
     * Stays "-1" until a city with another code is picked; the located city in the picker also
     * carries "-1". Pull-to-refresh uses it to choose between the filtered query and the city-code
     * query.
     */
    private String CityCode = "-1";
    /**
     * Null until the user picks a city. Once set, onStart stops re-locating and LocationCity no
     * longer overwrites the city label.
     */
    private String CityName;
    /**
     * Filled from the first flash-sale preview item and passed to SeckillGoodsListActivity.
     */
    private List<FutrueDateTime> dateTimes = new ArrayList<>();//单独商品弹窗

    public static HomePageFragment newInstance(String param1, String param2) {

        return new HomePageFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lure;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The presenter is created and attached before any request below, because every callback
        // reaches back into this view.
        mPresenter = new HomePagePresenter(this);
        mPresenter.attachView(this);

        tv_lure_position = rootView.findViewById(R.id.tv_lure_position);
        lure_appbar = rootView.findViewById(R.id.lure_appbar);
        banner = rootView.findViewById(R.id.lure_banner);
        rv_goods = rootView.findViewById(R.id.rv_goods);
        swipe_goods = rootView.findViewById(R.id.swipe_goods);
        tv_screen_no = rootView.findViewById(R.id.tv_screen_no);
        lay_lure_Ms = rootView.findViewById(R.id.lay_lure_Ms);
        iv_ms = rootView.findViewById(R.id.iv_ms);
        rv_recommend_goods = rootView.findViewById(R.id.rv_recommend_goods);
        rv_seckill = rootView.findViewById(R.id.rv_seckill_goods);
        tv_seckill_data = rootView.findViewById(R.id.tv_seckill_data);
        seckill_start_time = rootView.findViewById(R.id.seckill_start_time);
        seckill_start_branch = rootView.findViewById(R.id.seckill_start_branch);
        seckill_start_second = rootView.findViewById(R.id.seckill_start_second);
        tv_seckill_content = rootView.findViewById(R.id.tv_seckill_content);
        fv_screen_distance = rootView.findViewById(R.id.fv_screen_distance);
        fv_screen_sort = rootView.findViewById(R.id.fv_screen_sort);
        fv_screen_select = rootView.findViewById(R.id.fv_screen_select);


        // Each listed id is routed to onClick through its view id.
        setOnClickListener(this,
                R.id.tv_lure_position,
                R.id.lure_card_pc,
                R.id.lure_card_bc,
                R.id.lure_notice,
                R.id.tv_ss);


        // The adapters are set up before getBannerList and before any location-driven request, so
        // a callback never notifies an adapter that does not exist yet. addRvGoods also installs
        // the pull-to-refresh listener.
        addRvSeckillGodos();
        initScreenView();
        addRvGoods();
        addRecommendGoods();
        mPresenter.getBannerList();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_lure_position://切换城市
                // Switching city first loads the hot cities; the picker itself is opened later
                // from onHotCitys.
                mPresenter.getHotCitys();
                break;
            case R.id.lure_card_pc://农机品牌厂
                GoodsListActivity.startActivity(getActivity(), true);
                break;
            case R.id.lure_card_bc://配件品牌厂
                GoodsListActivity.startActivity(getActivity(), false);
                break;
            case R.id.lure_notice://秒杀预告
                //获取秒杀预告商品
                mPresenter.getMsGoodsList(BaseApplication.getApp().LOCALCOORDINATES, TimeUtils.currentDate(), true);
                break;
            case R.id.tv_ss:
                SearchActivity.setStartActivity(getActivity());
                break;
        }
    }

    /**
     * Requests fine and coarse location at runtime. On grant, it registers mListener and starts
     * the service only while isLocation is true. On denial, it stops any running service, shows a
     * default city and loads data without coordinates.
     */
    public void getLocatinPermission() {

        //定位权限动态申请
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION)

                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // 用户允许授权权限。
                        if (isLocation) {
                            //百度定位
                            locationService = BaseApplication.getApp().locationService;
                            //注册监听
                            locationService.registerListener(mListener);

                            //百度定位启动
                            locationService.start();
                        }
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                // 定位权限被拒绝
                if (locationService != null) {
                    locationService.unregisterListener(mListener); //注销掉监听
                    locationService.stop(); //停止定位服务
                }
                //设置默认当前位置
                tv_lure_position.setText("舟山市");
                //默认加载数据
                mPresenter.getMsGoodsList("", TimeUtils.currentDate(), false);
                // This uses the three-argument goods query with empty coordinates and an empty
                // city code, so no filter fields are sent.
                mPresenter.getGoodsFind("", TimeUtils.getDateTomorrow(), "");

            }
        }).start();
    }

    /**
     * Links the app bar state to pull-to-refresh and to OneMONSHOW, then gives each filter tab its
     * picker panel and the same collapse-then-open behaviour.
     */
    private void initScreenView() {

        lure_appbar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

                // Pull-to-refresh is enabled only when the bar is fully expanded; both the
                // collapsed and the in-between states disable it.
                if (state == State.EXPANDED) {
                    //展开状态
                    OneMONSHOW = true;
                    swipe_goods.setEnabled(true);
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    OneMONSHOW = false;
                    swipe_goods.setEnabled(false);
                } else {
                    OneMONSHOW = true;
                    swipe_goods.setEnabled(false);
                    //中间状态
                }
            }
        });
        fv_screen_distance.setExpandedView(getDistanceView());
        fv_screen_distance.setOnFilterViewShow(new FilterView.onFilterViewShow() {


            @Override
            public void onShowView() {

                // Trace: with the bar expanded, the first tap collapses it and clears the flag
                // without opening the panel. Because collapsing also clears the flag, the next tap
                // opens it. Re-expanding sets the flag back to true.
                if (OneMONSHOW) {
                    lure_appbar.setExpanded(false);
                    OneMONSHOW = false;
                } else {
                    lure_appbar.setExpanded(false);
                    fv_screen_distance.onShow();
                }

            }
        });
        // Same collapse-then-open rule as the distance tab.
        fv_screen_sort.setExpandedView(getSortView());
        fv_screen_sort.setOnFilterViewShow(new FilterView.onFilterViewShow() {
            @Override
            public void onShowView() {
                if (OneMONSHOW) {
                    lure_appbar.setExpanded(false);
                    OneMONSHOW = false;
                } else {
                    lure_appbar.setExpanded(false);
                    fv_screen_sort.onShow();
                }

            }
        });
        // Same collapse-then-open rule as the distance tab.
        fv_screen_select.setExpandedView(getScreenView());
        fv_screen_select.setOnFilterViewShow(new FilterView.onFilterViewShow() {
            @Override
            public void onShowView() {
                if (OneMONSHOW) {
                    lure_appbar.setExpanded(false);
                    OneMONSHOW = false;
                } else {
                    lure_appbar.setExpanded(false);
                    fv_screen_select.onShow();
                }


            }
        });

    }

    /**
     * Images load through Glide and each slide shows for 3000 ms. start is called only after the
     * loader and the images are set.
     */
    private void addBanner(List<String> images) {
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(images);
        banner.setDelayTime(3000);
        banner.start();
    }

    /**
     * Besides the goods list, this also installs the pull-to-refresh listener, so it must run
     * before the swipe layout is used.
     */
    private void addRvGoods() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_goods.setLayoutManager(layoutManager);
        goodsAdapter = new GoodsAdapter(getContext(), listBean);
        rv_goods.setAdapter(goodsAdapter);
        initPullRefresh();
    }

    private void addRecommendGoods() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_recommend_goods.setLayoutManager(layoutManager);
        mRecommendGoodsAdapter = new RecommendGoodsAdapter(getContext(), RecommendList);
        rv_recommend_goods.setAdapter(mRecommendGoodsAdapter);
        mRecommendGoodsAdapter.notifyDataSetChanged();
    }

    private void initPullRefresh() {
        swipe_goods.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Each refresh reloads the flash-sale block with the stored coordinates before
                // reloading the goods.
                mPresenter.getMsGoodsList(BaseApplication.getApp().LOCALCOORDINATES, TimeUtils.currentDate(), false);

                // With no picked city, all five filter fields are sent. With a picked city, only
                // its code is sent and the current filters are not applied.
                if ("-1".equals(CityCode)) {
                    //加载商品
                    mPresenter.getGoodsFind(BaseApplication.getApp().LOCALCOORDINATES, TimeUtils.getDateTomorrow(), categoryId, scope, sort, specCity, assetType);
                } else {
                    mPresenter.getGoodsFind(BaseApplication.getApp().LOCALCOORDINATES, TimeUtils.getDateTomorrow(), CityCode);
                }


            }
        });
    }

    private void addRvSeckillGodos() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_seckill.setLayoutManager(layoutManager);
        mSeckillGoodsAdapter = new SeckillGoodsAdapter(getContext(), seckillGoods);
        rv_seckill.setAdapter(mSeckillGoodsAdapter);
    }

    /**
     * Builds a two-level linked picker from Utils.getDistance. The id of the first column picks
     * the mode, and the second column's id becomes either the scope or the city filter.
     */
    private LinkedView getDistanceView() {

        final LinkedView linkedView = new LinkedView(getContext());
        linkedView.setLinkedMode(true); //开启联动模式，显示联动箭头
        linkedView.setDivider(true); //黑色色块分隔，开启此项将显示选择器节点之间的黑色色块，可以有更好的视觉效果，默认关闭。
        linkedView.setResetButtonVisible(false); //不显示重置按钮
        linkedView.setConfirmButtonVisible(false); //不显示确定按钮

        linkedView.setOnCreatePickerViewListener(new ILinked.OnCreatePickerViewListener() {
            @Override
            public void onCreatePickerView(PickerView parentView, int parentIndex, PickerView pickerView, int index) {
                if (index == 0) {
                    pickerView.setWidth(300); //设置第一条数据的宽度，默认权重为1，代表每条数据宽度相同。
                    pickerView.setWeight(0);  //设置权重值为0，代表走WRAP_CONTENT模式，宽度自适应。
                }
                pickerView.setShowPickCount(false); //关闭pickerView的已选择数量提示
                pickerView.setShowIcon(false); //是否显示PickerView默认的ICON，此节点不显示ICON
                pickerView.setMultiSelect(false); //此节点关闭多选模式
                pickerView.setTextColor(0xFF287DFA, 0xFF283349); //设置文字未选中时，选中时颜色
                // Trace: index 0 gives 1 % 2 = 1, so it takes the second colour; index 1 gives 2 %
                // 2 = 0, so it takes white. Adjacent columns therefore alternate.
                pickerView.setBackgroundColor(((index + 1) % 2 == 0) ? 0xFFFFFFFF : 0xFFEBEEF2); //设置显示的背景颜色，与上一个节点有区别.

            }
        });
        linkedView.setData(Utils.getDistance()); //设置数据
        linkedView.setOnPickedListener(new ILinked.OnPickedListener() {
            @Override
            public void onPicked(ILinked linked, PickerResult result) {

                // Whether or not anything was picked, the list is reloaded and the panel closed
                // after this block.
                if (!TextUtils.isEmpty(result.toString())) {
                    //第一列选中id为1时按范围筛选，为2时按城市筛选
                    if ("1".equals(result.getArray(0).get(0).getId())) {
                        if (result.getArray(1) != null && result.getArray(1).size() != 0) {
                            fv_screen_distance.setTextName(result.getArray(1).get(0).getName());
                            // Setting one field and clearing the other means only one distance
                            // criterion reaches the query.
                            scope = result.getArray(1).get(0).getId();
                            specCity = "";
                        }
                    } else if ("2".equals(result.getArray(0).get(0).getId())) {
                        if (result.getArray(1) != null && result.getArray(1).size() != 0) {
                            specCity = result.getArray(1).get(0).getId();
                            fv_screen_distance.setTextName(result.getArray(1).get(0).getName());
                            scope = "";
                        }
                    }

                }
                //加载筛选商品
                addScreenGoodsList();
                //关闭筛选
                fv_screen_distance.close();
            }
        });
        return linkedView;
    }

    /**
     * Builds a single-column picker from Utils.getSortData; the picked id is mapped to a sort key.
     */
    private LinkedView getSortView() {

        LinkedView linkedView = new LinkedView(getContext());
        linkedView.setBackgroundColor(Color.WHITE);
        linkedView.setResetButtonVisible(false); //不显示重置按钮
        linkedView.setConfirmButtonVisible(false); //不显示确定按钮
        linkedView.setDivider(true); //黑色色块分隔，开启此项将显示选择器节点之间的黑色色块，可以有更好的视觉效果，默认关闭。
        PickerView pickerView = new PickerView(getContext());
        // 设置是否显示箭头，默认不显示。如有需求则开启。
        pickerView.setShowIcon(false);
        // 设置不允许多选，如果要多选则开启，默认不允许多选。
        pickerView.setMultiSelect(false);
        // 不显示pickerView的分割线。
        pickerView.setShowDivider(false);
        // 设置pickerView显示权重，0为自适应。
        pickerView.setWeight(0);
        // 设置pickerView显示宽度，单位为px。
        pickerView.setWidth(300);
        // 设置默认文字颜色，和选中的文字颜色
        pickerView.setTextColor(0xFF287DFA, 0xFF283349);
        // 设置pickerView显示数据
        pickerView.setData(Utils.getSortData());
        linkedView.addPickerView(pickerView);
        linkedView.setOnPickedListener(new ILinked.OnPickedListener() {
            @Override
            public void onPicked(ILinked linked, PickerResult result) {
                //按选中项的id设置排序方式
                fv_screen_sort.setTextName(result.getArray(0).get(0).getName());
                String id = result.getArray(0).get(0).getId();

                // Id "1" maps to "scope", "2" to "price", and any other id to the empty string,
                // which means no sort key is sent.
                if ("1".equals(id)) {
                    sort = "scope";
                } else if ("2".equals(id)) {
                    sort = "price";
                } else {
                    sort = "";
                }

                addScreenGoodsList();
                fv_screen_sort.close();

            }
        });
        return linkedView;
    }


    /**
     * Builds a two-level linked picker from Utils.getScreenData. The first column chooses between
     * asset-type and category filtering.
     */
    private LinkedView getScreenView() {

        LinkedView linkedView = new LinkedView(getContext());
        linkedView.setLinkedMode(true);
        linkedView.setDivider(true); //黑色色块分隔，开启此项将显示选择器节点之间的黑色色块，可以有更好的视觉效果，默认关闭。
        linkedView.setResetButtonVisible(false); //不显示重置按钮
        linkedView.setConfirmButtonVisible(false); //不显示确定按钮
        linkedView.setOnCreatePickerViewListener(new ILinked.OnCreatePickerViewListener() {
            @Override
            public void onCreatePickerView(PickerView parentView, int parentIndex, PickerView pickerView, int index) {
                if (index == 0) {
                    pickerView.setWidth(300); //设置第一条数据的宽度，默认权重为1，代表每条数据宽度相同。
                    pickerView.setWeight(0);  //设置权重值为0，代表走WRAP_CONTENT模式，宽度自适应。
                }
                pickerView.setShowPickCount(false); //关闭pickerView的已选择数量提示
                pickerView.setShowIcon(false); //是否显示PickerView默认的ICON，此节点不显示ICON
                pickerView.setMultiSelect(false); //此节点关闭多选模式
                pickerView.setTextColor(0xFF287DFA, 0xFF283349); //设置文字未选中时，选中时颜色
                pickerView.setBackgroundColor(((index + 1) % 2 == 0) ? 0xFFFFFFFF : 0xFFEBEEF2); //设置显示的背景颜色，与上一个节点有区别.

            }
        });
        linkedView.setData(Utils.getScreenData()); //设置数据
        linkedView.setOnPickedListener(new ILinked.OnPickedListener() {
            @Override
            public void onPicked(ILinked linked, PickerResult result) {

                if (!TextUtils.isEmpty(result.toString())) {
                    //第一列选中id为1时按资产类型筛选，为2时按分类筛选
                    String id = result.getArray(0).get(0).getId();
                    // The tab label is taken from the second column before the branch, so it
                    // changes even when the first id is neither "1" nor "2".
                    fv_screen_select.setTextName(result.getArray(1).get(0).getName());

                    if ("1".equals(id)) {
                        assetType = result.getArray(1).get(0).getId();
                        categoryId = "";
                    } else if ("2".equals(id)) {
                        categoryId = result.getArray(1).get(0).getId();
                        assetType = "";
                    }

                }
                addScreenGoodsList();
                fv_screen_select.close();
            }
        });
        return linkedView;
    }


    /**
     * Sends all five filter fields with the stored coordinates. CityCode is not consulted here, so
     * a picked city is dropped once a filter is chosen.
     */
    private void addScreenGoodsList() {
        mPresenter.getGoodsFind(BaseApplication.getApp().LOCALCOORDINATES, TimeUtils.getDateTomorrow(), categoryId, scope, sort, specCity, assetType);
    }

    @Override
    public void onStart() {
        super.onStart();
        banner.startAutoPlay();
        if (TextUtils.isEmpty(CityName)) {
            getLocatinPermission(); // 如果没有选择城市再获取当前位置
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay();
        if (locationService != null) {
            locationService.unregisterListener(mListener); //注销掉监听
            locationService.stop(); //停止定位服务
        }

    }
    /*****
     *
     * 定位结果回调
     *
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        // Handles each fix. Network and criteria errors fall back to the last saved location. A
        // decimal latitude stops locating and applies the fix, and null, server errors or other
        // latitudes restart the service.
        @Override
        public void onReceiveLocation(BDLocation location) {
            //获取定位类型、定位错误返回码，具体信息可参照类参考中BDLocation类中的说明。
            if (location != null && location.getLocType() != BDLocation.TypeServerError) {

                // These error types show a toast and call LocationCity(null), which reuses the
                // last saved position; the service is not stopped here.
                if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    showToast("定位失败，请检查运营商网络或者Wi-Fi网络是否正常开启");
                    LogUtils.e("网络不同导致定位失败，请检查网络是否通畅");
                    LocationCity(null);
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    LogUtils.e("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    showToast("定位失败，请检查运营商网络或者Wi-Fi网络是否正常开启");
                    LocationCity(null);
                } else if (!String.valueOf(location.getLatitude()).contains(".") ? false :
                        !String.valueOf(location.getLatitude()).contains("E")) {
                    // Accepts only a latitude whose string has a "." and no "E". For example
                    // "30.5" passes, while "1.0E-5" fails and falls to the restart branch. After a
                    // pass, isLocation is cleared and the service stopped, so one usable fix ends
                    // the search.
                    isLocation = false;
                    locationService.stop(); //停止定位服务
                    // A fix without a city name is handled like a failure and keeps the last saved
                    // position.
                    if (!TextUtils.isEmpty(location.getCity())) {
                        LocationCity(location); //定位成功则设置位置信息，并刷新请求列表
                    } else {
                        LocationCity(null);
                    }
                } else {
                    locationService.start();//定位SDK
                }
            } else {
                // A null result or a server error restarts the service rather than giving up.
                locationService.start();//定位SDK
            }


        }


        /**
         * 热点定位错误信息
         */
        @Override
        public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
            super.onConnectHotSpotMessage(connectWifiMac, hotSpotState);

        }

        /**
         * 获取定位失败的错误信息
         *
         * @param locType 定位错误码 定位信息具体定义参见BDLocation类中的常量定义
         * @param diagnosticType   诊断结果 参见LocationClientOption类中定义的常量
         * @param diagnosticMessage 诊断信息 关于错误的诊断或者解决方法的建议
         */
        @Override
        public void onLocDiagnosticMessage(int locType, int diagnosticType, String diagnosticMessage) {
            super.onLocDiagnosticMessage(locType, diagnosticType, diagnosticMessage);

            // sb collects a log line, and reason is the toast text. reason starts as the network
            // message, but most branches clear it.
            StringBuffer sb = new StringBuffer(256);
            sb.append("诊断结果: ");
            String reason = "定位失败，请检查运营商网络或者Wi-Fi网络是否正常开启";

            // Only two cases leave reason non-empty: criteria exception with diagnostic 5 keeps
            // the default, and code 67 with diagnostic 3 sets the network message.
            if (locType == BDLocation.TypeServerError) {
                if (diagnosticType == 8) {
                    sb.append("定位失败，请确认您定位的开关打开状态，是否赋予APP定位权限");
                    sb.append("\n" + diagnosticMessage);
                }
                reason = "";

            } else if (locType == BDLocation.TypeCriteriaException) {
                if (diagnosticType == 4) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + diagnosticMessage);
                    reason = "";
                } else if (diagnosticType == 5) {
                    sb.append("定位失败，无法获取有效定位依据，请检查运营商网络或者Wi-Fi网络是否正常开启，尝试重新请求定位");
                    sb.append(diagnosticMessage);
                } else if (diagnosticType == 6) {
                    sb.append("定位失败，无法获取有效定位依据，请尝试插入一张sim卡或打开Wi-Fi重试");
                    sb.append("\n" + diagnosticMessage);
                    reason = "";
                } else if (diagnosticType == 7) {
                    sb.append("定位失败，飞行模式下无法获取有效定位依据，请关闭飞行模式重试");
                    sb.append("\n" + diagnosticMessage);
                    reason = "";
                } else if (diagnosticType == 9) {
                    sb.append("定位失败，无法获取任何有效定位依据");
                    sb.append("\n" + diagnosticMessage);
                    reason = "";
                } else {
                    reason = "";
                }

            } else if (locType == BDLocation.TypeNetWorkLocation) {
                if (diagnosticType == 1) {
                    sb.append("网络定位成功，没有开启GPS，建议打开GPS会更好");
                    sb.append("\n" + diagnosticMessage);
                } else if (diagnosticType == 2) {
                    sb.append("网络定位成功，没有开启Wi-Fi，建议打开Wi-Fi会更好");
                    sb.append("\n" + diagnosticMessage);
                }

                reason = "";
            } else if (locType == 67) {
                if (diagnosticType == 3) {
                    sb.append("定位失败，请您检查您的网络状态");
                    sb.append("\n" + diagnosticMessage);
                    reason = "定位失败，请检查运营商网络或者Wi-Fi网络是否正常开启";
                } else {
                    reason = "";
                }

            } else {
                reason = "";
            }

            // The prefix is always logged, even when no branch appended any detail.
            LogUtils.e(sb.toString());
            showToast(reason);
        }
    };


    /**
     * The located entry is built from the city and province in Position with code "-1", so picking
     * it takes the "-1" branch in onPick.
     */
    public void showCityPicker(List<HotCity> hotCities) {
        CityPicker.from(this)       //activity或者fragment
                .setLocatedCity(new LocatedCity(Position.getInstance().getCity(), Position.getInstance().getProvince(), "-1"))   //定位好的城市
                .setHotCities(hotCities)    //指定热门城市
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        CityName = data.getName();
                        tv_lure_position.setText(CityName);
                        CityCode = data.getCode();
                        // CityName is set in both branches, so after any pick onStart stops
                        // locating and LocationCity stops changing the label. A "-1" code loads
                        // goods with an empty city code.
                        if (!"-1".equals(data.getCode())) {
                            //初始化数据
                            mPresenter.getGoodsFind(BaseApplication.getApp().LOCALCOORDINATES, TimeUtils.getDateTomorrow(), data.getCode());
                        } else {
                            mPresenter.getGoodsFind(BaseApplication.getApp().LOCALCOORDINATES, TimeUtils.getDateTomorrow(), "");
                        }

                    }

                    @Override
                    public void onLocate() {
                        //重新定位
                        if (locationService != null) {
                            // Restarting works only if a permission grant has already fetched the
                            // service; otherwise nothing happens.
                            locationService.start();//定位SDK
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHotCitys(List<HotCitys> hotCitys) {
        List<HotCity> hotCityList = new ArrayList<>();
        for (HotCitys city : hotCitys) {
            hotCityList.add(new HotCity(city.getCityName(), city.getProvinceName(), city.getCityCode()));
        }
        showCityPicker(hotCityList);
    }

    //顶部秒杀倒计时
    private void timeView(int countDownTime) {
        // Only one countdown may run, so the old one is cancelled before the labels switch to the
        // remaining-time wording.
        if (mTimer != null) {
            mTimer.cancel();
        }
        tv_seckill_data.setText("还剩");
        tv_seckill_content.setText("结束");
        // Ticks every 1000 ms over countDownTime milliseconds.
        mTimer = new CountDownTimer(countDownTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Trace for 3,725,000 ms: 3725 % 60 = 5 seconds, 62 % 60 = 2 minutes and 1 hour,
                // shown as "1", "02", "05". Minutes and seconds are zero-padded but the hour is
                // not.
                int second = (int) (millisUntilFinished / 1000 % 60);
                int minute = (int) (millisUntilFinished / 60000 % 60);
                int hour = (int) (millisUntilFinished / 3600000);

                if (hour > 0) {
                    seckill_start_time.setText(String.valueOf(hour));
                } else {
                    seckill_start_time.setText("00");
                }
                if (minute > 0) {
                    String min = minute < 10 ? ("0" + minute) : String.valueOf(minute);
                    seckill_start_branch.setText(min);
                } else {
                    seckill_start_branch.setText("00");
                }

                String sec = second < 10 ? "0" + second : String.valueOf(second);
                seckill_start_second.setText(sec);
            }

            @Override
            public void onFinish() {
                // 倒计时结束重新加载数据
                mPresenter.getMsGoodsList(BaseApplication.getApp().LOCALCOORDINATES, TimeUtils.currentDate(), false);
            }

        };
        mTimer.start();
    }

    /**
     * Refills the flash-sale list and shows or hides its block. The header uses the first item:
     * its date and "HH:mm:ss" start time, or a live countdown when one is given.
     */
    @Override
    public void onMsGoodsList(List<SeckillGoodsListBean> seckillGoodsListBeans) {

        seckillGoods.clear();

        if (seckillGoodsListBeans != null && seckillGoodsListBeans.size() > 0) {
            lay_lure_Ms.setVisibility(View.VISIBLE);
            iv_ms.setVisibility(View.VISIBLE);
            seckillGoods.addAll(seckillGoodsListBeans);

            //获取秒杀标签 今天或月日
            if (!TextUtils.isEmpty(seckillGoodsListBeans.get(0).getMsStartTime())) {
                // The start time is split on ":" and needs at least three parts. The date gives
                // the "今天" label if it is today, or a month-day label otherwise. A ParseException
                // is only printed, which leaves the labels unchanged.
                String msDate = seckillGoodsListBeans.get(0).getMsDate();
                String[] startTime = seckillGoodsListBeans.get(0).getMsStartTime().split(":");
                try {
                    if (DateUtils.IsToday(msDate)) {
                        if (startTime.length > 2) {
                            tv_seckill_data.setText("今天");
                            seckill_start_time.setText(startTime[0]);
                            seckill_start_branch.setText(startTime[1]);
                            seckill_start_second.setText(startTime[2]);
                            tv_seckill_content.setText("开始");
                        }
                    } else {
                        if (startTime.length > 2) {
                            tv_seckill_data.setText(DateUtils.getMonthDay(msDate));
                            seckill_start_time.setText(startTime[0]);
                            seckill_start_branch.setText(startTime[1]);
                            seckill_start_second.setText(startTime[2]);
                            tv_seckill_content.setText("开始");
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // The countdown starts after the start-time labels are set, so a positive value
            // replaces them with the remaining time and the "还剩"/"结束" wording.
            if (seckillGoodsListBeans.get(0).getCountDownTime() > 0) {
                timeView(seckillGoodsListBeans.get(0).getCountDownTime());
            }

        } else {
            lay_lure_Ms.setVisibility(View.GONE);
            iv_ms.setVisibility(View.GONE);


        }
        // Notified in both branches, because the list was cleared even when the response is empty.
        mSeckillGoodsAdapter.notifyDataSetChanged();

    }

    //获取秒杀预告
    @Override
    public void onMsGoodsListFuture(List<SeckillGoodsListBean> seckillGoodsListBeans) {
        // Preview results: when the first item carries future date-times, they are copied into
        // dateTimes and SeckillGoodsListActivity opens. Any other result shows an empty-state
        // dialog instead.
        dateTimes.clear();


        NullFragment fragment = new NullFragment();
        fragment.setTitle("秒杀预告");
        fragment.setTip("暂无秒杀商品");
        fragment.setResId(R.mipmap.img_null_ship);

        if (seckillGoodsListBeans != null && seckillGoodsListBeans.size() > 0) {
            if (seckillGoodsListBeans.get(0).getMsFutrueDateTimeVoList() != null && seckillGoodsListBeans.get(0).getMsFutrueDateTimeVoList().size() != 0) {

                dateTimes.addAll(seckillGoodsListBeans.get(0).getMsFutrueDateTimeVoList());
                if (dateTimes != null && dateTimes.size() != 0) {
                    SeckillGoodsListActivity.setStartActivity(getActivity(), dateTimes); //只开启单独商品
                    return;
                }
            }
            // requireNonNull throws if the fragment is no longer attached to an activity.
            fragment.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "");
        } else {
            fragment.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), "");
        }
    }

    //加载推送
    @Override
    public void onGoodsFind(List<GoodsListBean> goodsListBeans) {

        // Null and empty responses both show the no-goods tip and leave the list empty. The
        // refresh spinner is stopped and the adapter notified in every case.
        listBean.clear();

        if (goodsListBeans == null) {
            tv_screen_no.setVisibility(View.VISIBLE);
        } else {
            if (goodsListBeans.size() == 0) {
                tv_screen_no.setVisibility(View.VISIBLE);
            } else {
                tv_screen_no.setVisibility(View.GONE);
                listBean.addAll(goodsListBeans);
                goodsAdapter.notifyDataSetChanged();
            }
        }
        swipe_goods.setRefreshing(false);
        goodsAdapter.notifyDataSetChanged();

    }

    //获取Banner
    @Override
    public void onBannerList(List<BannerBean> bannerBeans) {
        // Only each banner's image URL is kept, in response order, before the carousel is started.
        List<String> images = new ArrayList<>();
        for (BannerBean bannerBean : bannerBeans) {
            images.add(bannerBean.getImgUrl());
        }
        addBanner(images);
    }


    //无秒杀商品时 为您推荐热门商品
    @Override
    public void onRecommendGoods(List<GoodsListBean> goodsList) {

        // An empty or null list hides the recommended section. Otherwise the section shows with
        // its tip line and the new items.
        RecommendList.clear();
        if (goodsList == null || goodsList.size() == 0) {
            rv_recommend_goods.setVisibility(View.GONE);
        } else {
            rv_recommend_goods.setVisibility(View.VISIBLE);
            mRecommendGoodsAdapter.setmTips("为您推荐以下热门优选");
            RecommendList.addAll(goodsList);
            mRecommendGoodsAdapter.notifyDataSetChanged();
        }

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Stops the refresh spinner as well, so a failed pull-to-refresh does not keep spinning.
     */
    @Override
    public void onError(Throwable t) {
        showToast(t.getMessage());
        swipe_goods.setRefreshing(false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }


    /**
     * Builds the coordinate string as longitude, then comma, then latitude; for example 121.5 and
     * 31.2 give "121.5,31.2". With a fix it saves and uses that string. With null it sends no
     * requests and restores the label and coordinates from Position.
     */
    private void LocationCity(BDLocation location) {
        if (location != null) {
            //保存地址用于其他方式
            Position.getInstance().setCity(location.getCity());
            Position.getInstance().setProvince(location.getProvince());
            Position.getInstance().setLocation(location.getLongitude() + "," + location.getLatitude());
            //返回定位位置，加载数据。未选择地址时
            mPresenter.getMsGoodsList(location.getLongitude() + "," + location.getLatitude(), TimeUtils.currentDate(), false);
            // The initial goods load uses an empty city code and no filter fields.
            mPresenter.getGoodsFind(location.getLongitude() + "," + location.getLatitude(), TimeUtils.getDateTomorrow(), "");

            if (TextUtils.isEmpty(CityName)) {
                tv_lure_position.setText(Position.getInstance().getCity());
            }
            // Saved after the requests, so later refresh and filter calls reuse these coordinates.
            BaseApplication.getApp().LOCALCOORDINATES = location.getLongitude() + "," + location.getLatitude();
        } else {
            //定位失败设置默认当前位置
            //不加载数据,使用上次位置
            if (TextUtils.isEmpty(CityName)) {
                tv_lure_position.setText(Position.getInstance().getCity());
            }
            BaseApplication.getApp().LOCALCOORDINATES = Position.getInstance().getLocation();
        }


    }

}

/*
 * Shows weather and tides for one city: a header for the selected day, a horizontal strip of days,
 * a multi-day trend chart, and tide stations as tabs above a tide curve. init picks the city from
 * Position or a fixed fallback, then asks the presenter for the fifteen-day weather and for
 * today's tide sites. Answers come back through onFifteenDayWeather, onTideSiteList and
 * onSiteTideDataList. Picking a day in the strip or the calendar screen changes positionSet,
 * redraws the header and reloads the tide sites for that date. Picking a tab loads that station's
 * tide data, and a city returned from another screen repeats both requests.
 */
package com.zenvatra.yntx.module.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.api.Constants;
import com.zenvatra.yntx.base.BaseMvpFragment;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.module.bean.HwxSiteTideDataVo;
import com.zenvatra.yntx.module.bean.TideSiteListBean;
import com.zenvatra.yntx.module.bean.TideSiteVoList;
import com.zenvatra.yntx.module.bean.WeatherBean;
import com.zenvatra.yntx.module.contract.WeatherContract;
import com.zenvatra.yntx.module.presenter.WeatherPresenter;
import com.zenvatra.yntx.module.ui.my.MyCommonActivity;
import com.zenvatra.yntx.module.ui.weather.WeatherCityActivity;
import com.zenvatra.yntx.module.ui.weather.WeatherDateAdapter;
import com.zenvatra.yntx.module.ui.weather.WeatherMapActivity;
import com.zenvatra.yntx.utlis.DateUtils;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.TimeUtils;
import com.zenvatra.yntx.widget.CenterLayoutManager;
import com.zenvatra.yntx.widget.calendar.CalendarActivity;
import com.zenvatra.yntx.widget.scrollview.HwxSwipeRefreshLayout;
import com.zenvatra.yntx.widget.tide.MyLineChart;
import com.zenvatra.yntx.widget.tide.MyLineChartBase;
import com.zenvatra.yntx.widget.weather.DayWeatherTrendView;
import com.zenvatra.yntx.widget.weather.TemperatureCurveView;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class WeatherFragment extends BaseMvpFragment<WeatherPresenter> implements WeatherContract.View {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private HwxSwipeRefreshLayout swipe_weather;

    private TextView tv_title;
    private ImageView head_search;

    private ImageView iv_calendar;
    private TextView tv_weather_degrees;
    private TextView tv_weather_hightemDegrees;
    private TextView tv_weather_lowtemDegrees;
    private TextView tv_weather_state;
    private TextView tv_weather_direction;
    private ImageView iv_weather_tq;
    private ImageView iv_weather_state;
    private ImageView iv_weather_direction;

    private TabLayout tab_weather_tide;
    private MyLineChart weather_DetailLineChart;

    /**
     * cityName and prov go together into every weather request, and cityName into every tide site
     * request. init and onActivityResult are the only places that set them.
     */
    private String cityName;
    private String prov;

    private LinearLayout lay_tide_data;

    private TemperatureCurveView futureDaysChart;

    private DayWeatherTrendView day_weather;

    private LinearLayout lay_15days, lay_weather_trend_15;
    private View view_15days, view_chao;
    private RecyclerView recycler_weather_date;
    /**
     * Backing list shared with WeatherDateAdapter. It is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing it. Positions from clicks and calendar results index
     * into it.
     */
    private List<WeatherBean> mWeatherBeanList = new ArrayList<>();

    private WeatherDateAdapter weatherDateAdapter;
    private CenterLayoutManager manager;

    /**
     * Static, so it outlives this instance; init empties it. The click and calendar paths keep it
     * to a single entry: the position of the selected day.
     */
    public static Set<Integer> positionSet = new HashSet<>();
    /**
     * Date sent with tide requests. It starts as today, changes when a day is picked, and is kept
     * when the city changes, so a new city shows tides for the day already selected.
     */
    private String siteDate;
    /**
     * Set to the first station when a site list arrives, and to the tab's tag when a tab is
     * selected.
     */
    private String siteIdentifyId;
    /**
     * Built anew for each non-empty site list in dataTideSiteView. onSiteTideDataList reuses it,
     * so a site list must have arrived before station data is shown.
     */
    private MyLineChartBase chartBase;

    public WeatherFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment WeatherFragment.
     */
    public static WeatherFragment newInstance(String param1, String param2) {
        // The parameters travel in the arguments Bundle so they survive recreation; onCreate reads
        // them back.
        WeatherFragment fragment = new WeatherFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The presenter must exist and be attached before the requests made at the end of init.
        mPresenter = new WeatherPresenter(this);
        mPresenter.attachView(this);

        headView();

        // dateView uses swipe_weather, recycler_weather_date and tab_weather_tide, so these
        // lookups have to run before it is called below.
        swipe_weather = rootView.findViewById(R.id.swipe_weather);

        recycler_weather_date = rootView.findViewById(R.id.recycler_weather_date);
        iv_calendar = rootView.findViewById(R.id.iv_calendar);

        // Every clickable view gets the same listener base wrapped by DotOnclickListener, and base
        // tells the clicks apart by view id.
        iv_calendar.setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        rootView.findViewById(R.id.iv_weather_map).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        rootView.findViewById(R.id.iv_weather_collection).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));

        tv_weather_degrees = rootView.findViewById(R.id.tv_weather_degrees);
        tv_weather_hightemDegrees = rootView.findViewById(R.id.tv_weather_hightemDegrees);
        tv_weather_lowtemDegrees = rootView.findViewById(R.id.tv_weather_lowtemDegrees);
        tv_weather_state = rootView.findViewById(R.id.tv_weather_state);
        tv_weather_direction = rootView.findViewById(R.id.tv_weather_direction);

        iv_weather_tq = rootView.findViewById(R.id.iv_weather_tq);
        iv_weather_state = rootView.findViewById(R.id.iv_weather_state);
        iv_weather_direction = rootView.findViewById(R.id.iv_weather_direction);

        tab_weather_tide = rootView.findViewById(R.id.tab_weather_tide);

        weather_DetailLineChart = rootView.findViewById(R.id.weather_DetailLineChart);

        /**
         * 未来7天
         */
        day_weather = rootView.findViewById(R.id.day_weather);
        // The temperature curve belongs to DayWeatherTrendView. dataDayWeatherTrendView fills both
        // the curve and the views of the same widget.
        futureDaysChart = day_weather.getTemperatureCurve();
        futureDaysChart.setCubic(true);

        /**
         * 显示15天天气
         */
        lay_15days = rootView.findViewById(R.id.lay_15days);
        rootView.findViewById(R.id.tv_15days).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));

        lay_weather_trend_15 = rootView.findViewById(R.id.lay_weather_trend_15);
        view_15days = rootView.findViewById(R.id.view_15days);
        view_chao = rootView.findViewById(R.id.view_chao);

        lay_tide_data = rootView.findViewById(R.id.lay_tide_data);

        // When Position knows no city, a fixed city and province are used. Otherwise both come
        // from Position, and the province is taken without an emptiness check.
        if (TextUtils.isEmpty(Position.getInstance().getCity())) {
            cityName = "舟山市";
            prov = "浙江省";
        } else {
            cityName = Position.getInstance().getCity();
            prov = Position.getInstance().getProvince();
        }

        // dateView creates the adapter and the layout manager. onFifteenDayWeather and the
        // calendar result both use them, so it runs before the first request.
        dateView();
        tv_title.setText(cityName);
        // Static, the set may still hold a day an earlier tab selected: this one starts on today.
        positionSet.clear();
        // Two independent requests: the weather for the city, and the tide sites for the city on
        // today's date.
        mPresenter.addFifteenDayWeather(cityName, prov);

        siteDate = TimeUtils.currentDate();
        mPresenter.getTideSiteList(cityName, siteDate);
    }

    /**
     * Hides the back button and turns the header's search icon into a city-management button that
     * base routes to WeatherCityActivity.
     */
    private void headView() {
        rootView.findViewById(R.id.head_return).setVisibility(View.GONE);
        tv_title = rootView.findViewById(R.id.tv_title);

        head_search = rootView.findViewById(R.id.head_search);
        head_search.setOnClickListener(DotOnclickListener.getDotOnclickListener(base));

        head_search.setImageResource(R.mipmap.wea_icon_citymanage);
        head_search.setPadding(0, 0, 0, 0);
        head_search.setVisibility(View.VISIBLE);
    }

    private void dateView() {
        // Pull-to-refresh reloads only the weather, not the tide sites. The spinner stops in
        // onFifteenDayWeather or hideLoading.
        swipe_weather.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.addFifteenDayWeather(cityName, prov);
            }
        });

        // Horizontal; its smoothScrollToPosition is used to bring the chosen day into view.
        manager = new CenterLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);

        recycler_weather_date.setLayoutManager(manager);
        weatherDateAdapter = new WeatherDateAdapter(mWeatherBeanList);
        recycler_weather_date.setAdapter(weatherDateAdapter);

        weatherDateAdapter.setOnItemClickListener(new WeatherDateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, WeatherBean bean) {
                manager.smoothScrollToPosition(recycler_weather_date, new RecyclerView.State(), position);
                // With at most one entry, clearing on a new position and then adding keeps the set
                // at exactly the clicked day. Set {0}, click 3: cleared, then {3}. Click 3 again:
                // it stays {3}.
                if (!positionSet.contains(position)) {
                    positionSet.clear();
                }
                addOrRemove(position);
                // The header comes from the list item at position. The tide reload uses the
                // clicked bean's date, which also becomes siteDate for later tab selections.
                dataView(mWeatherBeanList.get(position));

                siteDate = bean.getDate();
                mPresenter.getTideSiteList(cityName, siteDate);
            }
        });

        tab_weather_tide.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab shows a custom TextView with a fixed size and color.
                // onTabUnselected removes it so the tab goes back to its default look.
                TextView textView = new TextView(getActivity());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 20,
                        getResources().getDisplayMetrics()));
                textView.setTextColor(getResources().getColor(R.color.ff283349));
                textView.setText(tab.getText());
                tab.setCustomView(textView);

                // The tag holds the station's site identify, set in dataTideSiteView. Selecting a
                // tab fetches that station's tide data for siteDate.
                siteIdentifyId = (String) tab.getTag();
                mPresenter.getSiteTideDataList(siteDate, siteIdentifyId);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Only adds, never removes, which is why callers clear the set first when a different day is
     * chosen. It then redraws every item in the strip.
     */
    private void addOrRemove(int position) {
        positionSet.add(position);
        weatherDateAdapter.notifyDataSetChanged();
    }

    /**
     * Click router shared by every clickable view; each id opens a screen whose result comes back
     * in onActivityResult, except the fifteen-day toggle.
     */
    BaseOnClickListener base = new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View view) {
            switch (view.getId()) {
                case R.id.iv_calendar:
                    CalendarActivity.startActivity(WeatherFragment.this);
                    break;
                case R.id.iv_weather_map:
                    WeatherMapActivity.startActivity(WeatherFragment.this);
                    break;
                case R.id.iv_weather_collection:
                    MyCommonActivity.startActivity(WeatherFragment.this, "收藏地点", 5);
                    break;
                case R.id.head_search:
                    // Passes the city from Position, not cityName, so the picker gets the located
                    // city even after the user has switched cities.
                    WeatherCityActivity.startActivity(WeatherFragment.this, Position.getInstance().getCity());
                    break;
                case R.id.tv_15days:
                    // One-way switch: is15Days only ever becomes true in this class, so a second
                    // tap does nothing.
                    if (!is15Days) {
                        is15Days = true;
                        displayView(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Read by displayView only when tide stations exist.
     */
    private boolean is15Days = false;

    // 展示的View
    private void displayView(boolean noTideSites) {
        // With no tide sites, the fifteen-day trend shows and the tide block hides, whatever
        // is15Days is. With sites, the tide block shows and is15Days picks between the fifteen-day
        // button and the trend. For example, with sites and is15Days false, lay_15days is visible
        // and the trend, view_chao and view_15days are gone.
        if (noTideSites) {
            lay_15days.setVisibility(View.GONE);
            lay_weather_trend_15.setVisibility(View.VISIBLE);
            view_15days.setVisibility(View.VISIBLE);
            view_chao.setVisibility(View.GONE);
            lay_tide_data.setVisibility(View.GONE);
        } else {
            lay_15days.setVisibility(is15Days ? View.GONE : View.VISIBLE);
            lay_weather_trend_15.setVisibility(is15Days ? View.VISIBLE : View.GONE);
            view_chao.setVisibility(is15Days ? View.VISIBLE : View.GONE);
            view_15days.setVisibility(is15Days ? View.VISIBLE : View.GONE);
            lay_tide_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order matters: getWeatherDirection maps indexes 0 to 7 to the east, south, west, north,
     * southeast, northeast, southwest and northwest icons.
     */
    String[] windDirections = {"东风", "南风", "西风", "北风", "东南风", "东北风", "西南风", "西北风"};

    /**
     * The current temperature falls back to the daytime value when the "now" value is empty.
     * Sunrise and sunset must contain ':' with numbers on both sides, for example "06:12", which
     * gives 6 and 12. A value without ':' fails on index 1, and a non-number fails in
     * Integer.valueOf.
     */
    private void dataView(WeatherBean bean) {
        tv_weather_degrees.setText(!TextUtils.isEmpty(bean.getNowDayAirTemperature()) ? bean.getNowDayAirTemperature() :
                bean.getDayAirTemperature());
        tv_weather_hightemDegrees.setText(bean.getDayAirTemperature() + "ºC");
        tv_weather_lowtemDegrees.setText(bean.getNightAirTemperature() + "ºC");

        String[] start = bean.getSunBegin().split(":");
        String[] end = bean.getSunEnd().split(":");
        // If DateUtils.isCurrentInTimeScope accepts the current time against sunrise and sunset,
        // the day fields are shown, otherwise the night fields.
        if (DateUtils.isCurrentInTimeScope(Integer.valueOf(start[0]), Integer.valueOf(start[1]), Integer.valueOf(end[0]),
                Integer.valueOf(end[1]))) {
            // Icons are mipmaps named "tq" plus the weather code, found by name in getRes: code 1
            // gives "tq1". Both the large icon and the state icon show it.
            String tq = "tq" + bean.getDayWeatherCode();
            ImageUtils.load(getContext(), getRes(tq), iv_weather_tq);
            ImageUtils.load(getContext(), getRes(tq), iv_weather_state);

            tv_weather_state.setText(bean.getDayAirWeather());

            tv_weather_direction.setText(bean.getDayWindDirection() + bean.getDayWindPower());

            getWeatherDirection(bean.getDayWindDirection());
        } else {
            String tq = "tq" + bean.getNightWeatherCode();
            ImageUtils.load(getContext(), getRes(tq), iv_weather_tq);
            ImageUtils.load(getContext(), getRes(tq), iv_weather_state);

            tv_weather_state.setText(bean.getNightAirWeather());

            tv_weather_direction.setText(bean.getNightWindDirection() + bean.getNightWindPower());

            getWeatherDirection(bean.getNightWindDirection());
        }
    }

    /**
     * Matches the exact string only. Any other text, null included, gets the default icon.
     */
    private void getWeatherDirection(String text) {
        if (windDirections[0].equals(text)) {
            iv_weather_direction.setImageResource(R.mipmap.wea_icon_east);
        } else if (windDirections[1].equals(text)) {
            iv_weather_direction.setImageResource(R.mipmap.wea_icon_south);
        } else if (windDirections[2].equals(text)) {
            iv_weather_direction.setImageResource(R.mipmap.wea_icon_west);
        } else if (windDirections[3].equals(text)) {
            iv_weather_direction.setImageResource(R.mipmap.wea_icon_north);
        } else if (windDirections[4].equals(text)) {
            iv_weather_direction.setImageResource(R.mipmap.wea_icon_southeast);
        } else if (windDirections[5].equals(text)) {
            iv_weather_direction.setImageResource(R.mipmap.wea_icon_northeast);
        } else if (windDirections[6].equals(text)) {
            iv_weather_direction.setImageResource(R.mipmap.wea_icon_southwest);
        } else if (windDirections[7].equals(text)) {
            iv_weather_direction.setImageResource(R.mipmap.wea_icon_northwest);
        } else {
            iv_weather_direction.setImageResource(R.mipmap.wea_icon_default);
        }
    }

    /**
     * Looks the mipmap up by name at runtime in the app's own package, then decodes it to a
     * Bitmap. getIdentifier returns 0 when no resource has that name, and requireNonNull throws if
     * the fragment has no context.
     */
    private Bitmap getRes(String name) {
        //获取目标应用安装包的Apk信息
        ApplicationInfo applicationInfo = Objects.requireNonNull(getContext()).getApplicationInfo();
        //获取Resources
        Resources resources = getResources();
        //获取目标图片的资源Id
        int resId = resources.getIdentifier(name, "mipmap", applicationInfo.packageName);
        return BitmapFactory.decodeResource(resources, resId);
    }

    /**
     * The curve gets the whole list. Each day view i then reads datas.get(i), so the list needs at
     * least as many items as day_weather has views. The icons here always use the day weather
     * code.
     */
    private void dataDayWeatherTrendView(List<WeatherBean> datas) {
        futureDaysChart.setDatas(datas);

        List<View> dayViews = day_weather.getAllViews();
        for (int i = 0; i < dayViews.size(); i++) {
            View view = dayViews.get(i);
            WeatherBean bean = datas.get(i);

            ImageView iv_weather_img_night = view.findViewById(R.id.iv_weather_img_night);
            String tq = "tq" + bean.getDayWeatherCode();
            ImageUtils.load(getContext(), getRes(tq), iv_weather_img_night);

            // Local lookups inside each day view; this tv_weather_state hides the header field of
            // the same name.
            TextView tv_weather_state = view.findViewById(R.id.tv_weather_state);
            TextView tv_weather_date = view.findViewById(R.id.tv_weather_date);
            TextView tv_weather_time = view.findViewById(R.id.tv_weather_time);

            tv_weather_state.setText(bean.getDayAirWeather());
            tv_weather_date.setText(bean.getDate());
            tv_weather_time.setText(bean.getWeek());
        }
    }

    @Override
    public void onFifteenDayWeather(List<WeatherBean> weatherBeans) {
        // Day 0 is chosen when nothing is selected, as after init. Otherwise the user's choice
        // lasts across refreshes and city changes.
        if (positionSet.isEmpty()) {
            positionSet.add(0);
        }
        swipe_weather.setRefreshing(false);

        mWeatherBeanList.clear();
        mWeatherBeanList.addAll(weatherBeans);
        weatherDateAdapter.notifyDataSetChanged();

        // An empty result leaves the header and trend views showing the previous data. The header
        // shows the selected day, as the date strip and the tides do.
        if (weatherBeans.size() != 0) {
            int selected = positionSet.iterator().next();
            // Keeps the index in range: if the selected day is past the end of the new list, the
            // header shows day 0. Selected 14 with a 7-day list gives day 0.
            dataView(weatherBeans.get(selected < weatherBeans.size() ? selected : 0));
            dataDayWeatherTrendView(weatherBeans);
        }

    }

    @Override
    public void onTideSiteList(TideSiteListBean siteListBean) {
        // A null answer is ignored and the previous tabs stay.
        if (siteListBean != null) {
            dataTideSiteView(siteListBean);
        }
    }

    @Override
    public void onSiteTideDataList(HwxSiteTideDataVo siteTideDataVo) {
        // A null or empty tide list leaves the chart as it was.
        if (siteTideDataVo.getTideDataList() != null && siteTideDataVo.getTideDataList().size() != 0) {
            chartBase.setHwxSiteTideDataVo(siteTideDataVo);
            chartBase.show();
        }
    }

    private void dataTideSiteView(TideSiteListBean bean) {
        // Each site list rebuilds every tab from scratch.
        tab_weather_tide.removeAllTabs();

        if (bean.getTideSiteVoList() == null || bean.getTideSiteVoList().size() == 0) {
            displayView(true);
        } else {
            siteIdentifyId = bean.getTideSiteVoList().get(0).getSiteIdentify();
            for (TideSiteVoList site : bean.getTideSiteVoList()) {
                // Adding the first tab to an empty TabLayout selects it, so onTabSelected fires
                // and asks for that station's data. The tag is set before addTab so the listener
                // can read it.
                tab_weather_tide.addTab(tab_weather_tide.newTab().setText(site.getTideSiteName()).setTag(site.getSiteIdentify()));
            }

            // The chart starts from the tide data that came with the site list, before any tab
            // request returns.
            chartBase = new MyLineChartBase(getContext(), weather_DetailLineChart, bean.getHwxSiteTideDataVo());
            chartBase.show();

            displayView(false);
        }
    }

    @Override
    public void onGoodsCollection(String data) {
        // Confirmation only; data is not read.
        showToast("收藏成功");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weather;
    }

    /**
     * Errors leave the screen as it is; the pull-to-refresh spinner is stopped by hideLoading or
     * the next weather answer.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by resultCode, not requestCode; a result without extras is
        // ignored.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                switch (resultCode) {
                    case Constants.WeatherCalendar: // 日历
                        // The calendar's position indexes mWeatherBeanList, so it must be in
                        // range. The steps match a click in the strip, except that siteDate comes
                        // from the bundle, not from the bean.
                        int position = bundle.getInt("position");

                        if (manager != null) {
                            manager.smoothScrollToPosition(recycler_weather_date, new RecyclerView.State(), position);
                        }
                        if (!positionSet.contains(position)) {
                            positionSet.clear();
                        }
                        addOrRemove(position);
                        dataView(mWeatherBeanList.get(position));

                        siteDate = bundle.getString("siteDate");
                        mPresenter.getTideSiteList(cityName, siteDate);

                        break;
                    // A city search and a city or collection pick all take the city and province,
                    // reload the weather and the tide sites for the current siteDate, and retitle
                    // the screen. positionSet is not cleared, so the selected index carries over
                    // to the new city.
                    case Constants.MapCode: // 搜索
                        cityName = bundle.getString("city");
                        prov = bundle.getString("prov");
                        mPresenter.addFifteenDayWeather(cityName, prov);
                        mPresenter.getTideSiteList(cityName, siteDate);
                        tv_title.setText(cityName);
                        break;
                    case Constants.WeatherCity: // 地区
                    case Constants.WeatherTideCollection: // 地区
                        cityName = bundle.getString("city");
                        prov = bundle.getString("prov");
                        mPresenter.addFifteenDayWeather(cityName, prov);
                        mPresenter.getTideSiteList(cityName, siteDate);
                        tv_title.setText(cityName);
                        break;
                }
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Only stops the pull-to-refresh spinner; showLoading does nothing.
        swipe_weather.setRefreshing(false);
    }
}

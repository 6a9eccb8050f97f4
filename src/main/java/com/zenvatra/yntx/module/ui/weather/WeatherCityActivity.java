/*
 * Shows the signed-in user's collected cities with their current weather. It lets the user add a
 * city through a city picker, remove one by swiping, or pick one to hand back to the caller. The
 * city list flows through the presenter: initView asks for the collection, and
 * onUserCityCollection refills mCityBeans, the same list object the adapter reads. Adding goes
 * from the button to getHotCitys, then onHotCitys, add and the picker. Picking a city calls
 * addUserConllectionCity, and onUserConllectionCity reloads the collection. Deleting calls the
 * service directly from the row and edits the shared list in place.
 */
package com.zenvatra.yntx.module.ui.weather;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.zenvatra.citylibrary.CityPicker;
import com.zenvatra.citylibrary.adapter.OnPickListener;
import com.zenvatra.citylibrary.bean.City;
import com.zenvatra.citylibrary.bean.HotCity;
import com.zenvatra.citylibrary.bean.LocatedCity;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.api.Constants;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.HotCitys;
import com.zenvatra.yntx.module.bean.UserCollectionCityBean;
import com.zenvatra.yntx.module.contract.WeatherCityContract;
import com.zenvatra.yntx.module.logon.LogonActivity;
import com.zenvatra.yntx.module.presenter.WeatherCityPresenter;
import com.zenvatra.yntx.module.ui.MainActivity;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.utlis.Position;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WeatherCityActivity extends BaseMvpActivity<WeatherCityPresenter> implements WeatherCityContract.View {

    private WeatherCityAdapter mCityAdapter;

    private RecyclerView recycler_weather_city;

    private List<UserCollectionCityBean> mCityBeans = new ArrayList<>();

    /**
     * Intent extra key under which startActivity stores the city name and initView reads it back.
     */
    private static String CITY_PNAME = "CITY_PNAME";

    /**
     * City name from the launching intent; it goes with every collection request.
     */
    private String city;

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The presenter is created and attached before the city check, so it exists even when the
        // screen closes at once.
        mPresenter = new WeatherCityPresenter(this);
        mPresenter.attachView(this);

        if (getIntent() != null)
            city = getIntent().getStringExtra(CITY_PNAME);

        // Without a city name the screen shows an error toast and closes; the return skips all
        // view setup.
        if (TextUtils.isEmpty(city)) {
            toastException();
            finish();
            return;
        }

        statusBar(this);

        findViewById(R.id.head_return).setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                finish();
            }
        }));

        recycler_weather_city = findViewById(R.id.recycler_weather_city);
        recycler_weather_city.setLayoutManager(new LinearLayoutManager(this));

        // The adapter gets mCityBeans itself rather than a copy, so onUserCityCollection can
        // refresh rows by mutating that list.
        mCityAdapter = new WeatherCityAdapter(mCityBeans);
        recycler_weather_city.setAdapter(mCityAdapter);

        findViewById(R.id.but_weather_city).setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                mPresenter.getHotCitys();
            }
        }));

        // Initial load; the rows appear only when the presenter calls onUserCityCollection.
        mPresenter.getUserCityCollection(city);

    }

    /**
     * Without a stored token, opens the login screen instead of this one. Otherwise the fragment
     * receives the result under request code Constants.WeatherCity, the same constant the rows use
     * as the result code.
     */
    public static void startActivity(Fragment fragment, String cityName) {
        if (!TextUtils.isEmpty(Position.getInstance().getToken())) {
            Intent intent = new Intent(fragment.getActivity(), WeatherCityActivity.class);
            intent.putExtra(CITY_PNAME, cityName);
            fragment.startActivityForResult(intent, Constants.WeatherCity);
        } else
            fragment.startActivity(new Intent(fragment.getActivity(), LogonActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_weather_city;
    }

    /**
     * Opens the picker with the current position as the located city and the given hot cities. The
     * located city gets the code "-1" so onPick can tell it apart from real picks.
     */
    public void add(List<HotCity> hotCities) {
        CityPicker.from(this)
                .setLocatedCity(new LocatedCity(Position.getInstance().getCity(), Position.getInstance().getProvince(), "-1"))
                .setHotCities(hotCities)
                .setOnPickListener(new OnPickListener() {
                    @Override
                    public void onPick(int position, City data) {
                        // "-1" marks the located city, which is not added to the collection
                        if (!"-1".equals(data.getCode()))
                            mPresenter.addUserConllectionCity(data.getCode());
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onLocate() {

                    }
                }).show();

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {

    }

    /**
     * Copies each server entry into the picker's HotCity as name, province and code, in that
     * order. An empty list still opens the picker, just with no hot cities.
     */
    @Override
    public void onHotCitys(List<HotCitys> hotCitys) {

        List<HotCity> hotCities = new ArrayList<>();

        for (HotCitys hot : hotCitys)
            hotCities.add(new HotCity(hot.getCityName(), hot.getProvinceName(), hot.getCityCode()));

        add(hotCities);

    }

    /**
     * The result string is ignored; the whole collection is reloaded so the new city shows up with
     * its weather.
     */
    @Override
    public void onUserConllectionCity(String result) {
        mPresenter.getUserCityCollection(city);
    }

    @Override
    public void onUserCityCollection(List<UserCollectionCityBean> userCollectionCityBeans) {

        // Clearing and refilling in place keeps the adapter's reference valid; assigning a new
        // list here would leave the adapter drawing the old one.
        mCityBeans.clear();
        mCityBeans.addAll(userCollectionCityBeans);

        mCityAdapter.notifyDataSetChanged();

    }

    @Override
    public void showLoading() {

    }

    class WeatherCityAdapter extends RecyclerView.Adapter<WeatherCityAdapter.WeatherCityViewHolder> {
        /**
         * Ties each swipe layout to a collection id, so open or closed state follows the city
         * rather than the recycled view.
         */
        private final ViewBinderHelper binderHelper = new ViewBinderHelper();
        private List<UserCollectionCityBean> list = new ArrayList<>();

        public WeatherCityAdapter(List<UserCollectionCityBean> list) {
            this.list = list;
        }

        /**
         * Swaps the reference without notifying the adapter. After this, changes to mCityBeans no
         * longer reach the adapter.
         */
        public void setList(List<UserCollectionCityBean> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public WeatherCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View weatherCity = LayoutInflater.from(WeatherCityActivity.this).inflate(R.layout.item_weather_city, parent, false);
            return new WeatherCityViewHolder(weatherCity);
        }

        @Override
        public void onBindViewHolder(@NonNull WeatherCityViewHolder holder, int position) {
            // Out-of-range positions and a null list bind nothing, leaving the row's earlier
            // content.
            if (list != null && position >= 0 && position < list.size()) {
                UserCollectionCityBean bean = list.get(position);

                // The first entry cannot be swiped to delete
                if (position == 0)
                    holder.swipeLayout.setLockDrag(true);
                else {
                    holder.swipeLayout.setLockDrag(false);
                    // Only rows after the first are keyed in the helper, as only they can be
                    // swiped.
                    binderHelper.bind(holder.swipeLayout, String.valueOf(bean.getColletionId()));
                }

                holder.bind(bean);

            }
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class WeatherCityViewHolder extends RecyclerView.ViewHolder {
            private SwipeRevealLayout swipeLayout;
            private View frontLayout, deleteLayout;
            private TextView tv_degrees, tv_weather_city_name, tv_weather_city_temperature;
            private ImageView iv_weather_city_icon;

            public WeatherCityViewHolder(@NonNull View itemView) {
                super(itemView);

                swipeLayout = itemView.findViewById(R.id.swipe_layout_collection);
                frontLayout = itemView.findViewById(R.id.front_layout);
                deleteLayout = itemView.findViewById(R.id.delete_layout);

                tv_degrees = itemView.findViewById(R.id.tv_degrees);
                tv_weather_city_name = itemView.findViewById(R.id.tv_weather_city_name);
                tv_weather_city_temperature = itemView.findViewById(R.id.tv_weather_city_temperature);

                iv_weather_city_icon = itemView.findViewById(R.id.tv_weather_city_icon);
            }

            public void bind(UserCollectionCityBean cityBean) {

                // Two lines in one TextView: the city name, then the second getter's value shrunk
                // by nested small tags.
                String span = cityBean.getCity() + "<br><font><small><small>" + cityBean.getCityPy() + "<small><small></font>";

                tv_weather_city_name.setText(Html.fromHtml(span));

                // An empty temperature marks a city without weather data, and all three weather
                // views are hidden.
                if (TextUtils.isEmpty(cityBean.getNowAirTemperature())) {
                    tv_weather_city_temperature.setVisibility(View.GONE);
                    tv_degrees.setVisibility(View.GONE);
                    iv_weather_city_icon.setVisibility(View.GONE);
                } else {
                    tv_weather_city_temperature.setVisibility(View.VISIBLE);
                    tv_degrees.setVisibility(View.VISIBLE);
                    iv_weather_city_icon.setVisibility(View.VISIBLE);
                    tv_weather_city_temperature.setText(cityBean.getNowAirTemperature());
                    // The icon is looked up by name: a day weather code of 3 gives the mipmap
                    // "tq3".
                    String weatherIcon = "tq" + cityBean.getDayWeatherCode();
                    ImageUtils.load(WeatherCityActivity.this, getRes(weatherIcon), iv_weather_city_icon);
                }

                tv_weather_city_temperature.setText(TextUtils.isEmpty(cityBean.getNowAirTemperature()) ? "" : cityBean.getNowAirTemperature());

                String weatherIcon = "tq" + cityBean.getDayWeatherCode();

                ImageUtils.load(WeatherCityActivity.this, getRes(weatherIcon), iv_weather_city_icon);

                // Delete sends this row's collection id; the row is dropped only in the success
                // callback.
                deleteLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelCollection(String.valueOf(cityBean.getColletionId()));
                    }
                }));

                // Tapping a city with no temperature only shows a toast. Otherwise the city and
                // province go back to the caller and this screen closes.
                frontLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (TextUtils.isEmpty(cityBean.getNowAirTemperature()))
                            showToast("该城市暂无天气信息");
                        else {
                            // MainActivity is named as the target, but the intent is only passed
                            // to setResult as result data and is never started.
                            Intent intent = new Intent(WeatherCityActivity.this, MainActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("city", cityBean.getCity());
                            bundle.putString("prov", cityBean.getProvince());
                            intent.putExtras(bundle);
                            // The result code matches the request code from startActivity, so the
                            // caller can check both against Constants.WeatherCity.
                            setResult(Constants.WeatherCity, intent);
                            finish();
                        }

                    }
                }));

            }

            // Decodes the weather icon stored as a mipmap resource with the given name
            private Bitmap getRes(String weatherIcon) {
                ApplicationInfo appInfo = Objects.requireNonNull(WeatherCityActivity.this).getApplicationInfo();
                // Looks the name up as a mipmap in the app's own package.
                int resID = getResources().getIdentifier(weatherIcon, "mipmap", appInfo.packageName);
                return BitmapFactory.decodeResource(getResources(), resID);
            }

            private void cancelCollection(String colletionId) {
                // The call is scheduled through RxUtil with this activity passed in, and its
                // result arrives on the observer below.
                RetrofitHelper.getHwxApiService()
                        .cancelCollection(colletionId)
                        .compose(RxUtil.rxSchedulerHelper(WeatherCityActivity.this))
                        .subscribe(new DefaultObserver<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The row is removed locally only after the server confirms.
                                // onFailed does nothing, so a failed request leaves the list as it
                                // was. The city is found by its collection id, as by now this
                                // holder may show another row or none.
                                for (int i = 0; i < list.size(); i++) {
                                    if (colletionId.equals(String.valueOf(list.get(i).getColletionId()))) {
                                        list.remove(i);
                                        // Removing one item keeps other rows as they are; the
                                        // break stops after the first matching id.
                                        notifyItemRemoved(i);
                                        break;
                                    }
                                }
                                showToast("删除成功");
                            }

                            @Override
                            public void onFailed() {

                            }
                        });
            }

        }

    }

}

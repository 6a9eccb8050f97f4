/*
 * Lets a user pick one day from a month-by-month tide calendar and returns that day to the
 * fragment that opened the screen. initView wires a RecyclerView to a TideMonthAdapter that shares
 * the monthEntities list, then requests the month data. When the data arrives, getMonthEntities
 * flattens it into one titled entry per month, and the shared list is refilled in place. A day
 * click that the adapters pass on puts the date and an index into the result intent and closes the
 * activity. startActivity must be used to open the screen, so that the result reaches the caller.
 */
package com.zenvatra.yntx.widget.calendar;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.api.Constants;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class CalendarActivity extends BaseActivity {

    private static final String TAG = "CalendarActivity";

    private TideMonthAdapter tideMonthAdapter;

    /**
     * The adapter keeps this same list object, so it is refilled with clear/addAll rather than
     * replaced; assigning a new list here would leave the adapter showing the old one.
     */
    private List<MonthEntity> monthEntities = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_calendar;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置状态栏
        statusBar(this);
        //设置toolbar
        headView();
        //设置标题
        setTitle("15日天气查询");

        RecyclerView recycler_month = findViewById(R.id.recycler_month);
        recycler_month.setLayoutManager(new LinearLayoutManager(this));
        tideMonthAdapter = new TideMonthAdapter(this,monthEntities);
        // Only days the week adapter makes clickable reach this listener. The position is the
        // index that adapter computes from the day offset, not the cell's place in the grid.
        tideMonthAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(StideAstronomyEntity entity,int position) {
                Intent intent = new Intent(CalendarActivity.this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("siteDate", entity.getDates());
                bundle.putInt("position", position);
                intent.putExtras(bundle);
                // The result code reuses the request code constant, so the caller can match both
                // in onActivityResult.
                setResult(Constants.WeatherCalendar, intent);
                finish();
            }
        });
        recycler_month.setAdapter(tideMonthAdapter);

        // Called after the adapter is attached, so the notifyDataSetChanged in onSuccess updates a
        // list that is already on screen.
        getTideMonthList();
    }

    private void getTideMonthList(){
        RetrofitHelper.getHwxApiService().getTideMonthList()
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<List<TideMonthEntity>>() {
                    @Override
                    public void onSuccess(List<TideMonthEntity> list) {
                        // A null response leaves the previous months showing, and onFailed does
                        // nothing, so a failed request leaves the list empty on first load.
                        if (list != null){
                            monthEntities.clear();
                            monthEntities.addAll(getMonthEntities(list));
                            tideMonthAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    /**
     * Starting through the fragment sends the result to that fragment's onActivityResult under
     * Constants.WeatherCalendar.
     */
    public static void startActivity(Fragment fragment){
        Intent intent = new Intent(fragment.getActivity(),CalendarActivity.class);
        fragment.startActivityForResult(intent, Constants.WeatherCalendar);
    }

    /**
     * Builds one entry per month in server order, with titles such as year 2018 and month 1 giving
     * "2018年1月". The day lists are reused, not copied, and a year with an empty month list adds
     * nothing.
     */
    private List<MonthEntity> getMonthEntities(List<TideMonthEntity> list){
        List<MonthEntity> monthEntityList = new ArrayList<>();
        for (TideMonthEntity entity : list){
            String year = entity.getYear() + "年";
            for (MonthEntity month : entity.getMonthList()){
                String title = year + month.getMonth() + "月";
                MonthEntity monthEntity = new MonthEntity();
                monthEntity.setTitle(title);
                monthEntity.setStideAstronomyList(month.getStideAstronomyList());
                monthEntityList.add(monthEntity);
            }
        }
        return monthEntityList;
    }



}

/*
 * Shows each month as a title over a seven-column grid of days. For each bound month it pads the
 * front of the day list with blank entries, so that the first date falls in its weekday column. It
 * then gives the padded list to a new TideWeekAdapter. Day clicks from that inner adapter are
 * passed on to the listener set from outside.
 */
package com.zenvatra.yntx.widget.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TideMonthAdapter extends RecyclerView.Adapter<TideMonthAdapter.MonthViewHolder> {

    private static final String TAG = "TideMonthAdapter";

    private Context mContext;
    /**
     * The same list object that CalendarActivity fills; the adapter never copies it.
     */
    private List<MonthEntity> monthEntities;

    /**
     * May be null. Clicks are then dropped, because the forwarding listener checks for it on each
     * click.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public TideMonthAdapter(Context context,List<MonthEntity> list) {
        this.mContext = context;
        this.monthEntities = list;

    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tide_month,parent,false);
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
        // Each month needs at least one day: get(0) below throws on an empty day list.
        MonthEntity monthEntity = monthEntities.get(position);
        holder.tv_tide_date.setText(monthEntity.getTitle());

        // 创建7列  GridLayout
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,7){
            // 禁止滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


        // 加入空白(处理1号开头时对应的天)
        List<StideAstronomyEntity> astronomyList = new ArrayList<>();
        StideAstronomyEntity stideAstronomyEntity;
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so week - 1 blanks put day one in its
        // column with Sunday first. For example, a Wednesday gives 4, which adds 3 blanks.
        int week = getWeek(monthEntity.getStideAstronomyList().get(0).getDates());
        // A month starting on Sunday (week 1) needs no padding, so both branches add the real days
        // after any blanks.
        if(week > 1){
            for (int i = 0; i < week-1; i++) {
                stideAstronomyEntity = new StideAstronomyEntity();
                // The empty date is the marker that makes TideWeekAdapter clear the cell.
                stideAstronomyEntity.setDates("");
                astronomyList.add(stideAstronomyEntity);
            }
            astronomyList.addAll(monthEntity.getStideAstronomyList());
        }else {
            astronomyList.addAll(monthEntity.getStideAstronomyList());
        }
        Log.e(TAG, "onBindViewHolder: " + getWeek(monthEntity.getStideAstronomyList().get(0).getDates()));


        // Week Adapter
        TideWeekAdapter tideWeekAdapter = new TideWeekAdapter(mContext,astronomyList);
        holder.recycler_tide_cycle.setAdapter(tideWeekAdapter);
        // Relays inner clicks outward unchanged, reading onItemClickListener at click time, so a
        // listener set later still takes effect.
        tideWeekAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(StideAstronomyEntity entity, int position) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(entity, position);
                }
            }
        });
        holder.recycler_tide_cycle.setLayoutManager(gridLayoutManager);
    }

    @Override
    public int getItemCount() {
        return monthEntities.size();
    }

    class MonthViewHolder extends RecyclerView.ViewHolder{

        TextView tv_tide_date;
        RecyclerView recycler_tide_cycle; // 日期

        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_tide_date = itemView.findViewById(R.id.tv_tide_date);
            recycler_tide_cycle = itemView.findViewById(R.id.recycler_tide_cycle);

        }
    }

    /**
     * Calendar.getInstance starts at the current time. If parsing fails, the exception is only
     * printed and this returns today's weekday.
     */
    @SuppressLint("SimpleDateFormat")
    private int getWeek(String dateStr){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(dateStr));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return cal.get(Calendar.DAY_OF_WEEK);
    }


}

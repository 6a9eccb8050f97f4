/*
 * Lists forecast days, each row showing a formatted date, weekday and lunar-calendar text. The
 * selected days are those whose positions are in WeatherFragment.positionSet, a set the adapter
 * only reads. After changing that set, the owner must notify the adapter for highlighting to
 * update. A tap on a row goes to the optional listener with the position and that day's bean.
 */
package com.zenvatra.yntx.module.ui.weather;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.module.bean.WeatherBean;
import com.zenvatra.yntx.module.ui.WeatherFragment;
import com.zenvatra.yntx.utlis.DateUtils;
import com.tendcloud.dot.DotOnclickListener;

import java.text.ParseException;
import java.util.List;

public class WeatherDateAdapter extends RecyclerView.Adapter<WeatherDateAdapter.WeatherDateHolder> {

    /**
     * Optional; while null, row taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Taken from the first parent in onCreateViewHolder and used later in onBindViewHolder for
     * colors, which relies on a holder always being created before it is bound.
     */
    private Context mContext;

    private List<WeatherBean> weatherBeans;

    public WeatherDateAdapter(List<WeatherBean> weatherBeans) {
        this.weatherBeans = weatherBeans;
    }

    @NonNull
    @Override
    public WeatherDateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mContext == null)
            mContext = parent.getContext();
        View weatherDateView = LayoutInflater.from(mContext).inflate(R.layout.item_weather_date, parent, false);
        return new WeatherDateHolder(weatherDateView);
    }

    @Override
    public void onBindViewHolder(@NonNull WeatherDateHolder holder, final int position) {

        // Held final so the click listener sends the bean that was bound to this row.
        final WeatherBean bean = weatherBeans.get(position);

        // An empty date gives blank text. A ParseException is only printed, so the row keeps
        // whatever date it showed before.
        try {
            holder.tv_weather_calendar.setText(TextUtils.isEmpty(bean.getDate()) ? "" : DateUtils.strToDateFormat(bean.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.tv_weather_date.setText(bean.getWeek());
        // A null or empty lunar date shows blank rather than keeping recycled text.
        holder.tv_weather_lunarCalendar.setText(!TextUtils.isEmpty(bean.getNongli()) ? bean.getNongli() : "");

        // Selected positions are highlighted and show the indicator view
        if (WeatherFragment.positionSet.contains(position)) {

            // Selected rows use the fv_text color on all three labels and show the indicator view.
            holder.tv_weather_calendar.setTextColor(mContext.getResources().getColor(R.color.fv_text));
            holder.tv_weather_date.setTextColor(mContext.getResources().getColor(R.color.fv_text));
            holder.tv_weather_lunarCalendar.setTextColor(mContext.getResources().getColor(R.color.fv_text));
            holder.weather_view.setVisibility(View.VISIBLE);

        } else {

            // Unselected rows must be reset explicitly, because a recycled view may still carry
            // the selected look.
            holder.tv_weather_calendar.setTextColor(mContext.getResources().getColor(R.color.tv_tab_unchecked));
            holder.tv_weather_date.setTextColor(mContext.getResources().getColor(R.color.tv_tab_unchecked));
            holder.tv_weather_lunarCalendar.setTextColor(mContext.getResources().getColor(R.color.tv_tab_unchecked));
            holder.weather_view.setVisibility(View.GONE);

        }

        // The position passed on is the one at bind time.
        holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, position, bean);
            }
        }));

    }

    @Override
    public int getItemCount() {
        return weatherBeans.size();
    }

    protected class WeatherDateHolder extends RecyclerView.ViewHolder {
        TextView tv_weather_calendar;
        TextView tv_weather_date;
        TextView tv_weather_lunarCalendar;
        View weather_view;

        public WeatherDateHolder(@NonNull View itemView) {
            super(itemView);
            tv_weather_calendar = itemView.findViewById(R.id.tv_weather_calendar);
            tv_weather_date = itemView.findViewById(R.id.tv_weather_date);
            tv_weather_lunarCalendar = itemView.findViewById(R.id.tv_weather_lunarCalendar);
            weather_view = itemView.findViewById(R.id.weather_view);
        }

    }

    /**
     * Receives the tapped view, its bound position and the matching WeatherBean.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, WeatherBean weatherBean);
    }

}

/*
 * Fills one cell of a month grid for each tide day: the day number, a lunar label and a tide-level
 * badge. Cells with an empty date are padding and are cleared. A date whose offset from today
 * falls within a 15-value window gets dark text and a click handler, which reports the day and the
 * absolute offset. Today's lunar label is replaced by "今天" in a highlight colour.
 */
package com.zenvatra.yntx.widget.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.utlis.DateUtils;
import com.tendcloud.dot.DotOnclickListener;

import java.text.ParseException;
import java.util.List;

public class TideWeekAdapter extends RecyclerView.Adapter<TideWeekAdapter.TideWeekHolder> {

    private Context mContext;

    /**
     * Padded day list built by TideMonthAdapter, with leading entries whose date is "".
     */
    private List<StideAstronomyEntity> entities;

    public TideWeekAdapter(Context context, List<StideAstronomyEntity> list) {
        this.mContext = context;
        this.entities = list;

    }


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public TideWeekHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tide_week,parent,false);

        return new TideWeekHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TideWeekHolder holder, int position) {

        StideAstronomyEntity entity = entities.get(position);
        // Computed before the blank check, so subtractDay also receives the empty date of padding
        // cells.
        long[] dayOffset = DateUtils.subtractDay(DateUtils.getCurrentDate(), entity.getDates());
        if (TextUtils.isEmpty(entity.getDates())){
            holder.tv_tide_week_day.setText("");
            holder.tv_tide_week_lunar.setText("");
            holder.tv_tide_week_spring.setText("");
        }else {
            String dateStr = entity.getDates();
            // Keeps the text after the last "-", so "2018-01-01" shows "01".
            holder.tv_tide_week_day.setText(dateStr.substring(dateStr.lastIndexOf("-") + 1));

            // Accepts offsets 0 down to -14 (15 values). An offset of -3 makes the cell clickable
            // and reports position 3.
            if (dayOffset[0] <= 0 && dayOffset[0] > -15){
                holder.tv_tide_week_lunar.setTextColor(mContext.getResources().getColor(R.color.color_283349));
                holder.tv_tide_week_day.setTextColor(mContext.getResources().getColor(R.color.color_283349));
                holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null){
                            onItemClickListener.onItemClick(entity, (int) Math.abs(dayOffset[0]));
                        }
                    }
                }));
            }

            try {
                // Runs after the range colouring, so today's highlight colour overrides the dark
                // colour. If parsing throws, the lunar label is left unset for this bind.
                if (DateUtils.IsToday(entity.getDates())){
                    holder.tv_tide_week_lunar.setText("今天");
                    holder.tv_tide_week_lunar.setTextColor(mContext.getResources().getColor(R.color.fv_text));
                    holder.tv_tide_week_day.setTextColor(mContext.getResources().getColor(R.color.fv_text));
                }else {
                    // On the first lunar day, the cell shows the lunar month name in place of the
                    // day, for example "十一月" in place of "初一".
                    if ("初一".equals(entity.getLunarDay())){
                        holder.tv_tide_week_lunar.setText(entity.getLunarMouth());
                    }else{
                        holder.tv_tide_week_lunar.setText(entity.getLunarDay());
                    }
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String spring = entity.getSpringTide();
            // Checked in this order: any label containing "大" wins, then "中". Every other label,
            // including one matching neither, shows the low-tide text and badge.
            if (spring.contains("大")){
                holder.tv_tide_week_spring.setText("大潮");
                holder.tv_tide_week_spring.setBackground(mContext.getResources().getDrawable(R.mipmap.wea_icon_hightide));
            }else if (spring.contains("中")){
                holder.tv_tide_week_spring.setText("中潮");
                holder.tv_tide_week_spring.setBackground(mContext.getResources().getDrawable(R.mipmap.wea_icon_midtide));
            }else {
                holder.tv_tide_week_spring.setText("小潮");
                holder.tv_tide_week_spring.setBackground(mContext.getResources().getDrawable(R.mipmap.wea_icon_littide));
            }
        }



    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    class TideWeekHolder extends RecyclerView.ViewHolder {

        TextView tv_tide_week_day;
        TextView tv_tide_week_lunar;
        TextView tv_tide_week_spring;

        public TideWeekHolder(@NonNull View itemView) {
            super(itemView);
            tv_tide_week_day = itemView.findViewById(R.id.tv_tide_week_day);
            tv_tide_week_lunar = itemView.findViewById(R.id.tv_tide_week_lunar);
            tv_tide_week_spring = itemView.findViewById(R.id.tv_tide_week_spring);

        }
    }
}

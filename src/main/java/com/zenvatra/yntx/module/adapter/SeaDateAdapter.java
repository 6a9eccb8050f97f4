/*
 * Lists sea dates as tide-colored cells: each bound row shows the date string with its leading
 * year part cut off and picks a background from the tide level. A tap is passed to the listener
 * set through setOnItemClickListener, if one has been set.
 */
package com.zenvatra.yntx.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.module.bean.Timeprices;
import com.tendcloud.dot.DotOnclickListener;

import java.util.List;

public class SeaDateAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<Timeprices> mSeaDateBeans;

    public SeaDateAdapter(Context mContext, List<Timeprices> mSeaDateBeans) {
        this.mContext = mContext;
        this.mSeaDateBeans = mSeaDateBeans;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sea_date, parent, false);
        return new SeaDateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Timeprices seaDate = mSeaDateBeans.get(position);
        SeaDateViewHolder seaDateHolder = (SeaDateViewHolder) holder;
        seaDateHolder.tv_sea_date.setText(getText(seaDate.getSpecDate()));

        // A null tide level gets the neap background, the same as any level containing neither 大
        // nor 中; 大 is checked first, so a level containing both gets the spring background.
        if (seaDate.getTideLevel() == null) {
            seaDateHolder.tv_sea_date.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_neap_tide_rectangle));
        } else if (seaDate.getTideLevel().contains("大")) {
            seaDateHolder.tv_sea_date.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_spring_tide_rectangle));
        } else if (seaDate.getTideLevel().contains("中")) {
            seaDateHolder.tv_sea_date.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_middle_tide_rectangle));
        } else {
            seaDateHolder.tv_sea_date.setBackground(mContext.getResources().getDrawable(R.mipmap.icon_neap_tide_rectangle));
        }
        holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                // Null until setOnItemClickListener is called, so taps before that do nothing.
                if (mListener != null) {
                  mListener.onItemClick("点击事件");
                }
            }
        }));
    }

    /**
     * Keeps what follows the first -, so a year-month-day string keeps month-day; with no -
     * indexOf gives -1, substring(0) runs, and the whole string is returned.
     */
    private String getText(String date) {
        return date.substring(date.indexOf("-") + 1);
    }

    @Override
    public int getItemCount() {
        return mSeaDateBeans.size();
    }

    private class SeaDateViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_sea_date;

        public SeaDateViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_sea_date = itemView.findViewById(R.id.tv_sea_date);
        }

    }

    /**
     * Single listener; a later call to the setter replaces the earlier one.
     */
    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String date);
    }
}

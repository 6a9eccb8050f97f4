/*
 * Shows a list of Timeprices as a column of date radio buttons, each labelled with weekday, date
 * and price, or with a sold-out label instead of the price. A row's look depends on its sale flag,
 * its tide level and whether it is the selected row. Selection lives in mSelectedItem and changes
 * only on a click, which rebinds every row so that one button at a time appears checked. An
 * optional default position is drawn in selected colours on its first bind before any click,
 * without setting mSelectedItem. Clicks are passed on through OnItemClickListener.
 */
package com.zenvatra.yntx.module.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.module.bean.Timeprices;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.tendcloud.dot.DotOnclickListener;

import java.util.List;

public class DateRadioAdapter extends RecyclerView.Adapter {
    private List<Timeprices> mDatas;
    private Context mContext;
    /**
     * Position of the clicked row, or -1 before any click, so that no row is checked.
     */
    private int mSelectedItem = -1;
    /**
     * -5 marks that no default position was given, and onBindViewHolder then skips the default
     * styling.
     */
    private int mDefault = -5;
    /**
     * Cleared after the default row is first styled or after any click, so the default highlight
     * is drawn at most once.
     */
    private boolean isDefault = true;

    public DateRadioAdapter(Context mContext, List<Timeprices> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    /**
     * defaultPosition picks the row drawn in selected colours when it is first bound; that row is
     * not checked, since mSelectedItem stays -1.
     */
    public DateRadioAdapter(Context mContext, List<Timeprices> mDatas, int defaultPosition) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mDefault = defaultPosition;
    }

    public interface OnItemClickListener {
        void onItemClick(Timeprices data, int position);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_date_radio, parent, false);
        return new DateViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final DateViewHolder dateHolder = (DateViewHolder) holder;
        final Timeprices timePrice = mDatas.get(position);
        // The label is HTML: the week string and formatted date in a larger font, a line break,
        // then the price after a yuan sign; Html.fromHtml turns it into styled text.
        String text = "<font><big>" + timePrice.getWeekStr() + TextUtlis.getTimes(timePrice.getSpecDate()) + "</big></font>" +
                "<br><font >￥" + TextUtlis.getPrice(timePrice.getPrice()) + "</font>";
        dateHolder.radioButton.setText(Html.fromHtml(text));
        dateHolder.radioButton.setChecked(position == mSelectedItem);
        // The position is stored on the button so the click handler can read which row was
        // pressed.
        dateHolder.radioButton.setTag(position);
        // The sale flag must not be null, since equals is called on it. Sold-out rows are disabled
        // and greyed, and their price line is replaced.
        if (timePrice.getOnsaleFlag().equals("N")) {//N表示已经售罄
            dateHolder.radioButton.setEnabled(false);
            dateHolder.radioButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_modechoose_disabled));
            dateHolder.radioButton.setText(Html.fromHtml("<font><big>" + timePrice.getWeekStr() + TextUtlis.getTimes(timePrice.getSpecDate()) + "</big></font>" +
                    "<br><font >已售罄</font>"));
            dateHolder.radioButton.setTextColor(mContext.getResources().getColor(R.color.ffcccccc));
        } else {
            // An empty tide level gets the layout's own enabled state, background and text colour
            // (the else below), so a recycled row drops a sold-out or tide style it showed before.
            if (!TextUtils.isEmpty(timePrice.getTideLevel())) {
                // The tide level picks the style: the first marker uses the spring_tide resources,
                // the second the middle_tide ones, and any other non-empty level the neap_tide
                // ones. The selected row gets the plain colour with white text, and other rows get
                // the matching image with dark text.
                if (timePrice.getTideLevel().contains("大")) {
                    dateHolder.radioButton.setEnabled(true);
                    dateHolder.radioButton.setBackground(position == mSelectedItem ?
                            mContext.getResources().getDrawable(R.color.spring_tide) : mContext.getResources().getDrawable(R.mipmap.icon_spring_tide_rectangle));
                    dateHolder.radioButton.setTextColor(position == mSelectedItem ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.ff283349));
                } else if (timePrice.getTideLevel().contains("中")) {
                    dateHolder.radioButton.setEnabled(true);
                    dateHolder.radioButton.setBackground(position == mSelectedItem ?
                            mContext.getResources().getDrawable(R.color.middle_tide) : mContext.getResources().getDrawable(R.mipmap.icon_middle_tide_rectangle));
                    dateHolder.radioButton.setTextColor(position == mSelectedItem ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.ff283349));
                } else {
                    dateHolder.radioButton.setEnabled(true);
                    dateHolder.radioButton.setBackground(position == mSelectedItem ?
                            mContext.getResources().getDrawable(R.color.neap_tide) : mContext.getResources().getDrawable(R.mipmap.icon_neap_tide_rectangle));
                    dateHolder.radioButton.setTextColor(position == mSelectedItem ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.ff283349));
                }
            } else {
                dateHolder.radioButton.setEnabled(true);
                dateHolder.radioButton.setBackground(mContext.getResources().getDrawable(R.drawable.home_bg_date_radio));
                dateHolder.radioButton.setTextColor(mContext.getResources().getColorStateList(R.color.home_text_date_radio));
            }

        }
        // The handler is replaced on each bind and keeps the Timeprices captured here, so rows
        // must be rebound after the list changes, which notifyDataSetChanged does.
        dateHolder.radioButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isDefault first means the rebind below no longer paints the default
                // row, so only the clicked row shows as selected.
                isDefault = false;
                mSelectedItem = (Integer) v.getTag();
                // All rows are rebound, so the previous selection loses its check and colours and
                // the new one gains them.
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.onItemClick(timePrice, dateHolder.getLayoutPosition());
                }

            }
        }));
        // Runs after the normal styling, so it overrides the unselected tide look. Example: with
        // mDefault 2, the first bind of row 2 gets the selected colours and clears isDefault; if
        // row 2 scrolls away and is bound again, it takes the unselected look. A default row with
        // an empty tide level keeps the plain style but still clears isDefault.
        if (mDefault != -5) {
            if (position == mDefault && isDefault) {
                if (!TextUtils.isEmpty(timePrice.getTideLevel())) {
                    if (timePrice.getTideLevel().contains("大")) {
                        dateHolder.radioButton.setEnabled(true);
                        dateHolder.radioButton.setBackground(mContext.getResources().getDrawable(R.color.spring_tide));
                        dateHolder.radioButton.setTextColor(mContext.getResources().getColor(R.color.white));
                    } else if (timePrice.getTideLevel().contains("中")) {
                        dateHolder.radioButton.setEnabled(true);
                        dateHolder.radioButton.setBackground(mContext.getResources().getDrawable(R.color.middle_tide));
                        dateHolder.radioButton.setTextColor(mContext.getResources().getColor(R.color.white));
                    } else {
                        dateHolder.radioButton.setEnabled(true);
                        dateHolder.radioButton.setBackground(mContext.getResources().getDrawable(R.color.neap_tide));
                        dateHolder.radioButton.setTextColor(mContext.getResources().getColor(R.color.white));
                    }
                }
                isDefault = false;
            }
        }


    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public class DateViewHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;

        public DateViewHolder(View view) {
            super(view);
            radioButton = view.findViewById(R.id.radio_date);
        }
    }

    /**
     * position must lie between 0 and the list size; only the inserted row is announced to the
     * RecyclerView.
     */
    public void addData(Timeprices data, int position) {
        mDatas.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * An item must exist at position; every row is rebound afterwards.
     */
    public void removeData(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
        notifyItemRemoved(position);
    }
}

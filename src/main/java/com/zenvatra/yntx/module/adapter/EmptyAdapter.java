/*
 * A base adapter for lists that show one placeholder row when there is no data and, when there is
 * data, a footer row after the items. Subclasses build and bind the data rows through
 * createMyViewHolder and bindMyViewHolder. This class handles the placeholder, styled by setStyle,
 * and the footer, whose text depends on hasMore, set by updateData, and on fadeTips. Item count
 * and view type are both derived from the list size, so those two methods must agree.
 */
package com.zenvatra.yntx.module.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装出数据为空或者有子item情况下显示自定义内容
 */
public abstract class EmptyAdapter<T> extends RecyclerView.Adapter {
    /**
     * The view type codes are 0 for the placeholder, 1 for a data row handed to the subclass, and
     * 2 for the footer.
     */
    private final int EMPTY_VIEW = 0;
    private final int NOT_EMPTY_VIEW = 1;
    private final int footType = 2;
    /**
     * True while more data may load; the footer then shows the loading text.
     */
    private boolean hasMore = true;
    private boolean fadeTips = false;//隐藏脚布
    /**
     * A null list, possible through the second constructor, counts as empty in getItemCount and
     * getItemViewType.
     */
    private List<T> mDatas = new ArrayList<>();
    public Context mContext;

    public EmptyAdapter(Context context) {
        this.mContext = context;
    }

    public EmptyAdapter(Context context, List<T> datas) {
        this.mDatas = datas;
        this.mContext = context;
    }

    /**
     * Sets whether more data may follow and rebinds all rows, which refreshes the footer text.
     */
    public void updateData(boolean hasMore) {
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    private int resId;
    private String textTip;

    /**
     * Stores the placeholder tip and image without rebinding, so they apply the next time the
     * placeholder row is bound.
     */
    public void setStyle(String tip, @DrawableRes int resId) {
        this.textTip = tip;
        this.resId = resId;
    }


    @Override
    public int getItemCount() {
        //如果没有数据则需要显示空布局
        if (mDatas != null && mDatas.size() > 0) {
            // One extra row is added for the footer. Example: 5 items give 6 rows, with positions
            // 0 to 4 for data and 5 for the footer.
            return mDatas.size() + 1;
        }
        // With no data there is a single placeholder row.
        return 1;
    }

    /**
     * 因为子项增加了空布局，所以真实的数据的最后一个index需要自己去获取
     *
     * @return int
     */
    public int getRealLastPosition() {
        return mDatas.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDatas != null && mDatas.size() > 0) {
            // Only the last position is the footer; every other position is a data row.
            if (position == (getItemCount() - 1)) {
                return footType;
            } else {
                return NOT_EMPTY_VIEW;
            }
        }
        return EMPTY_VIEW;
    }

    public boolean isFadeTips() {
        return fadeTips;
    }

    /**
     * Takes effect at the next footer bind, and only while hasMore is false.
     */
    public void setFadeTips(boolean fadeTips) {
        this.fadeTips = fadeTips;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == EMPTY_VIEW) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_null_adapter, parent, false);
            return new EmptyViewHolder(view);
        } else if (viewType == footType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recycler_foot_type, parent, false);
            return new FootHolder(view);
        } else {
            return createMyViewHolder(parent, viewType);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == EMPTY_VIEW) {
            ((EmptyViewHolder) holder).style(textTip, resId);
        } else if (getItemViewType(position) == footType) {
            FootHolder footHolder = (FootHolder) holder;
            if (hasMore) {
                // Any footer bind while more data may follow resets fadeTips, so an earlier
                // setFadeTips(true) is dropped.
                fadeTips = false;
                if (mDatas.size() > 0) {
                    footHolder.tips.setVisibility(View.VISIBLE);
                    footHolder.tips.setText("正在加载更多...");
                }
            } else {
                if (fadeTips) {
                    footHolder.tips.setVisibility(View.GONE);
                } else {
                    // The end text appears only with more than 3 items. Example: 3 items with
                    // hasMore false hide the tip, and 4 items show it.
                    if (mDatas.size() > 3) {
                        footHolder.tips.setVisibility(View.VISIBLE);
                        footHolder.tips.setText("暂无更多数据");
                    } else {
                        footHolder.tips.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Data rows start at 0, so position is also the index into the data list.
            bindMyViewHolder(holder, position);
        }
    }

    /**
     * Called for each view type other than the placeholder and the footer, which is the data type
     * 1.
     */
    public abstract RecyclerView.ViewHolder createMyViewHolder(ViewGroup parent, int viewType);

    public abstract void bindMyViewHolder(RecyclerView.ViewHolder holder, int position);

    private class EmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_empty_null;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            tv_empty_null = itemView.findViewById(R.id.tv_empty_null);
        }

        /**
         * resId 0 keeps the default image. An empty tip keeps the layout's text.
         */
        private void style(String tip, @DrawableRes int resId) {
            Drawable drawable = mContext.getResources().getDrawable(R.mipmap.null_img_noorder);
            if (resId != 0) {
                drawable = mContext.getResources().getDrawable(resId);
            }
            // setCompoundDrawables draws the drawable within its bounds, so the bounds are set to
            // its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            tv_empty_null.setCompoundDrawables(null, drawable, null, null);
            if (!TextUtils.isEmpty(tip)) {
                tv_empty_null.setText(tip);
            }
        }
    }

    private class FootHolder extends RecyclerView.ViewHolder {
        private TextView tips;

        public FootHolder(@NonNull View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.foot_tips);
        }
    }
}

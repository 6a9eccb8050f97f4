package com.zenvatra.yntx.module.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.module.bean.HwxTags;
import com.tendcloud.dot.DotOnCheckedChangeListener;

import java.util.List;

/**
 * Multi-select tag checkboxes. Checked state is kept per tag id, so a recycled box shows its own
 * tag's state; the caller also tracks selections through the listener.
 */
public class EvaluateOrderAdapter extends RecyclerView.Adapter {
    private List<HwxTags> mDatas;
    private Context mContext;
    /**
     * Tag ids the user has checked; any other tag's box is bound unchecked.
     */
    private SparseBooleanArray checkedTags = new SparseBooleanArray();
    private int mSelectedItem = -1;

    public EvaluateOrderAdapter(Context mContext, List<HwxTags> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }


    public interface OnItemClickListener {
        void onItemClick(String tagName, int tagId, boolean isChecked);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_evaluate_label, parent, false);
        return new EvaluateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final EvaluateViewHolder evaluateHolder = (EvaluateViewHolder) holder;
        final HwxTags tag = mDatas.get(position);
        evaluateHolder.checkBox.setText(tag.getTagName());
        evaluateHolder.checkBox.setTag(position);
        // The listener from the holder's previous bind is removed first, so setting this item's
        // state is not reported as a change of the previous item.
        evaluateHolder.checkBox.setOnCheckedChangeListener(null);
        evaluateHolder.checkBox.setChecked(checkedTags.get(tag.getTagId()));
        evaluateHolder.checkBox.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EvaluateOrderAdapter.this.checkedTags.put(tag.getTagId(), isChecked);
                if (mListener != null) {
                    // The name is taken from the current layout position, while the tag id comes
                    // from the item captured at bind time.
                    mListener.onItemClick(mDatas.get(evaluateHolder.getLayoutPosition()).getTagName(), tag.getTagId(), isChecked);
                }
            }
        }));


    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    // 自定义的ViewHolder，持有每个Item的的所有界面元素
    public class EvaluateViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public EvaluateViewHolder(View view) {
            super(view);
            checkBox = view.findViewById(R.id.radio_evaluate);
        }
    }

    /**
     * position must be between 0 and the list size inclusive.
     */
    public void addData(HwxTags data, int position) {
        mDatas.add(position, data);
        notifyItemInserted(position);
    }

    /**
     * position must be an existing index.
     */
    public void removeData(int position) {
        mDatas.remove(position);
        notifyDataSetChanged();
        notifyItemRemoved(position);
    }
}

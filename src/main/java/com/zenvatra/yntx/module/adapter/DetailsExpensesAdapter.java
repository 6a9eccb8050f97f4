/*
 * Binds a list of DetailsExpensesBean to rows showing a name, a content and an optional
 * struck-through tip. Each bean can also set the content's colour and size and show an extra gap
 * view. onBindViewHolder hands each bean to its holder's dataView, which applies the bean to the
 * row's views.
 */
package com.zenvatra.yntx.module.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.module.bean.DetailsExpensesBean;

import java.util.List;

public class DetailsExpensesAdapter extends RecyclerView.Adapter<DetailsExpensesAdapter.DetailsViewHolder> {
    private List<DetailsExpensesBean> beanList;
    private Context mContext;

    public DetailsExpensesAdapter(List<DetailsExpensesBean> beanList, Context context) {
        this.beanList = beanList;
        mContext = context;
    }

    @NonNull
    @Override
    public DetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_details_expenses, parent, false);
        return new DetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailsViewHolder holder, int position) {
        holder.dataView(beanList.get(position));
    }

    @Override
    public int getItemCount() {
        return beanList.size();
    }

    class DetailsViewHolder extends RecyclerView.ViewHolder {
        /**
         * divider is always shown; sectionGap is shown only when the bean's isHeight is true.
         */
        private View divider, sectionGap;
        private TextView tv_details_expenses_name, tv_details_expenses_content, tv_details_expenses_tips;

        private DetailsViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_details_expenses_name = itemView.findViewById(R.id.tv_details_expenses_name);
            tv_details_expenses_tips = itemView.findViewById(R.id.tv_details_expenses_tips);
            tv_details_expenses_content = itemView.findViewById(R.id.tv_details_expenses_content);
            divider = itemView.findViewById(R.id.view_details_01);
            sectionGap = itemView.findViewById(R.id.view_details_02);
        }

        public void dataView(DetailsExpensesBean bean) {
            divider.setVisibility(View.VISIBLE);
            if (bean.isHeight()) {
                sectionGap.setVisibility(View.VISIBLE);
            } else {
                sectionGap.setVisibility(View.GONE);
            }
            tv_details_expenses_name.setText(bean.getName());
            tv_details_expenses_content.setText(bean.getContent());
            // An empty or null tip hides the tip view.
            if (TextUtils.isEmpty(bean.getTips())) {
                tv_details_expenses_tips.setVisibility(View.GONE);
            } else {
                tv_details_expenses_tips.setVisibility(View.VISIBLE);
                tv_details_expenses_tips.setText(bean.getTips());
                // setFlags replaces every paint flag with strike-through alone, rather than adding
                // strike-through to the flags already set.
                tv_details_expenses_tips.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // The value is a colour resource id, resolved through the context's resources; zero
            // leaves the content's current colour as it is.
            if (bean.getContentTextColor() != 0) {
                tv_details_expenses_content.setTextColor(mContext.getResources().getColor(bean.getContentTextColor()));
            }
            // Zero keeps the current size; other values are taken as sp, the unit of
            // TextView.setTextSize(float).
            if (bean.getContentTextSize() != 0) {
                tv_details_expenses_content.setTextSize(bean.getContentTextSize());
            }
        }
    }
}

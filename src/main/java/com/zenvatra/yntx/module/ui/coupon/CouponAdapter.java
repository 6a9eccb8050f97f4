/*
 * Binds coupon rows for a RecyclerView, styling each row from its couponVo: the invalid flag,
 * remaining days, threshold amount and validity dates. Rows whose invalid flag is "N" are greyed
 * out and show iv_item_coupon when their remaining days are negative. Other rows are white and are
 * highlighted when their couponId equals the one given to setCouponId. A tap returns the row's
 * bean through onResultData, but only for rows whose invalid flag is "Y".
 */
package com.zenvatra.yntx.module.ui.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.module.bean.CouponBean;
import com.zenvatra.yntx.utlis.DateUtils;
import com.tendcloud.dot.DotOnclickListener;

import java.text.ParseException;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference, so the caller's later changes to this list appear after a notify call.
     */
    private List<CouponBean> mCouponBeans;

    private onResultData mOnResultData;
    /**
     * An empty value means no row is highlighted.
     */
    private String couponId = "";

    public CouponAdapter(Context context, List<CouponBean> dataList) {
        mContext = context;
        mCouponBeans = dataList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon,parent,false);
        return new CouponViewHolder(view);
    }

    /**
     * Rebinds every row so the old highlight is cleared and the new one is drawn.
     */
    public void setCouponId(String couponId){
        this.couponId = couponId;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        CouponViewHolder couponHolder = (CouponViewHolder) holder;
        final CouponBean bean = mCouponBeans.get(position);

        // Each branch sets both backgrounds and the image visibility, because a recycled row would
        // otherwise keep the previous coupon's styling.
        if ("N".equals(bean.getCouponVo().getInvalid())){
            couponHolder.card_item_coupon.setBackgroundColor(mContext.getResources().getColor(R.color.fa));
            couponHolder.rel_item_coupon.setBackgroundColor(mContext.getResources().getColor(R.color.fa));
            // The remaining-day checks further down set the countdown's visibility again.
            if (bean.getCouponVo().getSurplusDay() < 0) {
                couponHolder.iv_item_coupon.setVisibility(View.VISIBLE);
                couponHolder.coupon_surplusDay.setVisibility(View.GONE);
            } else {
                couponHolder.iv_item_coupon.setVisibility(View.GONE);
                couponHolder.coupon_surplusDay.setVisibility(View.VISIBLE);
            }
        }else{
            // The selection highlight is applied only after a couponId has been set. Without one
            // the row is white, also when it is recycled from a greyed row.
            if (!TextUtils.isEmpty(couponId)) {
                if (couponId.equals(bean.getCouponId())){
                    couponHolder.rel_item_coupon.setBackground(mContext.getResources().getDrawable(R.drawable.card_coupon_on));
                }else{
                    couponHolder.rel_item_coupon.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                }
            } else {
                couponHolder.rel_item_coupon.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }
            couponHolder.iv_item_coupon.setVisibility(View.GONE);
            couponHolder.card_item_coupon.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        couponHolder.coupon_money.setText(bean.getCouponVo().getUseAmount());
        // For example, a threshold of "100" shows "满¥100可用" (usable from ¥100), and an empty
        // threshold hides the label.
        if (TextUtils.isEmpty(bean.getCouponVo().getWithAmount())) {
            couponHolder.coupon_couponName.setVisibility(View.GONE);
        } else {
            couponHolder.coupon_couponName.setVisibility(View.VISIBLE);
            couponHolder.coupon_couponName.setText("满¥" + bean.getCouponVo().getWithAmount() + "可用");
        }
        couponHolder.coupon_name.setText(bean.getCouponVo().getCouponName());
        // Hides the countdown for unconditional coupons, though the remaining-day checks below can
        // show it again.
        if ("nolimit".equals(bean.getCouponVo().getUseCondition())) {
            couponHolder.coupon_surplusDay.setVisibility(View.GONE);
        }
        String validTimeText;
        // Both ends are needed; a valid range shows as start—end in DateUtils.getToDate's format,
        // while a missing end or a parse error falls back to "无期限" (no time limit).
        if (bean.getCouponVo().getValidStartTime() != null && bean.getCouponVo().getValidEndTime() != null) {
            try {
                validTimeText = DateUtils.getToDate(bean.getCouponVo().getValidStartTime()) + "—" + DateUtils.getToDate(bean.getCouponVo().getValidEndTime());
            } catch (ParseException e) {
                e.printStackTrace();
                validTimeText = "无期限";
            }
        } else {
            validTimeText = "无期限";
        }
        couponHolder.coupon_validTime.setText(validTimeText);
        // 0 shows "今日到期" (due today); 1 to 7 shows, for example, "还有3日到期" for 3 days left; above 7
        // or below 0 hides the label.
        if (bean.getCouponVo().getSurplusDay() == 0) {
            couponHolder.coupon_surplusDay.setText("今日到期");
            couponHolder.coupon_surplusDay.setVisibility(View.VISIBLE);
        } else if (bean.getCouponVo().getSurplusDay() > 0) {
            if (bean.getCouponVo().getSurplusDay() <= 7) {
                couponHolder.coupon_surplusDay.setText("还有" + bean.getCouponVo().getSurplusDay() + "日到期");
                couponHolder.coupon_surplusDay.setVisibility(View.VISIBLE);
            } else {
                couponHolder.coupon_surplusDay.setVisibility(View.GONE);
            }
        } else if (bean.getCouponVo().getSurplusDay() < 0) {
            couponHolder.coupon_surplusDay.setVisibility(View.GONE);
        }
        // Cleared explicitly when empty, so a recycled row does not keep another coupon's usage
        // note.
        if (TextUtils.isEmpty(bean.getCouponVo().getIllustrate())) {
            couponHolder.coupon_useRange.setText("");
        } else {
            couponHolder.coupon_useRange.setText(bean.getCouponVo().getIllustrate());
        }

        // A tap is reported only for "Y" rows and only when a listener is set; other rows ignore
        // taps.
        couponHolder.rel_item_coupon.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnResultData != null) {
                    if ("Y".equals(bean.getCouponVo().getInvalid())) {
                        mOnResultData.onReturnValue(bean);
                    }
                }
            }
        }));
    }

    @Override
    public int getItemCount() {
        return mCouponBeans.size();
    }

    public void setmOnResultData(onResultData mOnResultData) {
        this.mOnResultData = mOnResultData;
    }

    private class CouponViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rel_item_coupon;
        TextView coupon_money,coupon_couponName, coupon_name, coupon_surplusDay, coupon_validTime, coupon_useRange;
        private CardView card_item_coupon;
        ImageView iv_item_coupon;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);

            rel_item_coupon = itemView.findViewById(R.id.rel_item_coupon);
            coupon_money = itemView.findViewById(R.id.coupon_money);
            coupon_couponName = itemView.findViewById(R.id.coupon_couponName);
            coupon_name = itemView.findViewById(R.id.coupon_name);
            coupon_surplusDay = itemView.findViewById(R.id.coupon_surplusDay);
            coupon_validTime = itemView.findViewById(R.id.coupon_validTime);
            coupon_useRange = itemView.findViewById(R.id.coupon_useRange);

            card_item_coupon = itemView.findViewById(R.id.card_item_coupon);
            iv_item_coupon = itemView.findViewById(R.id.iv_item_coupon);
        }
    }
}

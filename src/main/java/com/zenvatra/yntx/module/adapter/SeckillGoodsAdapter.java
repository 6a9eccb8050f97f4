/*
 * Lists flash-sale goods as cards, one per bean, showing the sale price beside a struck-through
 * original price. onBindViewHolder fills each card from its bean: sale status banner, cover image,
 * engine badge, location, trip dates, capacity and fish, fishing spots, comment tags and distance.
 * It reuses static text helpers from GoodsAdapter for fishing spots and tags, while fishsText is
 * the local helper for this bean type's fish list. Tapping a card opens WrapBoatActivity with the
 * goods id, sale id, start date and sale start time.
 */
package com.zenvatra.yntx.module.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.module.bean.FishInfoVoList;
import com.zenvatra.yntx.module.bean.SeckillGoodsListBean;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;
import com.zenvatra.yntx.utlis.DateUtils;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.widget.QMUIRadiusImageView;
import com.tendcloud.dot.DotOnclickListener;

import java.text.ParseException;
import java.util.List;

/**
 * 秒杀商品列表页
 */
public class SeckillGoodsAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference; positions map one to one onto this list, with no header row.
     */
    private List<SeckillGoodsListBean> mGoodslist;

    public SeckillGoodsAdapter(Context context, List<SeckillGoodsListBean> goodslist) {
        mContext = context;
        mGoodslist = goodslist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_seckill_goods_adapter, parent, false);
        return new SeckillGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SeckillGoodsListBean goodsBean = mGoodslist.get(position);
        SeckillGoodsHolder seckillGoodsHolder = (SeckillGoodsHolder) holder;

        // Not-started and sold-out states each show the banner with their own string; any other
        // status, including null, hides it, because equals is called on the literals.
        if ("not_started".equals(goodsBean.getMsGoodsStatus())) {
            seckillGoodsHolder.tv_item_seckill_goods.setVisibility(View.VISIBLE);
            seckillGoodsHolder.tv_item_seckill_goods.setText(mContext.getResources().getString(R.string.for_sale));
        } else if ("sold_out".equals(goodsBean.getMsGoodsStatus())) {
            seckillGoodsHolder.tv_item_seckill_goods.setVisibility(View.VISIBLE);
            seckillGoodsHolder.tv_item_seckill_goods.setText(mContext.getResources().getString(R.string.sold_out_chime));
        } else {
            seckillGoodsHolder.tv_item_seckill_goods.setVisibility(View.GONE);
        }

        // With no images an empty URL is still passed, so the loader is called for every card.
        if (goodsBean.getImages() != null && goodsBean.getImages().size() != 0) {
            ImageUtils.load(mContext, goodsBean.getImages().get(0).getImageUrl(), seckillGoodsHolder.iv_item_seckill_goods);
        } else {
            ImageUtils.load(mContext, "", seckillGoodsHolder.iv_item_seckill_goods);
        }

        // Only the two exact engine-type literals show a badge; any other value, including null,
        // hides it.
        if ("双机".equals(goodsBean.getEngineType())) {
            seckillGoodsHolder.iv_item_seckill_engineType.setVisibility(View.VISIBLE);
            seckillGoodsHolder.iv_item_seckill_engineType.setImageResource(R.mipmap.label_icon_double);
        } else if ("单机".equals(goodsBean.getEngineType())) {
            seckillGoodsHolder.iv_item_seckill_engineType.setVisibility(View.VISIBLE);
            seckillGoodsHolder.iv_item_seckill_engineType.setImageResource(R.mipmap.label_icon_one);
        } else {
            seckillGoodsHolder.iv_item_seckill_engineType.setVisibility(View.GONE);
        }

        // Middle-dot join of city and wharf: a missing city with wharf W gives ·W.
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(goodsBean.getCityName())) {//城市
            stringBuilder.append(goodsBean.getCityName());
        }

        if (!TextUtils.isEmpty(goodsBean.getWharfName())) {//港口
            stringBuilder.append("·" + goodsBean.getWharfName());
        }
        seckillGoodsHolder.tv_item_seckill_goods_city.setText(stringBuilder.toString());

        seckillGoodsHolder.tv_item_seckill_goodsName.setText(goodsBean.getGoodsName());

        // If the start date fails to parse, goodsTrip stays null and the trip text is set to null.
        // The end date part is the day after the last "-".
        String goodsTrip = null;
        try {
            // If getMonthDay turns the start date into month-day text M, an end date ending in -NN
            // yields M出海—NN日返程; the day is cut as text, so any leading zero stays.
            goodsTrip = DateUtils.getMonthDay(goodsBean.getStartDate()) + "出海—" + goodsBean.getEndDate().substring(goodsBean.getEndDate().lastIndexOf("-") + 1) + "日返程";
        } catch (ParseException e) {
            e.printStackTrace();
        }

        seckillGoodsHolder.tv_item_seckill_goodsTrip.setText(goodsTrip);

        // Capacity, 人, the asset type name up to the first •, then the fish names from fishsText;
        // for load 4 and type X•Y this starts 4人X.
        String goodsExplain = goodsBean.getLoadNum() + "人" + goodsBean.getAssetsTypeName().split("•")[0]
                + ",钓" + fishsText(goodsBean.getFishInfoVoList());

        seckillGoodsHolder.tv_item_seckill_goodsType.setText(goodsExplain);

        seckillGoodsHolder.tv_item_seckill_goodsBasan.setText(GoodsAdapter.FishPlaceText(goodsBean.getFishPlaceList()));//钓场

        // The sale price is formatted by TextUtlis.getPrice, while the original price below is
        // shown as ￥ followed by the raw value.
        seckillGoodsHolder.tv_item_seckill_goodsPrice.setText(TextUtlis.getPrice(goodsBean.getMsPrice()));//价格

        seckillGoodsHolder.tv_item_seckill_goodsOriginalPrice.setText("￥" + goodsBean.getSpecDatePrice());
        // Strike-through is added to the paint's own flags, on every bind.
        seckillGoodsHolder.tv_item_seckill_goodsOriginalPrice.getPaint().setFlags(seckillGoodsHolder.tv_item_seckill_goodsOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Tags are added only when present; without them the whole tag block, including the rating
        // line, is hidden.
        if (goodsBean.getCommentTagList() != null && goodsBean.getCommentTagList().size() != 0) {
            seckillGoodsHolder.lay_item_seckill_goodsLabeles.setVisibility(View.VISIBLE);
            GoodsAdapter.addTextView(seckillGoodsHolder.lay_item_seckill_goodsLabel, goodsBean.getCommentTagList(), mContext);
            seckillGoodsHolder.tv_item_seckill_goodsPraise.setText(goodsBean.getRate() + "好评");
        } else {
            seckillGoodsHolder.lay_item_seckill_goodsLabeles.setVisibility(View.GONE);
        }

        // Distance is shown on every card here, unlike the recommend list, where it depends on the
        // branch id.
        String distance = "距我" + goodsBean.getDistance() + "km";
        seckillGoodsHolder.tv_item_seckill_goodsDistance.setText(distance);

        // The listener is replaced on every bind, so a recycled card opens the goods it now shows.
        holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sale date and sale start time are joined by one space, so D and T give D T,
                // passed as a single string.
                String msTime = goodsBean.getMsDate() + " " + goodsBean.getMsStartTime();
                WrapBoatActivity.startActivity(mContext, String.valueOf(goodsBean.getGoodsId()), String.valueOf(goodsBean.getMsId()), goodsBean.getStartDate(), msTime, 2);
            }
        }));
    }

    /**
     * Joins fish names with 、 and no trailing separator: A, B, C gives A、B、C, one fish gives just
     * its name, and an empty list gives an empty string.
     */
    private String fishsText(List<FishInfoVoList> fishsList) {
        StringBuilder fishName = new StringBuilder();
        for (int i = 0; i < fishsList.size(); i++) {
            if (i == fishsList.size() - 1) {
                fishName.append(fishsList.get(i).getFishName());
            } else {
                fishName.append(fishsList.get(i).getFishName() + "、");
            }
        }
        return fishName.toString();
    }

    @Override
    public int getItemCount() {
        // One card per bean, with no extra rows.
        return mGoodslist.size();
    }

    /**
     * Finds every card view once per holder, so binding only sets values.
     */
    private class SeckillGoodsHolder extends RecyclerView.ViewHolder {
        private QMUIRadiusImageView iv_item_seckill_goods;
        private TextView tv_item_seckill_goods_city;
        private TextView tv_item_seckill_goodsName;
        private TextView tv_item_seckill_goodsTrip;
        private TextView tv_item_seckill_goodsType;
        private TextView tv_item_seckill_goodsBasan;
        private TextView tv_item_seckill_goodsPrice;
        private TextView tv_item_seckill_goodsOriginalPrice;
        private TextView tv_item_seckill_goodsPraise;
        private TextView tv_item_seckill_goodsDistance;
        private TextView tv_item_seckill_goods;
        private LinearLayout lay_item_seckill_goodsLabeles;
        private ImageView iv_item_seckill_type;
        private ImageView iv_item_seckill_engineType;
        private LinearLayout lay_item_seckill_goodsLabel;

        public SeckillGoodsHolder(@NonNull View itemView) {
            super(itemView);

            iv_item_seckill_goods = itemView.findViewById(R.id.iv_item_seckill_goods);
            tv_item_seckill_goods_city = itemView.findViewById(R.id.tv_item_seckill_goods_city);
            tv_item_seckill_goodsName = itemView.findViewById(R.id.tv_item_seckill_goodsName);
            tv_item_seckill_goodsTrip = itemView.findViewById(R.id.tv_item_seckill_goodsTrip);
            tv_item_seckill_goodsType = itemView.findViewById(R.id.tv_item_seckill_goodsType);
            tv_item_seckill_goodsBasan = itemView.findViewById(R.id.tv_item_seckill_goodsBasan);
            tv_item_seckill_goodsPrice = itemView.findViewById(R.id.tv_item_seckill_goodsPrice);
            tv_item_seckill_goodsOriginalPrice = itemView.findViewById(R.id.tv_item_seckill_goodsOriginalPrice);
            tv_item_seckill_goodsPraise = itemView.findViewById(R.id.tv_item_seckill_goodsPraise);
            tv_item_seckill_goodsDistance = itemView.findViewById(R.id.tv_item_seckill_goodsDistance);
            tv_item_seckill_goods = itemView.findViewById(R.id.tv_item_seckill_goods);
            lay_item_seckill_goodsLabeles = itemView.findViewById(R.id.lay_item_seckill_goodsLabeles);
            iv_item_seckill_type = itemView.findViewById(R.id.iv_item_seckill_type);
            iv_item_seckill_engineType = itemView.findViewById(R.id.iv_item_seckill_engineType);
            lay_item_seckill_goodsLabel = itemView.findViewById(R.id.lay_item_seckill_goodsLabel);
        }
    }
}

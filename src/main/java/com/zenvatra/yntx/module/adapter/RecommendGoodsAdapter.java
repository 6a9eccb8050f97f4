/*
 * Shows a recommendation list as one tip row followed by one card per goods bean, so adapter
 * positions are shifted by one against the backing list. getItemViewType marks position 0 as the
 * tip row and every other position as a goods row. onCreateViewHolder builds the matching holder,
 * and onBindViewHolder casts to that holder and fills it from the bean. The tip text and the
 * isDecide flag are shared state read on every bind; changing them through the setters affects
 * only rows bound afterwards, since neither setter notifies the adapter. Tapping a goods card
 * opens one of two detail screens, chosen by the goods branch id.
 */
package com.zenvatra.yntx.module.adapter;

import android.content.Context;
import android.text.Html;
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
import com.zenvatra.yntx.module.bean.GoodsListBean;
import com.zenvatra.yntx.module.ui.boat.SpellBoatActivity;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.widget.QMUIRadiusImageView;
import com.tendcloud.dot.DotOnclickListener;

import java.util.List;

public class RecommendGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating rows, reading resources, loading images and starting the detail screens.
     */
    private Context mContext;
    /**
     * Held by reference, not copied; adapter position p reads index p - 1 of this list.
     */
    private List<GoodsListBean> mRecommendlist;
    /**
     * Text for the tip row at position 0; it stays null when the two-argument constructor is used,
     * and the tip row is still shown.
     */
    private String mTips;
    private final static int TIPS_VIEW = 1;
    private final static int GOODS_VIEW = 2;

    public RecommendGoodsAdapter(Context context, List<GoodsListBean> recommendlist) {
        mContext = context;
        mRecommendlist = recommendlist;
    }

    public RecommendGoodsAdapter(Context context, List<GoodsListBean> recommendlist, String tips) {
        mContext = context;
        mRecommendlist = recommendlist;
        mTips = tips;
    }

    public void setmTips(String mTips) {
        this.mTips = mTips;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return getViewHolderViewType(parent, viewType);
    }

    /**
     * Inflates both layouts on every call and wraps only the one matching viewType; any other type
     * returns null, which does not occur while getItemViewType yields only TIPS_VIEW and
     * GOODS_VIEW.
     */
    private RecyclerView.ViewHolder getViewHolderViewType(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View tipsView = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_tips, parent, false);
        View goodsView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_adapter, parent, false);
        switch (viewType) {
            case TIPS_VIEW:
                viewHolder = new TipsHolder(tipsView);
                break;
            case GOODS_VIEW:
                viewHolder = new GoodsHolder(goodsView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 is bound as the tip row, matching getItemViewType, so the cast to TipsHolder
        // holds.
        if (position == 0) {
            ( (TipsHolder) holder).tips.setText(mTips);
        } else {
            // Offset by one for the tip row: adapter position 1 shows list index 0, and the last
            // position, size, shows index size - 1.
            final GoodsListBean goodsBean = mRecommendlist.get(position - 1);
            GoodsHolder goodsHolder = (GoodsHolder) holder;

            if (goodsBean.getImages() != null && goodsBean.getImages().size() != 0) {
                ImageUtils.load(mContext, goodsBean.getImages().get(0).getImageUrl(), goodsHolder.iv_goods);
            }

            // When isDecide is false the type badge is hidden on every card; when true, branch id
            // 7 picks one badge and any other id picks the other.
            if (isDecide) {//是否区分商品类型
                goodsHolder.iv_item_goods_type.setVisibility(View.VISIBLE);

                if (goodsBean.getGoodsBrachId() == 7) {
                    goodsHolder.iv_item_goods_type.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.label_icon_baochuan));
                } else {
                    goodsHolder.iv_item_goods_type.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.label_icon_pinchuan));
                }
            } else {
                goodsHolder.iv_item_goods_type.setVisibility(View.GONE);
            }

            // Branch id 7 shows the label area and a distance line and clears the unit text; other
            // ids set the unit and hide them. Both branches set every one of these views, so a
            // recycled holder does not keep the previous card's state.
            if (goodsBean.getGoodsBrachId() == 7) {
                goodsHolder.tv_item_goods_unit.setText("");
                goodsHolder.lay_item_goods_bcLabel_bc.setVisibility(View.VISIBLE);
                goodsHolder.lay_item_goods_bcLabel.setVisibility(View.VISIBLE);
                goodsHolder.tv_item_goods_distance.setVisibility(View.VISIBLE);
                // For a distance of 3.5 this reads 距我3.5km.
                String distance = "距我" + goodsBean.getDistance() + "km";
                goodsHolder.tv_item_goods_distance.setText(distance);
            } else {
                goodsHolder.tv_item_goods_unit.setText("人");
                goodsHolder.lay_item_goods_bcLabel_bc.setVisibility(View.GONE);
                goodsHolder.lay_item_goods_bcLabel.setVisibility(View.GONE);
                goodsHolder.tv_item_goods_distance.setVisibility(View.GONE);
            }

            // With no images an empty URL is passed, so the loader is still called for this card.
            if (goodsBean.getImages() != null && goodsBean.getImages().size() != 0) {
                ImageUtils.load(mContext, goodsBean.getImages().get(0).getImageUrl(), goodsHolder.iv_goods);
            } else {
                ImageUtils.load(mContext, "", goodsHolder.iv_goods);
            }

            // Only the two exact engine-type literals show a badge; any other value, including
            // null, hides it, because equals is called on the literal.
            if ("双机".equals(goodsBean.getEngineType())) {
                goodsHolder.iv_item_goods_engineType.setVisibility(View.VISIBLE);
                goodsHolder.iv_item_goods_engineType.setImageResource(R.mipmap.label_icon_double);
            } else if ("单机".equals(goodsBean.getEngineType())) {
                goodsHolder.iv_item_goods_engineType.setVisibility(View.VISIBLE);
                goodsHolder.iv_item_goods_engineType.setImageResource(R.mipmap.label_icon_one);
            } else {
                goodsHolder.iv_item_goods_engineType.setVisibility(View.GONE);
            }

            // City and wharf are joined with a middle dot, and either part may be missing: no city
            // with wharf W gives ·W, and both missing gives an empty line.
            StringBuilder stringBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(goodsBean.getCity())) {//城市
                stringBuilder.append(goodsBean.getCity());
            }

            if (!TextUtils.isEmpty(goodsBean.getWharfName())) {//港口
                stringBuilder.append("·" + goodsBean.getWharfName());
            }

            goodsHolder.tv_item_goods_city.setText(stringBuilder.toString());
            // Built as load number, 人, the part of the asset type name before the first •, then
            // the fish names joined by 、. For load 6 and type name X•Y this starts 6人X; a name
            // without • is used whole.
            String goodsExplain = goodsBean.getLoadNum() + "人"
                    + goodsBean.getAssetsTypeName().split("•")[0] + ",钓"
                    + GoodsAdapter.fishsText(goodsBean.getFishs(), "、");

            goodsHolder.tv_item_goods_explain.setText(goodsExplain);
           goodsHolder. tv_item_goods_basan.setText(GoodsAdapter.FishPlaceText(goodsBean.getFishPlaceList()));//钓场
            goodsHolder.tv_item_goods_price.setText(TextUtlis.getPrice(goodsBean.getSpecDatePrice()));//价格

            // The sales count sits between two colored fragments, so the markup is parsed with
            // Html.fromHtml rather than set as plain text.
            String sales = "<font color='#35476B'>已拼 </font>" + goodsBean.getSales() + "<font color='#35476B'> 次</font>";
            goodsHolder.tv_item_goods_sales.setText(Html.fromHtml(sales));

            // Runs after the branch-id block and so decides the final visibility of the outer
            // label container: with tags it is shown even for ids other than 7, where the inner
            // label layout stays hidden.
            if (goodsBean.getHwxTags() != null && goodsBean.getHwxTags().size() != 0) {
                goodsHolder.lay_item_goods_bcLabel_bc.setVisibility(View.VISIBLE);
                GoodsAdapter.addTextView(goodsHolder.lay_item_goods_bcLabel, goodsBean.getHwxTags(), mContext);
                goodsHolder.tv_item_goods_praise.setText(goodsBean.getRate() + "好评");
            } else {
                goodsHolder.lay_item_goods_bcLabel_bc.setVisibility(View.GONE);
            }

            goodsHolder.tv_item_goods_name.setText(goodsBean.getGoodsName());

            // A new listener is set on every bind, so a recycled row opens the goods it now shows;
            // goodsBean is final so the anonymous class can capture it.
            holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same branch id 7 test as the badge: id 7 opens WrapBoatActivity with the
                    // goods id only, and other ids open SpellBoatActivity with the id and the
                    // spec-date price.
                    if (goodsBean.getGoodsBrachId() == 7) {
                        WrapBoatActivity.startActivity(mContext, String.valueOf(goodsBean.getGoodsId()));
                    } else {
                        SpellBoatActivity.startActivity(mContext, String.valueOf(goodsBean.getGoodsId()), goodsBean.getSpecDatePrice());
                    }

                }
            }));
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the tip, so an empty list still shows a single tip row.
        return mRecommendlist.size() + 1;
    }

    /**
     * Defaults to true, so type badges show unless setDecide(false) is called.
     */
    private boolean isDecide = true;

    public void setDecide(boolean decide) {
        isDecide = decide;
    }

    class TipsHolder extends RecyclerView.ViewHolder {
        TextView tips;

        public TipsHolder(@NonNull View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tv_recommend_tips);
        }
    }

    /**
     * Looks up every card view once per holder, so binding only sets values.
     */
    private class GoodsHolder extends RecyclerView.ViewHolder {
        private QMUIRadiusImageView iv_goods;
        private TextView tv_item_goods_city;
        private TextView tv_item_goods_name;
        private TextView tv_item_goods_explain;
        private TextView tv_item_goods_basan;
        private TextView tv_item_goods_price;
        private TextView tv_item_goods_sales;
        private TextView tv_item_goods_praise;
        private TextView tv_item_goods_distance;
        private TextView tv_item_goods_benefit;
        private ImageView iv_item_goods_type;
        private TextView tv_item_goods_unit;
        private ImageView iv_item_goods_engineType;
        private LinearLayout lay_item_goods_bcLabel;
        private LinearLayout lay_item_goods_benefit;
        private LinearLayout lay_item_goods_bcLabel_bc;

        public GoodsHolder(@NonNull View itemView) {
            super(itemView);

            iv_goods = itemView.findViewById(R.id.iv_item_goods);
            tv_item_goods_city = itemView.findViewById(R.id.tv_item_goods_city);
            tv_item_goods_name = itemView.findViewById(R.id.tv_item_goods_name);
            tv_item_goods_explain = itemView.findViewById(R.id.tv_item_goods_explain);
            tv_item_goods_basan = itemView.findViewById(R.id.tv_item_goods_basan);
            tv_item_goods_price = itemView.findViewById(R.id.tv_item_goods_price);
            tv_item_goods_sales = itemView.findViewById(R.id.tv_item_goods_sales);
            tv_item_goods_praise = itemView.findViewById(R.id.tv_item_goods_praise);
            tv_item_goods_distance = itemView.findViewById(R.id.tv_item_goods_distance);
            tv_item_goods_benefit = itemView.findViewById(R.id.tv_item_goods_benefit);
            iv_item_goods_type = itemView.findViewById(R.id.iv_item_goods_type);
            tv_item_goods_unit = itemView.findViewById(R.id.tv_item_goods_unit);
            iv_item_goods_engineType = itemView.findViewById(R.id.iv_item_goods_engineType);
            lay_item_goods_bcLabel = itemView.findViewById(R.id.lay_item_goods_bcLabel);
            lay_item_goods_benefit = itemView.findViewById(R.id.lay_item_goods_benefit);
            lay_item_goods_bcLabel_bc = itemView.findViewById(R.id.lay_item_goods_bcLabel_bc);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TIPS_VIEW : GOODS_VIEW;
    }
}

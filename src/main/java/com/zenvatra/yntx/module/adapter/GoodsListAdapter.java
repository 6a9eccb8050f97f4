/*
 * Fills a RecyclerView with the same goods card layout as GoodsAdapter, but through the
 * createMyViewHolder and bindMyViewHolder overrides of EmptyAdapter. The constructor fixes one
 * boolean, type, for the whole list, and it is used twice. GoodsListViewHolder reads it once when
 * each row is created, to set the unit and the visibility of the labels and distance. The click
 * handler reads it on every tap, to choose the boat activity. The text is built by GoodsAdapter's
 * static helpers, so both adapters format the description, fishing places and tags the same way.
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

public class GoodsListAdapter extends EmptyAdapter<GoodsListBean> {

    private Context mContext;
    private List<GoodsListBean> mGoodslist;
    /**
     * true gives the "人" unit, hidden labels and distance, and opens SpellBoatActivity; false
     * gives an empty unit, visible labels and distance, and opens WrapBoatActivity. It is fixed
     * for the adapter's lifetime.
     */
    private boolean type;

    public GoodsListAdapter(Context context, List<GoodsListBean> goodslist, boolean type) {
        // The same list goes to EmptyAdapter, and this class also keeps its own reference for
        // bindMyViewHolder.
        super(context, goodslist);
        mContext = context;
        mGoodslist = goodslist;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_adapter, parent, false);
        // The branch-type badge is hidden on every row when it is created, and nothing in bind
        // shows it again.
        itemView.findViewById(R.id.iv_item_goods_type).setVisibility(View.GONE);
        return new GoodsListViewHolder(itemView);
    }

    @Override
    public void bindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position is used directly as an index into mGoodslist.
        GoodsListBean goodsListBean = mGoodslist.get(position);

        GoodsListViewHolder viewHolder = (GoodsListViewHolder) holder;
        // The first image is loaded, or an empty string is passed when there are none, so every
        // bind makes a load call for this ImageView.
        if (goodsListBean.getImages()!=null&&goodsListBean.getImages().size()!=0){
            ImageUtils.load(mContext, goodsListBean.getImages().get(0).getImageUrl(), viewHolder.iv_goods);
        }else {
            ImageUtils.load(mContext,"",viewHolder.iv_goods);
        }
        if ("双机".equals(goodsListBean.getEngineType())){
            viewHolder.iv_item_goods_engineType.setVisibility(View.VISIBLE);
            viewHolder.iv_item_goods_engineType.setImageResource(R.mipmap.label_icon_double);
        }else  if ("单机".equals(goodsListBean.getEngineType())){
            viewHolder.iv_item_goods_engineType.setVisibility(View.VISIBLE);
            viewHolder.iv_item_goods_engineType.setImageResource(R.mipmap.label_icon_one);
        }else {viewHolder.iv_item_goods_engineType.setVisibility(View.GONE);}
        StringBuilder builder = new StringBuilder();
        if(!TextUtils.isEmpty(goodsListBean.getCity())){
            builder.append(goodsListBean.getCity());
        }
        if(!TextUtils.isEmpty(goodsListBean.getWharfName())){
            builder.append("·");
            builder.append(goodsListBean.getWharfName());
        }
        viewHolder.tv_item_goods_city.setText(builder.toString());
        // Same format as GoodsAdapter, e.g. load 4, type "X•Y" and fishes ["a"] give "4人X,钓a"; the
        // text before the first "•" is kept.
        String explain = goodsListBean.getLoadNum() + "人" + goodsListBean.getAssetsTypeName().split("•")[0] + ",钓" + GoodsAdapter.fishsText(goodsListBean.getFishs(), "、");

        viewHolder.tv_item_goods_explain.setText(explain);
        viewHolder.tv_item_goods_basan.setText(GoodsAdapter.FishPlaceText(goodsListBean.getFishPlaceList()));

        viewHolder.tv_item_goods_price.setText(TextUtlis.getPrice(goodsListBean.getSpecDatePrice()));
        String sales = "<font color='#35476B'>已拼 </font>" + goodsListBean.getSales() + "<font color='#35476B'> 次</font>";
        viewHolder.tv_item_goods_sales.setText(Html.fromHtml(sales));

        // Per row, this overrides the bcLabel_bc visibility set in the holder constructor. When
        // type is true, lay_item_goods_bcLabel was set GONE there and bind never shows it, so the
        // tags are added to a hidden layout.
        if (goodsListBean.getHwxTags()!=null&&goodsListBean.getHwxTags().size()!=0){
            viewHolder.lay_item_goods_bcLabel_bc.setVisibility(View.VISIBLE);
            GoodsAdapter.addTextView(viewHolder.lay_item_goods_bcLabel, goodsListBean.getHwxTags(), mContext);
            viewHolder.tv_item_goods_praise.setText(goodsListBean.getRate()+"好评");
        }else {
            viewHolder.lay_item_goods_bcLabel_bc.setVisibility(View.GONE);
        }

        viewHolder.tv_item_goods_name.setText(goodsListBean.getGoodsName());
        // The distance text is written only for branch id 7, while its visibility comes from type.
        // For other ids the view keeps whatever text it already had.
        if (goodsListBean.getGoodsBrachId()==7){
            String distance ="距我"+goodsListBean.getDistance()+"km";
            viewHolder.tv_item_goods_distance.setText(distance);
        }

        holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The route depends on the adapter-wide type flag, not on each bean's branch id as
                // it does in GoodsAdapter.
                if(type){
                    SpellBoatActivity.startActivity(mContext,String.valueOf(goodsListBean.getGoodsId()),goodsListBean.getSpecDatePrice());
                }else {
                    WrapBoatActivity.startActivity(mContext,String.valueOf(goodsListBean.getGoodsId()));
                }
            }
        }));
    }



    /**
     * This is a non-static inner class so it can read the outer type field. Its constructor runs
     * once per inflated row, so the type-based setup is applied at creation, not on each bind.
     */
    private class GoodsListViewHolder extends RecyclerView.ViewHolder {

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
        private ImageView iv_item_goods_engineType;
        private TextView tv_item_goods_unit;
        private LinearLayout lay_item_goods_bcLabel;
        private LinearLayout lay_item_goods_benefit;
        private LinearLayout lay_item_goods_bcLabel_bc;

        public GoodsListViewHolder(@NonNull View itemView) {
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
            iv_item_goods_engineType = itemView.findViewById(R.id.iv_item_goods_engineType);
            tv_item_goods_unit = itemView.findViewById(R.id.tv_item_goods_unit);
            lay_item_goods_bcLabel = itemView.findViewById(R.id.lay_item_goods_bcLabel);
            lay_item_goods_benefit = itemView.findViewById(R.id.lay_item_goods_benefit);
            lay_item_goods_bcLabel_bc = itemView.findViewById(R.id.lay_item_goods_bcLabel_bc);
            lay_item_goods_bcLabel = itemView.findViewById(R.id.lay_item_goods_bcLabel);
            // Because type never changes, a recycled row always keeps the unit and visibility set
            // here, except for bcLabel_bc, which bind resets from the tags.
            if(type){
                tv_item_goods_unit.setText("人");
                lay_item_goods_bcLabel_bc.setVisibility(View.GONE);
                lay_item_goods_bcLabel.setVisibility(View.GONE);
                tv_item_goods_distance.setVisibility(View.GONE);
            }else {
                tv_item_goods_unit.setText("");
                lay_item_goods_bcLabel_bc.setVisibility(View.VISIBLE);
                tv_item_goods_distance.setVisibility(View.VISIBLE);
            }
        }
    }
}

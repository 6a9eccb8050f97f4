/*
 * Fills a RecyclerView of goods cards from a list of GoodsListBean, one item_goods_adapter row per
 * bean. onCreateViewHolder inflates a row and GoodsViewHolder caches its views. onBindViewHolder
 * then writes that bean's image, engine badge, place, description, price, sales and tags into
 * those views. The goods branch id decides two things: which badge and unit a row shows, and which
 * boat activity a tap opens. The static helpers fishsText, FishPlaceText and addTextView join
 * names and build tag views, and GoodsListAdapter calls them as well.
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
import com.zenvatra.yntx.module.bean.FishPlaceList;
import com.zenvatra.yntx.module.bean.GoodsListBean;
import com.zenvatra.yntx.module.bean.HwxTags;
import com.zenvatra.yntx.module.ui.boat.SpellBoatActivity;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.widget.QMUIRadiusImageView;
import com.tendcloud.dot.DotOnclickListener;

import java.util.List;

public class GoodsAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so any
     * change to the list must be followed by a RecyclerView notify call.
     */
    private List<GoodsListBean> mGoodslist;

    public GoodsAdapter(Context context, List<GoodsListBean> goodslist) {
        mContext = context;
        mGoodslist = goodslist;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed only so the row gets its layout params; attachToRoot is false
        // because RecyclerView adds the returned view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_adapter, parent, false);
        return new GoodsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GoodsListBean goodsListBean = mGoodslist.get(position);
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        // Branch id 7 gets one badge, an empty unit and visible label and distance views; every
        // other id gets the other badge, the unit "人" and those views hidden. Both branches set
        // every view they touch, so a recycled row never keeps the previous bean's state.
        if (goodsListBean.getGoodsBrachId()==7) {
            viewHolder.iv_item_goods_type.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.label_icon_baochuan));
            viewHolder.tv_item_goods_unit.setText("");
            viewHolder.lay_item_goods_bcLabel_bc.setVisibility(View.VISIBLE);
            viewHolder.lay_item_goods_bcLabel.setVisibility(View.VISIBLE);
            viewHolder.tv_item_goods_distance.setVisibility(View.VISIBLE);
            // The raw distance value is put between the fixed prefix and "km", e.g. a distance of
            // 3.5 gives "距我3.5km"; no rounding or unit change is done here.
            String distance ="距我"+goodsListBean.getDistance()+"km";
            viewHolder.tv_item_goods_distance.setText(distance);
        } else {
            viewHolder.iv_item_goods_type.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.label_icon_pinchuan));
            viewHolder.tv_item_goods_unit.setText("人");
            viewHolder.lay_item_goods_bcLabel_bc.setVisibility(View.GONE);
            viewHolder.lay_item_goods_bcLabel.setVisibility(View.GONE);
            viewHolder.tv_item_goods_distance.setVisibility(View.GONE);
        }


        // Only the first image's URL is used. With no images an empty string is passed, so a load
        // call is still made for this ImageView on every bind.
        if (goodsListBean.getImages()!=null&&goodsListBean.getImages().size()!=0){
            ImageUtils.load(mContext, goodsListBean.getImages().get(0).getImageUrl(), viewHolder.iv_goods);
        }else {
            ImageUtils.load(mContext,"",viewHolder.iv_goods);
        }
        // Exact string match against the two literal engine types; calling equals on the literal
        // means a null engine type falls through to hiding the badge.
        if ("双机".equals(goodsListBean.getEngineType())){
            viewHolder.iv_item_goods_engineType.setVisibility(View.VISIBLE);
            viewHolder.iv_item_goods_engineType.setImageResource(R.mipmap.label_icon_double);
        }else  if ("单机".equals(goodsListBean.getEngineType())){
            viewHolder.iv_item_goods_engineType.setVisibility(View.VISIBLE);
            viewHolder.iv_item_goods_engineType.setImageResource(R.mipmap.label_icon_one);
        }else {viewHolder.iv_item_goods_engineType.setVisibility(View.GONE);}

        // City and wharf are joined with "·" only when the wharf is present, e.g. "A" and "B" give
        // "A·B", "A" alone gives "A", and an empty city with wharf "B" gives "·B".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(goodsListBean.getCity())) {
            builder.append(goodsListBean.getCity());
        }
        if (!TextUtils.isEmpty(goodsListBean.getWharfName())) {
            builder.append("·");
            builder.append(goodsListBean.getWharfName());
        }
        viewHolder.tv_item_goods_city.setText(builder.toString());
        // Only the text before the first "•" of the assets type name is kept, e.g. load 6, type
        // "X•Y" and fishes ["a","b"] give "6人X,钓a、b". A name without "•" is kept whole.
        String explain = goodsListBean.getLoadNum() + "人" + goodsListBean.getAssetsTypeName().split("•")[0] + ",钓" + GoodsAdapter.fishsText(goodsListBean.getFishs(), "、");

        viewHolder.tv_item_goods_explain.setText(explain);
        viewHolder.tv_item_goods_basan.setText(GoodsAdapter.FishPlaceText(goodsListBean.getFishPlaceList()));


        viewHolder.tv_item_goods_price.setText(TextUtlis.getPrice(goodsListBean.getSpecDatePrice()));
        // Only the two fixed words are wrapped in colored font tags, so the sales count itself
        // keeps the TextView's own color after Html.fromHtml.
        String sales = "<font color='#35476B'>已拼 </font>" + goodsListBean.getSales() + "<font color='#35476B'> 次</font>";
        viewHolder.tv_item_goods_sales.setText(Html.fromHtml(sales));
        // This runs after the branch-id block, so it decides bcLabel_bc's final visibility:
        // visible when there are tags, GONE when there are none, even for branch id 7.
        if (goodsListBean.getHwxTags()!=null&&goodsListBean.getHwxTags().size()!=0){
            viewHolder.lay_item_goods_bcLabel_bc.setVisibility(View.VISIBLE);

            addTextView(viewHolder.lay_item_goods_bcLabel, goodsListBean.getHwxTags(), mContext);
            viewHolder.tv_item_goods_praise.setText(goodsListBean.getRate()+"好评");
        }else {
            viewHolder.lay_item_goods_bcLabel_bc.setVisibility(View.GONE);
        }
        viewHolder.tv_item_goods_name.setText(goodsListBean.getGoodsName());
        // A new listener is made on every bind and captures this row's bean. Id 7 opens
        // WrapBoatActivity with the goods id only; any other id opens SpellBoatActivity with the
        // id and the spec-date price. The listener is passed through
        // DotOnclickListener.getDotOnclickListener before being set.
        holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsListBean.getGoodsBrachId()==7){
                    WrapBoatActivity.startActivity(mContext,String.valueOf(goodsListBean.getGoodsId()));
                }else {
                    SpellBoatActivity.startActivity(mContext,String.valueOf(goodsListBean.getGoodsId()),goodsListBean.getSpecDatePrice());
                }
            }
        }));
    }


    @Override
    public int getItemCount() {
        return mGoodslist.size();
    }

    /**
     * Looks up each row view once, when the row is inflated, so binds reuse the references instead
     * of calling findViewById again.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {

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
        private ImageView iv_item_goods_type;
        private TextView tv_item_goods_unit;
        private LinearLayout lay_item_goods_bcLabel;
        private LinearLayout lay_item_goods_benefit;
        private LinearLayout lay_item_goods_bcLabel_bc;

        public GoodsViewHolder(@NonNull View itemView) {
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
            iv_item_goods_type = itemView.findViewById(R.id.iv_item_goods_type);
            tv_item_goods_unit = itemView.findViewById(R.id.tv_item_goods_unit);
            lay_item_goods_bcLabel = itemView.findViewById(R.id.lay_item_goods_bcLabel);
            lay_item_goods_benefit = itemView.findViewById(R.id.lay_item_goods_benefit);
            lay_item_goods_bcLabel_bc = itemView.findViewById(R.id.lay_item_goods_bcLabel_bc);
        }
    }

    /**
     * Joins the items with the separator between them and none after the last, e.g. ["a","b","c"]
     * with "、" gives "a、b、c". An empty list gives ""; the list must not be null because it is not
     * checked.
     */
    public static String fishsText(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == (list.size() - 1)) {
                sb.append(list.get(i));
            } else {
                sb.append(list.get(i) + separator);
            }
        }

        return sb.toString();
    }

    /**
     * Same joining as fishsText but on each place's name and with a fixed "、". A null or empty
     * list returns "" before the loop.
     */
    public static String FishPlaceText(List<FishPlaceList> list){
        StringBuilder sb = new StringBuilder();
        if (list==null||list.size()==0){
            return sb.toString();
        }
        for (int i = 0; i < list.size(); i++) {
            if (i == (list.size() - 1)) {
                sb.append(list.get(i).getFishPlaceName());
            } else {
                sb.append(list.get(i).getFishPlaceName() + "、");
            }
        }
        return sb.toString();
    }

    /**
     * Clears the layout first so a recycled row does not pile up tags from earlier binds. Each tag
     * view is inflated with the layout as parent for its params but not attached, then added
     * explicitly in list order.
     */
    public static void addTextView(LinearLayout layout, List<HwxTags> hwxTags, Context context) {
        layout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < hwxTags.size(); i++) {
            TextView textView = (TextView) inflater.inflate(R.layout.item_tags_tv, layout, false);
            textView.setText(hwxTags.get(i).getTagName());
            layout.addView(textView);
        }
    }
}

/*
 * Shows a shop's goods as a row of radio buttons and, below them, a list of dated time slots for
 * the selected goods, each with its price, stock and sale state. The shop id and type come from
 * the fragment arguments; init loads the goods list, and each change of the checked button reloads
 * the slot list for that goods id. Both requests write into the same priceVoLists and refresh the
 * one adapter, so the list always shows the last response that arrived. Tapping a slot that is not
 * sold out opens the price editor, and a returning result code of 106 reloads the slots for the
 * current goods.
 */
package com.zenvatra.yntx.module.ui.fragment_item;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.GoodsVoList;
import com.zenvatra.yntx.module.bean.MerchantGoodsBean;
import com.zenvatra.yntx.module.bean.TimePriceVoList;
import com.zenvatra.yntx.module.ui.business.PriceSttingActivity;
import com.zenvatra.yntx.utlis.DisplayUtil;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.tendcloud.dot.DotGroupRadioOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * @新增：{价格设置 }
 */
public class VesselSettingItemFragment extends BaseFragment {

    /**
     * Bundle keys for the arguments written by newInstance and read back in onCreate.
     */
    private static final String ARG_SHOP_ID = "param1";
    private static final String ARG_TYPE = "param2";

    private RadioGroup radio_vessel_setting;
    /**
     * The adapter reads priceVoLists directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private vesselSettingAdapter priceAdapter = new vesselSettingAdapter();
    private List<TimePriceVoList> priceVoLists = new ArrayList<>();

    private String shopId;
    /**
     * Set from the checked radio button's id. It is used to reload slots after editing and is
     * stamped onto a slot before the editor opens.
     */
    private String goodsId;
    private String type;

    /**
     * Creates the fragment with its shop id and type stored as arguments, so they are restored
     * with the fragment.
     */
    public static VesselSettingItemFragment newInstance(String shopId, String type) {
        VesselSettingItemFragment fragment = new VesselSettingItemFragment();

        Bundle args = new Bundle();
        args.putString(ARG_SHOP_ID, shopId);
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, shopId stays null and init closes the host activity.
        if (getArguments() != null) {
            shopId = getArguments().getString(ARG_SHOP_ID);
            type = getArguments().getString(ARG_TYPE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vessel_setting_item;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // With no shop id nothing can be loaded, so the host activity is closed and no views are
        // wired.
        if (TextUtils.isEmpty(shopId)) {
            Objects.requireNonNull(getActivity()).finish();
            return;
        }

        radio_vessel_setting = rootView.findViewById(R.id.radio_vessel_setting);
        ListView list_vessel_setting = rootView.findViewById(R.id.list_vessel_setting);
        list_vessel_setting.setAdapter(priceAdapter);

        shipGoodsList();

        // The listener is set after the goods request is sent. Its result is delivered later, so
        // adding the checked first button in addView reaches this listener.
        radio_vessel_setting.setOnCheckedChangeListener(DotGroupRadioOnCheckedChangeListener.getOnCheckChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A RadioGroup reports -1 when its check is cleared; that case is ignored, so the
                // current list stays.
                if (checkedId != -1) {
                    goodsId = String.valueOf(checkedId);
                    goodsTimePriceList(goodsId);
                }
            }
        }));

    }

    /**
     * Rebuilds the goods buttons from scratch. A null list leaves the group empty.
     */
    private void addView(RadioGroup radio_vessel_setting, List<GoodsVoList> goodsVoLists) {

        radio_vessel_setting.removeAllViews();
        if (goodsVoLists == null)
            return;

        for (int i = 0; i < goodsVoLists.size(); i++) {
            GoodsVoList goodsVo = goodsVoLists.get(i);

            // Each button is inflated with no parent. It receives its layout params only when the
            // group adds it.
            RadioButton radio = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.radio_date, null);

            radio.setText(goodsVo.getGoodsName());
            // The goods id becomes the view id, so the listener can turn it back into a string:
            // "12" becomes id 12, then "12" again.
            radio.setId(Integer.valueOf(goodsVo.getGoodsId()));
            // The first button is checked before it is added. The group then selects it and loads
            // that goods' slots, so the first goods opens already selected.
            if (i == 0) {
                radio.setChecked(true);
            }
            radio_vessel_setting.addView(radio);
            // RadioGroup is a LinearLayout, so the params it assigned in addView can be cast and
            // given an 8dp right margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radio.getLayoutParams();
            params.setMargins(0, 0, DisplayUtil.dip2px(getContext(), 8.0F), 0);
            radio.setLayoutParams(params);
        }

    }

    //商户货品列表
    private void shipGoodsList() {
        RetrofitHelper.getHwxApiService()
                .shipGoodsList(type, shopId)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<MerchantGoodsBean>() {
                    @Override
                    public void onSuccess(MerchantGoodsBean bean) {
                        // A null bean leaves both the buttons and the list unchanged. The slot
                        // list from this response is shown at once, before any goods-specific
                        // reload replaces it.
                        if (bean != null) {
                            addView(radio_vessel_setting, bean.getGoodsVoList());
                            if (bean.getTimePriceVoList() != null) {
                                priceVoLists.clear();
                                priceVoLists.addAll(bean.getTimePriceVoList());
                                priceAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    /**
     * Replaces the shown slots with those of one goods. A null response keeps the previous list.
     */
    private void goodsTimePriceList(String goodsId) {
        RetrofitHelper.getHwxApiService()
                .goodsTimePriceList(goodsId)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<List<TimePriceVoList>>() {
                    @Override
                    public void onSuccess(List<TimePriceVoList> priceVoList) {
                        if (priceVoList != null) {
                            priceVoLists.clear();
                            priceVoLists.addAll(priceVoList);
                            priceAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 106 triggers a reload, using the goods id that was selected when the
        // editor opened.
        if (resultCode == 106)
            goodsTimePriceList(goodsId);
    }

    private class vesselSettingAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return priceVoLists.size();
        }

        @Override
        public Object getItem(int position) {
            return priceVoLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable ids, so the position serves as the id.
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New rows are inflated and given a ViewHolder in their tag. Recycled rows reuse the
            // cached views, so every visibility below must be set explicitly on each call.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vessel_setting, parent, false);
                holder = new ViewHolder(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final TimePriceVoList voList = priceVoLists.get(position);
            holder.tv_vessel_setting_time.setText(voList.getWeekStr() + TextUtlis.getTimes(voList.getSpecDate()));

            // State order: not on sale shows either the sold-out label or the rest label. On sale
            // with status "onsale" shows the price. Any other status shows the rest label.
            if ("Y".equals(voList.getOnsaleFlag())) {
                if ("onsale".equals(voList.getStockStatus())) {
                    holder.tv_vessel_sold_out_chime.setVisibility(View.GONE);
                    holder.tv_vessel_rest.setVisibility(View.GONE);
                    // For type "7" the stock views are hidden and a per-boat price is shown. Other
                    // types show stock and a per-person price.
                    if ("7".equals(type)) {
                        holder.initview(false);
                        holder.tv_vessel_setting_price.setVisibility(View.VISIBLE);
                        holder.tv_vessel_setting_company.setVisibility(View.VISIBLE);
                        holder.tv_vessel_setting_price.setText("¥" + voList.getPrice());
                        holder.tv_vessel_setting_company.setText("/船");

                    } else {
                        holder.initview(true);
                        holder.tv_vessel_setting_stock.setText(String.valueOf(voList.getStock()));
                        holder.tv_vessel_setting_price.setText("¥" + voList.getPrice());
                        holder.tv_vessel_setting_company.setText("/人");
                    }
                } else {
                    holder.initview(false);
                    holder.tv_vessel_sold_out_chime.setVisibility(View.GONE);
                    holder.tv_vessel_rest.setVisibility(View.VISIBLE);
                }
                // This check runs last and overrides the branches above. For example, flag "Y",
                // status "onsale" and stock 0 first shows the price, then hides it and shows the
                // rest label.
                if (voList.getStock() <= 0) {
                    holder.initview(false);
                    holder.tv_vessel_sold_out_chime.setVisibility(View.GONE);
                    holder.tv_vessel_rest.setVisibility(View.VISIBLE);
                }
            } else {
                if ("sold_out".equals(voList.getStockStatus())) {
                    holder.initview(false);
                    holder.tv_vessel_sold_out_chime.setVisibility(View.VISIBLE);
                    holder.tv_vessel_rest.setVisibility(View.GONE);
                } else {
                    holder.initview(false);
                    holder.tv_vessel_sold_out_chime.setVisibility(View.GONE);
                    holder.tv_vessel_rest.setVisibility(View.VISIBLE);
                }
            }
            holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
                @Override
                protected void onDelayClick(View v) {//非沽清状态才能设置
                    // Sold-out slots cannot be opened. Any other slot carries the current goods id
                    // and whether type is "7" into the editor, which is started from this fragment
                    // so the result returns to onActivityResult.
                    if (!"sold_out".equals(voList.getStockStatus())) {
                        voList.setGoodsId(goodsId);
                        PriceSttingActivity.startActivity(VesselSettingItemFragment.this, voList, "7".equals(type));
                    }
                }
            }));

            return convertView;
        }

        /**
         * Caches the row's views so findViewById runs only once per inflated row.
         */
        class ViewHolder {
            private View itemView;
            private TextView tv_vessel_setting_time;
            private TextView tv_vessel_setting_stock;//库存
            private TextView tv_vessel_setting_price;//价格
            private TextView tv_vessel_setting_company;
            private TextView tv_vessel_rest;
            private TextView tv_vessel_sold_out_chime;
            private TextView tv_vessel_stock;

            ViewHolder(View convertView) {
                itemView = convertView;
                tv_vessel_setting_time = convertView.findViewById(R.id.tv_vessel_setting_time);
                tv_vessel_setting_stock = convertView.findViewById(R.id.tv_vessel_setting_stock);
                tv_vessel_setting_price = convertView.findViewById(R.id.tv_vessel_setting_price);
                tv_vessel_setting_company = convertView.findViewById(R.id.tv_vessel_setting_company);
                tv_vessel_rest = convertView.findViewById(R.id.tv_vessel_rest);
                tv_vessel_sold_out_chime = convertView.findViewById(R.id.tv_vessel_sold_out_chime);
                tv_vessel_stock = convertView.findViewById(R.id.tv_vessel_stock);
            }

            /**
             * Shows or hides the stock, price, stock label and unit views together. The rest and
             * sold-out labels are left for the caller to set.
             */
            private void initview(boolean isVisible) {
                tv_vessel_setting_stock.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                tv_vessel_setting_price.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                tv_vessel_stock.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                tv_vessel_setting_company.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

        }
    }
}

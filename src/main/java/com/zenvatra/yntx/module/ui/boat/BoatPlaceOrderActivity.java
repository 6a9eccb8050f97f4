/*
 * Builds the order-confirmation screen for a boat product and hands the finished order to
 * PlaceOrderPayment. initView reads the goods id and order type from the intent, binds the views
 * and asks the presenter for goods data. onQueryGoodsFill then fills a date grid, and picking a
 * date loads price, stock and coupon through getTimeprices. Quantity, the free-insurance checkbox
 * and the insured-contact list share the fields number, stock, dayNum, insuranceCost and
 * mContactBeansList. Each of their changes ends in insuranceAdd, which recomputes the insurance
 * cost and then redraws the totals through modifyNumber and PriceCalculation.
 */
package com.zenvatra.yntx.module.ui.boat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.api.Constants;
import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.module.adapter.DateRadioAdapter;
import com.zenvatra.yntx.module.bean.BestCoupons;
import com.zenvatra.yntx.module.bean.ContactBean;
import com.zenvatra.yntx.module.bean.CouponBean;
import com.zenvatra.yntx.module.bean.Payment;
import com.zenvatra.yntx.module.bean.PaymentResult;
import com.zenvatra.yntx.module.bean.PlaceOrderBean;
import com.zenvatra.yntx.module.bean.Timeprices;
import com.zenvatra.yntx.module.contract.PlaceOrderContract;
import com.zenvatra.yntx.module.logon.LogonActivity;
import com.zenvatra.yntx.module.presenter.PlaceOrderPresenter;
import com.zenvatra.yntx.module.ui.contacts.TopContactsActivity;
import com.zenvatra.yntx.module.ui.fragment_item.NullFragment;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.utlis.TimeUtils;
import com.zenvatra.yntx.widget.dialog.PlaceAnOrderDialog;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.zenvatra.yntx.widget.scrollview.HwxListView;
import com.tendcloud.dot.DotOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Type 1 and type 2 are the only order types the code acts on. Type 1 hides the quantity row and
 * caps insured people at stock; type 2 shows the row and caps them at the chosen quantity.
 */
public class BoatPlaceOrderActivity extends BaseMvpActivity<PlaceOrderPresenter> implements PlaceOrderContract.View {
    private RecyclerView rl_wrap_place_order_date;
    private TextView tv_place_time,tv_wrap_price,tv_wrap_coupon;
    /**
     * Unit price of the selected date; the shown total is this times number, minus any coupon.
     */
    private double price;
    /**
     * Spec date of the selected date, sent with the order; it stays empty until a date is loaded.
     */
    private String specDate = "";
    /**
     * Intent extra keys written by startActivity and read back in initView.
     */
    private static String Type_Boat = "Boat";
    private static String GOODS_ID = "GoodsId";
    private int type;
    /**
     * Label for the price row in the detail dialog; getType overwrites it for types 1 and 2, so
     * any other type keeps this default.
     */
    private String Cost_type = "费用";
    private LinearLayout lay_spell;
    private TextView tv_spell_tips, tv_spellboat_place_number;
    private ImageView iv_spellboat_place_add;
    /**
     * Quantity ordered, starting at 1; getTimeprices resets it to 1 on each date change and the
     * plus and minus buttons keep it between 1 and stock.
     */
    private int number = 1;
    /**
     * Stock of the selected date, parsed from Timeprices; it caps number and, for type 1, the
     * insured count.
     */
    private int stock = 0;
    private String GoodsId;
    /**
     * Best coupon of the selected date, or null; PriceCalculation subtracts its use amount from
     * the total.
     */
    private BestCoupons bestCoupons;
    private CheckBox check_insurance;
    private HwxListView list_insured;
    private TextView tv_insurance_tip;
    private LinearLayout lay_insurance_add;
    private InsuredAdapter mInsuredAdapter;
    private List<ContactBean> mContactBeansList = new ArrayList<>();
    private EstablishOrderBean mEstablishOrderBean;
    /**
     * Last computed insurance cost, dayNum × insured count × Constants.InsuranceCost, so it is
     * zero while nobody is insured.
     */
    private int insuranceCost;
    /**
     * Day count of the goods category, set in onQueryGoodsFill; it multiplies the insurance cost.
     */
    private int dayNum;
    String rmb ;

    @Override
    protected void initView(Bundle savedInstanceState) {
        rmb = getResources().getString(R.string.rmb);
        mPresenter = new PlaceOrderPresenter(this);
        mPresenter.attachView(this);
        // The Type_Boat extra defaults to 0, which matches no branch of getType or insuranceAdd.
        if (getIntent() != null) {
            GoodsId = getIntent().getStringExtra(GOODS_ID);
            type = getIntent().getIntExtra(Type_Boat, 0);
        }
        // Without a goods id nothing can be queried, so the screen shows an error toast and
        // closes; the return stops the rest of setup from running.
        if (TextUtils.isEmpty(GoodsId)) {
            toastException();
            finish();
            return;
        }
        statusBar(this);
        headView();
        setTitle("确认订单");
        head_search.setVisibility(View.VISIBLE);
        head_search.setImageDrawable(getResources().getDrawable(R.mipmap.icon_service));
        rl_wrap_place_order_date = findViewById(R.id.rl_wrap_place_order_date);
        tv_place_time = findViewById(R.id.tv_place_time);
        tv_wrap_price = findViewById(R.id.tv_wrap_price);
        tv_wrap_coupon = findViewById(R.id.tv_wrap_coupon);
        lay_spell = findViewById(R.id.lay_spell);
        tv_spell_tips = findViewById(R.id.tv_spell_tips);
        tv_spellboat_place_number = findViewById(R.id.tv_spellboat_place_number);
        iv_spellboat_place_add = findViewById(R.id.iv_spellboat_place_add);
        // insuranceView binds check_insurance and lay_insurance_add, which insuranceAdd reads
        // later.
        insuranceView();
        // Requests goods data for tomorrow's date; the answer arrives in onQueryGoodsFill, or in
        // onError on failure.
        mPresenter.QueryGoodsFill(GoodsId, TimeUtils.getDateTomorrow());
        head_search.setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        getType(type);
        // All three ids share the base listener, which switches on the clicked view id.
        setOnClickListener(R.id.tv_wrap_detailed,R.id.head_search,R.id.but_wrap_order);
        clickView();
    }
    /**
     * Shows the dates in a four-column grid with the first on-sale date preselected, then loads
     * that date as if it had been clicked; when no date is on sale, nothing is loaded and the
     * price fields keep their previous values.
     */
    private void addDate(List<Timeprices> mTimepricesList) {
        DateRadioAdapter mAdapter = new DateRadioAdapter(this, mTimepricesList, getDefault(mTimepricesList));
        mAdapter.setOnItemClickListener(new DateRadioAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Timeprices mTimeprices, int position) {
                // Insured people are cleared on a date switch because the caps they were checked
                // against, stock or number, change with the date.
                emptyInsured();
                //选取某一个日期
                getTimeprices(mTimeprices);
            }
        });
        rl_wrap_place_order_date.setLayoutManager(new GridLayoutManager(this, 4));
        rl_wrap_place_order_date.setAdapter(mAdapter);
        if (getDefault(mTimepricesList) != -1) getTimeprices(mTimepricesList.get(getDefault(mTimepricesList)));
    }
/***免费赠送意外险***/
private void insuranceView() {
    // Binds the insurance views and their listeners; the insured list view shows mContactBeansList
    // itself, so list changes only need notifyDataSetChanged.
    check_insurance = findViewById(R.id.check_insurance);
    tv_insurance_tip = findViewById(R.id.tv_insurance_tip);
    tv_insurance_tip.setText(Html.fromHtml("<font color='#287DFA'><u>免费赠送意外险</u></font>"));
    list_insured = findViewById(R.id.list_insured);
    mInsuredAdapter = new InsuredAdapter(this, R.layout.item_insured_order, mContactBeansList);
    list_insured.setAdapter(mInsuredAdapter);
    lay_insurance_add = findViewById(R.id.lay_insurance_add);
    lay_insurance_add.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            // The contact picker receives the current list and the cap for the type: stock for
            // type 1, number for type 2; any other type opens nothing.
            if (type == 1) {
                TopContactsActivity.startActivity(BoatPlaceOrderActivity.this, mContactBeansList, stock, type);
            } else if (type == 2) {
                TopContactsActivity.startActivity(BoatPlaceOrderActivity.this, mContactBeansList, number, type);
            }
        }
    }));

    check_insurance.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                //显示赠送意外险
                lay_insurance_add.setVisibility(View.VISIBLE);
            } else {
                //清空被保人
                emptyInsured();
                //隐藏添加按钮
                lay_insurance_add.setVisibility(View.GONE);
                // The insurance cost and the total drop the insured persons.
                insuranceAdd();
            }
        }
    }));
    tv_insurance_tip.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            // Shows a one-button explanation of the free insurance; only the positive callback
            // acts, closing the dialog.
            final TipsDialog tipsDialog = new TipsDialog(BoatPlaceOrderActivity.this);
            tipsDialog.setTitle("百万海钓意外险")
                    .setMessage("为了给您的出行安全提供保障，限时推出购买船票<b>免费赠送意外险</b>的服务政策。本保险为<b>中国太平洋财产保险股份有限公司</b>提供的“‘安游宝’悠享九州境内旅行保障计划”，为您提供<b>个人意外伤害和医疗保障、紧急救援保障及旅游阻碍保障</b>的服务，保额最高一百万元。<br>本保险为平台赠送，若未勾选则平台可在保险范围内免责").setMessageGravity(Gravity.START)
                    .setMessageSize(14)
                    .setSingle(true)
                    .setPositive("我知道了");
            tipsDialog.setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    tipsDialog.dismiss();
                }

                @Override
                public void onNegtiveClick() {

                }
            });
            tipsDialog.show();
        }
    }));
}
    //清空被保人
    private void emptyInsured() {
        // Before insuranceView has created the adapter this does nothing, and the list is left as
        // it is.
        if (mInsuredAdapter != null) {
            mContactBeansList.clear();
            mInsuredAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Shared click handler for the detail link, the service icon and the order button.
     */
    BaseOnClickListener base = new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            switch (v.getId()) {
                case R.id.tv_wrap_detailed://订单详情
                    PlaceAnOrderDialog dialog = new PlaceAnOrderDialog(BoatPlaceOrderActivity.this);
                    dialog.setButtonText("确认订单");
                    dialog.setWrap_price(tv_wrap_price.getText().toString());
                    dialog.setCost_type(Cost_type);
                    // For type 2 the cost line shows the unit price times the quantity, so a
                    // quantity of 3 appends " * 3" to the price.
                    String costPrice = rmb+TextUtlis.getPrice(price);
                    if(type==2)costPrice+=" * " + number;
                    dialog.setCost_price(costPrice);
                    if(!mContactBeansList.isEmpty()){
                        //意外险费用
                        insuranceCost=dayNum*mContactBeansList.size()*Constants.InsuranceCost;
                        dialog.setInsurance_content(getResources().getString(R.string.rmb)+insuranceCost);
                    }
                    // A coupon id of -1 is treated like no coupon, so the discount rows are left
                    // blank.
                    if(bestCoupons!=null&&bestCoupons.getCouponId()!=-1){
                        dialog.setDiscount_name(bestCoupons.getCouponName());
                        dialog.setDiscount_content("-¥"+bestCoupons.getUseAmount());
                        dialog.setWrap_coupon(tv_wrap_coupon.getText().toString());
                    }else {
                        dialog.setDiscount_name("");
                        dialog.setDiscount_content("");
                    }
                    dialog.setOnConfirmPayment(new PlaceAnOrderDialog.onConfirmPayment() {
                        @Override
                        public void onConfirmPayment() {
                            // Confirming in the dialog takes the same path as the order button.
                            confirmationOfOrder();
                        }
                    });
                    dialog.show();
                    break;
                case R.id.head_search:
                    final TipsDialog callDialog = new TipsDialog(BoatPlaceOrderActivity.this);
                    callDialog.setTitle(getResources().getString(R.string.customerService_phone))
                            .setNegtive("取消")
                            .setPositive("拨打")
                            .setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // ACTION_DIAL opens the dialer with the number filled in; the user
                            // still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:"+getResources().getString(R.string.customerService_phone)));
                            startActivity(intent);
                        }
                        @Override
                        public void onNegtiveClick() {
                            callDialog.dismiss();
                        }
                    }).show();
                    break;
                case R.id.but_wrap_order:
                    confirmationOfOrder();
                    break;
            }
        }
    };
    /**
     * Each id must exist in the current layout, since the findViewById result is used without a
     * null check.
     */
    public void setOnClickListener(@IdRes int... views) {
        for (@IdRes int id : views) {
            findViewById(id).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        }
    }

    private void clickView() {
        findViewById(R.id.iv_spellboat_place_reduce).setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus stops at 1. The insured list is cleared first because for type 2 it may
                // not exceed number, and a smaller quantity could otherwise leave too many people
                // on it.
                if (number > 1){
                    //清空被保人
                    emptyInsured();
                    number--;
                    insuranceAdd();
                }
            }
        }));
        iv_spellboat_place_add.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus stops at stock: with stock 3 and number 3 a toast appears and number stays
                // 3. The insured list is kept because a larger quantity only raises the cap.
                if (number >= stock){
                    showToast("超过当前最大库存");
                }else {
                    number++;
                    insuranceAdd();
                }
            }
        }));
    }
    //获取订单类型
    private void getType(int type) {
        // Sets the cost label and the quantity row per type; for any other type both keep their
        // current state.
        switch (type) {
            case 1:
                Cost_type = "包船费用";
                lay_spell.setVisibility(View.GONE);
                break;
            case 2:
                Cost_type = "拼团费用";
                lay_spell.setVisibility(View.VISIBLE);
                break;
        }
    }
    //拼团数量改变
    private void modifyNumber(int number) {
        // Grays out the plus icon at the stock cap, matching the check in clickView.
        if (number >= stock){
            iv_spellboat_place_add.setImageResource(R.mipmap.home_icon_add_dis);
        }else {
            iv_spellboat_place_add.setImageResource(R.mipmap.icon_spell_add);
        }
        tv_spell_tips.setVisibility(View.INVISIBLE);
        tv_spellboat_place_number.setText(String.valueOf(number));
        //根据数量计算价格
        PriceCalculation(Double.valueOf(Mul(price, BoatPlaceOrderActivity.this.number)));
    }

    /**
     * 根据数量计算价格
     */
    @SuppressLint("SetTextI18n")
    private void PriceCalculation(double TotalPrice ) {
        // Four cases, by coupon and insurance cost. With neither, the total is shown unchanged and
        // the discount line is hidden. A coupon is subtracted and the result floored at 0, so a
        // total of 30 with a use amount of 50 shows 0.
        if(bestCoupons==null&&insuranceCost==0){
            tv_wrap_price.setText(rmb+TextUtlis.valueOf(TotalPrice));
            tv_wrap_coupon.setVisibility(View.GONE);
        }else {
            if (bestCoupons==null||insuranceCost==0){
                if (bestCoupons!=null) {
                    tv_wrap_coupon.setVisibility(View.VISIBLE);
                    tv_wrap_coupon.setText("已优惠"+getResources().getString(R.string.rmb)+bestCoupons.getUseAmount());
                    TotalPrice=TotalPrice-bestCoupons.getUseAmount();
                    if(TotalPrice<=0)TotalPrice=0;
                    tv_wrap_price.setText(rmb+TextUtlis.valueOf(TotalPrice));
                }
                // The insurance cost appears only on the discount line; the total shown is not
                // reduced by it.
                if (insuranceCost!=0){
                    tv_wrap_coupon.setVisibility(View.VISIBLE);
                    tv_wrap_price.setText(rmb+TextUtlis.valueOf(TotalPrice));
                    tv_wrap_coupon.setText("已优惠"+getResources().getString(R.string.rmb)+insuranceCost);
                }
            }else {
                tv_wrap_coupon.setVisibility(View.VISIBLE);
                // With both, the discount line adds the two amounts: coupon 20 and insurance 30
                // show 50, while the total drops only by 20.
                tv_wrap_coupon.setText("已优惠"+getResources().getString(R.string.rmb)+(bestCoupons.getUseAmount()+insuranceCost));
                TotalPrice=TotalPrice-bestCoupons.getUseAmount();
                if(TotalPrice<=0)TotalPrice=0;
                tv_wrap_price.setText(rmb+TextUtlis.valueOf(TotalPrice));
            }
        }
    }
    //浮点数的乘法运算
    public String Mul(double val1, double val2){
        // The product is rounded to two decimals and returned as text. For example, 99.9 × 3 gives
        // "299.70", with a decimal point in every locale. modifyNumber parses it back with
        // Double.valueOf.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.CHINA));
        BigDecimal BigAmount1 = new BigDecimal(val1);
        BigDecimal BigAmount2 = new BigDecimal(val2);
        double multiplyPrice =  BigAmount1.multiply(BigAmount2).doubleValue();
        return df.format(multiplyPrice);
    }
    /**选中某一日期后更新价格、时间、库存和优惠券*/
    @SuppressLint("SetTextI18n")
    private void getTimeprices(Timeprices mTimeprice) {
        // GoodsId is replaced by the date's own goods id, so the order and the retry in onError
        // use the selected date's goods.
        GoodsId = mTimeprice.getGoodsId();
        specDate = mTimeprice.getSpecDate();
        price = mTimeprice.getPrice();
        tv_wrap_price.setText(rmb+TextUtlis.valueOf(price));
        String time = "出海时间 " + mTimeprice.getDepartureTime() + "\n" + "返程时间 " + mTimeprice.getReturnTime();
        tv_place_time.setText(time);
        // Integer.valueOf throws NumberFormatException if the stock text is not a whole number.
        stock = Integer.valueOf(mTimeprice.getStock());
        bestCoupons=mTimeprice.getBestCoupons();
        // This first draw shows the bare unit price. number is then reset to 1, and insuranceAdd
        // redraws the total through modifyNumber while also recomputing the insurance cost and the
        // add row for the new stock.
        PriceCalculation(price);
        number=1;
        insuranceAdd();
    }
    /*** 默认选中第一个在售日期**/
    private int getDefault(List<Timeprices> mTimepricesList) {
        // Returns the index of the first item flagged "Y", or -1 when there is none; flags N, Y, Y
        // give 1.
        for (int i=0;i<mTimepricesList.size();i++){
            if(mTimepricesList.get(i).getOnsaleFlag().equals("Y")){
                return i;
            }
        }
        return -1;
    }
    public static void startActivity(Context context, String GoodsId, int Type) {
        // Without a login token the user is sent to LogonActivity instead, and the goods id is
        // kept on the application object; the type is not kept.
        if (!TextUtils.isEmpty(Position.getInstance().getToken())) {
            Intent intent = new Intent(context, BoatPlaceOrderActivity.class);
            intent.putExtra(GOODS_ID, GoodsId);
            intent.putExtra(Type_Boat, Type);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, LogonActivity.class);
            BaseApplication.getApp().GoodsId=GoodsId;
            context.startActivity(intent);
        }
    }
    //确认订单
    private void confirmationOfOrder() {
        // With insurance checked, at least one insured person is required; otherwise a dialog asks
        // for one and no order is built.
        if (check_insurance.isChecked()){
            if (mContactBeansList.size() < 1){
                final TipsDialog tipsDialog = new TipsDialog(this);
                tipsDialog.setTitle("请添加被保人").setPositive("确定").setSingle(true).setPositiveTextColor(R.color.color_35476B).setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        tipsDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                });
                tipsDialog.show();
                return;
            }
        }
        mEstablishOrderBean=new EstablishOrderBean();
        mEstablishOrderBean.setGoodsId(GoodsId);
        mEstablishOrderBean.setVesselType(type);
        // Without insured people, neither contact ids nor an insurance cost is set on the bean.
        if(!mContactBeansList.isEmpty()){
            StringBuilder builder=new StringBuilder();
            // Joins the contact ids with commas and then drops the trailing comma: ids 5 and 8
            // become "5,8".
            for (int i = 0; i < mContactBeansList.size(); i++) {
                builder.append(mContactBeansList.get(i).getUserContactsId());
                builder.append(",");
            }
            //联系人集合
            mEstablishOrderBean.setContactsIds(builder.toString().substring(0,builder.toString().length()-1));
            //意外险费用
            mEstablishOrderBean.setInsuranceCost(dayNum*mContactBeansList.size()*Constants.InsuranceCost);
        }
        //购买数量
        mEstablishOrderBean.setQuantity(number);
        //商品单价
        mEstablishOrderBean.setPrice(price);
        //规格日期
        mEstablishOrderBean.setSpecDate(specDate);
        // Hands the filled bean to PlaceOrderPayment; this screen stays open beneath it.
        PlaceOrderPayment.startActivity(BoatPlaceOrderActivity.this, mEstablishOrderBean);
    }


    @Override
    public void onQueryGoodsFill(PlaceOrderBean mPlaceOrderBean) {
        // A null date list leaves the grid empty and dayNum unchanged.
        if (mPlaceOrderBean.getTimeprices() != null){
            addDate(mPlaceOrderBean.getTimeprices());
            dayNum = mPlaceOrderBean.getCategory().getDayNum();
        }
    }

    /**
     * Order creation, payment result, coupon and loading callbacks do nothing on this screen.
     */
    @Override
    public void onCreateOrder(Payment mPayment) {

    }

    @Override
    public void onQueryPayResult(PaymentResult mPaymentResult) {

    }

    @Override
    public void onCoupon(CouponBean mCouponBean) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {
        // Only an error whose message is "203" is acted on. It shows a sold-out sheet whose button
        // queries the goods again for tomorrow; any other error is ignored here.
        if ("203".equals(e.getMessage())) {
            NullFragment null_fragment = new NullFragment();
            null_fragment.setTitle("下单失败");
            null_fragment.setTip("该船只已售罄");
            null_fragment.setResId(R.mipmap.img_null_ship);
            null_fragment.setOnClickNull(new NullFragment.onClickNull() {
                @Override
                public void onClickNull() {
                    mPresenter.QueryGoodsFill(GoodsId, TimeUtils.getDateTomorrow());
                }
            });
            null_fragment.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result replaces the whole insured list instead of adding to it.
        if (requestCode == Constants.TopContacts && resultCode == Activity.RESULT_OK){
            if(data!=null){
                mContactBeansList.clear();
                mContactBeansList.addAll(data.getParcelableArrayListExtra(TopContactsActivity.class.getSimpleName()));
                if (mInsuredAdapter != null) {
                    mInsuredAdapter.notifyDataSetChanged();
                    // Runs only when the adapter exists, recomputing the cost, add row and total
                    // for the new count.
                    insuranceAdd();
                }
            }
        }
    }

    /**判断是否添加赠送意外险按钮*/
    public void insuranceAdd(){
        // The add row hides once the insured count reaches the limit: stock for type 1, number for
        // type 2, and whenever the insurance box is unchecked. Other types leave it as it is.
        if(type==1){
            // With type 2, number 2 and two insured people the row hides; pressing plus raises
            // number to 3, and insuranceAdd shows the row again.
            if(mContactBeansList.size()>=stock||!check_insurance.isChecked()){
                lay_insurance_add.setVisibility(View.GONE);
            }else {
                lay_insurance_add.setVisibility(View.VISIBLE);
            }
        }else if(type==2){
            if(mContactBeansList.size()>=number||!check_insurance.isChecked()){
                lay_insurance_add.setVisibility(View.GONE);
            }else {
                lay_insurance_add.setVisibility(View.VISIBLE);
            }
        }
        //意外险费用
        insuranceCost=dayNum*mContactBeansList.size()*Constants.InsuranceCost;
        modifyNumber(number);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wrapboat_place_order;
    }

    /**
     * Shows each insured contact's name, id number and phone with a delete button; getView reads
     * the outer mContactBeansList by position.
     */
    class InsuredAdapter extends ArrayAdapter<ContactBean> {
        private int resourceId;
        private InsuredAdapter(Context context, int resource,
                               List<ContactBean> objects) {
            super(context, resource, objects);
            resourceId = resource;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder mViewHolder;
            View view;
            // Reuses a recycled row and its ViewHolder from the tag, inflating a new row only when
            // none is passed in.
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
                mViewHolder = new ViewHolder(view);
                view.setTag(mViewHolder);
            } else {
                view = convertView;
                mViewHolder = (ViewHolder) view.getTag();
            }
            ContactBean bean = mContactBeansList.get(position);
            if (bean != null) {
                mViewHolder.tv_item_insured_name.setText(bean.getContactsName());
                mViewHolder.tv_item_insured_id.setText(bean.getContactsIdNo());
                mViewHolder.tv_item_insured_phone.setText(bean.getContactsMobile());
                // The listener is replaced on every bind, so it captures this row's current
                // position.
                mViewHolder.iv_item_insured_delete.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
                    @Override
                    protected void onDelayClick(View v) {
                        final TipsDialog tipsDialog = new TipsDialog(getContext());
                        tipsDialog.setTitle("确定删除该联系人吗？");
                        tipsDialog.setPositive("删除");
                        tipsDialog.setNegtive("取消");
                        tipsDialog.setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Removes by the position captured at bind time, then refreshes
                                // the rows and runs insuranceAdd so the add row and totals follow
                                // the smaller count.
                                mContactBeansList.remove(position);
                                InsuredAdapter.this.notifyDataSetChanged();
                                tipsDialog.dismiss();
                                insuranceAdd();
                            }

                            @Override
                            public void onNegtiveClick() {
                                tipsDialog.dismiss();
                            }
                        });
                        tipsDialog.show();
                    }
                }));
            }
            return view;
        }
        class ViewHolder {
            TextView tv_item_insured_name, tv_item_insured_id,tv_item_insured_phone;
            ImageView iv_item_insured_delete;
            private ViewHolder(View view) {
                tv_item_insured_name = view.findViewById(R.id.tv_item_insured_name);
                tv_item_insured_id = view.findViewById(R.id.tv_item_insured_id);
                tv_item_insured_phone = view.findViewById(R.id.tv_item_insured_phone);
                iv_item_insured_delete = view.findViewById(R.id.iv_item_insured_delete);
            }
        }
    }
}

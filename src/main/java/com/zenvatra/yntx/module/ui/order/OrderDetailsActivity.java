/*
 * Shows one order's details. It reads an order id, plus an optional return flag and refund id,
 * from the launching Intent, asks OrderPresenter for the order, and fills the screen when
 * onOrdeDetail delivers an OrdeBean. stateJudge uses the order status string to pick the status
 * title, the visible bottom buttons and sections, and whether a payment countdown runs; it then
 * calls dataView, which fills the shared fields from the same bean. The bean is kept in ordeBean,
 * and the single clickListener reads it for cancel, pay, delete, evaluate, rebook and share, so
 * those actions depend on the detail having arrived. Payment needs a second presenter round trip,
 * queryOrderStatus, whose answer arrives in onWhetherStatus.
 */
package com.zenvatra.yntx.module.ui.order;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.module.adapter.DetailsExpensesAdapter;
import com.zenvatra.yntx.module.adapter.GoodsAdapter;
import com.zenvatra.yntx.module.bean.DetailsExpensesBean;
import com.zenvatra.yntx.module.bean.FishGroupInfoVo;
import com.zenvatra.yntx.module.bean.HwxOrderCouponVo;
import com.zenvatra.yntx.module.bean.ItemContent;
import com.zenvatra.yntx.module.bean.MasterItemVo;
import com.zenvatra.yntx.module.bean.OrdeBean;
import com.zenvatra.yntx.module.bean.OrderContactBean;
import com.zenvatra.yntx.module.bean.OrderListBean;
import com.zenvatra.yntx.module.contract.OrderContract;
import com.zenvatra.yntx.module.presenter.OrderPresenter;
import com.zenvatra.yntx.module.ui.EvaluateOrderActivity;
import com.zenvatra.yntx.module.ui.MainActivity;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;
import com.zenvatra.yntx.module.ui.fragment_item.FishingEquipmentFragment;
import com.zenvatra.yntx.utlis.DisplayUtil;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.utlis.IntentUtils;
import com.zenvatra.yntx.utlis.LocationUtils;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.widget.QMUIRadiusImageView;
import com.zenvatra.yntx.widget.dialog.CancelOrderDialogFragment;
import com.zenvatra.yntx.widget.dialog.NavigationDialogFragment;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.zenvatra.yntx.widget.share.ShareDialogFragment;
import com.tendcloud.dot.DotOnclickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 订单详情
 */

public class OrderDetailsActivity extends BaseMvpActivity<OrderPresenter> implements OrderContract.View  {

    private TextView tv_order_status;//订单详情状态
    private TextView tv_order_payment_time;//支付剩余时间/出行时间
    private ImageView iv_order_details_type;//订单类型图片
    private TextView tv_order_actualAmount;//实际支付金额
    private TextView tv_item_order_name;//产品名称
    private TextView tv_item_order_number;//订单人数
    private TextView tv_item_order_basan;//锚点地址
    private TextView tv_item_order_trip;//出行时间(出海时间、返程时间)
    private TextView tv_item_order_price;//产品价格
    private TextView tv_order_boat_type;//船类型
    private TextView tv_order_boat_number;//乘坐人数
    private TextView tv_order_boat_restroom;//卫生间
    private TextView tv_order_boat_lounge;//休息间
    private TextView tv_order_boat_address;//出发地点
    private TextView tv_order_boat_basan;//锚点地址
    private TextView tv_order_number;//订单编号
    private TextView tv_order_order_time;//订单创建时
    private TextView tv_order_payment_method;//支付方式
    private TextView tv_order_payment_method_time;//支付时间
    private LinearLayout lay_order_boat_address;//查看路线布局
    private LinearLayout lay_order_details_stay;//待支付费用明细
    private LinearLayout lay_order_details_map;//地图导航
    private LinearLayout lay_order_details_cost;//费用明细
    private RelativeLayout lay_order_details_state;//出行须知服务保障布局
    private LinearLayout lay_basan;//渔点地址布局
    private LinearLayout lay_fishingUnit;//渔具单元
    private LinearLayout lay_order_serviceDetails;//服务详情
    private TextView tv_order_serviceDetails;//服务详情-内容
    private TextView tv_order_spell_tips;//点击查看拼船详情时间
    private LinearLayout lay_order_insuredInformation;//投保人信息
    private TextView tv_order_insuredInformation;//投保人信息
    private TextView tv_order_phone;//手机号码
    private TextView tv_order_serviceGuarantee;//服务保障
    private QMUIRadiusImageView iv_item_order;//渔船图片
    private LinearLayout lay_order_serviceGuarantee;//服务保障布局
    private LinearLayout lay_order_reminder;//出行须知布局
    private LinearLayout lay_order_boat;//渔船属性布局
    private TextView tv_order_boat_embarkation;//登船地点
    private SlidingTabLayout stl_order_boat;//渔船属性状态列表
    private ViewPager vp_order_boat;
    private Button but_order_cancel;//取消订单
    private Button but_order_payment;//立即支付
    private Button but_order_navigation;//立即导航
    private Button but_order_telephone;//联系船主
    private Button but_order_delete;//删除订单
    private Button but_order_evaluate;//立即评价
    private Button but_order_refund;//退款进度
    private Button but_order_again;//再次预订
    private Button but_order_invitation;//邀请好友
    private RecyclerView recycler_order_details_stay;//待支付费用明细
    private RecyclerView recycler_order_details_cost;//费用明细
    /**
     * Two adapters over the same row type. mExpensesAdapterStay backs the pending-payment
     * breakdown and mExpensesAdapter backs the general cost list. Each wraps one of the lists
     * declared below and is refreshed with notifyDataSetChanged after rows are appended.
     */
    private DetailsExpensesAdapter mExpensesAdapter,mExpensesAdapterStay;

    /**
     * Set to this activity in initView(Bundle). Dialogs, image loading and child activity launches
     * use it, and the cancel dialog casts it to BaseActivity to reach the fragment manager.
     */
    Context mContext;

    /**
     * Created only for orders waiting for payment, in timeView. onDestroy cancels and clears it so
     * no tick touches the views afterwards.
     */
    private CountDownTimer mTimer;//定时器

    /**
     * Latest order from onOrdeDetail. It is null until the first response, and the click handlers
     * and onWhetherStatus read it.
     */
    private OrdeBean ordeBean;

    /**
     * Destination handed to the navigation dialog. Coordinates are filled only for the
     * wait_for_travel status, and fall back to 0.0 when parsing fails.
     */
    private LocationUtils locationUtils = new LocationUtils();

    private String order_id;//订单编号ID
    private String type_id;//订单类型
    /**
     * Comes only from the Intent, not from the order. A non-empty value turns a cancelled order's
     * delete button into a refund-progress button.
     */
    private String refundInfoId;//退款信息ID

    /**
     * Intent extra keys shared by startActivity, which writes them, and initView(Bundle), which
     * reads them.
     */
    private static final String ORDERID = "orderid";
    private static final String ISTYPE = "is_type";
    private static final String REFUNDINFO_ID = "isrefundinfoid";

    /**
     * Pages for vp_order_boat, in the same order as the tab titles built in addTabToTabLayout.
     */
    private ArrayList<Fragment> mEquipmentFragments;//鱼具表格

    /**
     * Index of the tab title currently drawn at 16sp. It starts at 0 because the first title is
     * enlarged when the tabs are built.
     */
    private int currentEquipmentPosition = 0;//鱼具类别

    /**
     * Rows for the pending-payment breakdown. DetailsExpensesStay only appends to it and never
     * clears it.
     */
    private List<DetailsExpensesBean> mOrderDetailsStayList = new ArrayList<>();//待支付费用明细
    private List<DetailsExpensesBean> mOrderDetailsCostList = new ArrayList<>();//费用明细

    /**
     * Status title text chosen by stateJudge and written to tv_order_status by dataView. Statuses
     * whose branch does not assign it keep the previous value, initially empty.
     */
    private String orderStatus = "";//订单标题

    /**
     * Binds the detail views and wires both expense RecyclerViews to their adapters. It must run
     * before the order detail arrives, because DetailsExpensesStay and DetailsExpenses notify
     * these adapters.
     */
    private void initView(){

        tv_order_status = findViewById(R.id.tv_order_status);
        tv_order_payment_time = findViewById(R.id.tv_order_payment_time);
        tv_order_actualAmount = findViewById(R.id.tv_order_actualAmount);
        tv_item_order_name = findViewById(R.id.tv_item_order_name);
        tv_item_order_number = findViewById(R.id.tv_item_order_number);
        tv_item_order_basan = findViewById(R.id.tv_item_order_basan);
        tv_item_order_trip = findViewById(R.id.tv_item_order_trip);
        tv_item_order_price = findViewById(R.id.tv_item_order_price);
        tv_order_boat_type = findViewById(R.id.tv_order_boat_type);
        tv_order_boat_number = findViewById(R.id.tv_order_boat_number);
        tv_order_boat_restroom = findViewById(R.id.tv_order_boat_restroom);
        tv_order_boat_lounge = findViewById(R.id.tv_order_boat_lounge);
        tv_order_boat_address = findViewById(R.id.tv_order_boat_address);
        tv_order_boat_basan = findViewById(R.id.tv_order_boat_basan);
        tv_order_number = findViewById(R.id.tv_order_number);
        tv_order_order_time = findViewById(R.id.tv_order_order_time);
        tv_order_payment_method = findViewById(R.id.tv_order_payment_method);
        tv_order_payment_method_time = findViewById(R.id.tv_order_payment_method_time);
        lay_order_boat_address = findViewById(R.id.lay_order_boat_address);
        lay_basan = findViewById(R.id.lay_basan);
        lay_fishingUnit = findViewById(R.id.lay_fishingUnit);
        lay_order_serviceDetails = findViewById(R.id.lay_order_serviceDetails);
        tv_order_spell_tips = findViewById(R.id.tv_order_spell_tips);
        lay_order_insuredInformation = findViewById(R.id.lay_order_insuredInformation);
        tv_order_insuredInformation = findViewById(R.id.tv_order_insuredInformation);
        tv_order_phone = findViewById(R.id.tv_order_phone);
        tv_order_serviceGuarantee = findViewById(R.id.tv_order_serviceGuarantee);
        iv_item_order = findViewById(R.id.iv_item_order);
        lay_order_serviceGuarantee = findViewById(R.id.lay_order_serviceGuarantee);
        lay_order_reminder = findViewById(R.id.lay_order_reminder);
        lay_order_boat = findViewById(R.id.lay_order_boat);
        tv_order_boat_embarkation = findViewById(R.id.tv_order_boat_embarkation);
        stl_order_boat = findViewById(R.id.stl_order_boat);
        tv_order_serviceDetails = findViewById(R.id.tv_order_serviceDetails);
        vp_order_boat = findViewById(R.id.vp_order_boat);
        recycler_order_details_stay = findViewById(R.id.recycler_order_details_stay);
        // Each list gets its own LinearLayoutManager; a RecyclerView without a layout manager lays
        // out no rows.
        recycler_order_details_stay.setLayoutManager(new LinearLayoutManager(this));
        mExpensesAdapterStay = new DetailsExpensesAdapter(mOrderDetailsStayList,this);
        recycler_order_details_stay.setAdapter(mExpensesAdapterStay);
        recycler_order_details_cost = findViewById(R.id.recycler_order_details_cost);
        recycler_order_details_cost.setLayoutManager(new LinearLayoutManager(this));
        mExpensesAdapter = new DetailsExpensesAdapter(mOrderDetailsCostList,this);
        recycler_order_details_cost.setAdapter(mExpensesAdapter);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_details;
    }

    /**
     * Setup order matters. The presenter is created and attached first, then the header and
     * service button are wired, then the Intent extras are read. With no order id the activity
     * shows an error toast and finishes before any other view is bound or any request is sent. The
     * private initView() runs before getOrdeDetail so the adapters exist when the response is
     * handled.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        mContext = this;
        mPresenter = new OrderPresenter(this);
        mPresenter.attachView(this);

        statusBar(this);

        orderHeadView();

        // The header's right icon becomes a customer-service button, handled by the head_search
        // case of clickListener.
        head_search.setImageResource(R.mipmap.icon_service);
        head_search.setVisibility(View.VISIBLE);
        head_search.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        order_id = getIntent().getStringExtra(ORDERID);
        // Only whether type_id is empty matters. A non-empty value makes both back paths reopen
        // MainActivity before closing.
        type_id = getIntent().getStringExtra(ISTYPE);//判断标识
        refundInfoId = getIntent().getStringExtra(REFUNDINFO_ID);//退款信息ID
        if (TextUtils.isEmpty(order_id)){
            toastException();
            finish();
            return;
        }

        iv_order_details_type = findViewById(R.id.iv_order_details_type);
        lay_order_details_stay = findViewById(R.id.lay_order_details_stay);
        lay_order_details_map = findViewById(R.id.lay_order_details_map);
        lay_order_details_cost = findViewById(R.id.lay_order_details_cost);
        lay_order_details_state = findViewById(R.id.lay_order_details_state);
        // The map row opens the same navigation dialog as the navigate button.
        lay_order_details_map.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        //底部按钮点击事件
        but_order_cancel = findViewById(R.id.but_order_cancel);
        // Every bottom button shares clickListener, which dispatches on the view id. stateJudge
        // shows the buttons that fit the order status.
        but_order_cancel.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));
        but_order_payment = findViewById(R.id.but_order_payment);
        but_order_payment.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));
        but_order_navigation = findViewById(R.id.but_order_navigation);
        but_order_navigation.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));
        but_order_telephone = findViewById(R.id.but_order_telephone);
        but_order_telephone.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));
        but_order_delete = findViewById(R.id.but_order_delete);
        but_order_delete.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));
        but_order_evaluate = findViewById(R.id.but_order_evaluate);
        but_order_evaluate.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));
        but_order_refund = findViewById(R.id.but_order_refund);
        but_order_refund.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));
        but_order_again = findViewById(R.id.but_order_again);
        but_order_again.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));
        but_order_invitation = findViewById(R.id.but_order_invitation);
        but_order_invitation.setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));

        initView();

        // Asynchronous request; a successful result comes back through onOrdeDetail.
        mPresenter.getOrdeDetail(order_id);

        // The copy control is wired last. Its id must exist in the layout, because
        // setOnClickListener calls findViewById without a null check.
        setOnClickListener(R.id.tv_order_number_copy);
    }

    /**
     * Binds the header views, whose fields are inherited from the base class, then sets the title
     * and the back-arrow behaviour.
     */
    private void orderHeadView(){

        head_return = findViewById(R.id.head_return);
        head_search = findViewById(R.id.head_search);
        tv_title = findViewById(R.id.tv_title);

        tv_title.setText("订单详情");

        // The back arrow mirrors onBackPressed. An empty type_id just closes the screen; otherwise
        // MainActivity is started with the argument 3 and then this screen finishes.
        head_return.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                //判断是否从订单列表进来的
                if (TextUtils.isEmpty(type_id)){
                    finish();
                }else {
                    MainActivity.startActivity(OrderDetailsActivity.this, 3);
                    finish();
                }
            }
        }));
    }

    /**
     * Single click handler for the header button, map row, bottom buttons and copy control,
     * switching on the clicked view id. A TipsDialog is built on every click, but only the
     * service, contact and delete cases show it. Cases that read ordeBean assume onOrdeDetail has
     * already run.
     */
    BaseOnClickListener clickListener = new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {

            TipsDialog tipsDialog = new TipsDialog(mContext);

            switch (v.getId()){
                // Shows the service number from resources and dials it through IntentUtils.Phone
                // only on the positive button; the negative button just dismisses.
                case R.id.head_search://客服热线
                    tipsDialog.setTitle("客服电话")
                            .setMessage(mContext.getResources().getString(R.string.customerService_phone))
                            .setNegtive("取消")
                            .setPositive("呼叫")
                            .setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    IntentUtils.Phone(mContext, mContext.getResources().getString(R.string.customerService_phone));
                                    tipsDialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    tipsDialog.dismiss();
                                }
                            })
                            .show();
                    break;
                case R.id.lay_order_details_map://地图导航
                    // newInstance receives the shared locationUtils, so the dialog gets whatever
                    // coordinates stateJudge stored. Only the wait_for_travel branch stores any.
                    NavigationDialogFragment.newInstance(locationUtils)
                            .show(getSupportFragmentManager(),"");
                    break;
                case R.id.but_order_cancel://取消订单
                    // The third argument, 1, is passed through to the dialog unchanged. When the
                    // dialog reports a cancellation, MainActivity is started with 3 and this
                    // screen finishes.
                    CancelOrderDialogFragment fragment = CancelOrderDialogFragment.newInstance(mContext,ordeBean.getOrderId(),1);
                    fragment.setOnClickCancelListener(new CancelOrderDialogFragment.OnClickCancelListener() {
                        @Override
                        public void onCancelClick(int position) {
                            MainActivity.startActivity(OrderDetailsActivity.this, 3);
                            finish();
                        }
                    });
                    fragment.show(((BaseActivity)mContext).getSupportFragmentManager(),"");

                    break;
                case R.id.but_order_payment://立即支付
                    // Payment first re-checks the order through the presenter. The payment screen
                    // opens only from onWhetherStatus, and only when the answer is true.
                    mPresenter.queryOrderStatus(ordeBean.getOrderId());
                    break;
                case R.id.but_order_navigation://立即导航
                    NavigationDialogFragment.newInstance(locationUtils)
                            .show(getSupportFragmentManager(),"");
                    break;
                case R.id.but_order_telephone://联系船主
                    // Titles the dialog with the customer-service number resource and dials that
                    // same number on the positive button.
                    tipsDialog.setTitle(mContext.getResources().getString(R.string.customerService_phone))
                            .setNegtive("取消")
                            .setPositive("呼叫")
                            .setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    IntentUtils.Phone(mContext, mContext.getResources().getString(R.string.customerService_phone));
                                    tipsDialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    tipsDialog.dismiss();
                                }
                            })
                            .show();

                    break;
                case R.id.but_order_delete://删除订单
                    tipsDialog.setTitle("删除订单")
                            .setMessage(getResources().getString(R.string.DeleteOrderTips))
                            .setNegtive("取消")
                            .setPositive("确认")
                            .setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    // The delete request is sent only after the user confirms;
                                    // onDeleteOrder closes the screen when the presenter reports
                                    // back.
                                    mPresenter.getDeleteOrder(ordeBean.getOrderId());
                                    tipsDialog.dismiss();
                                }

                                @Override
                                public void onNegtiveClick() {
                                    tipsDialog.dismiss();
                                }
                            })
                            .show();
                    break;
                case R.id.but_order_evaluate://评价订单
                    // Builds a minimal OrderListBean for the evaluation screen: id, paid amount,
                    // product name, city, district, visit time, and the image list only when it is
                    // non-empty. The branch id is taken from getBranchId.
                    OrderListBean orderListBean = new OrderListBean();
                    orderListBean.setOrderId(ordeBean.getOrderId());
                    orderListBean.setActualAmount(ordeBean.getActualAmount());
                    MasterItemVo itemVo = new MasterItemVo();
                    if (ordeBean.getGoodsImageVoList()==null || ordeBean.getGoodsImageVoList().size()==0){
                    }else{
                        itemVo.setImageList(ordeBean.getGoodsImageVoList());
                    }
                    itemVo.setSuppGoodsName(ordeBean.getSuppGoodsName());
                    itemVo.setCityName(ordeBean.getCityName());
                    itemVo.setDistrictName(ordeBean.getDistrictName());
                    itemVo.setVisitTime(ordeBean.getVisitTime());
                    orderListBean.setMasterItemVo(itemVo);
                    orderListBean.setOrderBranchId(ordeBean.getBranchId());
                    EvaluateOrderActivity.startActivity(mContext,orderListBean);
                    break;
                case R.id.but_order_refund://退款进度
                    // Uses the refund id from the launching Intent. stateJudge shows this button
                    // only when that id is non-empty.
                    RefundScheduleActivity.setStartActivity(mContext,refundInfoId);
                    break;
                case R.id.but_order_again://再次预定
                    // Opens the boat screen for the same product id. stateJudge shows this button
                    // only for completed or cancelled orders whose branch id is "7".
                    WrapBoatActivity.startActivity(mContext,ordeBean.getSuppGoodsId());
                    break;
                case R.id.but_order_invitation://邀请好友
                    // Shares the order by id with the "share_order" type; the first argument is
                    // null.
                    ShareDialogFragment.newInstance(null,ordeBean.getOrderId(),"share_order").show(getSupportFragmentManager(),"");
                    break;
                case R.id.tv_order_number_copy://复制编号
                    // Copies order_id from the Intent, which is the same id requested from the
                    // presenter, then confirms with a toast.
                    ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", order_id);
                    clip.setPrimaryClip(clipData);
                    showToast("复制成功");
                    break;
            }
        }
    };

    /**
     * Sets the per-status layout from the bean's order status and recognises five values:
     * wait_for_payment, group_booking, wait_for_travel, completed_travel and cancel_book. Any
     * other status changes no visibility and leaves orderStatus as it was. It always ends by
     * calling dataView, which reads orderStatus, so each branch must set orderStatus before that
     * call.
     */
    @SuppressLint("SetTextI18n")
    private void stateJudge(OrdeBean bean){
        //详情状态
        if ("wait_for_payment".equals(bean.getOrderStatus())){
            orderStatus = "订单已提交，待支付";
            String price = "¥" + TextUtlis.getPrice(String.valueOf(bean.getActualAmount()));
            tv_order_actualAmount.setText(price);
            tv_order_payment_time.setVisibility(View.VISIBLE);
            // Integer.valueOf throws on a null or non-numeric value. The number goes to
            // CountDownTimer as milliseconds, so "900000" counts down from 00:15:00.
            timeView(Integer.valueOf(bean.getLeftPayTime()));
            lay_order_details_stay.setVisibility(View.VISIBLE);
            DetailsExpensesStay(bean);
            // Branch id "7" hides the group-trip tip and shows the map row; any other branch shows
            // the tip and leaves the map row as it is.
            if ("7".equals(bean.getOrderBranchId())){
                tv_order_spell_tips.setVisibility(View.GONE);
                lay_order_details_map.setVisibility(View.VISIBLE);
            }else {
                tv_order_spell_tips.setVisibility(View.VISIBLE);
            }
            lay_order_details_cost.setVisibility(View.GONE);
            lay_order_reminder.setVisibility(View.GONE);
            tv_order_payment_method.setVisibility(View.GONE);
            tv_order_payment_method_time.setVisibility(View.GONE);
            but_order_cancel.setVisibility(View.VISIBLE);
            but_order_payment.setVisibility(View.VISIBLE);

        }else if("group_booking".equals(bean.getOrderStatus())){
            // Group booking in progress: hides the breakdown, countdown, reminder and state block,
            // and offers the cancel and invite-friend buttons.
            lay_order_details_stay.setVisibility(View.GONE);
            tv_order_spell_tips.setVisibility(View.VISIBLE);
            tv_order_payment_time.setVisibility(View.GONE);
            lay_order_reminder.setVisibility(View.GONE);
            but_order_cancel.setVisibility(View.VISIBLE);
            but_order_invitation.setVisibility(View.VISIBLE);
            lay_order_details_state.setVisibility(View.GONE);

        }else if("wait_for_travel".equals(bean.getOrderStatus())){
            tv_order_actualAmount.setVisibility(View.GONE);
            // In this status tv_order_payment_time stays visible but shows the travel time instead
            // of a countdown.
            tv_order_payment_time.setText("出行时间 " + bean.getVisitTime());
            lay_order_reminder.setVisibility(View.VISIBLE);
            lay_order_details_map.setVisibility(View.VISIBLE);
            but_order_navigation.setVisibility(View.VISIBLE);
            but_order_telephone.setVisibility(View.VISIBLE);
            //判断包船拼船
            if ("7".equals(bean.getOrderBranchId())){
                orderStatus = "支付成功，待出行";
            }else {
                orderStatus = "拼船成功，待出行";
            }
            // Coordinates come from item content strings. A null or non-numeric value, or null
            // item content, lands in the catch, which logs and stores 0.0 for both. The city is
            // set only when both coordinates parse.
            try {
                locationUtils.setmLatitude(Double.valueOf(bean.getItemContent().getLatitude()));
                locationUtils.setmLongitude(Double.valueOf(bean.getItemContent().getLongitude()));
                locationUtils.setmCity(bean.getCityName());
            }catch (Exception e){
                LogUtils.e(e.toString());
                locationUtils.setmLatitude(0.0);
                locationUtils.setmLongitude(0.0);
            }
        }else if ("completed_travel".equals(bean.getOrderStatus())) {
            // Completed trips: the map row and delete button are shown; the countdown, reminder
            // and amount are hidden.
            tv_order_payment_time.setVisibility(View.GONE);
            lay_order_reminder.setVisibility(View.GONE);
            tv_order_actualAmount.setVisibility(View.GONE);
            lay_order_details_map.setVisibility(View.VISIBLE);
            but_order_delete.setVisibility(View.VISIBLE);
            // The evaluate button appears only when getIsComment is exactly "N"; any other value,
            // including null, hides it.
            if ("N".equals(bean.getIsComment())){
                but_order_evaluate.setVisibility(View.VISIBLE);
            }else {
                but_order_evaluate.setVisibility(View.GONE);
            }
            orderStatus = "订单已完成";
            if ("7".equals(bean.getOrderBranchId())){
                but_order_again.setVisibility(View.VISIBLE);
            }
        }else if ("cancel_book".equals(bean.getOrderStatus())){//订单已取消
            // Cancelled orders: the cancel code picks the title and which payment rows show.
            // pay_out_time and pin_group_time use the server's cancel reason as the title; any
            // other code gets a fixed title.
            tv_order_payment_time.setVisibility(View.GONE);
            if ("pay_out_time".equals(bean.getCancelCode())){
                orderStatus = bean.getCancelReason();
                but_order_delete.setVisibility(View.VISIBLE);
                tv_order_payment_method.setVisibility(View.GONE);
                tv_order_payment_method_time.setVisibility(View.GONE);
                tv_order_phone.setVisibility(View.GONE);
            }else if("pin_group_time".equals(bean.getCancelCode())){
                orderStatus = bean.getCancelReason();
                but_order_delete.setVisibility(View.GONE);
                tv_order_payment_method.setVisibility(View.VISIBLE);
                tv_order_payment_method_time.setVisibility(View.VISIBLE);
                tv_order_phone.setVisibility(View.VISIBLE);
            }else {
                orderStatus = "人工取消";
                but_order_delete.setVisibility(View.GONE);
                tv_order_payment_method.setVisibility(View.VISIBLE);
                tv_order_payment_method_time.setVisibility(View.VISIBLE);
                tv_order_phone.setVisibility(View.VISIBLE);
            }
            // The boat, route, map, fishing spot, service guarantee, reminder and gear sections
            // are all hidden for cancelled orders.
            lay_order_boat.setVisibility(View.GONE);
            lay_order_boat_address.setVisibility(View.GONE);
            lay_order_details_map.setVisibility(View.GONE);
            lay_basan.setVisibility(View.GONE);
            lay_order_serviceGuarantee.setVisibility(View.GONE);
            lay_order_reminder.setVisibility(View.GONE);
            lay_fishingUnit.setVisibility(View.GONE);
            // This check runs after the cancel-code branch and overrides its delete-button choice.
            // With no refund id, delete is shown; with one, refund progress replaces it.
            if (TextUtils.isEmpty(refundInfoId)){
                but_order_delete.setVisibility(View.VISIBLE);
                but_order_refund.setVisibility(View.GONE);
            }else {
                but_order_delete.setVisibility(View.GONE);
                but_order_refund.setVisibility(View.VISIBLE);
            }

            if ("7".equals(bean.getOrderBranchId())){
                but_order_again.setVisibility(View.VISIBLE);
            }
            tv_order_actualAmount.setVisibility(View.GONE);
        }

        // Runs for every status, after orderStatus has been decided.
        dataView(bean);
    }
    //数据赋值
    @SuppressLint("SetTextI18n")
    private void dataView(OrdeBean bean){

        tv_order_status.setText(orderStatus);
        String price = "¥" + TextUtlis.getPrice(bean.getActualAmount());
        tv_item_order_price.setText(price);//出行信息

        // With no images, an empty path is loaded. Otherwise only the first image is used: an
        // empty image id makes the code prefix a fixed host to the URL, and a non-empty id uses
        // the URL as given.
        if (bean.getGoodsImageVoList()==null || bean.getGoodsImageVoList().size()==0){
            ImageUtils.load(this,"",iv_item_order);
        }else{
            String goods_image_url = bean.getGoodsImageVoList().get(0).getImageUrl();
            if(TextUtils.isEmpty(bean.getGoodsImageVoList().get(0).getImageId())){
                ImageUtils.load(mContext,"https://app.example"+goods_image_url,iv_item_order);
            }else{
                ImageUtils.load(this,goods_image_url,iv_item_order);
            }
        }
        tv_item_order_name.setText(bean.getSuppGoodsName());

        // The location text is the city, or the district when the city is empty, followed by "·"
        // and the wharf name when one is present. City "A" with wharf "B" gives "A·B"; an empty
        // city with district "C" and no wharf gives "C". The same text goes to two views.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(bean.getCityName())){
            builder.append(bean.getCityName());
        }else {
            builder.append(bean.getDistrictName());
        }
        if (!TextUtils.isEmpty(bean.getWharfName())){
            builder.append("·");
            builder.append(bean.getWharfName());
        }
        tv_item_order_basan.setText(builder);
        tv_order_boat_address.setText(builder);//锚点地址
        // Two-line trip text: the departure time, a newline, then the return time.
        String trip = "出海 " + bean.getVisitTime() + "\n" + "返程 " + bean.getBackTime();
        tv_item_order_trip.setText(trip);
        tv_order_boat_type.setText(bean.getItemContent().getAssetsTypeName());//船类型
        tv_order_boat_number.setText(bean.getItemContent().getLoadNum() + "人");//乘坐人数

        // Service details are hidden for cancelled orders and for an empty intro. Only otherwise
        // is the text set and the row shown.
        if ("cancel_book".equals(bean.getOrderStatus())) {
            lay_order_serviceDetails.setVisibility(View.GONE);
        }else {
            if (TextUtils.isEmpty(bean.getGoodsDetailIntro())) {
                lay_order_serviceDetails.setVisibility(View.GONE);
            } else {
                lay_order_serviceDetails.setVisibility(View.VISIBLE);
                tv_order_serviceDetails.setText(bean.getGoodsDetailIntro());
            }
        }
        //是否有卫生间
        Drawable toilet_drawable;
        // Restroom and lounge rows treat "Y" as yes; any other value, including null, gets the
        // "no" icon and text.
        if ("Y".equals(bean.getItemContent().getToilet())){
            toilet_drawable = getResources().getDrawable(
                    R.drawable.home_icon_restroom_yes);
            tv_order_boat_restroom.setText("有卫生间");
        }else {
            toilet_drawable = getResources().getDrawable(
                    R.drawable.home_icon_restroom_no);
            tv_order_boat_restroom.setText("无卫生间");
        }
        // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set to
        // the minimum size first; with empty bounds the icon would not appear.
        toilet_drawable.setBounds(0, 0,toilet_drawable.getMinimumWidth(),
                toilet_drawable.getMinimumHeight());
        tv_order_boat_restroom.setCompoundDrawables(toilet_drawable,
                null, null, null);

        //是否有休息间
        Drawable drawingRoom_drawable;
        if ("Y".equals(bean.getItemContent().getDrawingRoom())){
            drawingRoom_drawable = getResources().getDrawable(
                    R.drawable.home_icon_lounge_yes);
            tv_order_boat_lounge.setText("有休息室");
        }else {
            drawingRoom_drawable = getResources().getDrawable(
                    R.drawable.home_icon_lounge_no);
            tv_order_boat_lounge.setText("无休息室");
        }
        drawingRoom_drawable.setBounds(0, 0,drawingRoom_drawable.getMinimumWidth(),
                drawingRoom_drawable.getMinimumHeight());
        tv_order_boat_lounge.setCompoundDrawables(drawingRoom_drawable
                , null, null, null);
        // Empty service tags hide the guarantee row. Non-empty tags only set the text and leave
        // visibility unchanged.
        if(TextUtils.isEmpty(bean.getItemContent().getServiceTags())){
            lay_order_serviceGuarantee.setVisibility(View.GONE);
        }else {
            tv_order_serviceGuarantee.setText(bean.getItemContent().getServiceTags());
        }


        tv_order_boat_embarkation.setText(bean.getItemContent().getGoodsAddress());//登船地点
        // GoodsAdapter.FishPlaceText turns the fish place list into the displayed spot text.
        tv_order_boat_basan.setText(GoodsAdapter.FishPlaceText(bean.getItemContent().getFishPlaceList()));//渔点地址

        //鱼具列表
        addTabToTabLayout(bean.getItemContent());

        //订单价格
        if ("7".equals(bean.getOrderBranchId())){
            // Branch id "7" gets one label icon and hides the head count. Any other branch shows
            // the quantity with "人" and the other label.
            iv_order_details_type.setImageResource(R.mipmap.label_icon_baochuan);
            tv_item_order_number.setVisibility(View.GONE);
        }else {
            tv_item_order_number.setText(bean.getQuantity() + "人");//订单人数
            iv_order_details_type.setImageResource(R.mipmap.label_icon_pinchuan);
            tv_item_order_number.setVisibility(View.VISIBLE);
            String amount = "¥" + TextUtlis.getPrice(bean.getAmount()) + "*" + bean.getQuantity();

        }
        String number = "订单编号：" + bean.getOrderId();
        tv_order_number.setText(number);
        String createTime = "下单时间：" + bean.getOrderCreateTime();
        tv_order_order_time.setText(createTime);
        // Payment type "WX_APP" selects one label. Any other non-empty value selects the second
        // label, so an unrecognised type also gets it.
        if (TextUtils.isEmpty(bean.getPaymentType())){
            tv_order_payment_method.setVisibility(View.GONE);
        }else {
            String paymentType = "支付方式：" + (("WX_APP".equals(bean.getPaymentType()))?"微信":"支付宝");
            tv_order_payment_method.setText(paymentType);
        }
        if (TextUtils.isEmpty(bean.getPaymentTime())){
            tv_order_payment_method_time.setVisibility(View.GONE);
        }else {
            String payTime = "支付时间：" + bean.getPaymentTime();
            tv_order_payment_method_time.setText(payTime);//支付时间
        }
        // The phone row follows the same rule: an empty number hides it, and a present one only
        // sets the text.
        if (TextUtils.isEmpty(bean.getMobile())){
            tv_order_phone.setVisibility(View.GONE);
        }else {
            String mobile = "手机号码：" + bean.getMobile();
            tv_order_phone.setText(mobile);
        }


    }

    /**
     * Builds the pending-payment breakdown from three kinds of rows: a base fare, one row per used
     * coupon, then a total at size 24 in the highlight color. The base fare is the amount alone
     * for branch "7", otherwise the amount followed by "*" and the quantity, so two people give
     * "¥" + getPrice(amount) + "*2". The adapter is notified once, after all rows are appended.
     */
    private void DetailsExpensesStay(OrdeBean bean){

        DetailsExpensesBean items = new DetailsExpensesBean();
        items.setHeight(true);

        if ("7".equals(bean.getOrderBranchId())){
            items.setName("包船费用");
            items.setContent("¥" + TextUtlis.getPrice(bean.getAmount()));
        }else {
            items.setName("拼船费用");
            items.setContent("¥" + TextUtlis.getPrice(bean.getAmount()) + "*" + bean.getQuantity());
        }

        mOrderDetailsStayList.add(items);

        // A null or empty coupon list adds no rows, but getItemContent() itself must be non-null.
        if (bean.getItemContent().getUseCoupons()==null || bean.getItemContent().getUseCoupons().size()==0){
        }else {
            for (HwxOrderCouponVo hwxOrderCouponVo : bean.getItemContent().getUseCoupons()){
                DetailsExpensesBean itemsOne = new DetailsExpensesBean();
                itemsOne.setHeight(true);
                // Coupons of type "insure" show their amount as a tip and "¥0" as the content.
                // Every other coupon type shows its amount with a leading minus sign.
                if ("insure".equals(hwxOrderCouponVo.getCouponType())){
                    itemsOne.setName(hwxOrderCouponVo.getCouponName());
                    itemsOne.setTips(getResources().getString(R.string.rmb) + TextUtlis.getPrice(hwxOrderCouponVo.getUseAmount()));
                    itemsOne.setContent("¥0");
                }else {
                    itemsOne.setName(hwxOrderCouponVo.getCouponName());
                    itemsOne.setContent("-" +getResources().getString(R.string.rmb) + TextUtlis.getPrice(hwxOrderCouponVo.getUseAmount()));
                }
                mOrderDetailsStayList.add(itemsOne);
            }
        }
        DetailsExpensesBean details = new DetailsExpensesBean();
        details.setHeight(false);
        details.setName("总金额");
        details.setContentTextSize(24);
        details.setContentTextColor(R.color.color_FF6573);
        // The total is the order's actual amount as reported, not a sum of the rows above.
        details.setContent("¥" + TextUtlis.getPrice(bean.getActualAmount()));
        mOrderDetailsStayList.add(details);
        mExpensesAdapterStay.notifyDataSetChanged();
    }

    /**
     * Builds the same rows as DetailsExpensesStay, but into mOrderDetailsCostList. Every row uses
     * setHeight(false), and the total keeps the default text size and color. onOrdeDetail runs it
     * for every status.
     */
    private void DetailsExpenses(OrdeBean bean){

        DetailsExpensesBean items = new DetailsExpensesBean();
        items.setHeight(false);
        if ("7".equals(bean.getOrderBranchId())){
            items.setName("包船费用");
            items.setContent("¥" + TextUtlis.getPrice(bean.getAmount()));
        }else {
            items.setName("拼船费用");
            items.setContent("¥" + TextUtlis.getPrice(bean.getAmount()) + "*" + bean.getQuantity());
        }
        mOrderDetailsCostList.add(items);

        if (bean.getItemContent().getUseCoupons()==null || bean.getItemContent().getUseCoupons().size()==0){
        }else {
            for (HwxOrderCouponVo hwxOrderCouponVo : bean.getItemContent().getUseCoupons()){
                DetailsExpensesBean itemsOne = new DetailsExpensesBean();
                itemsOne.setHeight(false);
                if ("insure".equals(hwxOrderCouponVo.getCouponType())){
                    itemsOne.setName(hwxOrderCouponVo.getCouponName());
                    itemsOne.setTips(getResources().getString(R.string.rmb) + TextUtlis.getPrice(hwxOrderCouponVo.getUseAmount()));
                    itemsOne.setContent("¥0");
                }else {
                    itemsOne.setName(hwxOrderCouponVo.getCouponName());
                    itemsOne.setContent("-" +getResources().getString(R.string.rmb) + TextUtlis.getPrice(hwxOrderCouponVo.getUseAmount()));
                }
                mOrderDetailsCostList.add(itemsOne);
            }
        }
        DetailsExpensesBean details = new DetailsExpensesBean();
        details.setHeight(false);
        details.setName("总金额");
        details.setContent("¥" + TextUtlis.getPrice(bean.getActualAmount()));
        mOrderDetailsCostList.add(details);
        mExpensesAdapter.notifyDataSetChanged();
    }
    /**
     * System back follows the same rule as the header arrow. super.onBackPressed is not called, so
     * finish() alone closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.isEmpty(type_id)){
            finish();
        }else {
            MainActivity.startActivity(this, 3);
            finish();
        }
    }

    /**
     * Default overloads: no return flag ("") and no refund id (null). Back then just closes the
     * screen, and a cancelled order shows delete rather than refund progress.
     */
    public static void startActivity(Context context,String orderId){
        startActivity(context,orderId,"");
    }

    public static void startActivity(Context context,String orderId,String isType){
        startActivity(context,orderId,isType,null);
    }
    /**
     * Every overload ends here; the three values become Intent extras under the ORDERID, ISTYPE
     * and REFUNDINFO_ID keys.
     */
    public static void startActivity(Context context,String orderId,String isType, String refundInfoId) {
        Intent intent = new Intent(context, OrderDetailsActivity.class);
        intent.putExtra(ORDERID,orderId);
        intent.putExtra(ISTYPE,isType);
        intent.putExtra(REFUNDINFO_ID,refundInfoId);
        context.startActivity(intent);
    }


    /**
     * Attaches the shared clickListener to each given id. Every id must be present in this layout,
     * or findViewById returns null and the call throws.
     */
    public void setOnClickListener(@IdRes final int... ids) {
        for (final int id : ids) {
            findViewById(id).setOnClickListener(DotOnclickListener.getDotOnclickListener(clickListener));
        }
    }

    /**
     * Counts down the remaining payment time in one-second ticks and writes it as HH:mm:ss. The
     * formatter is pinned to GMT so that formatting the remaining milliseconds as a date gives the
     * plain duration: 125000 ms shows 00:02:05, whereas a local zone would shift the hours by its
     * offset. onFinish does nothing, so the last value shown stays on screen.
     */
    @SuppressLint("SimpleDateFormat")
    private void timeView(int timeStamp){
        final SimpleDateFormat sdf  = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));

        // The first argument is the total duration in milliseconds; 1000 is the tick interval.
        mTimer = new CountDownTimer(timeStamp, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_order_payment_time.setText("支付剩余时间: " + sdf.format(millisUntilFinished));

            }
            @Override
            public void onFinish() {
            }
        };
        mTimer.start();

    }
    /**
     * 添加table到TabLayout中
     * 设置ViewPager的adapter
     */
    private void addTabToTabLayout(ItemContent bean) {
        // Builds one page per entry of the fish group map, plus a leading recommended page when a
        // recommended group exists. A map with two keys and a recommendation gives three tabs: the
        // recommended title at index 0, then the keys at 1 and 2. getFishGroupInfoVoMap must
        // return non-null. Titles follow the map's key iteration order, and fragments are added in
        // that same order so each title matches its page.
        mEquipmentFragments = new ArrayList<>();

        Map<String, FishGroupInfoVo> fishingEquipmentMap = bean.getFishGroupInfoVoMap();
        String tabs[];
        if (bean.getRecommendFishGroupSimpleVo() != null){
            tabs = new String[fishingEquipmentMap.size() + 1];
            tabs[0] = "推荐钓组";
            mEquipmentFragments.add(FishingEquipmentFragment.newInstance(null,bean.getRecommendFishGroupSimpleVo()));
        }else {
            tabs = new String[fishingEquipmentMap.size()];
        }
        List<String> equipmentType = new ArrayList<>(fishingEquipmentMap.keySet());

        for (int i = 0; i < equipmentType.size(); i++) {
            if (bean.getRecommendFishGroupSimpleVo() != null){
                // The offset of 1 leaves slot 0 for the recommended tab.
                tabs[i + 1] = equipmentType.get(i);
            }else {
                tabs[i] = equipmentType.get(i);
            }

            FishGroupInfoVo fishGroupInfoVo = fishingEquipmentMap.get(equipmentType.get(i));
            mEquipmentFragments.add(FishingEquipmentFragment.newInstance(fishGroupInfoVo,null));

        }

        // setViewPager takes the titles and fragments together; their counts match by construction
        // above.
        stl_order_boat.setViewPager(vp_order_boat, tabs, OrderDetailsActivity.this, mEquipmentFragments);
        //初始化设置第一个大一点
        stl_order_boat.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px
                (OrderDetailsActivity.this, 16));

        // Resizing happens in onPageScrolled rather than onPageSelected, so the enlarged title
        // follows the scroll position as soon as it changes.
        vp_order_boat.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // currentEquipmentPosition holds the index of the currently enlarged title. The new title
                // grows to 16sp, the previous one shrinks to 12sp, and only one title is large at
                // a time.
                if (currentEquipmentPosition != position) {
                    //字体最大的时候是16
                    stl_order_boat.getTitleView(position).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px
                            (OrderDetailsActivity.this, 16));
                    stl_order_boat.getTitleView(currentEquipmentPosition).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px
                            (OrderDetailsActivity.this, 12));
                    currentEquipmentPosition = position;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void onError(Throwable throwable) {
        
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Stores the order for later clicks, lets stateJudge apply the status layout and fields, then
     * builds the general cost rows. Insured-person names are joined with "、" and the trailing
     * separator is cut off, so names A and B give "A、B". Cancelled orders and empty contact lists
     * hide that row. For non-cancelled orders getContactList() must be non-null.
     */
    @Override
    public void onOrdeDetail(OrdeBean ordeBean) {
        this.ordeBean = ordeBean;
        stateJudge(ordeBean);
        DetailsExpenses(ordeBean);

        if ("cancel_book".equals(ordeBean.getOrderStatus())){//订单已取消
            lay_order_insuredInformation.setVisibility(View.GONE);
        }else {
            if (ordeBean.getContactList().isEmpty()){
                lay_order_insuredInformation.setVisibility(View.GONE);
            }else {
                lay_order_insuredInformation.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder();
                for (int i=0;i<ordeBean.getContactList().size();i++){
                    OrderContactBean contactBean = ordeBean.getContactList().get(i);
                    builder.append(contactBean.getPersonName());
                    builder.append("、");
                }
                // The list is non-empty here, so the builder ends with one separator character and
                // removing the last character stays in range.
                tv_order_insuredInformation.setText(builder.toString().substring(0,builder.toString().length()-1));
            }
        }

    }

    /**
     * Closes the screen once the presenter reports the deletion; the result string is not read.
     */
    @Override
    public void onDeleteOrder(String result) {
        finish();
    }

    /**
     * Answer to queryOrderStatus. True hands a payment summary to the payment screen: id, actual
     * amount, coupons when present, unit amount, quantity and order branch id. False shows a toast
     * that the order is no longer valid and closes this screen.
     */
    @Override
    public void onWhetherStatus(boolean status) {
        if (status){
            OrderListBean orderListBean = new OrderListBean();
            orderListBean.setOrderId(ordeBean.getOrderId());
            orderListBean.setActualAmount(ordeBean.getActualAmount());
            MasterItemVo itemVo = new MasterItemVo();
            if (ordeBean.getItemContent().getUseCoupons()!=null){
                itemVo.setUseCoupons(ordeBean.getItemContent().getUseCoupons());
            }
            itemVo.setAmount(ordeBean.getAmount());
            itemVo.setQuantity(ordeBean.getQuantity());
            orderListBean.setMasterItemVo(itemVo);
            orderListBean.setOrderBranchId(ordeBean.getOrderBranchId());
            OrderPaymentActivity.startActivity(mContext,orderListBean);
        }else{
            showToast("订单已失效");
            finish();
        }
    }

    /**
     * Cancels any payment countdown so no tick updates the views of a destroyed activity. mTimer
     * is null for orders that never started one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

    }


}

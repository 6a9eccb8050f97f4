/*
 * Binds each order from a shared list into a card row and wires that row's action buttons to
 * dialogs, other screens and server calls. On every bind, getType first hides all buttons and then
 * shows the ones that fit the order's view status. getType also sets the adapter-wide
 * locationUtils field, which the bind captures for the navigation button. Delete, cancel and
 * expired-payment results remove the order from the list in place. They find its current index by
 * object lookup when the result arrives, not by the position captured at bind time. A host can
 * register one refresh listener, which the payment and evaluate paths call after opening their
 * screens.
 */
package com.zenvatra.yntx.module.ui.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.adapter.EmptyAdapter;
import com.zenvatra.yntx.module.bean.OrderListBean;
import com.zenvatra.yntx.module.ui.EvaluateOrderActivity;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.utlis.IntentUtils;
import com.zenvatra.yntx.utlis.LocationUtils;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.utlis.ToastUtils;
import com.zenvatra.yntx.widget.QMUIRadiusImageView;
import com.zenvatra.yntx.widget.dialog.CancelOrderDialogFragment;
import com.zenvatra.yntx.widget.dialog.NavigationDialogFragment;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.zenvatra.yntx.widget.share.ShareDialogFragment;
import com.tendcloud.dot.DotOnclickListener;

import java.util.List;

/**
 * @Description: 订单列表适配器
 */
public class OrderAdapter extends EmptyAdapter<OrderListBean> {
    /**
     * The same list reference is handed to the superclass; rows are removed from it in place, so
     * the caller's list shrinks too.
     */
    private List<OrderListBean> mOrderListBeans;
    private Context mContext;
    private BaseFragment baseFragment;
    private onRefreshClickListener mClickListener;
    /**
     * Shared by all rows. It is replaced only when a row with status wait_for_travel is bound, and
     * each bind copies the current reference into its own final local.
     */
    private LocationUtils locationUtils;

    /**
     * mContext must be a BaseActivity, because the cancel and navigation handlers cast it to reach
     * the activity's fragment manager.
     */
    public OrderAdapter(Context mContext, List<OrderListBean> mOrderListBeans, BaseFragment baseFragment) {
        super(mContext, mOrderListBeans);
        this.mContext = mContext;
        this.mOrderListBeans = mOrderListBeans;
        this.baseFragment = baseFragment;
    }

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself once the
     * holder is returned.
     */
    @Override
    public RecyclerView.ViewHolder createMyViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_adapter, parent, false);
        return new OrderListViewHolder(view);
    }

    @Override
    public void bindMyViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every order row relies on getMasterItemVo() being non-null. The position captured here
        // is the bind-time index; the remove handlers below look the order up again when the
        // server answers, as other rows may have gone meanwhile.
        final OrderListBean bean = mOrderListBeans.get(position);
        final OrderListViewHolder listViewHolder = (OrderListViewHolder) holder;

        // Must run before locationUtils is copied below, because for a wait_for_travel order
        // getType builds that row's LocationUtils and stores it in the field.
        getType(bean.getOrderViewStatus(), listViewHolder, bean);
        // 本条订单的上船位置（仅待出行订单会设置）
        final LocationUtils itemLocation = locationUtils;

        // Only the first image is shown; a null or empty image list loads an empty string, so the
        // view gets no picture.
        if (bean.getMasterItemVo().getImageList() != null && bean.getMasterItemVo().getImageList().size() != 0) {
            String imageUrl = bean.getMasterItemVo().getImageList().get(0).getImageUrl();
            // An image with no imageId carries a path that is prefixed with the fixed host string,
            // while one with an id is loaded as given.
            if (TextUtils.isEmpty(bean.getMasterItemVo().getImageList().get(0).getImageId())) {
                ImageUtils.load(mContext, "https://app.example" + imageUrl, listViewHolder.iv_item_order);
            } else {
                ImageUtils.load(mContext, imageUrl, listViewHolder.iv_item_order);
            }
        } else {
            ImageUtils.load(mContext, "", listViewHolder.iv_item_order);
        }

        // Only the two exact engine labels show a badge; any other value, null included, hides the
        // badge so a recycled row doesn't keep an old one.
        if ("双机".equals(bean.getEngineType())) {
            listViewHolder.iv_item_order_engineType.setVisibility(View.VISIBLE);
            listViewHolder.iv_item_order_engineType.setImageResource(R.mipmap.label_icon_double);

        } else if ("单机".equals(bean.getEngineType())) {
            listViewHolder.iv_item_order_engineType.setVisibility(View.VISIBLE);
            listViewHolder.iv_item_order_engineType.setImageResource(R.mipmap.label_icon_one);
        } else {
            listViewHolder.iv_item_order_engineType.setVisibility(View.GONE);
        }

        listViewHolder.tv_item_order_name.setText(bean.getMasterItemVo().getSuppGoodsName());

        // Branch id "7" hides the head count and uses the first category label; every other branch
        // shows the count and the second label.
        if ("7".equals(bean.getOrderBranchId())) {
            listViewHolder.tv_item_order_number.setVisibility(View.GONE);
            listViewHolder.iv_item_order_category.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.label_icon_baochuan));
        } else {
            listViewHolder.tv_item_order_number.setVisibility(View.VISIBLE);
            listViewHolder.iv_item_order_category.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.label_icon_pinchuan));
            // Quantity is concatenated with the unit character, so a quantity of 4 shows as "4人".
            listViewHolder.tv_item_order_number.setText(bean.getMasterItemVo().getQuantity() + "人");
        }

        // The dot separator is added only when a wharf name exists, so city "A" with wharf "B"
        // gives "A·B", city "A" alone gives "A", and wharf "B" alone gives "·B".
        StringBuilder builder = new StringBuilder();
        String cityName = bean.getMasterItemVo().getCityName();
        if (!TextUtils.isEmpty(cityName)) {
            builder.append(cityName);
        }
        String wharfName = bean.getMasterItemVo().getWharfName();
        if (!TextUtils.isEmpty(wharfName)) {
            builder.append("·");
            builder.append(wharfName);
        }
        listViewHolder.tv_item_order_basan.setText(builder.toString());
        // Both times are appended without checks, so StringBuilder writes a null time as the text
        // "null".
        StringBuilder buildTrip = new StringBuilder();
        String visitTime = bean.getMasterItemVo().getVisitTime();
        String backTime = bean.getMasterItemVo().getBackTime();
        buildTrip.append("出海 ");
        buildTrip.append(visitTime);
        buildTrip.append("\n");
        buildTrip.append("返程 ");
        buildTrip.append(backTime);
        listViewHolder.tv_item_order_trip.setText(buildTrip.toString());

        // The boarding-place label is always written, and the address is added after it only when
        // non-empty; the view itself is visible only for wait_for_travel orders.
        StringBuilder buildPlace = new StringBuilder();
        String shopAddress = bean.getMasterItemVo().getShopAddress();
        if (!TextUtils.isEmpty(shopAddress)) {
            buildPlace.append("上船地点 ");
            buildPlace.append(shopAddress);
        } else {
            buildPlace.append("上船地点 ");
        }
        listViewHolder.tv_item_order_place.setText(buildPlace.toString());

        // The currency sign is prepended to whatever TextUtlis.getPrice returns for the actual
        // amount.
        StringBuilder buildPrice = new StringBuilder();
        buildPrice.append("¥");
        buildPrice.append(TextUtlis.getPrice(bean.getActualAmount()));
        listViewHolder.tv_item_order_price.setText(buildPrice.toString());

        //订单详情-----------------------------------------------------------------------------------
        holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail screen with an empty second argument and the order's refund id,
                // which may be empty.
                OrderDetailsActivity.startActivity(mContext, bean.getOrderId(), "", bean.getRefundInfoId());
            }
        }));

        //取消订单-----------------------------------------------------------------------------------
        listViewHolder.but_item_order_cancel.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                // The dialog gets the bind-time position and passes it back to onCancelClick; the
                // row removed is the order's index at that time.
                CancelOrderDialogFragment cancelOrderDialogFragment = CancelOrderDialogFragment.newInstance(mContext, bean.getOrderId(), position);
                cancelOrderDialogFragment.setOnClickCancelListener(new CancelOrderDialogFragment.OnClickCancelListener() {
                    @Override
                    public void onCancelClick(int positions) {
                        // The position argument from the dialog is overwritten. indexOf compares
                        // with equals and returns -1 once the order is gone, which the next line
                        // guards.
                        positions = mOrderListBeans.indexOf(bean);
                        if (positions < 0) return; // the list was reloaded meanwhile
                        mOrderListBeans.remove(positions);
                        notifyItemRemoved(positions);
                        // Rebinds the rows from the removed index onward, so their handlers
                        // capture their new bind-time positions.
                        notifyItemRangeChanged(positions, mOrderListBeans.size());
                    }
                });
                // The dialog goes on the activity's fragment manager, which requires mContext to
                // be a BaseActivity.
                cancelOrderDialogFragment.show(((BaseActivity) mContext).getSupportFragmentManager(), "");
            }
        }));

        //支付-------------------------------------------------------------------------------------
        listViewHolder.but_item_order_payment.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                // The payment screen is not opened directly. The server is asked first, so an
                // expired order is dropped from the list instead.
                queryOrderStatus(bean);
            }
        }));

        //邀请好友---------------------------------------------------------------------------------
        listViewHolder.but_item_order_invitation.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance(null, bean.getOrderId(), "share_order");
                // The share dialog is attached to the fragment's child manager, so it belongs to
                // baseFragment rather than to the activity.
                shareDialogFragment.show(baseFragment.getChildFragmentManager(), "");
            }
        }));

        // 导航-----------------------------------------------------------------------------------
        listViewHolder.but_item_order_navigation.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                // itemLocation is the reference captured when this row was bound. The button is
                // visible only on wait_for_travel rows, and for those rows getType has just filled
                // it with their coordinates.
                NavigationDialogFragment.newInstance(itemLocation).show(((BaseActivity) mContext).getSupportFragmentManager(), "");
            }
        }));

        // 电话 -----------------------------------------------------------------------------------
        final TipsDialog tipsDialog = new TipsDialog(mContext);
        // One TipsDialog serves both the phone and delete buttons of this row. Each click sets its
        // title, buttons and listener again before show, so the last click decides what the
        // positive button does.
        listViewHolder.but_item_order_telephone.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                tipsDialog.setTitle(mContext.getResources().getString(R.string.customerService_phone)).
                        setNegtive("取消").setPositive("呼叫").
                        setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                IntentUtils.Phone(mContext, mContext.getResources().getString(R.string.customerService_phone));
                                tipsDialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                tipsDialog.dismiss();
                            }
                        }).show();
            }
        }));

        //        删除 ---------------------------------------------------------------------------------
        listViewHolder.but_item_order_delete.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                // Confirming closes the dialog at once and starts the delete request. The row
                // disappears only after the server answers with success.
                tipsDialog.setTitle("删除订单").setMessage(mContext.getResources().getString(R.string.DeleteOrderTips))
                        .setNegtive("取消").setPositive("确认").
                        setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                getDeleteOrder(bean);
                                tipsDialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                tipsDialog.dismiss();
                            }
                        })
                        .show();

            }
        }));

        // 评价---------------------------------------------------------------------------------------
        listViewHolder.but_item_order_evaluate.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                // The refresh listener is called right after the evaluate screen is started, not
                // when that screen returns.
                EvaluateOrderActivity.startActivity(mContext, bean);
                if (mClickListener != null) {
                    mClickListener.onRefreshClick(); //调用刷新接口
                }
            }
        }));

        // 再来一份--------------------------------------------------------------------------------------
        listViewHolder.but_item_order_again.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                // Reopens the booking screen for the same goods id; the button is shown only for
                // branch "7" orders.
                WrapBoatActivity.startActivity(mContext, bean.getMasterItemVo().getGoodsId());
            }
        }));

        // 退款--------------------------------------------------------------------------------------
        listViewHolder.but_item_order_refund.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                // Passes the refund id, which is non-empty whenever this button is visible, since
                // getType shows it only in that case.
                RefundScheduleActivity.setStartActivity(mContext, bean.getRefundInfoId());
            }
        }));
    }

    // 删除订单 ----------------------------------------------------------------------------------
    private void getDeleteOrder(final OrderListBean bean) {
        // The request runs with the scheduler transform from RxUtil. Nothing changes locally until
        // onSuccess, and the returned string is not read.
        RetrofitHelper.getHwxApiService().getDeleteOrder(bean.getOrderId())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The index is looked up again here because earlier removals may have
                        // shifted the order's row since the dialog was shown.
                        int position = mOrderListBeans.indexOf(bean);
                        if (position < 0) return; // the list was reloaded meanwhile
                        mOrderListBeans.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, mOrderListBeans.size());
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    // 判断订单是否过期 -------------------------------------------------------------------------------
    private void queryOrderStatus(final OrderListBean orderListBean) {
        // Sends the current location from Position along with the order id. The answer is the
        // order's status as a plain string.
        RetrofitHelper.getHwxApiService().queryOrderStatus(Position.getInstance().getLocation(), orderListBean.getOrderId())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String orderStatus) {
                        // Only "wait_for_payment" lets payment go ahead. Any other status string,
                        // including an empty one, shows the expired toast and removes the row.
                        if ("wait_for_payment".equals(orderStatus)) {
                            OrderPaymentActivity.startActivity(mContext, orderListBean);
                            if (mClickListener != null) {
                                mClickListener.onRefreshClick(); //调用刷新接口
                            }
                        } else {
                            ToastUtils.show("订单已失效");
                            // The row is removed after the toast even if the order was already
                            // gone. The index check below makes that case a no-op.
                            int position = mOrderListBeans.indexOf(orderListBean);
                            if (position < 0) return; // the list was reloaded meanwhile
                            mOrderListBeans.remove(position);
                            notifyItemRemoved(position);
                            notifyItemRangeChanged(position, mOrderListBeans.size());
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    /**
     * Sets which buttons and texts a row shows from its status string. Because holders are
     * recycled, every status starts from the same reset, and an unmatched status leaves every
     * button hidden.
     */
    private void getType(String orderViewStatus, OrderListViewHolder listViewHolder, OrderListBean bean) {
        // Everything is hidden here first, and price is made visible. Each branch below then only
        // turns views on or off, never relying on what a previous order left behind.
        listViewHolder.but_item_order_cancel.setVisibility(View.GONE);
        listViewHolder.but_item_order_payment.setVisibility(View.GONE);
        listViewHolder.but_item_order_navigation.setVisibility(View.GONE);
        listViewHolder.but_item_order_telephone.setVisibility(View.GONE);
        listViewHolder.but_item_order_delete.setVisibility(View.GONE);
        listViewHolder.but_item_order_evaluate.setVisibility(View.GONE);
        listViewHolder.but_item_order_again.setVisibility(View.GONE);
        listViewHolder.but_item_order_refund.setVisibility(View.GONE);
        listViewHolder.but_item_order_invitation.setVisibility(View.GONE);
        listViewHolder.tv_item_order_place.setVisibility(View.GONE);
        listViewHolder.tv_item_order_price.setVisibility(View.VISIBLE);

        // Status strings are compared exactly and case-sensitively. A null status matches no
        // branch, because equals is called on the literal.
        if ("wait_for_payment".equals(orderViewStatus)) {  // 待付款
            listViewHolder.but_item_order_cancel.setVisibility(View.VISIBLE);
            listViewHolder.but_item_order_payment.setVisibility(View.VISIBLE);
            listViewHolder.tv_item_order_state.setText("待付款");
        } else if ("group_booking".equals(orderViewStatus)) { // 拼团中
            listViewHolder.but_item_order_cancel.setVisibility(View.VISIBLE);
            listViewHolder.tv_item_order_state.setText("拼团中");
            listViewHolder.but_item_order_invitation.setVisibility(View.VISIBLE);
        } else if ("wait_for_travel".equals(orderViewStatus)) { // 待出行
            listViewHolder.tv_item_order_place.setVisibility(View.VISIBLE);
            listViewHolder.tv_item_order_price.setVisibility(View.GONE);
            // A new instance is created for each wait_for_travel bind. Rows bound earlier keep
            // their own captured reference and are not changed by later binds.
            locationUtils = new LocationUtils();
            locationUtils.setmLatitude(bean.getMasterItemVo().getLatitude());
            locationUtils.setmLongitude(bean.getMasterItemVo().getLongitude());
            listViewHolder.but_item_order_navigation.setVisibility(View.VISIBLE); //导航
            listViewHolder.but_item_order_telephone.setVisibility(View.VISIBLE);  //电话
            listViewHolder.tv_item_order_state.setText("待出行");
        } else if ("completed_travel".equals(orderViewStatus)) { //已完成
            // Evaluate and again are shown here first, but the two checks below decide their final
            // visibility.
            listViewHolder.but_item_order_delete.setVisibility(View.VISIBLE);
            listViewHolder.but_item_order_evaluate.setVisibility(View.VISIBLE); //评价
            listViewHolder.but_item_order_again.setVisibility(View.VISIBLE); //再来一份
            listViewHolder.tv_item_order_state.setText("已完成");

            // Only the exact value "N" counts as not yet commented; null or any other value hides
            // the evaluate button.
            if ("N".equals(bean.getIsComment())) { //未评价
                listViewHolder.but_item_order_evaluate.setVisibility(View.VISIBLE);
            } else {
                listViewHolder.but_item_order_evaluate.setVisibility(View.GONE);
            }

            // 是否显示再来一份
            if ("7".equals(bean.getOrderBranchId())) {
                listViewHolder.but_item_order_again.setVisibility(View.VISIBLE);
            } else {
                listViewHolder.but_item_order_again.setVisibility(View.GONE);
            }
        } else if ("cancel_book".equals(orderViewStatus)) { //已取消

            // No else is needed, because the reset at the top already hid this button for other
            // branches.
            if ("7".equals(bean.getOrderBranchId())) {
                listViewHolder.but_item_order_again.setVisibility(View.VISIBLE); //再来一份
            }
            // Refund and delete are exclusive. TextUtils.isEmpty treats null and "" alike, so an
            // order with no refund id can be deleted, and one with a refund id shows refund
            // progress instead.
            if (TextUtils.isEmpty(bean.getRefundInfoId())) {
                listViewHolder.but_item_order_refund.setVisibility(View.GONE);
                listViewHolder.but_item_order_delete.setVisibility(View.VISIBLE); //删除
            } else {
                listViewHolder.but_item_order_refund.setVisibility(View.VISIBLE); //退款
                listViewHolder.but_item_order_delete.setVisibility(View.GONE);
            }

            //支付超时
            if ("pay_out_time".equals(bean.getCancelCode())) {
                listViewHolder.tv_item_order_state.setText("支付超时");
            } else if ("pin_group_time".equals(bean.getCancelCode())) { //拼团超时
                listViewHolder.tv_item_order_state.setText("拼团失败");
            } else { //人工取消
                listViewHolder.tv_item_order_state.setText("人工取消");
            }
        }
    }

    /**
     * Looks up every row view once, when the row is inflated, so binding only sets values and
     * listeners.
     */
    private class OrderListViewHolder extends RecyclerView.ViewHolder {
        private QMUIRadiusImageView iv_item_order;
        private TextView tv_item_order_name;
        private TextView tv_item_order_number;
        private TextView tv_item_order_basan;
        private TextView tv_item_order_state;
        private TextView tv_item_order_trip;
        private TextView tv_item_order_price;
        private TextView tv_item_order_place;
        private ImageView iv_item_order_category;
        private ImageView iv_item_order_engineType;
        private Button but_item_order_cancel;
        private Button but_item_order_payment;
        private Button but_item_order_navigation;
        private Button but_item_order_telephone;
        private Button but_item_order_delete;
        private Button but_item_order_evaluate;
        private Button but_item_order_again;
        private Button but_item_order_refund;
        private Button but_item_order_invitation;

        /**
         * Every id must exist in item_order_adapter, or the matching field stays null and the
         * first bind that touches it fails.
         */
        public OrderListViewHolder(@NonNull View itemView) {
            super(itemView);
            this.iv_item_order = itemView.findViewById(R.id.iv_item_order);
            this.tv_item_order_name = itemView.findViewById(R.id.tv_item_order_name);
            this.tv_item_order_number = itemView.findViewById(R.id.tv_item_order_number);
            this.tv_item_order_basan = itemView.findViewById(R.id.tv_item_order_basan);
            this.tv_item_order_state = itemView.findViewById(R.id.tv_item_order_state);
            this.tv_item_order_trip = itemView.findViewById(R.id.tv_item_order_trip);
            this.tv_item_order_price = itemView.findViewById(R.id.tv_item_order_price);
            this.tv_item_order_place = itemView.findViewById(R.id.tv_item_order_place);
            this.iv_item_order_category = itemView.findViewById(R.id.iv_item_order_category);
            this.iv_item_order_engineType = itemView.findViewById(R.id.iv_item_order_engineType);
            this.but_item_order_cancel = itemView.findViewById(R.id.but_item_order_cancel);
            this.but_item_order_payment = itemView.findViewById(R.id.but_item_order_payment);
            this.but_item_order_navigation = itemView.findViewById(R.id.but_item_order_navigation);
            this.but_item_order_telephone = itemView.findViewById(R.id.but_item_order_telephone);
            this.but_item_order_delete = itemView.findViewById(R.id.but_item_order_delete);
            this.but_item_order_evaluate = itemView.findViewById(R.id.but_item_order_evaluate);
            this.but_item_order_again = itemView.findViewById(R.id.but_item_order_again);
            this.but_item_order_refund = itemView.findViewById(R.id.but_item_order_refund);
            this.but_item_order_invitation = itemView.findViewById(R.id.but_item_order_invitation);
        }
    }

    /**
     * 刷新
     */
    public interface onRefreshClickListener {
        /**
         * Called after the payment screen or the evaluate screen is opened, so the host can reload
         * the list.
         */
        void onRefreshClick();
    }

    /**
     * Holds a single listener; a new call replaces the old one, and passing null turns both
     * refresh calls off.
     */
    public void setOnRefreshClickListener(onRefreshClickListener listener) {
        this.mClickListener = listener;
    }

}

/*
 * Shows the progress of one refund, chosen by an id passed as an intent extra. setStartActivity
 * stores the id under the ID key, and initView reads it back; an empty id closes the screen at
 * once. initView then binds the views and an adapter that shares the beanList instance, wires the
 * click handlers in dateView, and requests the refund detail. The response fills the header fields
 * through dataView and replaces the list contents in place, so the adapter sees the new records as
 * soon as it is notified.
 */
package com.zenvatra.yntx.module.ui.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.RefundBean;
import com.zenvatra.yntx.module.bean.RefundListBean;
import com.zenvatra.yntx.utlis.IntentUtils;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class RefundScheduleActivity extends BaseActivity {


    private TextView tv_refundStatus;
    private TextView tv_actRedundAmount;
    private TextView tv_refundChannel;
    private TextView tv_orderNo;
    private List<RefundListBean> beanList;
    private RefundScheduleAdapter refundScheduleAdapter;
    /**
     * Intent extra key shared by setStartActivity, which writes it, and initView, which reads it.
     */
    private static String ID = "refundInfoId";
    private String refundInfoId;
    private TextView tv_copy;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_schedule;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (getIntent() != null) {
            refundInfoId = getIntent().getStringExtra(ID);
            // An empty or missing id closes the screen before any view is bound or any request is
            // sent; the return stops the rest of initView from running on a finishing activity.
            if(TextUtils.isEmpty(refundInfoId)){
                toastException();
                finish();
                return;
            }
        }
        statusBar(this);
        headView();
        setTitle("退款进度");
        beanList = new ArrayList<>();

        RecyclerView recycler_refund = findViewById(R.id.recycler_refund);
        tv_refundStatus = findViewById(R.id.tv_refundStatus);
        tv_actRedundAmount = findViewById(R.id.tv_actRedundAmount);
        tv_refundChannel = findViewById(R.id.tv_refundChannel);
        tv_orderNo = findViewById(R.id.tv_orderNo);
        tv_copy = findViewById(R.id.tv_copy);

        recycler_refund.setLayoutManager(new LinearLayoutManager(this));
        // The adapter keeps this same list instance, so the clear and addAll in onSuccess reach it
        // without building a new adapter.
        refundScheduleAdapter = new RefundScheduleAdapter(this, beanList);
        recycler_refund.setAdapter(refundScheduleAdapter);

        // Runs after the view lookups because it attaches a listener to tv_copy.
        dateView();
        // The request runs asynchronously; until it returns, the header views keep their layout
        // text and the list stays empty.
        getRefundDetail(refundInfoId);
    }

    private void dateView() {
        head_search.setImageResource(R.mipmap.icon_service);
        head_search.setVisibility(View.VISIBLE);
        head_search.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                // The number comes from a string resource and is shown in a two-button dialog;
                // only the positive button dials it through IntentUtils.Phone, and both buttons
                // dismiss the dialog.
                final String phone = getResources().getString(R.string.customerService_phone);
                final TipsDialog tipsDialog = new TipsDialog(RefundScheduleActivity.this);
                tipsDialog.setTitle("客服电话")
                        .setMessage(phone)
                        .setNegtive("取消")
                        .setPositive("呼叫")
                        .setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                IntentUtils.Phone(RefundScheduleActivity.this, phone);
                                tipsDialog.dismiss();
                            }

                            @Override
                            public void onNegtiveClick() {
                                tipsDialog.dismiss();
                            }
                        }).show();
            }
        }));

        // Copies whatever tv_orderNo currently shows; after dataView runs, that text includes the
        // label prefix as well as the number.
        tv_copy.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", tv_orderNo.getText().toString());
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                showToast("复制成功");
            }
        }));
    }

    private void getRefundDetail(String refundInfoId) {
        RetrofitHelper.getHwxApiService().getRefundDetail(refundInfoId).compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<RefundBean>() {
            @Override
            public void onSuccess(RefundBean bean) {
                // The header is filled before the record check, so a response with no records
                // still shows status, amount, channel and order number.
                dataView(bean);
                if (bean.getRefundRecordVoList() == null || bean.getRefundRecordVoList().size() == 0) {
                    // With no records the list is left as it is, which on this single fetch means
                    // it stays empty.
                    return;
                }
                // Clear before addAll so the list holds exactly the server's records, with none
                // left over from earlier data.
                beanList.clear();
                beanList.addAll(bean.getRefundRecordVoList());
                refundScheduleAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed() {
            }
        });
    }

    private void dataView(RefundBean bean) {
        // 退款状态
        if ("refund_complate".equals(bean.getRefundStatus())) {
            tv_refundStatus.setText("退款完成");
        } else {
            tv_refundStatus.setText("退款中");
        }
        // The amount is prefixed with the currency symbol from the rmb resource, and
        // TextUtlis.getPrice formats the number.
        String refundAmount = getResources().getString(R.string.rmb) + TextUtlis.getPrice(bean.getApplyRefundAmount());
        tv_actRedundAmount.setText(refundAmount);    // 实际退款金额

        // Only "WX_APP" maps to the first channel label; every other value, including null, gets
        // the second label.
        if ("WX_APP".equals(bean.getRefundChannel())) {
            tv_refundChannel.setText("微信");          // 退款渠道
        } else {
            tv_refundChannel.setText("支付宝");        // 退款渠道
        }

        // A null or empty order number gives an empty string rather than the label with nothing
        // after it.
        String orderNo = TextUtils.isEmpty(bean.getOrderNo()) ? "" : "订单编号：" + bean.getOrderNo();
        tv_orderNo.setText(orderNo);                // 订单编号
    }


    class RefundScheduleAdapter extends RecyclerView.Adapter<RefundScheduleAdapter.RefundScheduleViewHolder> {

        private Context context;
        private List<RefundListBean> beanList;

        public RefundScheduleAdapter(Context context, List<RefundListBean> beanList) {
            this.beanList = beanList;
            this.context = context;
        }

        @NonNull
        @Override
        public RefundScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_erfund_schedule, parent, false);
            return new RefundScheduleViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RefundScheduleViewHolder holder, int position) {
            // beanList here is the same instance the activity fills in onSuccess.
            RefundListBean bean = beanList.get(position);
            holder.tv_refund_item_time.setText(bean.getCreateTime());
            holder.tv_refund_item_content.setText(bean.getRecordMemo());

            // The first row, position 0 in server order, gets the full text color; every later row
            // gets the color_50283349 resource. Both branches set the color because recycled
            // holders keep their previous color.
            if(position ==0){
                holder.tv_refund_item_time.setTextColor(context.getResources().getColor(R.color.color_283349));
                holder.tv_refund_item_content.setTextColor(context.getResources().getColor(R.color.color_283349));
            }else{
                holder.tv_refund_item_time.setTextColor(context.getResources().getColor(R.color.color_50283349));
                holder.tv_refund_item_content.setTextColor(context.getResources().getColor(R.color.color_50283349));
            }
        }

        @Override
        public int getItemCount() {
            return beanList.size();
        }

        class RefundScheduleViewHolder extends RecyclerView.ViewHolder {

            TextView tv_refund_item_time;
            TextView tv_refund_item_content;

            public RefundScheduleViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_refund_item_time = itemView.findViewById(R.id.tv_refund_item_time);
                tv_refund_item_content = itemView.findViewById(R.id.tv_refund_item_content);
            }
        }
    }


    /**
     * Entry point for callers; it pairs with initView, which reads the id back under the same key.
     */
    public static void setStartActivity(Context context, String refundInfoId) {
        Intent intent = new Intent(context, RefundScheduleActivity.class);
        intent.putExtra(ID, refundInfoId);
        context.startActivity(intent);
    }
}

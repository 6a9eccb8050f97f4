/*
 * Handles the screen after a flash-sale purchase succeeds, where the buyer can attach insured
 * contacts before the order is finalized. Ticking the insurance box shows an "add" row that opens
 * the contacts picker. The picked list comes back in onActivityResult and is shown by
 * InsuredAdapter over the same list object. insuranceAdd keeps the add row and the submit button
 * in step with the list size and the stock cap. Submitting posts the order id, the joined contact
 * ids and a Y/N insurance flag. A "true" reply opens the order details and closes both the boat
 * screen and this one. The header back button is hidden and system back is swallowed, so a
 * successful submission is the only way forward.
 */
package com.zenvatra.yntx.module.ui.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.api.Constants;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.ContactBean;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;
import com.zenvatra.yntx.module.ui.contacts.TopContactsActivity;
import com.zenvatra.yntx.utlis.ActivityUtils;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.zenvatra.yntx.widget.scrollview.HwxListView;
import com.tendcloud.dot.DotOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 秒杀成功
 */
public class MsPurchaseInsuranceActivity extends BaseActivity {
    private Button but_purchase_submission;
    private LinearLayout lay_insurance_add;
    private CheckBox check_insurance;
    /**
     * The adapter is built over this exact list, so clearing or refilling it and then calling
     * notifyDataSetChanged is what refreshes the rows.
     */
    private List<ContactBean> mContactBeansList = new ArrayList<>();
    private InsuredAdapter mInsuredAdapter;
    private String orderId;
    /**
     * This is the maximum number of insured contacts. When the extra is missing it is -1, and then
     * every list size is >= stock, so insuranceAdd always hides the add row.
     */
    private int stock;
    public static String ORDER_ID = "ORDER_ID";
    public static String STOCK_ID = "STOCK_ID";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ms_purchase_insurance;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        statusBar(this);
        headView();
        // Together with the empty onBackPressed, this removes both ways of leaving the screen
        // before submission.
        head_return.setVisibility(View.GONE);
        setTitle("秒杀成功");
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra(ORDER_ID);
            stock = getIntent().getIntExtra(STOCK_ID, -1);
        }
        insuranceView();
    }

    /**
     * Intentionally empty: system back does nothing here.
     */
    public void onBackPressed() {
    }

    private void insuranceView() {
        but_purchase_submission = findViewById(R.id.but_purchase_submission);
        check_insurance = findViewById(R.id.check_ms_insurance);
        TextView tv_insurance_tip = findViewById(R.id.tv_ms_insurance_tip);
        tv_insurance_tip.setText(Html.fromHtml("<font color='#287DFA'><u>免费赠送意外险</u></font>"));
        HwxListView list_insured = findViewById(R.id.list_ms_insured);
        // The adapter shares mContactBeansList rather than holding its own copy.
        mInsuredAdapter = new InsuredAdapter(this, R.layout.item_insured_order, mContactBeansList);
        list_insured.setAdapter(mInsuredAdapter);
        lay_insurance_add = findViewById(R.id.lay_ms_insurance_add);
        lay_insurance_add.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                //添加保险联系人
                TopContactsActivity.startActivity(MsPurchaseInsuranceActivity.this, mContactBeansList, stock, 1);
            }
        }));
        // Checking the box disables submit until contacts are picked, since insuranceAdd
        // re-enables it once the list is non-empty. Unchecking re-enables submit, drops every
        // picked contact and hides the add row, so a submission then sends no contactsIds and "N".
        check_insurance.setOnCheckedChangeListener(DotOnCheckedChangeListener.getOnCheckChangeListener((buttonView, isChecked) -> {
            if (isChecked) {//选中
                butPurchase(false);
                lay_insurance_add.setVisibility(View.VISIBLE);
            } else {//未选中
                butPurchase(true);
                emptyInsured();
                lay_insurance_add.setVisibility(View.GONE);
            }
        }));
        tv_insurance_tip.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                // This is a single-button dialog with left-aligned, marked-up message text; its
                // only button just dismisses it.
                TipsDialog tipsDialog = new TipsDialog(MsPurchaseInsuranceActivity.this)
                        .setTitle("百万海钓意外险")
                        .setMessage("\u4e3a\u4e86\u7ed9\u60a8\u7684\u51fa\u884c\u5b89\u5168\u63d0\u4f9b\u4fdd\u969c\uff0c\u9650\u65f6\u63a8\u51fa\u8d2d\u4e70\u8239\u7968<b>\u514d\u8d39\u8d60\u9001\u610f\u5916\u9669</b>\u7684\u670d\u52a1\u653f\u7b56\u3002\u672c\u4fdd\u9669\u4e3a<b>\u4e2d\u56fd\u592a\u5e73\u6d0b\u8d22\u4ea7\u4fdd\u9669\u80a1\u4efd\u6709\u9650\u516c\u53f8</b>\u63d0\u4f9b\u7684\u201c\u2018\u5b89\u6e38\u5b9d\u2019\u60a0\u4eab\u4e5d\u5dde\u5883\u5185\u65c5\u884c\u4fdd\u969c\u8ba1\u5212\u201d\uff0c\u4e3a\u60a8\u63d0\u4f9b<b>\u4e2a\u4eba\u610f\u5916\u4f24\u5bb3\u548c\u533b\u7597\u4fdd\u969c\u3001\u7d27\u6025\u6551\u63f4\u4fdd\u969c\u53ca\u65c5\u6e38\u963b\u788d\u4fdd\u969c</b>\u7684\u670d\u52a1\uff0c\u4fdd\u989d\u6700\u9ad8\u4e00\u767e\u4e07\u5143\u3002<br>\u672c\u4fdd\u9669\u4e3a\u5e73\u53f0\u8d60\u9001\uff0c\u82e5\u672a\u52fe\u9009\u5219\u5e73\u53f0\u53ef\u5728\u4fdd\u9669\u8303\u56f4\u5185\u514d\u8d23")
                        .setMessageGravity(Gravity.LEFT | Gravity.START)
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
        but_purchase_submission.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                addOrderPerson();
            }
        }));
    }

    //是否可点击
    private void butPurchase(boolean enabled) {
        but_purchase_submission.setEnabled(enabled);
        // The background follows the enabled state, so a disabled button looks gray and an enabled
        // one looks blue.
        but_purchase_submission.setBackgroundResource(enabled ? R.drawable.bg_blue_fillet_01 : R.drawable.bg_gray_fillet_1);
    }

    /**
     * Starts the screen with no result expected. The stock passed here becomes the cap on insured
     * contacts.
     */
    public static void startActivity(Context context, String orderId, int stock) {
        Intent intent = new Intent(context, MsPurchaseInsuranceActivity.class);
        intent.putExtra(ORDER_ID, orderId);
        intent.putExtra(STOCK_ID, stock);
        context.startActivity(intent);
    }

    private void emptyInsured() {
        // The adapter only exists after insuranceView, so before that the list is left untouched.
        if (mInsuredAdapter != null) {
            mContactBeansList.clear();
            mInsuredAdapter.notifyDataSetChanged();
        }
    }

    //是否可添加保险
    public void insuranceAdd() {
        // Worked example: with stock 2, one contact keeps the add row visible, and a second
        // contact hides it.
        if (mContactBeansList.size() >= stock) {
            lay_insurance_add.setVisibility(View.GONE);
        } else {
            lay_insurance_add.setVisibility(View.VISIBLE);
        }
        // Submit is allowed only once at least one contact is picked. This runs only after list
        // changes, not when the checkbox toggles.
        if (mContactBeansList.isEmpty()) {
            butPurchase(false);
        } else {
            butPurchase(true);
        }
    }

    private void addOrderPerson() {
        // An empty list leaves this empty, which also keeps the contactsIds key out of the
        // request.
        String contactsIds = "";
        if (!mContactBeansList.isEmpty()) {
            StringBuilder sbId = new StringBuilder();
            for (int i = 0; i < mContactBeansList.size(); i++) {
                sbId.append(mContactBeansList.get(i).getUserContactsId());
                sbId.append(",");
            }
            // Drops the trailing comma: ids 11 and 12 build "11,12," and become "11,12".
            contactsIds = sbId.toString().substring(0, sbId.toString().length() - 1);
        }
        Map<String, String> map = new HashMap<>();
        map.put("orderId", orderId);
        if (!TextUtils.isEmpty(contactsIds)) {
            map.put("contactsIds", contactsIds);
        }
        map.put("isSelectInsure", check_insurance.isChecked() ? "Y" : "N");
        // The scheduler helper is tied to this activity. A failed call does nothing, so the button
        // stays usable for a retry.
        RetrofitHelper.getHwxApiService()
                .addOrderPerson(map)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String value) {
                        // Only "true" means the server took the people: then the app moves on.
                        showToast("true".equals(value) ? "提交成功" : "提交失败");
                        if ("true".equals(value)) {
                            // Opens order details with "ok", then closes any open boat screen and
                            // this one, so back navigation doesn't return to the purchase flow.
                            OrderDetailsActivity.startActivity(MsPurchaseInsuranceActivity.this, orderId, "ok");
                            ActivityUtils.getInstance().finishActivity(WrapBoatActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick from the contacts screen counts. It replaces the whole list rather
        // than appending to it.
        if (requestCode == Constants.TopContacts && resultCode == RESULT_OK) {
            if (data != null) {
                mContactBeansList.clear();
                ArrayList<ContactBean> contactBeans = data.getParcelableArrayListExtra("TopContactsActivity");
                mContactBeansList.addAll(contactBeans);
                if (mInsuredAdapter != null) {
                    mInsuredAdapter.notifyDataSetChanged();
                    // Rechecks the add row against the cap and enables or disables submit for the
                    // new list size.
                    insuranceAdd();
                }
            }
        }
    }

    //订单联系人adapter
    class InsuredAdapter extends ArrayAdapter<ContactBean> {
        private int resourceId;

        private InsuredAdapter(Context context, int resource, List<ContactBean> objects) {
            super(context, resource, objects);
            resourceId = resource;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // A new row is inflated only when there is no recycled view, and its holder is cached
            // in the tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
                mViewHolder = new ViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            ContactBean userContactsVo = mContactBeansList.get(position);
            if (userContactsVo != null) {
                mViewHolder.tv_item_insured_name.setText(userContactsVo.getContactsName());
                mViewHolder.tv_item_insured_id.setText(userContactsVo.getContactsIdNo());
                mViewHolder.tv_item_insured_phone.setText(userContactsVo.getContactsMobile());
                // The listener is reattached on every bind, so the position it captures always
                // belongs to the row currently shown.
                mViewHolder.iv_item_insured_delete.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
                    @Override
                    protected void onDelayClick(View v) {
                        TipsDialog tipsDialog = new TipsDialog(getContext());
                        tipsDialog.setTitle("确定删除该联系人吗？");
                        tipsDialog.setPositive("删除");
                        tipsDialog.setNegtive("取消");
                        tipsDialog.setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                            @Override
                            public void onPositiveClick() {
                                // Removes by the position captured at bind time, refreshes the
                                // rows, then lets insuranceAdd re-show the add row or disable
                                // submit if the list is now empty.
                                mContactBeansList.remove(position);
                                notifyDataSetChanged();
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
            return convertView;
        }

        /**
         * Caches the four child views so recycled rows skip repeated findViewById lookups.
         */
        class ViewHolder {
            TextView tv_item_insured_name;
            TextView tv_item_insured_id;
            TextView tv_item_insured_phone;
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

/*
 * Bottom dialog for cancelling an order: the user picks one of four reasons in a radio group and
 * confirms, which sends the reason code, reason text and order number to the order-cancel API. The
 * radio callback stores the chosen code and text in two fields, which the confirm button checks
 * before posting. On success the listener gets back the list position given to newInstance and the
 * dialog closes. On failure only a toast is shown before closing. The left button closes the
 * dialog without any request.
 */
package com.zenvatra.yntx.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.utlis.ToastUtils;
import com.tendcloud.dot.DotGroupRadioOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import java.util.Objects;

public class CancelOrderDialogFragment extends DialogFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
    private static final String TAG = "CancelOrderDialogFragme";
    private static final String ARG_ORDER_NO = "param1";
    private static final String ARG_POSITION = "param2";

    private String orderNo;
    private int position;
    private String cancelCode;
    private String cancelReason;
    private Context mContext;
    private View mView;
    private OnClickCancelListener onClickCancelListener;

    /**
     * Stores the caller's context for onCreateDialog; newInstance goes through this constructor.
     */
    public CancelOrderDialogFragment(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Used when the framework recreates the dialog (rotation, restored process); onCreate then
     * takes the context it is attached to.
     */
    public CancelOrderDialogFragment() {
    }

    /**
     * position is not used by the dialog itself; it is only handed back through onCancelClick
     * after a successful cancel.
     */
    public static CancelOrderDialogFragment newInstance(Context context,String orderNo,int position) {
        CancelOrderDialogFragment fragment = new CancelOrderDialogFragment(context);
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_NO, orderNo);
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation through the no-arg constructor mContext is null, so the attached
        // context is taken instead. Without it, onCreateDialog would fall back to the default
        // dialog.
        if (mContext == null) mContext = getContext();
        if (getArguments() != null) {
            orderNo = getArguments().getString(ARG_ORDER_NO);
            // Defaults to 0 when the argument is absent.
            position = getArguments().getInt(ARG_POSITION,0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clears the dialog window's background to fully transparent so that only the inflated
        // layout is drawn. requireNonNull throws a NullPointerException if no dialog or window
        // exists at this point.
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setBackgroundDrawable(new ColorDrawable(0)); //transparent background
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (mContext != null) {
            Dialog dialog = new Dialog(mContext, R.style.ShareDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mView = View.inflate(mContext, R.layout.fragment_cancel_order_dialog, null);
            RadioGroup dialog_group = mView.findViewById(R.id.cancel_order_dialog);
            mView.findViewById(R.id.but_cancel_left).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
            mView.findViewById(R.id.but_cancel_right).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
            // The Dot wrappers are given this fragment, which implements both listener interfaces,
            // so all clicks and checks arrive in onClick and onCheckedChanged.
            dialog_group.setOnCheckedChangeListener(DotGroupRadioOnCheckedChangeListener.getOnCheckChangeListener(this));
            dialog.setContentView(mView);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.gravity = Gravity.BOTTOM;
            attrs.width = LinearLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(attrs);
            return dialog;
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Code and reason are always set as a pair. Ids without a case, including the -1 a
        // RadioGroup reports when its check is cleared, leave the previous pair in place.
        switch (checkedId) {
            case R.id.radio_01:
                cancelCode = "travel_change";
                cancelReason="行程有变";

                break;
            case R.id.radio_02:
                cancelCode = "info_error";
                cancelReason="下错单了";
                break;
            case R.id.radio_03:
                cancelCode = "dont_want_buy";
                cancelReason="不想等拼船了";
                break;
            case R.id.radio_05:
                cancelCode = "other_reason";
                cancelReason="其他原因";
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_cancel_left:
                dismiss();
                break;
            case R.id.but_cancel_right:
                // Both fields start null and are only ever assigned together, so this passes
                // exactly when some reason has been picked.
                if (!TextUtils.isEmpty(cancelCode)||!TextUtils.isEmpty(cancelReason)){
                    getCancelOrder();
                }else{
                    ToastUtils.show("请选择取消原因");
                }
                break;
        }
    }
    private void getCancelOrder() {

        // Posts the code, reason and order number; the response body itself is not read.
        RetrofitHelper.getHwxApiService().getCancelOrder(cancelCode,cancelReason,orderNo)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.show("订单取消成功");
                        if (onClickCancelListener!=null)onClickCancelListener.onCancelClick(position);
                        dismiss();
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.show("订单取消失败");
                        dismiss();
                    }
                });
    }

    public interface OnClickCancelListener{
        void onCancelClick(int position);
    }

    public void setOnClickCancelListener(OnClickCancelListener onClickCancelListener){
        this.onClickCancelListener=onClickCancelListener;
    }
}

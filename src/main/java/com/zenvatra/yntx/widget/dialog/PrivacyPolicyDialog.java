/*
 * Shows a consent dialog that the user can't dismiss by back press or outside touch. The accept
 * and decline buttons only forward to an OnClickBottomListener, so closing the dialog is left to
 * that listener. Each of the two underlined text views opens an in-app web page with its own
 * title.
 */
package com.zenvatra.yntx.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.module.ui.WebViewActivity;
import com.tendcloud.dot.DotOnclickListener;

public class PrivacyPolicyDialog extends Dialog {

    private TextView tv_yes;
    private TextView privacy_policy;
    private TextView user_agreement;
    private TextView tv_no;

    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.TipsDialog);
    }

    /**
     * Dialog calls onCreate once, during the first show, so views and listeners are set up then
     * and are null before that. Both cancel flags are off, so only code that calls dismiss can
     * close it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy_policy);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initView();
        initEvent();
    }

    private void initView() {
        tv_yes = findViewById(R.id.tv_yes);
        privacy_policy = findViewById(R.id.tv_privacy_policy);
        privacy_policy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        user_agreement = findViewById(R.id.tv_user_agreement);
        user_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_no = findViewById(R.id.tv_no);
    }

    private void initEvent() {
        // Neither button dismisses the dialog. With no listener set, taps on them do nothing.
        tv_yes.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        }));
        tv_no.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        }));

        // Each link opens WebViewActivity with a screen title and a page address, and the dialog
        // is not dismissed.
        privacy_policy.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View view) {
                WebViewActivity.startActivity(getContext(),"隐私政策","https://app.appvendor.example/privacy/privacy.html");
            }
        }));
        user_agreement.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View view) {
                WebViewActivity.startActivity(getContext(),"用户协议","https://app.appvendor.example/privacy/licenseGrantAgreement.html");
            }
        }));
    }

    /**
     * Only delegates to Dialog.show, which triggers onCreate on the first call.
     */
    @Override
    public void show() {
        super.show();
    }

    /**
     * This is public and read at click time, so it may be set before or after show. The setter
     * returns this for chaining.
     */
    public OnClickBottomListener onClickBottomListener;

    public PrivacyPolicyDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    /**
     * 自定义 监听事件
     */
    public interface OnClickBottomListener {
        /**
         * 点击肯定按钮事件
         */
        void onPositiveClick();

        /**
         * 点击否定按钮事件
         */
        void onNegtiveClick();
    }
}

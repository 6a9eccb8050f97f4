/*
 * Login screen offering phone-plus-code login and third-party login through WeChat and QQ, each
 * gated by an agreement checkbox. Text watchers on both fields and the checkbox listener call
 * getLogonState to enable the login button. canRequestCode and a 60-second CountDownTimer decide
 * when the code button may be enabled. One listener, base, dispatches every button click by view
 * id to the presenter or the SDKs. onSuccess stores the returned certificate as the token in
 * Position, then either finishes or opens the phone-binding screen.
 */
package com.zenvatra.yntx.module.logon;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.module.ui.WebViewActivity;
import com.zenvatra.yntx.tencent.Util;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.StatusBarUtils;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.utlis.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.dot.DotOnCheckedChangeListener;
import com.tendcloud.dot.DotOnclickListener;

import java.util.Objects;

import org.json.JSONObject;

/**
 * MVP view whose LogonPresenter is created in initView and carries the code, phone login and
 * third-party login requests.
 */
public class LogonActivity extends BaseMvpActivity<LogonPresenter> implements LogonContract.View {
    private static final String TAG = "LogonActivity";
    private AppCompatEditText et_phone;
    private AppCompatEditText et_VerificationCode;
    private TextView tv_VerificationCode;
    private ImageButton but_logon;
    private IWXAPI iwxapi;
    private Tencent tencent;
    /**
     * True while no countdown runs; the phone watcher and onFinish read it to decide whether the
     * code button may be enabled, and the code click sets it false.
     */
    private boolean canRequestCode = true;
    /**
     * Built once in timeView during initView, started by the code click, and cancelled and nulled
     * in onDestroy.
     */
    private CountDownTimer mTimer;
    private CheckBox logon_agreement;
    private TextView tv_user_registration;
    private TextView tv_privacy_policy;


    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtils.setTranslucentForImageView(this, 1, null);
        // Attached to this activity right after creation so the presenter has this view for its
        // results.
        mPresenter = new LogonPresenter(this);
        mPresenter.attachView(this);
        //权限
        getPermission();
        //微信
        iwxapi = BaseApplication.getWXapi();
        //qq
       if(tencent ==null){
           // Created only when no instance exists yet; getQqCode and onActivityResult both use
           // this instance.
           tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
       }
        et_phone = findViewById(R.id.et_phone);
        et_VerificationCode = findViewById(R.id.et_VerificationCode);
        //获取验证码逻辑
        tv_VerificationCode = findViewById(R.id.tv_VerificationCode);
        // Both buttons start disabled; the watchers and the checkbox listener enable them only
        // once their inputs are valid.
        tv_VerificationCode.setEnabled(false);
        but_logon = findViewById(R.id.but_logon);
        but_logon.setEnabled(false);
        // Must run after the fields above are found, since the watchers and the timer it installs
        // use et_phone, et_VerificationCode and tv_VerificationCode.
        operationView();
        //用户注册
        initPrivacyPolicyView();
        // All five clickable views share the single listener base, which switches on the view id.
        findViewById(R.id.iv_app_wx).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        findViewById(R.id.iv_app_qq).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        findViewById(R.id.iv_delete).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        but_logon.setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        tv_VerificationCode.setOnClickListener(DotOnclickListener.getDotOnclickListener(base));

    }

    private void initPrivacyPolicyView() {
        logon_agreement = findViewById(R.id.logon_agreement);
        logon_agreement.setOnCheckedChangeListener(DotOnCheckedChangeListener
                .getOnCheckChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Re-checks the full login condition on every toggle, so unchecking the
                        // agreement disables login even with a valid phone and code.
                        getLogonState(Objects.requireNonNull(et_phone.getText()).toString(), Objects.requireNonNull(et_VerificationCode.getText()).toString());
                    }
                }));
        tv_user_registration = findViewById(R.id.tv_user_registration);
        tv_user_registration.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                WebViewActivity.startActivity(LogonActivity.this, "用户注册","https://docs.example/privacy/licenseGrantAgreement.html");
            }
        }));
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        tv_privacy_policy.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                WebViewActivity.startActivity(LogonActivity.this, "隐私政策","https://docs.example/privacy/privacy.html");
            }
        }));
    }

    /**
     * 监听控制
     */
    private void operationView() {
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips spaces as the user types; for example "138 0013" becomes "1380013" and
                // the cursor moves to start. The setText call re-enters this watcher, but the new
                // text has no spaces, so the branch is not taken again.
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");//去掉空格
                    StringBuilder builder = new StringBuilder();
                    for (String part : parts) {
                        builder.append(part);
                    }
                    et_phone.setText(builder.toString());
                    et_phone.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // While the countdown runs, canRequestCode is false, so editing the phone cannot
                // re-enable the code button early.
                if (TextUtlis.isPhone(s.toString()) && canRequestCode) {
                    tv_VerificationCode.setEnabled(true);
                } else {
                    tv_VerificationCode.setEnabled(false);
                }
                getLogonState(Objects.requireNonNull(et_phone.getText()).toString(), Objects.requireNonNull(et_VerificationCode.getText()).toString());
            }
        });
        et_VerificationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same check as the phone watcher, so the login button reacts to edits in either
                // field.
                getLogonState(Objects.requireNonNull(et_phone.getText()).toString(), Objects.requireNonNull(et_VerificationCode.getText()).toString());
            }
        });

        timeView();
    }

    private void getLogonState(String phone, String code) {
        // Login is enabled only when the phone passes TextUtlis.isPhone, the code has at least
        // four characters and the agreement is checked; a code of "123" keeps the button disabled.
        if (TextUtlis.isPhone(phone) && code.length() > 3 && logon_agreement.isChecked()) {
            but_logon.setEnabled(true);
        } else {
            but_logon.setEnabled(false);
        }
    }

    /**
     * 计时器功能
     */
    private void timeView() {
        //记得做退出的时候销毁
        mTimer = new CountDownTimer(60000, 1000) {
            // Runs about once a second for 60 seconds; with millisUntilFinished at 59000 the label
            // shows 59 seconds, and each tick disables the button again.
            @Override
            public void onTick(long millisUntilFinished) {
                tv_VerificationCode.setEnabled(false);
                tv_VerificationCode.setText("已发送" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Clearing the countdown flag lets the phone watcher enable the button again; it
                // is enabled now only for a valid phone.
                canRequestCode = true;
                tv_VerificationCode.setEnabled(TextUtlis.isPhone(et_phone.getText().toString()));
                tv_VerificationCode.setText("获取验证码");
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks on this activity's views; a null mTimer makes any later
        // code click fall into its toast branch.
        if (mTimer != null) {
            canRequestCode = true;
            mTimer.cancel();
            mTimer = null;
        }
    }


    @Override
    public void onSuccess(User response) {
        // With a bound mobile number, the token and user are stored and the screen closes after
        // 100 ms, but only when the certificate is non-empty; with an empty certificate this
        // branch does nothing and the screen stays open.
        if ("Y".equals(response.getIsBindMobile())) {
            if (!TextUtils.isEmpty(response.getCertificate())) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Position.getInstance().setToken(response.getCertificate());
                        Position.getInstance().setUser(response);
                        finish();
                    }
                }, 100);
            }
        } else {
            // Without a bound number, the certificate is stored as the token at once and also
            // passed to the binding screen, and this screen finishes 100 ms later.
            Position.getInstance().setToken(response.getCertificate());
            //没有绑定手机号
            MobilePhoneBindingActivity.startActivity(LogonActivity.this, response.getCertificate());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        }

    }


    @Override
    public void showLoading() {
        // Loading state is only logged; no progress UI is shown.
        Log.e(TAG, "showLoading: ");
    }

    @Override
    public void hideLoading() {
        Log.e(TAG, "hideLoading: ");
    }

    /**
     * Shows a toast when WeChat is not installed; otherwise it sends an authorization request with
     * the user-info scope.
     */
    private void getWxCode() {
        //判断手机是否安装了微信
        if (!iwxapi.isWXAppInstalled()) {
            showToast("您的设备未安装微信客户端");
        } else {
            //发送授权
            SendAuth.Req req = new SendAuth.Req();
            //授权读取用户信息
            req.scope = "snsapi_userinfo";
            //自定义信息
            req.state = "wechat_sdk_demo_test";
            //向微信发送请求
            iwxapi.sendReq(req);
        }
    }


    private void getQqCode() {
        // Shows a toast when QQ single sign-on is unsupported; otherwise it logs out any existing
        // QQ session before login, and the results go to iUiListener.
        if (!tencent.isSupportSSOLogin(this)) {
            showToast("您的设备未安装QQ客户端");
        } else {
            tencent.logout(this);
            tencent.login(this, "all", iUiListener);
        }
    }


    /**
     * Bridges QQ login results: BaseUiListener drops null or empty responses, and doComplete
     * passes the rest to initOpenidAndToken.
     */
    IUiListener iUiListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
        }
    };

    /**
     * 取出openid accessToken 等参数后进行第三方登录
     * @param jsonObject
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        // A missing key makes getString throw, which lands in the catch and ends the method with
        // no login request. expires_in is only checked for being non-empty and is not sent;
        // otherLogin gets the token, the type "txqq" and the openid.
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            //第三方登录
            if (!(TextUtils.isEmpty(token) || TextUtils.isEmpty(expires) || TextUtils.isEmpty(openId))) {
                mPresenter.otherLogin(token, "txqq", openId);
            }
        } catch (Exception e) {

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogUtils.e(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // QQ 登录与分享的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            // Hands the result to the QQ SDK, which reports back through iUiListener.
            Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 自定义监听器实现IUiListener接口后，需要实现的3个方法
     * < 1 > onComplete 完成回调
     * < 2 > onError 错误回调
     * < 3 > onCancel 取消回调
     */
    public abstract class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // A null response or an empty JSON object is ignored, so doComplete sees only a
            // non-empty object.
            if (null == response) {
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                return;
            }
            doComplete(jsonResponse);
        }

        protected abstract void doComplete(JSONObject values);

        @Override
        public void onError(UiError e) {
            // Errors and cancels show a toast and dismiss the Util dialog; no login request is
            // made.
            Util.toastMessage(LogonActivity.this, "onError: " + e.errorDetail);
            Util.dismissDialog();
        }

        @Override
        public void onCancel() {
            Util.toastMessage(LogonActivity.this, "onCancel: ");
            Util.dismissDialog();
        }
    }

    /**
     * The code request's result is unused here; the countdown already started when the request was
     * sent.
     */
    @Override
    public void onCode(String code) {

    }

    /**
     * Presenter errors give no feedback on this screen.
     */
    @Override
    public void onError(Throwable throwable) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_logon;
    }

    @Override
    public void onBackPressed() {
        // Leaving by back clears the stored token first, as the close button also does.
        Position.getInstance().deleteToken();
        super.onBackPressed();
    }

    /**
     * Single click handler for the five views wired in initView; BaseOnClickListener routes clicks
     * to onDelayClick.
     */
    BaseOnClickListener base = new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            switch (v.getId()) {
                case R.id.iv_app_wx:
                    // Third-party login proceeds only with the agreement checked, and the stored
                    // token is deleted right after the request is sent.
                    if (logon_agreement.isChecked()) {
                        getWxCode();
                        Position.getInstance().deleteToken();
                    } else {
                        showToast("请先同意用户隐私政策协议");
                    }

                    break;
                case R.id.iv_app_qq:
                    // Each branch of the QQ case ends with its own break, so it never falls into
                    // the iv_delete case.
                    if (logon_agreement.isChecked()) {
                    getQqCode();
                    Position.getInstance().deleteToken();
                    break;
                }else {
                    showToast("请先同意用户隐私政策协议");
                    break;
                }
                case R.id.iv_delete:
                    finish();
                    // Closing clears the stored token after finish is requested.
                    Position.getInstance().deleteToken();
                    break;
                case R.id.tv_VerificationCode:
                    if (logon_agreement.isChecked()) {
                        // mTimer is null only after onDestroy, in which case the click only shows
                        // a toast.
                        if (mTimer != null) {
                            // The code request is sent, then the countdown starts, then canRequestCode
                            // blocks re-enabling until onFinish.
                            mPresenter.obtainCode(et_phone.getText().toString());
                            mTimer.start();
                            canRequestCode = false;
                        } else {
                            ToastUtils.show("点击无效");
                        }
                    } else {
                        showToast("请先同意用户隐私政策协议");
                    }
                    break;
                case R.id.but_logon:
                    // The button is enabled only after getLogonState passes, so the phone and code
                    // are already checked; the token sent is whatever Position holds at click
                    // time.
                    mPresenter.login(et_phone.getText().toString(), et_VerificationCode.getText().toString(), Position.getInstance().getToken());
                    break;
            }
        }

    };
}

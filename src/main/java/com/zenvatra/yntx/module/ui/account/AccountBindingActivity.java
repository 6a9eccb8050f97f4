/*
 * Shows the current user's phone number and WeChat/QQ binding status, and binds or unbinds either
 * account. The user comes from the Position singleton, and DataView redraws the labels from the
 * user field each time it changes. WeChat binding sends an auth request through IWXAPI; the result
 * is picked up by a broadcast receiver that rereads the user. QQ binding runs a Tencent login:
 * onActivityResult passes the result to iUiListener, then initOpenidAndToken, then bindQQ, which
 * stores the user returned by the server. Unbinding asks for confirmation, posts a flag to upDate
 * and, on success, marks the account "N" locally.
 */
package com.zenvatra.yntx.module.ui.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tendcloud.dot.DotOnclickListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号绑定
 */
public class AccountBindingActivity extends BaseActivity {

    private TextView tv_my_MobilePhone;
    private TextView tv_my_wechat;
    private TextView tv_my_qq;

    private IWXAPI iwxapi;          //微信SDK
    private Tencent tencent;        //QQ SDK

    /**
     * This copy of the user is replaced by the receiver and by bindQQ, and changed in place by
     * unbind; DataView always reads it.
     */
    User user;
    private boolean registered;//广播已注册

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_binding;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        user = Position.getInstance().getUser();
        // Without a user the method returns before any views or listeners are set up, so the
        // screen stays inert.
        if (user == null) {
            toastException();
            return;
        }

        headView();
        setTitle("账号绑定");
        statusBar(this);

        iwxapi = BaseApplication.getWXapi();
        // The Tencent instance is created only while the field is null, so it is made at most once
        // per activity instance.
        if (tencent == null)
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());

        // All three rows share the single listener below.
        setOnClickListener(R.id.my_MobilePhone, R.id.my_wechat, R.id.my_qq);

        tv_my_MobilePhone = findViewById(R.id.tv_my_MobilePhone);
        tv_my_wechat =findViewById(R.id.tv_my_wechat);
        tv_my_qq = findViewById(R.id.tv_my_qq);

        DataView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered on the first onStart only and released in onDestroy.
        if (!registered) {
            regTo();
            registered = true;
        }
    }

    private void DataView(){
        tv_my_MobilePhone.setText(user.getMobile());
        // Any value ending in "N" shows 未绑定 in fv_text color; anything else, for example "Y",
        // shows 已绑定 in ff35476b. Both binding getters must return non-null values.
        tv_my_wechat.setText(user.getIsBindWechat().endsWith("N") ? "未绑定" : "已绑定");
        tv_my_wechat.setTextColor(user.getIsBindWechat().endsWith("N") ? getResources().getColor(R.color.fv_text) : getResources().getColor(R.color.ff35476b));
        tv_my_qq.setText(user.getIsBindQQ().endsWith("N") ? "未绑定" : "已绑定");
        tv_my_qq.setTextColor(user.getIsBindQQ().endsWith("N") ? getResources().getColor(R.color.fv_text) : getResources().getColor(R.color.ff35476b));
    }

    private void setOnClickListener(@IdRes int... viewIds) {
        for (int id : viewIds) {
            findViewById(id).setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
        }
    }

    BaseOnClickListener listener = new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            // A new TipsDialog is built on every click, including the phone row, which does
            // nothing.
            TipsDialog tipsDialog = new TipsDialog(AccountBindingActivity.this);
            switch (v.getId()) {
                case R.id.my_MobilePhone:
                    break;
                case R.id.my_wechat:
                    // Only an exact "N" starts binding; any other value offers to unbind instead.
                    if(user.getIsBindWechat().equals("N")){
                        getWxCode();
                    }else{
                        tipsDialog.setTitle("是否需要解除微信的绑定！")
                                .setNegtive("取消")
                                .setPositiveTextColor(R.color.color_35476B)
                                .setPositive("解除绑定")
                                .setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        unbind(true);
                                        tipsDialog.dismiss();
                                    }
                                    @Override
                                    public void onNegtiveClick() {
                                        tipsDialog.dismiss();
                                    }
                                }).show();
                    }
                    break;
                case R.id.my_qq:
                    if(user.getIsBindQQ().equals("N")){
                        getQqCode();
                    }else{
                        tipsDialog.setTitle("是否需要解除QQ的绑定！")
                                .setNegtive("取消")
                                .setPositiveTextColor(R.color.color_35476B)
                                .setPositive("解除绑定")
                                .setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {
                                        unbind(false);
                                        tipsDialog.dismiss();
                                    }
                                    @Override
                                    public void onNegtiveClick() {
                                        tipsDialog.dismiss();
                                    }
                                }).show();
                    }
                    break;
            }
        }
    };

    private void regTo() {
        IntentFilter intentFilter = new IntentFilter();
        // The receiver is subscribed to this single action only.
        intentFilter.addAction("com.nytx.yrw.user.isBindWechat");      // 注册广播
        registerReceiver(receiver, intentFilter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The user is reread from Position before the check, so the field is replaced even
            // when no toast follows. The refresh runs only when the action matches and the WeChat
            // flag is now "Y".
            user = Position.getInstance().getUser();
            if (intent.getAction() != null) {
                    if (intent.getAction().equals("com.nytx.yrw.user.isBindWechat") && user.getIsBindWechat().equals("Y")) {
                        showToast("绑定成功");
                        DataView();
                    }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AccountBindingActivity.class);
        context.startActivity(intent);
    }

    private void unbind(boolean isWechat) {
        // The map holds a single key; for example, unbind(false) sends {"isNBindQQ": "Y"}.
        Map<String, String> map = new HashMap<>();

        if(isWechat){
            map.put("isNBindWechat", "Y");
        }else {
            map.put("isNBindQQ", "Y");
        }

        RetrofitHelper.getHwxApiService()
                .upDate(map)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String json) {
                        // The response body is ignored. The local flag is set to "N" and written
                        // back to Position, so the next DataView shows 未绑定 and other readers of
                        // Position see the change.
                        if(isWechat){
                            user.setIsBindWechat("N");
                        }else {
                            user.setIsBindQQ("N");
                        }
                        Position.getInstance().setUser(user);
                        DataView();
                        showToast("解绑成功");
                    }

                    @Override
                    public void onFailed() {
                        // On failure the user is left unchanged.
                        showToast("解绑失败");
                    }
                });
    }

    /**
     * This is called with the QQ access token as accessToken and the openid as openId. On failure the
     * labels are redrawn from the unchanged user.
     */
    private void bindQQ(String accessToken, String openId) {

        RetrofitHelper.getHwxApiService()
                .OtherLogin(accessToken, "txqq", openId)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // The server's user replaces the stored one, and the field is then reread
                        // from Position rather than taken straight from the argument.
                        Position.getInstance().setUser(user);
                        AccountBindingActivity.this.user = Position.getInstance().getUser();
                        showToast("绑定成功");
                        DataView();
                    }

                    @Override
                    public void onFailed() {
                        DataView();
                    }
                });
    }

    private void getWxCode() {
        // Without the WeChat app, only a toast appears and no auth request is sent.
        if (!iwxapi.isWXAppInstalled()) {
            showToast("您的设备未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            iwxapi.sendReq(req);
        }
    }

    private void getQqCode() {
        if (!tencent.isSupportSSOLogin(this)) {
            showToast("您的设备未安装QQ客户端");
        } else {
            // Any existing Tencent session is cleared before login, so each bind attempt starts a
            // fresh login.
            tencent.logout(this);
            tencent.login(this, "all", iUiListener);
        }
    }

    /**
     * A login response that passes the base checks is handed on to initOpenidAndToken.
     */
    IUiListener iUiListener = new BaseUiListener() {
        @Override
        protected void doComplete(JSONObject values) {
            initOpenidAndToken(values);
        }
    };

    /**
     * Filters Tencent login callbacks before subclasses see them. A null response or an empty JSON
     * object counts as failure and is only logged. The cast assumes the SDK delivers a JSONObject.
     * Errors are logged, and a cancel does nothing.
     */
    public abstract class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object response) {
            if (null == response) {
                LogUtils.e("返回为空登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() == 0) {
                LogUtils.e("返回为空登录失败");
                return;
            }

            LogUtils.e("登录成功");
            doComplete(jsonResponse);
        }

        protected abstract void doComplete(JSONObject values);

        @Override
        public void onError(UiError e) {
            LogUtils.e("onError: " + e.errorDetail);
        }

        @Override
        public void onCancel() {


        }
    }

    /**
     * getString throws if any of the three keys is missing; the exception is swallowed, so no bind
     * happens. expires is checked for emptiness but not passed on.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");

            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                // token、expires、openId 都不为空时才绑定QQ
                bindQQ(token, openId);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogUtils.e("-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // QQ 登录 / 应用栏的请求码
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

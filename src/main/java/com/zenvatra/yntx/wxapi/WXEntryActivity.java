/*
 * Receives the callback intents that the WeChat SDK sends back to the app and passes them to the
 * shared IWXAPI taken from BaseApplication, which calls onReq or onResp. Whatever the reply's
 * error code, onResp closes the activity. A successful sign-in reply also starts wxLogin, which
 * trades the auth code for a User on the server. What happens next depends on whether a token was
 * already stored before the request. Each lifecycle callback is also forwarded to
 * DotActivityLifeCycleManager.
 */
package com.zenvatra.yntx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.module.logon.LogonActivity;
import com.zenvatra.yntx.module.logon.MobilePhoneBindingActivity;
import com.zenvatra.yntx.utlis.ActivityUtils;
import com.zenvatra.yntx.utlis.Position;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tendcloud.dot.DotActivityLifeCycleManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    int _talking_data_codeless_plugin_modified;
    /**
     * Set in onCreate. onActivityResult and onNewIntent use it without a null check, so they rely
     * on onCreate having run first.
     */
    private IWXAPI api;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState);
        api = BaseApplication.getWXapi();

        try {
            // handleIntent returns false for an intent the SDK does not recognise, and the
            // activity then closes at once. If the call throws, the exception is only printed and
            // the activity stays open.
            if (!api.handleIntent(getIntent(), this)) {
                LogUtils.e( "参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        api.handleIntent(data, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivery. The activity finishes right
        // after this one intent is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
        finish();
    }
    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.e( "baseReq:" + baseReq);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only the pay type is logged separately below; a pay reply gets no other special handling
        // in this class.
        LogUtils.e( "baseResp:" + resp.errStr + "," + resp.openId + "," + resp.transaction + "," + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtils.e( "onPayFinish,errCode=" + resp.errCode);
        }
        // Every branch calls finish, so one reply always ends this activity, whatever its code.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                LogUtils.e( "baseReq:" + "发送被拒绝");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                LogUtils.e( "baseReq:" +  "发送取消");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // Only a sign-in reply (SendAuth.Resp) sends its code to the server; a share reply
                // just closes.
                LogUtils.e("baseReq:" + "发送成功");
                if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) wxLogin(((SendAuth.Resp) resp).code);
                // This runs as soon as the request is started, not when the server answers; the
                // callbacks in wxLogin still refer to this activity afterwards.
                finish();
                break;
            default:
               LogUtils.e( "baseReq:" +  "发送返回");
                finish();
                break;
        }
    }
    private void wxLogin(String code) {
        // The token is read before the request and captured by the callback. A non-empty token
        // means the user was already signed in, so the reply is treated as linking WeChat to that
        // account rather than as a new sign-in.
        String token = Position.getInstance().getToken();
        RetrofitHelper
                .getHwxApiService()
                .OtherLogin(code, "wechat", "")
                .compose(RxUtil.<User>rxSchedulerHelper())
                .subscribe(new DefaultObserver<User>() {
                    @Override
                    public void onSuccess(User user) {
                        if (!TextUtils.isEmpty(token)) {
                            Position.getInstance().setUser(user);
                            // setPackage keeps the ordered broadcast inside this app, and the null
                            // permission means no receiver permission is required.
                            WXEntryActivity.this.sendOrderedBroadcast(new Intent("com.nytx.yrw.user.isBindWechat").setPackage(WXEntryActivity.this.getPackageName()),null);
                        } else {
                            // The constant is compared first, so a null isBindMobile takes the
                            // else branch, the same as "N".
                            if ("Y".equals(user.getIsBindMobile())) {
                                Position.getInstance().setUser(user);
                                ActivityUtils.getInstance().finishActivity(LogonActivity.class);
                                WXEntryActivity.this.finish();
                            } else {
                                // The certificate is stored as the token and also passed to the
                                // binding screen, so the next step can call the server before any
                                // mobile number is linked.
                                Position.getInstance().setToken(user.getCertificate());
                                MobilePhoneBindingActivity.startActivity(WXEntryActivity.this,user.getCertificate());
                                WXEntryActivity.this.finish();
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        // A failure sends the same action as a successful link but leaves the
                        // stored user unchanged, so receivers cannot tell the two apart by the
                        // action alone.
                        WXEntryActivity.this.sendOrderedBroadcast(new Intent("com.nytx.yrw.user.isBindWechat").setPackage(WXEntryActivity.this.getPackageName()),null);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DotActivityLifeCycleManager.getInstance().dispatchActivityDestroyed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DotActivityLifeCycleManager.getInstance().dispatchActivityPaused(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

    @Override
    protected void onResume() {
        super.onResume();
        DotActivityLifeCycleManager.getInstance().dispatchActivityResumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        DotActivityLifeCycleManager.getInstance().dispatchActivityStopped(this);
    }
}

/*
 * Receives WeChat Pay result callbacks through the shared IWXAPI and turns the reply's error code
 * into an in-app signal. Success sends the "com.nytx.yrw.payment.WX" broadcast. A user cancel
 * shows a toast and sends the cancel action. Every other code only logs and closes. Broadcasts are
 * limited to this app's package, and lifecycle events are forwarded to
 * DotActivityLifeCycleManager.
 */
package com.zenvatra.yntx.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.utlis.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tendcloud.dot.DotActivityLifeCycleManager;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    int _talking_data_codeless_plugin_modified;
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DotActivityLifeCycleManager.getInstance().dispatchActivityCreated(this, savedInstanceState);
        api = BaseApplication.getWXapi();
        try {
            // If the SDK does not recognise the launch intent, the activity closes without any
            // broadcast. If the call throws, the exception is only printed and the activity stays
            // open.
            if (!api.handleIntent(getIntent(), this)) {
                LogUtils.e("参数不合法，未被SDK处理，退出");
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
        setIntent(intent);
        // The activity finishes right after handling this intent, so each new delivery yields at
        // most one onResp.
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        LogUtils.e("baseReq:" + baseReq);
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LogUtils.e("onPayFinish,errCode=" + resp.errCode);
        }
        // Every branch finishes the activity. Only ERR_OK and ERR_USER_CANCEL notify the rest of
        // the app.
        switch (resp.errCode) {
            // A communication error is only logged and closes silently, with no broadcast and no
            // toast.
            case BaseResp.ErrCode.ERR_COMM:
                LogUtils.e("baseReq:" + "配置错误");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.show("支付取消");
                LogUtils.e("baseReq:" + "支付取消");
                // The ordered broadcast is restricted to this app by setPackage and needs no
                // receiver permission.
                sendOrderedBroadcast(new Intent("com.nytx.yrw.payment.wx.cancel").setPackage(getPackageName()),null);
               finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                LogUtils.e("baseReq:" + "支付成功");
                sendOrderedBroadcast(new Intent("com.nytx.yrw.payment.WX").setPackage(getPackageName()),null);
                finish();
                break;
            // Covers every other code, such as ERR_AUTH_DENIED or ERR_SENT_FAILED. Nothing is
            // broadcast, so a payment screen waiting for a result gets no signal.
            default:
                LogUtils.e("baseReq:" + "返回");
                finish();
                break;
        }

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

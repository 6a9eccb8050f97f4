// Stand-in for the QQ SDK's entry point (not served): login and share start nothing; a forwarded result's extras reach the listener as JSON.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** True when the QQ app is installed. */
    public boolean isSupportSSOLogin(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void logout(Context context) {
    }

    /**
     * This stub starts no login and never calls the listener; the QQ SDK starts QQ authorisation
     * and reports to it.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        return 0;
    }

    /**
     * This stub shares nothing and never calls the listener, unlike the QQ SDK.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null || extras.isEmpty()) {
            listener.onCancel();
            return true;
        }
        JSONObject response = new JSONObject();
        try {
            for (String key : extras.keySet()) {
                response.put(key, JSONObject.wrap(extras.get(key)));
            }
        } catch (JSONException e) {
            listener.onError(new UiError(e.toString()));
            return true;
        }
        listener.onComplete(response);
        return true;
    }
}

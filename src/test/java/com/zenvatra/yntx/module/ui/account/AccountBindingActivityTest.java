/*
 * Binds and unbinds WeChat and QQ from the account screen and checks both the labels and the
 * server's record. The test signs in and makes WeChat and QQ appear installed. WeChat binding goes
 * through the launched auth intent and a delivered SendAuth response. QQ binding is driven by
 * calling onActivityResult with a login result. The unbind helper confirms the tips dialog and
 * waits for the success toast. The server's userInfo is read after each stage.
 */
package com.zenvatra.yntx.module.ui.account;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.wxapi.WeChatApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountBindingActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Time passes first so the row's tap is not ignored. The tap raises the tips dialog, and its
     * positive button confirms the unbind.
     */
    private static void unbind(AccountBindingActivity binding, int row) {
        TestBackend.idleFor(1);
        binding.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_positive).performClick();
        TestBackend.idle();
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatAndQqAreBoundAndUnboundAndTheLabelsFollow() {
        TestBackend.signIn("13900001301");
        WeChatApp.install();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // A package entry for QQ makes the app find QQ installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        AccountBindingActivity binding = Robolectric.buildActivity(AccountBindingActivity.class).setup().get();
        assertEquals("13900001301", text(binding, R.id.tv_my_MobilePhone));
        assertEquals("未绑定", text(binding, R.id.tv_my_wechat));
        assertEquals("未绑定", text(binding, R.id.tv_my_qq));

        binding.findViewById(R.id.my_wechat).performClick();
        // Tapping WeChat launches the WeChat app's auth request; the intent is read from the
        // application.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-bind-13900001301";
        // The response goes to the app's WeChat handler, which sends the code to the server to
        // bind.
        WeChatApp.deliver(resp);
        TestBackend.idle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已绑定", text(binding, R.id.tv_my_wechat));

        binding.findViewById(R.id.my_qq).performClick();
        // Request code 11101 with a token, expiry and openid plays back a QQ login result to the
        // screen.
        binding.onActivityResult(11101, Activity.RESULT_OK, new Intent().putExtra("access_token", "qq-token")
                .putExtra("expires_in", "7776000").putExtra("openid", "qq-bind-13900001301"));
        TestBackend.idle();
        assertEquals("已绑定", text(binding, R.id.tv_my_qq));
        // Reads the server's copy of the user, so the binding is checked beyond the labels.
        User server = RetrofitHelper.getHwxApiService().userInfo("").blockingFirst();
        assertEquals("Y", server.getIsBindWechat());
        assertEquals("Y", server.getIsBindQQ());
        assertEquals(server.getUserId(), Position.getInstance().getUser().getUserId()); // bound, not signed in anew

        unbind(binding, R.id.my_wechat);
        assertEquals("未绑定", text(binding, R.id.tv_my_wechat));
        unbind(binding, R.id.my_qq);
        assertEquals("未绑定", text(binding, R.id.tv_my_qq));
        server = RetrofitHelper.getHwxApiService().userInfo("").blockingFirst();
        assertEquals("N", server.getIsBindWechat());
        assertEquals("N", server.getIsBindQQ());
        // The locally kept user is updated on unbind too, not only the server and the label.
        assertEquals("N", Position.getInstance().getUser().getIsBindQQ());
    }
}

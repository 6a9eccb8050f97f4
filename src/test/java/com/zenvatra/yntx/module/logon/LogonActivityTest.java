/*
 * Drives sign-in end to end against the local backend: by phone code, through WeChat and through
 * QQ, and through the phone-binding screen that a new third-party account must pass. It also
 * checks that invalid numbers keep the code and sign-in buttons disabled, and that LogonPresenter
 * balances showLoading with hideLoading. setUp starts the backend and clears the stored user and
 * token, so each test begins signed out. logonScreen opens LogonActivity with its agreement box
 * ticked, and bindPhone completes the binding screen the way a user does. Success is read from
 * what Position stores and from screens finishing.
 */
package com.zenvatra.yntx.module.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.module.ui.MainActivity;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.wxapi.WeChatApp;
import com.zenvatra.yntx.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LogonActivityTest {
    /**
     * The same server serves every test in the class loader, so each test uses its own phone
     * number.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        TestBackend.signOut();
    }

    private static LogonActivity logonScreen() {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class).setup().get();
        ((CheckBox) logon.findViewById(R.id.logon_agreement)).setChecked(true);
        return logon;
    }

    @Test
    public void phoneSignInStoresUserAndTokenClosesAndTheMyTabShowsTheUser() {
        LogonActivity logon = logonScreen();
        ((EditText) logon.findViewById(R.id.et_phone)).setText("139 0000 1101"); // typed with spaces
        // The field drops the spaces as they are typed.
        assertEquals("13900001101", ((EditText) logon.findViewById(R.id.et_phone)).getText().toString());
        TextView codeButton = logon.findViewById(R.id.tv_VerificationCode);
        codeButton.performClick();
        // After one second the button reads 59 seconds, so the countdown started at 60; the button
        // is disabled while it shows.
        TestBackend.idleFor(1);
        assertEquals("已发送59秒", codeButton.getText().toString());
        assertFalse(codeButton.isEnabled());
        ((EditText) logon.findViewById(R.id.et_VerificationCode)).setText(backend.lastCode("13900001101"));
        logon.findViewById(R.id.but_logon).performClick();
        TestBackend.idleFor(1);
        assertTrue(logon.isFinishing());
        User user = Position.getInstance().getUser();
        assertEquals("13900001101", user.getMobile());
        // The stored token is the user's certificate.
        assertEquals(user.getCertificate(), Position.getInstance().getToken());

        MainActivity main = TestBackend.myTab();
        // For the number ending 1101, the My tab shows the name 渔友1101, which ends in the number's
        // last four digits.
        assertEquals("渔友1101", ((TextView) main.findViewById(R.id.my_name)).getText().toString());
    }

    @Test
    public void aNumberThatIsNotAPhoneNumberSendsNothing() {
        LogonActivity logon = logonScreen();
        TextView codeButton = logon.findViewById(R.id.tv_VerificationCode);
        // The cases are ten digits, twelve digits, a number starting with 12, and a number with a
        // letter. None of them enables either button, and none reaches the backend, so lastCode
        // stays null.
        for (String number : new String[]{"1390000110", "139000011021", "12900001102", "1390000110a"}) {
            ((EditText) logon.findViewById(R.id.et_phone)).setText(number);
            ((EditText) logon.findViewById(R.id.et_VerificationCode)).setText("1234");
            assertFalse(number, codeButton.isEnabled());
            assertFalse(number, logon.findViewById(R.id.but_logon).isEnabled());
            assertNull(backend.lastCode(number));
        }
        ((EditText) logon.findViewById(R.id.et_phone)).setText("13900001102");
        // A valid number enables the code button; the sign-in button also depends on the
        // agreement.
        assertTrue(codeButton.isEnabled());
        ((CheckBox) logon.findViewById(R.id.logon_agreement)).setChecked(false);
        assertFalse(logon.findViewById(R.id.but_logon).isEnabled()); // the agreement is needed too
    }

    /** On the binding screen: the phone, the code the backend sent, then 绑定. */
    private void bindPhone(Intent binding, String mobile) {
        // The intent carries the account to bind, so it is passed through to the screen as given.
        MobilePhoneBindingActivity bind = Robolectric.buildActivity(MobilePhoneBindingActivity.class, binding).setup().get();
        ((EditText) bind.findViewById(R.id.et_mobile_phone)).setText(mobile);
        bind.findViewById(R.id.tv_mobile_VerificationCode).performClick();
        // idle delivers the code request's reply, so lastCode returns the code that was sent.
        TestBackend.idle();
        ((EditText) bind.findViewById(R.id.et_mobile_VerificationCode)).setText(backend.lastCode(mobile));
        bind.findViewById(R.id.but_mobile_logon).performClick();
        TestBackend.idleFor(1);
        // The binding screen finishes only once the bind is accepted.
        assertTrue(bind.isFinishing());
    }

    @Test
    public void weChatSignInOfANewAccountBindsThePhoneAndSignsIn() {
        // Makes WeChat appear installed, so the click below opens it.
        WeChatApp.install();
        LogonActivity logon = logonScreen();
        logon.findViewById(R.id.iv_app_wx).performClick();
        // The app's intent is started from the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());

        // The reply is built by hand and handed to WXEntryActivity, as the app would receive it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-auth-13900001103";
        resp.state = "wechat_sdk_demo_test";
        WXEntryActivity entry = WeChatApp.deliver(resp);
        TestBackend.idle();
        assertTrue(entry.isFinishing());
        Intent binding = shadowOf(entry).getNextStartedActivity();
        assertEquals(MobilePhoneBindingActivity.class.getName(), binding.getComponent().getClassName());
        // A new account is not signed in yet: its token is stored and passed to the binding screen
        // as user_id, and no user is stored until the phone is bound.
        assertEquals(Position.getInstance().getToken(), binding.getStringExtra("user_id"));
        assertNull(Position.getInstance().getUser());

        bindPhone(binding, "13900001103");
        User user = Position.getInstance().getUser();
        assertEquals("13900001103", user.getMobile());
        assertEquals("Y", user.getIsBindWechat());
        assertEquals("微信用户", user.getNickName());
        // The sign-in screen the flow began on also closes once binding succeeds.
        assertTrue(logon.isFinishing());
    }

    @Test
    public void qqSignInBindsThePhoneTheFirstTimeAndSignsInStraightAfter() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registers a package under QQ's name, so the QQ button acts as it would with the app
        // present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        Intent answer = new Intent().putExtra("access_token", "qq-token").putExtra("expires_in", "7776000")
                .putExtra("openid", "qq-open-13900001104");

        LogonActivity logon = logonScreen();
        logon.findViewById(R.id.iv_app_qq).performClick();
        // QQ's reply is passed straight to onActivityResult, as the app would receive it once the
        // QQ login screen returns.
        logon.onActivityResult(11101, Activity.RESULT_OK, answer);
        TestBackend.idleFor(1);
        Intent binding = shadowOf(logon).getNextStartedActivity();
        assertEquals(MobilePhoneBindingActivity.class.getName(), binding.getComponent().getClassName());
        bindPhone(binding, "13900001104");
        String userId = Position.getInstance().getUser().getUserId();

        // Second round: the same openid now belongs to a bound account, so sign-in completes
        // without the binding screen.
        TestBackend.signOut();
        logon = logonScreen();
        logon.findViewById(R.id.iv_app_qq).performClick();
        logon.onActivityResult(11101, Activity.RESULT_OK, answer);
        TestBackend.idleFor(1);
        assertTrue(logon.isFinishing());
        User user = Position.getInstance().getUser();
        // It is the same account as in the first round, now marked as bound to QQ, with its
        // certificate stored as the token.
        assertEquals(userId, user.getUserId());
        assertEquals("Y", user.getIsBindQQ());
        assertEquals(user.getCertificate(), Position.getInstance().getToken());
    }

    @Test
    public void theBindingScreenBindsThePhoneToTheAccountItWasOpenedFor() {
        // The account is created directly through the API, so no token is stored when the binding
        // screen opens; the screen must bind using the user_id extra alone.
        User weChat = RetrofitHelper.getHwxApiService().OtherLogin("wx-auth-13900001105", "wechat", "").blockingFirst();
        bindPhone(new Intent(RuntimeEnvironment.getApplication(), MobilePhoneBindingActivity.class)
                .putExtra("user_id", weChat.getCertificate()), "13900001105"); // no token stored meanwhile
        User user = Position.getInstance().getUser();
        assertEquals(weChat.getUserId(), user.getUserId());
        assertEquals("Y", user.getIsBindWechat());
    }

    @Test
    public void aCodeRequestHidesItsLoadingWhetherItIsSentOrRefused() {
        int[] shown = {0};
        // The presenter is built on a real screen but reports to a counting view: showLoading adds
        // one and hideLoading takes one away.
        LogonPresenter presenter = new LogonPresenter(logonScreen());
        presenter.attachView(new LogonContract.View() {
            public void onSuccess(User user) {}
            public void onCode(String code) {}
            public void showLoading() { shown[0]++; }
            public void hideLoading() { shown[0]--; }
            public void onError(Throwable throwable) {}
        });
        // One number is valid and one is only ten digits long. After each request the count must
        // be back at zero, so a refused request hides its loading as well.
        for (String number : new String[]{"13900001106", "1390000110"}) {
            presenter.obtainCode(number);
            TestBackend.idle();
            assertEquals(number, 0, shown[0]);
        }
    }
}

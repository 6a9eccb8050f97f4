/*
 * Robolectric tests of ShareDialogFragment sending shares to WeChat. setUp starts TestBackend and
 * installs the WeChat package through WeChatApp, the dialog is opened from RecommendActivity, and
 * toWeChat waits for the intent the SDK starts towards WeChat. The tests cover the referral web
 * page with the user's token, the goods poster sent as an image, a dialog closed while its poster
 * loads, and a timeline page kept across recreation. A reply comes back through WeChatApp.deliver
 * into WXEntryActivity.
 */
package com.zenvatra.yntx.widget.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.module.ui.RecommendActivity;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.wxapi.WXEntryActivity;
import com.zenvatra.yntx.wxapi.WeChatApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogFragmentTest {

    @Before
    public void setUp() {
        TestBackend.start();
        WeChatApp.install();
    }

    /** The next request the app hands to WeChat, waiting while Glide fetches the posters on its own threads. */
    private static Intent toWeChat() {
        // waitFor polls Robolectric's queue of started activities until the share intent appears;
        // each getNextStartedActivity call removes the intent it returns.
        return TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theReferralWebPageGoesToWeChatAndItsReplyClosesWithoutSigningIn() throws Exception {
        TestBackend.signIn("13900001601");
        String token = Position.getInstance().getToken();
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        recommend.findViewById(R.id.but_recommend).performClick();
        TestBackend.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        Intent request = toWeChat();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The web page link carries the signed-in user's token, which was read before sharing.
        assertTrue(request.getExtras().toString().contains("recommendindex.html?token=" + token));

        // An ERR_OK reply tagged "webpage" is a share result, so WXEntryActivity must finish on it
        // and leave the token as it was instead of treating the reply as a sign-in.
        SendMessageToWX.Resp reply = new SendMessageToWX.Resp();
        reply.errCode = BaseResp.ErrCode.ERR_OK;
        reply.transaction = "webpage";
        WXEntryActivity entry = WeChatApp.deliver(reply);
        TestBackend.idle();
        assertTrue(entry.isFinishing());
        assertEquals(token, Position.getInstance().getToken());
    }

    @Test
    public void theGoodsPosterGoesToWeChatAndQqDoesNotThrowWithoutHwxShare() throws Exception {
        TestBackend.signIn("13900001602");
        RecommendActivity host = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        // A null HwxShare with goods id "101" and type "share_goods" makes the WeChat button send
        // an image, seen as imgshareappdata in the intent's extras.
        ShareDialogFragment.newInstance(null, "101", "share_goods").show(host.getSupportFragmentManager(), ""); // as the goods screen opens it
        TestBackend.idle();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_wechat).performClick();
        Intent request = toWeChat();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertTrue(request.getExtras().toString().contains("imgshareappdata"));
        // The QQ button with no HwxShare must not throw; idle runs whatever work the click queued.
        share.findViewById(R.id.share_qq).performClick();
        TestBackend.idle();

        ShareDialogFragment another = ShareDialogFragment.newInstance(null, "102", "share_goods");
        another.show(host.getSupportFragmentManager(), "");
        TestBackend.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wechat).performClick();
        TestBackend.idle(); // the poster starts loading
        another.dismiss(); // the user closes the dialog before it arrives
        host.getSupportFragmentManager().executePendingTransactions();
        // About a second of idling (40 × 25 ms) gives the background poster load time to finish;
        // the dismissed dialog must then start nothing.
        for (int i = 0; i < 40; i++) {
            TestBackend.idle();
            Thread.sleep(25);
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theMomentsButtonSharesTheConfiguredTimelinePageAlsoAfterRecreation() {
        TestBackend.signIn("13900001603");
        // HwxShare carries the page the moments button sends: its URL, title, content and logo.
        ShareVo moments = new ShareVo();
        moments.setWebUrl("https://app.example/moments.html");
        moments.setTitle("朋友圈的标题");
        moments.setContent("朋友圈的内容");
        moments.setBitmapId(R.drawable.share_img_logo);
        HwxShare hwxShare = new HwxShare();
        hwxShare.setWxSceneTimeline(moments);
        ActivityController<RecommendActivity> host = Robolectric.buildActivity(RecommendActivity.class).setup();
        ShareDialogFragment.newInstance(hwxShare, "", "").show(host.get().getSupportFragmentManager(), "");
        TestBackend.idle();
        // recreate rebuilds the activity and its fragments, so the dialog that gets clicked is
        // restored from saved state and must still hold the HwxShare.
        host.recreate(); // as after a rotation
        TestBackend.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_riendcircle).performClick();
        String request = toWeChat().getExtras().toString();
        assertTrue(request.contains("https://app.example/moments.html"));
        assertTrue(request.contains("朋友圈的标题"));
    }
}

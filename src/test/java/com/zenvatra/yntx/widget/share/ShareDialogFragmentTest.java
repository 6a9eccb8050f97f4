package com.zenvatra.yntx.widget.share;

import static org.junit.Assert.assertEquals;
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
        assertTrue(request.getExtras().toString().contains("recommendindex.html?token=" + token));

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
        ShareDialogFragment.newInstance(null, "101", "share_goods").show(host.getSupportFragmentManager(), ""); // as the goods screen opens it
        TestBackend.idle();
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.share_wechat).performClick();
        Intent request = toWeChat();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertTrue(request.getExtras().toString().contains("imgshareappdata"));
        share.findViewById(R.id.share_qq).performClick();
        TestBackend.idle();
    }
}

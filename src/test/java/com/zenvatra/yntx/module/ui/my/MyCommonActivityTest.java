/*
 * Exercises pages that the My tab opens in MyCommonActivity: the collection list, complaint
 * feedback, business cooperation and about. Each page is reached by tapping its row on a freshly
 * built My tab and building MyCommonActivity from the intent that tap started. shown then picks
 * the visible fragment to inspect. The checks cover swipe-to-cancel on collections, including a
 * row scrolled away before the answer, form validation and a photo upload for complaints, and the
 * links and update check on the about page.
 */
package com.zenvatra.yntx.module.ui.my;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.ui.MainActivity;
import com.zenvatra.yntx.module.ui.WebViewActivity;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyCommonActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Taps the My tab's row and opens the MyCommonActivity it starts. */
    private static MyCommonActivity open(MainActivity main, int row) {
        // getNextStartedActivity consumes the intent it returns, so opening two rows from one
        // MainActivity works as long as each open follows its own tap.
        main.findViewById(row).performClick();
        MyCommonActivity common = Robolectric.buildActivity(MyCommonActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        return common;
    }

    @Test
    public void collectedBoatsAreListedASwipedRowIsCancelledAndATapOpensTheBoat() {
        TestBackend.signIn("13900001401");
        // Two boats are collected through the API before the My tab is built, so the tab's count
        // and the page's list both start at two.
        RetrofitHelper.getHwxApiService().goodsCollection("goods", "101").blockingFirst();
        // 114: a boat no other test books, so tomorrow it isn't sold out (a sold-out row's tap opens nothing)
        RetrofitHelper.getHwxApiService().goodsCollection("goods", "114").blockingFirst();
        MainActivity main = TestBackend.myTab();
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.tv_my_collection));
        MyCommonActivity common = open(main, R.id.my_collection);
        RecyclerView list = common.findViewById(R.id.recycler_collection);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("东极岛外海拼船海钓", text(first, R.id.text));

        ((SwipeRevealLayout) first.findViewById(R.id.swipe_layout_collection)).open(false);
        // The row is swiped open without animation so its delete button can take the click. The
        // cancel removes one row, and a newly built My tab counts one.
        first.findViewById(R.id.delete_layout).performClick();
        TestBackend.idle();
        assertEquals(1, list.getAdapter().getItemCount());
        main = TestBackend.myTab();
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tv_my_collection));

        // The remaining row's front part opens the boat page. Its extras carry 114, the boat
        // collected second, so the row cancelled above held the other boat.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.front_layout).performClick();
        Intent boat = shadowOf(common).getNextStartedActivity();
        assertEquals(WrapBoatActivity.class.getName(), boat.getComponent().getClassName());
        assertTrue(boat.getExtras().toString().contains("114"));
    }

    @Test
    public void aRowScrolledAwayBeforeItsCancelIsAnsweredIsTheOneRemovedAndThePageSurvivesRecreation() {
        TestBackend.signIn("13900001403");
        // Fourteen boats, 101 through 114, make a list long enough that a scroll moves the tapped
        // row's view holder to another position.
        for (int goods = 101; goods <= 114; goods++) {
            RetrofitHelper.getHwxApiService().goodsCollection("goods", String.valueOf(goods)).blockingFirst();
        }
        MyCommonActivity common = open(TestBackend.myTab(), R.id.my_collection);
        RecyclerView list = common.findViewById(R.id.recycler_collection);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        String name = text(first, R.id.text);
        ((SwipeRevealLayout) first.findViewById(R.id.swipe_layout_collection)).open(false);
        first.findViewById(R.id.delete_layout).performClick();
        // Scrolling far before the cancel's answer rebinds or detaches the tapped view. After
        // scrolling back there are 13 rows, and row 0 no longer shows the saved name. This proves
        // removal follows the item that was tapped, not whatever the view shows when the answer
        // comes.
        list.scrollBy(0, 100000); // before the answer: the row's view now shows another row, or none
        TestBackend.idle();
        list.scrollBy(0, -100000);
        TestBackend.idle();
        assertEquals(13, list.getAdapter().getItemCount());
        assertFalse(name.equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.text)));

        Intent page = new Intent(common, MyCommonActivity.class).putExtra("title", "我的收藏").putExtra("type", 1);
        // The page is built from an explicit intent carrying title and type extras, then
        // recreated. This part passes if recreation throws nothing.
        Robolectric.buildActivity(MyCommonActivity.class, page).setup().recreate(); // as after a rotation
    }

    /**
     * Returns the first visible fragment of the page, or throws AssertionError when none is
     * visible.
     */
    private static Fragment shown(MyCommonActivity common) {
        for (Fragment fragment : common.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) return fragment;
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void aComplaintWithOrderNumberTextAndPhotosIsSentAndTooShortATextIsRefused() throws Exception {
        TestBackend.signIn("13900001402");
        MyCommonActivity common = open(TestBackend.myTab(), R.id.my_ComplaintFeedback);
        ComplaintsAndFeedbackFragment page = (ComplaintsAndFeedbackFragment) shown(common);
        View root = page.getView();
        // The contact phone is prefilled with the signed-in number.
        assertEquals("13900001402", text(root, R.id.et_contacts_phone));
        EditText content = root.findViewById(R.id.et_complaintContent);
        // Four characters fall under the ten-character minimum. The check shows its message inline
        // under the field, and the page stays open.
        content.setText("船晚点了");
        root.findViewById(R.id.submission_complaint).performClick();
        assertEquals("不可少于10个字", text(root, R.id.tv_complaintContent_testing));
        assertFalse(common.isFinishing());

        content.setText("船晚点了两个小时，也没有提前通知大家");
        TestBackend.idleFor(1);
        root.findViewById(R.id.submission_complaint).performClick();
        assertEquals("订单号不能为空", ShadowToast.getTextOfLatestToast()); // the merchant kind needs the order
        ((EditText) root.findViewById(R.id.et_complaints_order)).setText("202401010001");

        // Two small real JPEG files are written to the cache directory and wrapped as
        // already-compressed LocalMedia. The upload therefore has actual file bytes at both the
        // path and the compress path.
        ArrayList<LocalMedia> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File photo = new File(common.getCacheDir(), "complaint" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            LocalMedia media = new LocalMedia();
            media.setPath(photo.getPath());
            media.setCompressPath(photo.getPath());
            media.setCompressed(true);
            media.setMimeType("image/jpeg");
            photos.add(media);
        }
        // Calls the fragment's result callback directly, with the picker's request code and a
        // result intent built by PictureSelector, as if the picker had returned the two photos.
        page.onActivityResult(PictureConfig.CHOOSE_REQUEST, Activity.RESULT_OK, PictureSelector.putIntentResult(photos));
        TestBackend.idleFor(1);
        // With text, order number and photos in place, submit shows the success toast and closes
        // the page.
        root.findViewById(R.id.submission_complaint).performClick();
        TestBackend.idle();
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(common.isFinishing());
    }

    /**
     * Joins the text of every TextView under the view depth first, one line per child, so a page's
     * whole text can be searched without knowing its ids. A view that is neither a TextView nor a
     * ViewGroup adds an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) all.append(texts(((android.view.ViewGroup) view).getChildAt(i))).append('\n');
        }
        return all.toString();
    }

    @Test
    public void businessCooperationShowsItsTextAndAboutChecksForUpdatesAndOpensTheAgreements() {
        // The account is signed out, and both pages still open.
        TestBackend.signOut();
        MainActivity main = TestBackend.myTab();
        MyCommonActivity cooperation = open(main, R.id.my_BusinessCooperation);
        assertEquals("商务合作", text(cooperation.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(texts(shown(cooperation).getView()).contains("欢迎船东、渔具商家和旅游机构与渔你同行合作"));

        // The about page is opened from the same main activity, and its update check answers that
        // the app is up to date.
        MyCommonActivity about = open(main, R.id.my_aboutApp);
        View root = shown(about).getView();
        root.findViewById(R.id.lay_check_update).performClick();
        TestBackend.idle();
        assertEquals("当前为最新版", ShadowToast.getTextOfLatestToast());
        TestBackend.idleFor(1);
        // The privacy policy row and the licence row each start WebViewActivity. The two are told
        // apart only by the title passed as mTitle.
        root.findViewById(R.id.lay_privacy_policy).performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("mTitle"));
        TestBackend.idleFor(1);
        root.findViewById(R.id.lay_licenseAndService).performClick();
        assertEquals("软件许可与服务协议", shadowOf(about).getNextStartedActivity().getStringExtra("mTitle"));
    }
}

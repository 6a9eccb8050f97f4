/*
 * Tests the order review screen on an order from Orders.bookPaid that the backend's completeTrip
 * has completed, opening the screen from the first row of the order tab. The tests set stars,
 * tags, anonymity, text and photos, submit, and read the result back from the backend's order
 * detail, comment list and goods detail. The helpers lay out RecyclerViews at a fixed width of
 * 1080 pixels so their children exist to be clicked. They also find the anonymous box among the
 * tag boxes that share its id, and make the gallery hand back compressed pictures once the
 * permissions are granted.
 */
package com.zenvatra.yntx.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.CommentListVo;
import com.zenvatra.yntx.module.bean.HwxTags;
import com.zenvatra.yntx.module.ui.order.Orders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvaluateOrderActivityTest {

    /** The review screen of the user's newest order, opened with its row's 评价 button. */
    private static EvaluateOrderActivity review(MainActivity main) {
        // The click starts the review screen for that row's order; the screen is then built from
        // the intent taken from MainActivity's shadow.
        Orders.row(Orders.list(main), 0).findViewById(R.id.but_item_order_evaluate).performClick();
        EvaluateOrderActivity review = Robolectric.buildActivity(EvaluateOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        // Runs the screen's queued server replies before a test reads its views.
        TestBackend.idle();
        return review;
    }

    /** The 匿名 box (the tags' boxes have its id too). */
    private static View anonymous(Activity review) {
        // The tag grid's boxes share the anonymous box's id, so the search must leave the grid
        // out.
        View grid = review.findViewById(R.id.grid_evaluate_order);
        // Climbs from the text field. At each level it checks the parent's children for a box
        // outside the grid and returns the first one found; otherwise it moves up a level, and it
        // ends with a ClassCastException once a parent is not a ViewGroup.
        for (View v = review.findViewById(R.id.et_evaluate_context); ; ) {
            ViewGroup parent = (ViewGroup) v.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View box = parent.getChildAt(i).findViewById(R.id.radio_evaluate);
                if (box != null && parent.getChildAt(i) != grid && !isInside(box, grid)) return box;
            }
            v = parent;
        }
    }

    private static boolean isInside(View view, View group) {
        // Walks up the parents until one is the group, or the chain reaches a parent that is not a
        // View, such as the view root.
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) if (p == group) return true;
        return false;
    }

    private static RecyclerView laidOut(RecyclerView list) {
        // Uses a default height of 1000 pixels.
        return laidOut(list, 1000);
    }

    private static RecyclerView laidOut(RecyclerView list, int height) {
        // RecyclerView creates child views only on layout, so measuring and laying out at exact
        // sizes is what gives getChildAt something to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        return list;
    }

    /** The user taps the add cell, allows the permissions, and the gallery hands back pictures on the device, compressed. */
    private static void pick(Activity review, int count) throws Exception {
        // Granted up front, so the permission check passes without a dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        RecyclerView grid = laidOut(review.findViewById(R.id.recycler_evaluate_order));
        // The add cell is the last child of the photo grid.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_grid_image).performClick();
        ShadowActivity.IntentForResult gallery = TestBackend.waitFor(() -> { // the permission check answers from its own thread
            ShadowActivity.IntentForResult started = shadowOf(review).getNextStartedActivityForResult();
            // Any other started activity is skipped; returning null keeps waitFor looping until
            // the gallery request arrives.
            return started != null && started.requestCode == PictureConfig.CHOOSE_REQUEST ? started : null;
        });
        assertEquals(PictureSelectorActivity.class.getName(), gallery.intent.getComponent().getClassName());
        ArrayList<LocalMedia> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each picture is a real 8×8 PNG in the cache directory, so its path points at a
                // readable image.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            LocalMedia photo = new LocalMedia();
            photo.setPath(file.getPath());
            // The compress path is the same file and the picture is flagged as compressed,
            // matching what the gallery returns for compressed pictures.
            photo.setCompressPath(file.getPath());
            photo.setCompressed(true);
            photo.setMimeType("image/png");
            photos.add(photo);
        }
        // The result is returned against the same intent the screen started, under the gallery's
        // extra key.
        shadowOf(review).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", photos));
    }

    @Test
    public void aReviewWithStarsTagsTextAndPhotosShowsOnTheBoat() throws Exception {
        // Each test signs in with its own number, so its new order is the one shown in the first
        // row.
        TestBackend.signIn("13930000601");
        String orderId = Orders.bookPaid("108", "WX_APP");
        TestBackend.start().completeTrip(orderId);
        MainActivity main = Orders.orderTab();
        EvaluateOrderActivity review = review(main);

        RecyclerView tags = laidOut(review.findViewById(R.id.grid_evaluate_order));
        // The grid shows every tag the API lists.
        assertEquals(RetrofitHelper.getHwxApiService().getCommentTags().blockingFirst().size(), tags.getAdapter().getItemCount());
        assertEquals("船长专业", ((TextView) tags.getChildAt(0).findViewById(R.id.radio_evaluate)).getText().toString());
        tags.getChildAt(0).findViewById(R.id.radio_evaluate).performClick();
        // The tags at positions 0 and 2 are checked.
        tags.getChildAt(2).findViewById(R.id.radio_evaluate).performClick();
        ((RatingBar) review.findViewById(R.id.ratingBar_evaluate)).setRating(4f);
        anonymous(review).performClick();
        ((EditText) review.findViewById(R.id.et_evaluate_context)).setText("鱼获很多，船长很专业");
        // The counter counts characters: the text is ten characters long, so it reads 10/500字.
        assertEquals("10/500字", ((TextView) review.findViewById(R.id.tv_evaluate_limit)).getText().toString());
        pick(review, 2);
        assertEquals(3, laidOut(review.findViewById(R.id.recycler_evaluate_order)).getAdapter().getItemCount()); // two photos and the add cell
        review.findViewById(R.id.but_spell_boat_order).performClick();
        TestBackend.idleFor(1);
        assertTrue(review.isFinishing());

        assertEquals("Y", Orders.detail(orderId).getIsComment());
        // Once the order is reviewed, its 评价 button is hidden on a freshly opened order tab.
        assertEquals(View.GONE, Orders.row(Orders.list(Orders.orderTab()), 0).findViewById(R.id.but_item_order_evaluate).getVisibility());
        List<CommentListVo> reviews = RetrofitHelper.getHwxApiService().getCommetList("order_comment_type", "108", "1", "10").blockingFirst();
        CommentListVo mine = null;
        // Finds the review by its text; if several match, the last one wins.
        for (CommentListVo vo : reviews) if ("鱼获很多，船长很专业".equals(vo.getContext())) mine = vo;
        assertEquals("Y", mine.getIsAnony());
        assertEquals(2, mine.getCommentImageList().size());
    }

    @Test
    public void aCheckedTagStaysCheckedWhenScrolledAwayAndBack() {
        TestBackend.signIn("13930000603");
        String orderId = Orders.bookPaid("109", "WX_APP");
        TestBackend.start().completeTrip(orderId);
        EvaluateOrderActivity review = review(Orders.orderTab());
        RecyclerView tags = review.findViewById(R.id.grid_evaluate_order);
        // A first layout at 1000 pixels gives a row's height; laying the grid out at that height
        // leaves only the first row on screen.
        tags = laidOut(tags, laidOut(tags).getChildAt(0).getHeight()); // a grid one row high: the second row scrolls in
        tags.getChildAt(0).findViewById(R.id.radio_evaluate).performClick();
        // Scrolling to position 4 and back makes the first row's box get rebound before it is
        // read.
        tags.scrollToPosition(4);
        laidOut(tags, tags.getHeight());
        tags.scrollToPosition(0);
        CompoundButton first = laidOut(tags, tags.getHeight()).getChildAt(0).findViewById(R.id.radio_evaluate);
        assertEquals("船长专业", first.getText().toString());
        assertTrue(first.isChecked());
        review.findViewById(R.id.but_spell_boat_order).performClick();
        TestBackend.idleFor(1);
        // the boat's page lists the review's tags: the one checked, once
        List<HwxTags> shown = RetrofitHelper.getHwxApiService().getGoodsDetail(Collections.singletonMap("goodsId", "109")).blockingFirst().getCommentTagList();
        assertEquals("船长专业", shown.get(0).getTagName());
        assertEquals(1, shown.size());
    }

    @Test
    public void theReviewKeepsAtLeastOneStarUpTo500CharactersAndFivePhotos() throws Exception {
        TestBackend.signIn("13930000602");
        String orderId = Orders.bookPaid("108", "WX_APP");
        TestBackend.start().completeTrip(orderId);
        EvaluateOrderActivity review = review(Orders.orderTab());
        RatingBar stars = review.findViewById(R.id.ratingBar_evaluate);
        // A rating of zero is raised to one, and a toast showing "1" appears.
        stars.setRating(0f);
        assertEquals(1f, stars.getRating(), 0);
        assertEquals("1", ShadowToast.getTextOfLatestToast());
        EditText text = review.findViewById(R.id.et_evaluate_context);
        // 600 characters are typed and 500 are kept.
        text.setText(new String(new char[600]).replace('\0', '海'));
        assertEquals(500, text.getText().length());
        assertEquals("500/500字", ((TextView) review.findViewById(R.id.tv_evaluate_limit)).getText().toString());
        // With five pictures picked, the grid holds only the pictures.
        pick(review, 5);
        assertEquals(5, laidOut(review.findViewById(R.id.recycler_evaluate_order)).getAdapter().getItemCount()); // no add cell
    }
}

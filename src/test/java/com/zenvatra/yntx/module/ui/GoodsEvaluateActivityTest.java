/*
 * Tests the reviews screen of goods 102, opened the way the charter detail screen opens it from
 * its more-comments link, against the local backend. openReviews also checks that the praise rate
 * matches the detail screen. row finds a review's adapter position by its text once the list is
 * laid out 20000 pixels high. The tests check the tag row, the picture grid and the preview
 * intent, and that a holder rebound to a review without pictures shows none of the earlier ones.
 */
package com.zenvatra.yntx.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodsEvaluateActivityTest {
    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** The reviews screen as the charter detail of goods 102 opens it (更多评论). */
    private static GoodsEvaluateActivity openReviews() {
        // A plain activity calls WrapBoatActivity.startActivity, so the detail screen is built
        // from the real intent with its extras.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WrapBoatActivity.startActivity(caller, "102");
        WrapBoatActivity detail = Robolectric.buildActivity(WrapBoatActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // Delivers the detail screen's server replies before its more-comments link is clicked.
        TestBackend.idle();
        detail.findViewById(R.id.tv_wrap_boat_more_comments).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        GoodsEvaluateActivity reviews = Robolectric.buildActivity(GoodsEvaluateActivity.class, intent).setup().get();
        TestBackend.idle();
        // The rate shown must be the same text on both screens.
        assertEquals(((TextView) detail.findViewById(R.id.tv_wrap_goods_praise)).getText().toString(),
                ((TextView) reviews.findViewById(R.id.tv_goods_praise)).getText().toString());
        return reviews;
    }

    /** The adapter position of the review with the text. */
    private static int row(RecyclerView list, String text) {
        // Only laid-out children are searched, so a review outside the laid-out area is reported
        // as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.ftv_item_goods_reviews_content);
            if (content.getText().toString().equals(text)) return list.getChildAdapterPosition(list.getChildAt(i));
        }
        throw new AssertionError("no review " + text);
    }

    @Test
    public void reviewsShowRateTagsAndRowsAndATappedPictureOpensAtItsIndex() {
        GoodsEvaluateActivity reviews = openReviews();
        assertTrue(((LinearLayout) reviews.findViewById(R.id.lay_goods_praise)).getChildCount() >= 3); // 船长专业 鱼获丰富 准时出海
        RecyclerView list = reviews.findViewById(R.id.rv_goods_evaluate_reviews);
        // measure(0, 0) leaves both sizes unspecified; the 20000-pixel layout that follows gives
        // room for many rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        int pictured = row(list, "船长很专业，钓到了好几条石斑鱼。");
        ViewGroup grid = list.findViewHolderForAdapterPosition(pictured).itemView.findViewById(R.id.ngl_item_goods_reviews_picture);
        assertEquals(2, grid.getChildCount());
        // Tapping the second picture opens the preview at index 1, with both pictures in its list.
        grid.getChildAt(1).performClick();
        Intent preview = shadowOf(reviews).getNextStartedActivity();
        assertEquals(1, preview.getIntExtra("position", -1));
        assertEquals(2, preview.getParcelableArrayListExtra("previewSelectList").size());
    }

    @Test
    public void aRowWithoutPicturesShowsNoneOfARecycledRowsPictures() {
        GoodsEvaluateActivity reviews = openReviews();
        RecyclerView list = reviews.findViewById(R.id.rv_goods_evaluate_reviews);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        int pictured = row(list, "船长很专业，钓到了好几条石斑鱼。"), plain = row(list, "出海准时，午餐不错。");
        RecyclerView.Adapter adapter = list.getAdapter();
        // A holder is created by hand and bound twice, first to the pictured review and then to
        // the plain one, so recycling is tested without scrolling.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, pictured);
        adapter.bindViewHolder(holder, plain); // the same row view reused for a review without pictures
        assertEquals(0, ((ViewGroup) holder.itemView.findViewById(R.id.ngl_item_goods_reviews_picture)).getChildCount());
    }
}

/*
 * Tests the first-run guide screen: the privacy dialog, the four guide pages with the enter button
 * on the last page, the page indicator, and the skip to MainActivity on a later start. The MMKV
 * PrivacyPolicy flag decides whether the dialog shows. Either button sets it false, and that
 * stored false is what makes a second start skip the dialog.
 */
package com.zenvatra.yntx.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tencent.mmkv.MMKV;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class YntxGuideActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Idling the main looper runs work the activity posted during setup, such as showing the
     * dialog, before the test looks for it.
     */
    private YntxGuideActivity start() {
        YntxGuideActivity activity = Robolectric.buildActivity(YntxGuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void privacyDialogShowsAndEitherButtonClosesItForGood() {
        for (int button : new int[]{R.id.tv_yes, R.id.tv_no}) {
            // The flag is reset to true on each pass, so the dialog shows again for the second
            // button.
            MMKV.defaultMMKV().encode("PrivacyPolicy", true);
            start();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(dialog.isShowing());
            // The default is true, so reading false proves false was stored.
            assertFalse(MMKV.defaultMMKV().decodeBool("PrivacyPolicy", true));
        }
    }

    @Test
    public void guideShowsFourPagesThenMainAndASecondStartGoesStraightToMain() {
        YntxGuideActivity activity = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        ViewPager pager = activity.findViewById(R.id.pager_guide);
        View button = activity.findViewById(R.id.but_guide_experience);
        assertEquals(4, pager.getAdapter().getCount());
        // Pages 1 to 3 are visited; the enter button is shown only on page 3, the last.
        for (int page = 1; page < 4; page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page == 3, button.isShown());
        }
        // built again with fewer indicators, the first is the selected one and the second takes the selection
        com.zenvatra.yntx.widget.BottomLineIndicatorLayout indicator = activity.findViewById(R.id.indicator_guide);
        indicator.initViews(2, 4, 4);
        indicator.changePosition(1);
        // The selected indicator is the wider one, so the width change shows the selection moved
        // to child 1.
        assertTrue(indicator.getChildAt(1).getLayoutParams().width > indicator.getChildAt(0).getLayoutParams().width);
        button.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Entering launches MainActivity and finishes the guide, so back does not return to it.
        assertTrue(activity.isFinishing());

        YntxGuideActivity second = start();
        // The latest dialog is still the one dismissed earlier, so no new privacy dialog was
        // raised.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}

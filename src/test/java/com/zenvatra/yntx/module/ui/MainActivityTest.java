/*
 * Robolectric tests of MainActivity's bottom tabs, of the type argument of its startActivity, and
 * of the exit dialog shown on back. MENUS and TABS are parallel arrays: index i pairs a menu view
 * with the fragment class it should show. assertShown checks that exactly that fragment is visible
 * and every other one is hidden or absent. The main looper is idled after each action, so fragment
 * transactions and the dialog are applied before the assertions.
 */
package com.zenvatra.yntx.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The order must match TABS, since both arrays are indexed together.
     */
    private static final int[] MENUS = {R.id.menu_lure, R.id.menu_weather, R.id.menu_order, R.id.menu_my};
    private static final Class<?>[] TABS = {HomePageFragment.class, WeatherFragment.class, OrderFragment.class, MyFragment.class};

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private static Fragment tab(MainActivity activity, int index) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // isInstance also accepts subclasses. The method returns null when that tab's fragment
            // has not been added yet.
            if (TABS[index].isInstance(fragment)) return fragment;
        }
        return null;
    }

    private static void assertShown(MainActivity activity, int index) {
        for (int i = 0; i < TABS.length; i++) {
            Fragment fragment = tab(activity, i);
            // The message names the tab being checked. A fragment that was never added counts as
            // not visible.
            assertEquals(TABS[i].getSimpleName(), i == index, fragment != null && fragment.isVisible());
        }
    }

    @Test
    public void tappingEachTabShowsItsFragmentAndHidesTheOneBefore() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertShown(activity, 0);
        // The sequence ends on 0, so returning to the first tab is checked after it has been
        // hidden.
        for (int index : new int[]{1, 2, 3, 0}) {
            activity.findViewById(MENUS[index]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(activity, index);
        }
    }

    @Test
    public void startedWithIsTypeShowsThatTab() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        for (int type = 1; type <= 4; type++) {
            // A type from 1 to 4 must show the tab at index type − 1. Each round builds a fresh
            // activity from the intent startActivity sent through caller.
            MainActivity.startActivity(caller, type);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertShown(activity, type - 1);
        }
    }

    @Test
    public void backAsksWhetherToLeaveAndExitLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog returns the dialog shown most recently, which here is the one back
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否退出渔你同行", ((TextView) dialog.findViewById(R.id.dialog_tips_title)).getText().toString());
        TextView leave = dialog.findViewById(R.id.dialog_tips_positive);
        assertEquals("退出", leave.getText().toString());
        // Tapping 退出 must both dismiss the dialog and finish the activity.
        leave.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }
}

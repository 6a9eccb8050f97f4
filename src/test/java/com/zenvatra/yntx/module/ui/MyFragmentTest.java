/*
 * Robolectric tests of the user tab. TestBackend.signOut or signIn sets who is signed in, and
 * TestBackend.myTab builds MainActivity showing that tab. Signed out, each row that needs an
 * account must start LogonActivity. Signed in, the profile name, the coupon and collection counts
 * and the merchant row follow the account.
 */
package com.zenvatra.yntx.module.ui;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.module.logon.LogonActivity;
import com.zenvatra.yntx.module.ui.business.BusinessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    @Test
    public void signedOutShowsTheSignInPromptAndTheTokenRowsOpenLogon() {
        TestBackend.signOut();
        MainActivity main = TestBackend.myTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_logon).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lay_user).getVisibility());
        // Signed out, the coupon count reads -- rather than a number.
        assertEquals("--", text(main, R.id.tv_my_coupon));
        for (int row : new int[]{R.id.tv_my_logon, R.id.my_collection, R.id.my_coupon, R.id.my_recommend, R.id.my_ComplaintFeedback}) {
            main.findViewById(row).performClick();
            // getNextStartedActivity consumes the intent, so each check sees only the activity its
            // own click started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(LogonActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void signedInShowsTheProfileAndAMerchantSeesTheMerchantRow() {
        TestBackend.signIn("13900001001");
        MainActivity main = TestBackend.myTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_user).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.my_logon).getVisibility());
        assertEquals("渔友1001", text(main, R.id.my_name));
        // Index 2 of getCompoundDrawables is the drawable after the text, which stays null here.
        assertNull(((TextView) main.findViewById(R.id.my_name)).getCompoundDrawables()[2]); // no gender yet
        assertEquals("2", text(main, R.id.tv_my_coupon)); // a new user gets the seed's coupons
        assertEquals("0", text(main, R.id.tv_my_collection));
        assertEquals(View.GONE, main.findViewById(R.id.my_business).getVisibility());

        // The second account is signed in and a new tab is built. This account must show my_state
        // and the merchant row, and that row opens BusinessActivity.
        TestBackend.signIn("13800000001");
        main = TestBackend.myTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_state).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_business).getVisibility());
        main.findViewById(R.id.my_business).performClick();
        assertEquals(BusinessActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Drives the traveller-contacts screen through Robolectric against the test backend, then checks
 * both what the list rows show and what the server's contact list holds. Each test signs in with
 * its own number, and the first test expects that account to start with no contacts. The helpers
 * lay the list out tall enough to bind every row, and they fill the three form fields before
 * tapping the right-hand title button. That button both saves a form and confirms a pick. The
 * tests cover validation, add, edit and delete, picking contacts for a booking's insurance within
 * a head count, and keeping the form when the server cannot be reached.
 */
package com.zenvatra.yntx.module.ui.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.module.bean.ContactBean;
import com.zenvatra.yntx.module.ui.account.AccountSettingsActivity;
import com.zenvatra.yntx.module.ui.boat.BoatPlaceOrderActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class TopContactsActivityTest {
    /**
     * Runs before every test, so each one begins from a started TestBackend.
     */
    @Before
    public void setUp() {
        TestBackend.start();
    }

    /**
     * Measuring with 0 specs (unspecified) and laying out 1080 by 20000 pixels gives the
     * RecyclerView room to bind a view holder for every row the tests touch. Without it,
     * findViewHolderForAdapterPosition returns null for rows that are not laid out. Layout is
     * redone on each call, so the rows reflect adapter changes made since the last call.
     */
    private static RecyclerView rows(TopContactsActivity contacts) {
        RecyclerView rows = contacts.findViewById(R.id.recycler_view_contact);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 20000);
        return rows;
    }

    /**
     * Reads one TextView of the row at the given adapter position. The position must be bound by
     * rows, otherwise the view holder is null and this throws NullPointerException.
     */
    private static String rowText(TopContactsActivity contacts, int position, int id) {
        return ((TextView) rows(contacts).findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Fills the form and taps 完成. */
    private static void submit(TopContactsActivity contacts, String name, String idNo, String mobile) {
        ((EditText) contacts.findViewById(R.id.edit_contact_name)).setText(name);
        ((EditText) contacts.findViewById(R.id.edit_contact_id)).setText(idNo);
        ((EditText) contacts.findViewById(R.id.edit_contact_phone)).setText(mobile);
        // Every submit pauses with idleFor(1) between filling the fields and the tap. It idles
        // afterwards, so the toast, rows or server state checked next already reflect the save.
        TestBackend.idleFor(1);
        contacts.findViewById(R.id.tv_contacts_right).performClick();
        TestBackend.idle();
    }

    @Test
    public void travellersAreListedAddedCheckedEditedAndDeleted() {
        // Opens the contacts screen the way a user does, from account settings, by building the
        // activity from the intent that the settings click started. The empty-list assertion that
        // follows makes the later row 0 checks refer to the one contact this test adds.
        TestBackend.signIn("13920000110");
        AccountSettingsActivity settings = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        settings.findViewById(R.id.myTopContacts).performClick();
        TopContactsActivity contacts = Robolectric.buildActivity(TopContactsActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        assertEquals(0, RetrofitHelper.getHwxApiService().listContacts().blockingFirst().size());

        contacts.findViewById(R.id.lay_add_contact).performClick();
        TestBackend.idle();
        submit(contacts, "李四", "330902198506150029", "13920000160"); // wrong check digit
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // This ID differs from the refused one only in its last character. The mobile starts with
        // 12 instead of 13 and is refused. After both refusals the server still holds nothing, so
        // validation stops the request before it is sent.
        submit(contacts, "李四", "330902198506150028", "12920000160");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, RetrofitHelper.getHwxApiService().listContacts().blockingFirst().size());
        // Only this third submit passes both checks, and row 0 then shows exactly the submitted
        // name, ID and mobile.
        submit(contacts, "李四", "330902198506150028", "13920000160");
        assertEquals("李四", rowText(contacts, 0, R.id.tv_item_contact_name));
        assertEquals("330902198506150028", rowText(contacts, 0, R.id.tv_item_contact_id));
        assertEquals("13920000160", rowText(contacts, 0, R.id.tv_item_contact_phone));

        // Modify loads the row into the form, as the name field holding the stored name shows. The
        // edit changes name and mobile, and both the row and the server record at index 0 carry
        // the new values.
        rows(contacts).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_contact_modify).performClick();
        TestBackend.idle();
        assertEquals("李四", ((EditText) contacts.findViewById(R.id.edit_contact_name)).getText().toString());
        submit(contacts, "李小四", "330902198506150028", "13920000161");
        assertEquals("李小四", rowText(contacts, 0, R.id.tv_item_contact_name));
        ContactBean stored = RetrofitHelper.getHwxApiService().listContacts().blockingFirst().get(0);
        assertEquals("李小四", stored.getContactsName());
        assertEquals("13920000161", stored.getContactsMobile());

        // Delete goes through a tips dialog. Its positive button is tapped to send the request.
        rows(contacts).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_contact_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_positive).performClick();
        TestBackend.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(rows(contacts).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_contact_name)); // the empty list's tip
        assertEquals(0, RetrofitHelper.getHwxApiService().listContacts().blockingFirst().size());
    }

    @Test
    public void pickedForAnOrderItReturnsTheCheckedOnesWithinTheHeadCount() {
        // Three contacts are added directly through the API, using the same form keys the app
        // sends, so the picker opens with rows at positions 0 to 2.
        TestBackend.signIn("13920000111");
        String[][] people = {{"王一", "370202199212120038", "13920000171"}, {"王二", "330902199001010016", "13920000172"}, {"王三", "330902198506150028", "13920000173"}};
        for (String[] person : people) {
            Map<String, String> form = new HashMap<>();
            form.put("contactsName", person[0]);
            form.put("contactsIdNo", person[1]);
            form.put("contactsMobile", person[2]);
            RetrofitHelper.getHwxApiService().addContacts(form).blockingFirst();
        }
        // A plain Activity launches the booking screen, so the booking activity can be built from
        // the real intent that startActivity creates.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BoatPlaceOrderActivity.startActivity(caller, "105", 2);
        BoatPlaceOrderActivity booking = Robolectric.buildActivity(BoatPlaceOrderActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        TestBackend.idle();
        booking.findViewById(R.id.iv_spellboat_place_add).performClick(); // two travellers
        booking.findViewById(R.id.check_insurance).performClick();
        // The insurance add button starts the contacts screen for a result. Building
        // TopContactsActivity from that intent gives it the booking's head count, which the
        // confirm checks against below.
        booking.findViewById(R.id.lay_insurance_add).performClick();
        Intent pick = shadowOf(booking).getNextStartedActivityForResult().intent;
        TopContactsActivity contacts = Robolectric.buildActivity(TopContactsActivity.class, pick).setup().get();
        TestBackend.idle();
        // Tapping a row toggles its check. Three checked against two travellers makes the confirm
        // show the too-many dialog, and dismissing it leaves the screen open.
        for (int i = 0; i < 3; i++) rows(contacts).findViewHolderForAdapterPosition(i).itemView.performClick();
        contacts.findViewById(R.id.tv_contacts_right).performClick();
        Dialog tooMany = ShadowDialog.getLatestDialog();
        assertEquals("被保人数不可超过拼船人数，\n请重新选择", ((TextView) tooMany.findViewById(R.id.dialog_tips_title)).getText().toString());
        tooMany.findViewById(R.id.dialog_tips_positive).performClick();
        assertFalse(contacts.isFinishing());

        // With two rows checked, the confirm finishes with RESULT_OK. The checked contacts come
        // back as a parcelable list under the key "TopContactsActivity", in row order.
        rows(contacts).findViewHolderForAdapterPosition(2).itemView.performClick(); // 王三 unchecked
        TestBackend.idleFor(1);
        contacts.findViewById(R.id.tv_contacts_right).performClick();
        assertTrue(contacts.isFinishing());
        ArrayList<ContactBean> picked = shadowOf(contacts).getResultIntent().getParcelableArrayListExtra("TopContactsActivity");
        List<String> names = new ArrayList<>();
        for (ContactBean bean : picked) names.add(bean.getContactsName());
        assertEquals("[王一, 王二]", names.toString());
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
    }

    @Test
    public void theListSurvivesRecreationAndWithTheServerUnreachableAnEditOrAddKeepsTheForm() throws IOException {
        TestBackend.signIn("13920002604");
        Map<String, String> form = new HashMap<>();
        form.put("contactsName", "赵六");
        form.put("contactsIdNo", "370202199212120038");
        form.put("contactsMobile", "13920002614");
        // One contact is stored beforehand, so the recreated screen has a row to show. recreate
        // mimics a configuration change, and row 0 must reappear after the new fragment loads.
        RetrofitHelper.getHwxApiService().addContacts(form).blockingFirst();
        ActivityController<TopContactsActivity> controller = Robolectric.buildActivity(TopContactsActivity.class).setup();
        TestBackend.idle();
        TopContactsActivity contacts = controller.recreate().get(); // rotated: the framework makes the list fragment again
        TestBackend.idle();
        assertEquals("赵六", rowText(contacts, 0, R.id.tv_item_contact_name));

        // A fresh screen opens the stored contact for editing while the server still answers, so
        // the form is filled before requests start failing.
        contacts = Robolectric.buildActivity(TopContactsActivity.class).setup().get();
        TestBackend.idle();
        rows(contacts).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_item_contact_modify).performClick();
        TestBackend.idle();

        // Starting and then shutting down a MockWebServer yields a local URL whose port no longer
        // accepts connections. Every request to it fails with a connection error.
        MockWebServer gone = new MockWebServer(); // a port where nothing answers any more
        gone.start();
        gone.shutdown();
        String api = System.getProperty("yntx.api.url");
        // Points the API base URL property at the dead port. The finally block puts the previous
        // value back so later tests reach the backend again.
        System.setProperty("yntx.api.url", gone.url("/simpleWeather/").toString());
        List<Throwable> crashes = new ArrayList<>(); // what the app could not handle: on a device it closes
        // RxJava passes errors that no subscriber can take to this handler. Collecting them lets
        // the test assert that the failed save was handled by the screen instead of escaping.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // After a failed edit no error has escaped and the name field still holds the edited
            // text, so the form stays open for another try.
            submit(contacts, "赵小六", "370202199212120038", "13920002614");
            assertEquals("[]", crashes.toString());
            assertEquals("赵小六", ((EditText) contacts.findViewById(R.id.edit_contact_name)).getText().toString());
            // Return leaves the edit form. The add form is then opened and submitted, checking the
            // same two outcomes for a failed add.
            contacts.findViewById(R.id.tv_contacts_return).performClick();
            TestBackend.idleFor(1);
            contacts.findViewById(R.id.lay_add_contact).performClick();
            TestBackend.idle();
            submit(contacts, "钱七", "330902198506150028", "13920002615");
            assertEquals("[]", crashes.toString());
            assertEquals("钱七", ((EditText) contacts.findViewById(R.id.edit_contact_name)).getText().toString());
        } finally {
            // Both global settings are restored even when an assertion throws, since system
            // properties and the RxJava handler outlive this test.
            System.setProperty("yntx.api.url", api);
            RxJavaPlugins.setErrorHandler(null);
        }
    }
}

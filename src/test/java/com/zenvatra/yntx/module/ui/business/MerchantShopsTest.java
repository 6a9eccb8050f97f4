/*
 * Robolectric tests of the merchant's side: opening the merchant home from the My tab, the order
 * and boat screens, a boat's details, and editing its photos. The static helpers openMerchantHome,
 * next, fragment and openBoat are shared with MerchantOrdersTest and VesselSettingTest. Every
 * navigation step goes through next, which turns the intent an activity started last into the next
 * live activity, so calls must follow the user's tap order. The photo test saves its edits with
 * the upload button, then reopens the boat, its photo grid and a user's trip page to check that
 * the kept and new photos come back in order.
 */
package com.zenvatra.yntx.module.ui.business;

import static com.zenvatra.yntx.TestBackend.idle;
import static com.zenvatra.yntx.TestBackend.idleFor;
import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.module.adapter.GridImageFilesAdapter;
import com.zenvatra.yntx.module.ui.MainActivity;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;
import com.zenvatra.yntx.utlis.Position;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MerchantShopsTest {
    static final String MERCHANT = "13800000001"; // shop 1's contact phone in the stand-in's seed

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** Signs in as the merchant and taps the My tab's merchant row. */
    static BusinessActivity openMerchantHome() {
        TestBackend.signIn(MERCHANT);
        // Idling after building lets MainActivity's startup requests finish, and idling after
        // switching tabs lets the My page fill in before the merchant row is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(R.id.menu_my).performClick();
        idle();
        View row = main.findViewById(R.id.my_business);
        // The row must be visible for the click to mean anything. Checking here makes a sign-in
        // problem fail at this step rather than later in next.
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        return next(main, BusinessActivity.class);
    }

    /** Opens the screen the activity started last, which must be of the class. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so a second call reads the one
        // started after it. If nothing was started, the intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the started intent passes its extras to the new screen. The idle lets the
        // screen's own loading requests complete before the test reads it.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Fragment> T fragment(Activity host, Class<T> type) {
        // The host is cast to BusinessAdministrationActivity, so any other activity fails with a
        // ClassCastException. The first fragment of the type is returned.
        for (Fragment f : ((BusinessAdministrationActivity) host).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** From the merchant home: 船只管理, then the boat's row. */
    static ShipActivity openBoat(BusinessActivity home) {
        home.findViewById(R.id.card_business_boat).performClick();
        BusinessAdministrationActivity boats = next(home, BusinessAdministrationActivity.class);
        RecyclerView list = boats.findViewById(R.id.recycler_ships);
        // A fixed 1000×2000 layout makes the RecyclerView create its rows, since Robolectric does
        // not lay out a screen by itself. The merchant has exactly one boat.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("浙普渔01818", text(row, R.id.tv_ship_name));
        row.performClick();
        return next(boats, ShipActivity.class);
    }

    @Test
    public void merchantHomeShowsTheMerchantAndOpensOrdersAndBoats() {
        BusinessActivity home = openMerchantHome();
        // The name shown is the nickname of the user that Position holds after sign-in.
        assertEquals(Position.getInstance().getUser().getNickName(), text(home.getWindow().getDecorView(), R.id.tv_my_name));
        assertNotNull(((ImageView) home.findViewById(R.id.my_HeadPortrait)).getDrawable());

        home.findViewById(R.id.card_business_order).performClick();
        BusinessAdministrationActivity orders = next(home, BusinessAdministrationActivity.class);
        assertEquals("订单管理", text(orders.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(fragment(orders, StoreOrderFragment.class).isVisible());

        idleFor(1);
        home.findViewById(R.id.card_business_boat).performClick();
        BusinessAdministrationActivity boats = next(home, BusinessAdministrationActivity.class);
        assertEquals("船只管理", text(boats.getWindow().getDecorView(), R.id.tv_title));
        assertTrue(fragment(boats, ShipManagementFragment.class).isVisible());
    }

    @Test
    public void boatRowOpensTheBoatsDetails() {
        ShipActivity ship = openBoat(openMerchantHome());
        View screen = ship.getWindow().getDecorView();
        assertEquals("浙普渔01818", text(screen, R.id.tv_title));
        assertEquals("浙普渔01818", text(screen, R.id.tv_ship_name));
        assertEquals("3309032015000182", text(screen, R.id.tv_ship_number));
        assertEquals("周海生", text(screen, R.id.tv_ship_character_name));
        assertEquals("330903197503120016", text(screen, R.id.tv_ship_id_card_no));
        assertEquals(MERCHANT, text(screen, R.id.tv_ship_contact_information));
        assertEquals("钢质船•20米", text(screen, R.id.tv_ship_type));
        assertEquals("500", text(screen, R.id.tv_ship_bond));
        assertEquals("12人", text(screen, R.id.tv_ship_nuclear_loading));
        assertEquals("舟山市", text(screen, R.id.tv_ship_place_of_ownership));
        assertEquals("有", text(screen, R.id.tv_ship_toilet));
        assertEquals("有", text(screen, R.id.tv_ship_lounge));
        // Only the form of the count is checked, because the photo test changes the number.
        assertTrue(text(screen, R.id.tv_ship_photo_quantity).matches("\\d+张"));
    }

    private static byte[] bytes(String url) throws Exception {
        // Reads the whole resource at the URL, so photos can be compared by content even when the
        // app shows them under different paths.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void photosDeletedAndAddedAreUploadedAndUsersSeeThem() throws Exception {
        ShipActivity ship = openBoat(openMerchantHome());
        // The count label reads like "5张", so stripping 张 leaves the number of photos.
        int before = Integer.parseInt(text(ship.getWindow().getDecorView(), R.id.tv_ship_photo_quantity).replace("张", ""));
        ship.findViewById(R.id.ship_image).performClick();
        BusinessAdministrationActivity photos = next(ship, BusinessAdministrationActivity.class);
        RecyclerView grid = photos.findViewById(R.id.recyc_ship_image);
        GridImageFilesAdapter adapter = (GridImageFilesAdapter) grid.getAdapter();
        assertEquals(before, adapter.getList().size());
        assertTrue(adapter.getList().get(0).getPath().contains("/images/"));
        // The second photo is remembered so it can be compared after the first is deleted, when it
        // should move to the front.
        String kept = adapter.getList().get(1).getPath();

        // The photos are downloaded to files, to be sent again; the first one is deleted.
        TestBackend.waitFor(() -> adapter.getUrlfileList().stream().allMatch(File::exists));
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_grid_image_del).performClick();
        // Deleting shrinks the photo list and its file list together, keeping them the same
        // length.
        assertEquals(before - 1, adapter.getList().size());
        assertEquals(before - 1, adapter.getUrlfileList().size());

        // The add cell opens the gallery; the gallery returns one picture.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 2000);
        // After the deletion the add cell sits right after the remaining photos. For example, with
        // 3 photos before, 2 remain at positions 0 and 1, and the add cell is at 2.
        grid.getLayoutManager().findViewByPosition(before - 1).findViewById(R.id.iv_grid_image).performClick();
        Intent gallery = shadowOf(photos).getNextStartedActivity();
        // A real 8×8 PNG is written to disk, because the upload sends the file's contents.
        File picture = File.createTempFile("boat", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setCompressPath(picture.getPath());
        media.setMimeType("image/png");
        // The gallery's answer is replayed as an activity result built by PictureSelector itself,
        // carrying the one picture as both path and compressed path.
        shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        assertEquals(before, adapter.getList().size());
        photos.findViewById(R.id.but_ship_image_upload).performClick();
        idle();
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

        // The boat's details count them, and the photos screen shows them in the grid's order: the one kept, the new one last.
        ShipActivity again = Robolectric.buildActivity(ShipActivity.class, ship.getIntent()).setup().get();
        idle();
        assertEquals(before + "张", text(again.getWindow().getDecorView(), R.id.tv_ship_photo_quantity));
        again.findViewById(R.id.ship_image).performClick();
        GridImageFilesAdapter shown = (GridImageFilesAdapter) ((RecyclerView) next(again, BusinessAdministrationActivity.class)
                .findViewById(R.id.recyc_ship_image)).getAdapter();
        assertEquals(before, shown.getList().size());
        assertArrayEquals(bytes(kept), bytes(shown.getList().get(0).getPath()));
        // The new photo comes back last, under a server path named after shop 1 with a .png
        // ending.
        assertTrue(shown.getList().get(before - 1).getPath().matches(".*/images/shop-1-\\w+\\.png"));

        // A user's page of the boat's trip shows the same photos.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // "102" is the charter goods whose trip page a user opens. Its banner's first page is
        // tapped to start the preview, which carries the photo list in "previewSelectList".
        WrapBoatActivity.startActivity(caller, "102");
        WrapBoatActivity boat = next(caller, WrapBoatActivity.class);
        ViewPager pager = (ViewPager) ((ViewGroup) boat.findViewById(R.id.wrap_boat_banner)).getChildAt(0);
        Thread.sleep(800); // the picture selector takes one tap per 800 ms of the wall clock: the gallery was the last
        pager.getChildAt(0).performClick();
        ArrayList<LocalMedia> pages = shadowOf(boat).getNextStartedActivity().getParcelableArrayListExtra("previewSelectList");
        assertEquals(before, pages.size());
        assertArrayEquals(bytes(kept), bytes(pages.get(0).getPath()));
    }
}

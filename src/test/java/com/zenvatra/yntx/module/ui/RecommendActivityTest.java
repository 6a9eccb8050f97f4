/*
 * Checks that the referral screen's download action saves a real picture. The test signs in, opens
 * the referral screen, taps the recommend button to raise the share dialog, and taps its download
 * entry. It then waits for the success toast and checks that the dialog closed. Pictures stands in
 * for the media provider: every insert gets its own in-memory stream, so the test can count what
 * was saved and decode the bytes as a bitmap.
 */
package com.zenvatra.yntx.module.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    /** The device's picture store: keeps the bytes written to each inserted picture. */
    public static class Pictures extends ContentProvider {
        /**
         * One stream per inserted picture, in insert order. The list size also gives the next
         * picture's id.
         */
        final List<ByteArrayOutputStream> saved = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The id is the count so far, so the first insert yields id 0 and the second yields id
            // 1.
            Uri picture = ContentUris.withAppendedId(uri, saved.size());
            saved.add(new ByteArrayOutputStream());
            // Registering the stream with the shadow resolver sends anything the app writes
            // through openOutputStream on this uri into the saved buffer.
            shadowOf(getContext().getContentResolver()).registerOutputStream(picture, saved.get(saved.size() - 1));
            return picture;
        }
        /**
         * Reports one row changed, so any update the app makes after writing seems to succeed.
         */
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) { return null; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
    }

    @Test
    public void downloadSavesTheReferralPosterToThePictures() throws Exception {
        // Registering under MediaStore.AUTHORITY routes the app's media inserts to this provider
        // instead of the device store.
        Pictures pictures = Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        TestBackend.signIn("13900001501");
        RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
        recommend.findViewById(R.id.but_recommend).performClick();
        // Runs the work queued by the click, so the share dialog exists before it is read.
        TestBackend.idle();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_download_pictures).getVisibility());
        share.findViewById(R.id.share_download_pictures).performClick();
        TestBackend.waitFor(ShadowToast::getTextOfLatestToast); // Glide fetches on its own threads
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());
        assertTrue(!share.isShowing());
        // Exactly one insert shows the picture was saved once, not once per attempt.
        assertEquals(1, pictures.saved.size());
        byte[] picture = pictures.saved.get(0).toByteArray();
        // A non-null bitmap with a positive width shows the bytes are a complete, decodable image.
        assertTrue(BitmapFactory.decodeByteArray(picture, 0, picture.length).getWidth() > 0);
    }
}

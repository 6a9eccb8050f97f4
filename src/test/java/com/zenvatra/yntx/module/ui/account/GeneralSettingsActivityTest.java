/*
 * Checks the general settings screen's cache size and clearing, and the system permissions screen
 * it opens, which shows each permission's state and asks for storage through AndPermission. setUp
 * clears AndPermission's static request manager by reflection before the backend starts, so the
 * album request in the second test can go out.
 */
package com.zenvatra.yntx.module.ui.account;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        // A sign-in screen opened earlier in this JVM leaves its startup permission request waiting on AndPermission's
        // one request thread forever (nobody answers it here): start a fresh one.
        java.lang.reflect.Field manager = com.yanzhenjie.permission.bridge.RequestManager.class.getDeclaredField("sManager");
        // sManager is private and static, so it needs setAccessible and a null target when set.
        manager.setAccessible(true);
        manager.set(null, null);
        TestBackend.start();
    }

    @Test
    public void theCacheSizeShowsAndClearingEmptiesIt() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/cached.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 3 × 1024 × 1024 = 3,145,728 zero bytes, which reads as 3 MB if the screen divides by
            // 1024² and as about 3.15 if by 10⁶, so the >= 3 check below holds either way.
            out.write(new byte[3 * 1024 * 1024]);
        }
        GeneralSettingsActivity settings = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        assertTrue(text(settings, R.id.tv_my_clear).endsWith("MB"));
        assertTrue(Double.parseDouble(text(settings, R.id.tv_my_clear).replace("MB", "")) >= 3);
        // Here my_aboutApp is the clear-cache row; the toast, the 0KB text and the deleted file
        // are all asserted without idling, so clearing completes within the click.
        settings.findViewById(R.id.my_aboutApp).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0KB", text(settings, R.id.tv_my_clear));
        assertTrue(!cached.exists());
    }

    @Test
    public void eachPermissionShowsItsStateAndTheAlbumAsksForStorage() throws Exception {
        // Only the camera is granted, so only its row shows the allowed label and the album and
        // location rows show the settings label.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        GeneralSettingsActivity settings = Robolectric.buildActivity(GeneralSettingsActivity.class).setup().get();
        settings.findViewById(R.id.my_system_permissions).performClick();
        SystemPermissionsActivity permissions = Robolectric.buildActivity(SystemPermissionsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("已允许", text(permissions, R.id.tv_access_to_camera_rights));
        assertEquals("权限设置", text(permissions, R.id.tv_access_to_album));
        assertEquals("权限设置", text(permissions, R.id.tv_access_to_geographic_location));

        permissions.findViewById(R.id.access_to_album).performClick();
        // AndPermission may start its bridge from the screen or from the application context, so
        // the poll checks both; the lambda returns null until either has started an activity.
        Intent ask = TestBackend.waitFor(() -> {
            Intent started = shadowOf(permissions).getNextStartedActivity();
            return started != null ? started : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        });
        assertEquals(BridgeActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(ask.getStringArrayExtra("KEY_PERMISSIONS")));
        // Building the bridge from the captured intent makes it request the permission; the result
        // is then delivered by hand with the request code it used.
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        assertNotNull(shadowOf(bridge).getLastRequestedPermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE); // the user allows
        bridge.onRequestPermissionsResult(shadowOf(bridge).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The label changes after the result callback, off this call path, so it is polled before
        // the final assertion.
        TestBackend.waitFor(() -> "已允许".equals(text(permissions, R.id.tv_access_to_album)));
        assertEquals("已允许", text(permissions, R.id.tv_access_to_album));
    }
}

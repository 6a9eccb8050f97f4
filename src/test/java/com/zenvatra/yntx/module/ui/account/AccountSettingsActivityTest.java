/*
 * Drives the account settings screen against the test backend and checks that avatar, nickname and
 * gender changes agree in three places: the server profile read by serverProfile(), the cached
 * user in Position, and the screen's own text. Each test signs in its own account before
 * settings() builds the screen. The last test checks that logging out empties Position and that
 * the main screen's My tab then shows its signed-out layout.
 */
package com.zenvatra.yntx.module.ui.account;

import static com.zenvatra.yntx.TestBackend.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.TestBackend;
import com.zenvatra.yntx.module.ui.MainActivity;
import com.zenvatra.yntx.utlis.Position;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingsActivityTest {

    @Before
    public void setUp() {
        TestBackend.start();
    }

    private static AccountSettingsActivity settings() {
        // setup() takes the activity through create, start and resume; the idle after it lets the
        // requests the screen makes on opening be answered before callers read its views.
        AccountSettingsActivity activity = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        TestBackend.idle();
        return activity;
    }

    /** The profile the backend gives the signed-in user now. */
    private static com.zenvatra.yntx.module.bean.User serverProfile() {
        // blockingFirst turns the API call into a synchronous read, so a test can compare the
        // server's copy right after a UI action and its idle.
        return com.zenvatra.yntx.http.RetrofitHelper.getHwxApiService().userInfo("").blockingFirst();
    }

    @Test
    public void aPickedAvatarIsUploadedAndShown() throws Exception {
        TestBackend.signIn("13900001201");
        // Granted before the screen is built, so the tap on the avatar row can be checked directly
        // against the picker launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        AccountSettingsActivity activity = settings();
        // On this screen the my_aboutApp row is the avatar entry; its tap must start the picture
        // selector, checked by class name.
        activity.findViewById(R.id.my_aboutApp).performClick();
        TestBackend.idle();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.luck.picture.lib.PictureSelectorActivity", picker.getComponent().getClassName());

        // A real 40×40 PNG in the cache dir gives the upload an actual file at the picked path.
        File photo = new File(activity.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setMimeType("image/png");
        // The picker's answer comes back as RESULT_OK with a one-item media list, packed by
        // PictureSelector.putIntentResult in the selector's own result format.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        TestBackend.idle();
        assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
        // The avatar must now be a server-assigned image path, not the local cache path that was
        // picked.
        assertTrue(serverProfile().getAvatar().contains("/images/avatar-"));
        assertEquals(serverProfile().getAvatar(), Position.getInstance().getUser().getAvatar()); // what onResume shows
    }

    private static void typeNickname(String name) {
        // Works on the latest dialog, so the nickname dialog must still be showing; after a
        // refusal it stays open, which lets the loop below call this again.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_editor_nickname)).setText(name);
        TestBackend.idleFor(1);
        dialog.findViewById(R.id.but_editor_nickname).performClick();
        TestBackend.idle();
    }

    @Test
    public void nicknameIsTwoToElevenCharactersWithoutSpaces() {
        TestBackend.signIn("13900001202");
        AccountSettingsActivity activity = settings();
        activity.findViewById(R.id.my_name).performClick();
        TestBackend.idle();
        // The editor opens prefilled with the current nickname, here ending in 1202, the last four
        // digits of the sign-in number.
        assertEquals("渔友1202", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_editor_nickname)).getText().toString());
        // Each refused input is paired with the toast it must raise: empty, one character, twelve
        // characters, and an inner space; twelve is refused while the eleven-character name below
        // is accepted, which pins the upper bound at 11.
        String[][] refused = {{"", "昵称不能为空"}, {"海", "昵称不能小于2或大于11位"}, {"一二三四五六七八九十一二", "昵称不能小于2或大于11位"},
                {"海钓 达人", "昵称不能有空格"}};
        for (String[] nickname : refused) {
            typeNickname(nickname[0]);
            assertEquals(nickname[1], ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_editor_tip).getVisibility());
        }
        // No refused name may reach the server.
        assertEquals("渔友1202", serverProfile().getNickName());

        typeNickname("一二三四五六七八九十一");
        assertEquals("昵称修改成功", ShadowToast.getTextOfLatestToast());
        // Only an accepted name closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("一二三四五六七八九十一", text(activity, R.id.tv_my_name));
        assertEquals("一二三四五六七八九十一", Position.getInstance().getUser().getNickName());
        assertEquals("一二三四五六七八九十一", serverProfile().getNickName());
    }

    @Test
    public void genderIsPickedInTheBottomDialog() {
        TestBackend.signIn("13900001203");
        AccountSettingsActivity activity = settings();
        assertEquals("未填写", text(activity, R.id.tv_my_gender));
        activity.findViewById(R.id.my_gender).performClick();
        TestBackend.idle();
        // The second option of the bottom dialog shows as the female label and is stored as "2"
        // both locally and on the server; the first option is stored as "1".
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_tv_tow).performClick();
        TestBackend.idle();
        assertEquals("女", text(activity, R.id.tv_my_gender));
        assertEquals("2", Position.getInstance().getUser().getGender());
        assertEquals("2", serverProfile().getGender());

        String token = Position.getInstance().getToken(); // signed in, the profile not cached yet
        // Dropping the user but putting the token back leaves a session with no cached profile, so
        // the second change must reach the server without Position holding a user; the toast reset
        // makes the later assertion see only this change's toast.
        Position.getInstance().deleteUser();
        Position.getInstance().setToken(token);
        ShadowToast.reset();
        settings().findViewById(R.id.my_gender).performClick();
        TestBackend.idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.bottom_tv_one).performClick();
        TestBackend.idle();
        assertEquals("性别修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", serverProfile().getGender());
    }

    @Test
    public void logOutClearsUserAndTokenAndTheMyTabShowsSignedOut() {
        TestBackend.signIn("13900001204");
        AccountSettingsActivity activity = settings();
        // Logout goes through a confirmation dialog; only its positive button finishes the screen
        // and clears the session.
        activity.findViewById(R.id.my_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出账号吗？", ((TextView) dialog.findViewById(R.id.dialog_tips_title)).getText().toString());
        dialog.findViewById(R.id.dialog_tips_positive).performClick();
        assertTrue(activity.isFinishing());
        assertNull(Position.getInstance().getUser());
        // Either a null or an empty token counts as cleared.
        assertTrue(Position.getInstance().getToken() == null || Position.getInstance().getToken().isEmpty());

        // In the signed-out state the My tab shows the logon entry and hides the user block.
        MainActivity main = TestBackend.myTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.my_logon).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lay_user).getVisibility());
    }
}

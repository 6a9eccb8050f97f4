/*
 * Shows the cached user's avatar, nickname and gender, and routes taps on the settings rows to
 * dialogs, other screens or logout. The screen closes at once when no token is stored. A new
 * avatar is chosen by a permission request, then the image picker, then onActivityResult, which
 * picks a file path and passes it to onImgUpload. A gender edit goes to the server in
 * onModifyGender. After a successful avatar upload or gender update the result is written back
 * into the user held by Position. onResume refills the views from that cached user each time the
 * screen comes to the foreground.
 */
package com.zenvatra.yntx.module.ui.account;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.module.ui.contacts.TopContactsActivity;
import com.zenvatra.yntx.utlis.FileUtil;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.pictureCallUtils;
import com.zenvatra.yntx.widget.QMUIRadiusImageView;
import com.zenvatra.yntx.widget.dialog.BottomDialogFragment;
import com.zenvatra.yntx.widget.dialog.EditorNicknameFragment;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tendcloud.dot.DotOnclickListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 账户设置界面
 */

public class AccountSettingsActivity extends BaseActivity {
    private static final String TAG = "AccountSettingsActivity";
    private QMUIRadiusImageView my_HeadPortrait;
    private TextView tv_my_name;
    private TextView tv_my_gender;
    /**
     * The user last read from Position in onResume; it is only reassigned when Position holds a
     * non-null user.
     */
    private User user;
    /**
     * Holds the selection from the latest picker result; only its first item is ever read.
     */
    private List<LocalMedia> list = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // An empty or missing token ends the activity and returns before any view lookup or
        // listener setup.
        if (TextUtils.isEmpty(Position.getInstance().getToken())) {
            finish();
            return;
        }
        headView();
        setTitle("账户设置");
        statusBar(this);
        my_HeadPortrait = findViewById(R.id.my_HeadPortrait);
        tv_my_name = findViewById(R.id.tv_my_name);
        tv_my_gender = findViewById(R.id.tv_my_gender);
        //联系人等点击事件
        setOnClickListener(R.id.myTopContacts,
                R.id.my_aboutApp,
                R.id.my_name,
                R.id.my_gender,
                R.id.myAccountBinding,
                R.id.my_general_settings,
                R.id.my_logout);

    }

    @Override
    protected void onResume() {
        // With no cached user the views are left as they were, so labels keep the layout text or
        // their last values.
        super.onResume();
        if (Position.getInstance().getUser() != null) {
            user = Position.getInstance().getUser();
            onData(user);
        }

    }

    /**
     * Fills the three views from the given user; the caller must pass a non-null user.
     */
    private void onData(User user) {
        ImageUtils.loadHead(this, user.getAvatar(), my_HeadPortrait);
        tv_my_name.setText(user.getNickName());
        // Gender codes map as "1" to 男 and "2" to 女; any other value, such as "0", and an empty or
        // null gender all show 未填写.
        if (!TextUtils.isEmpty(user.getGender())) {
            if (user.getGender().equals("1")) {
                tv_my_gender.setText("男");
            } else if (user.getGender().equals("2")) {
                tv_my_gender.setText("女");
            } else {
                tv_my_gender.setText("未填写");
            }
        } else {
            tv_my_gender.setText("未填写");
        }
    }

    /**
     * Created as a field initialiser during construction, so it already exists when initView hands
     * it to setOnClickListener; clicks are dispatched by view id.
     */
    BaseOnClickListener listener = new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            switch (v.getId()) {
                // This row starts the avatar flow: permission request, picker, then the upload
                // from onActivityResult.
                case R.id.my_aboutApp:
                    //更换头像
                    getPermissionTx();
                    break;
                case R.id.my_name:
                    // The dialog's callback only changes the label; nothing in this class sends
                    // the nickname or writes it into the cached user.
                    EditorNicknameFragment fragment = EditorNicknameFragment.newInstance("", "");
                    fragment.setOnClickBottomListener(new EditorNicknameFragment.OnClickBottomListener() {
                        @Override
                        public void onModifyNickname(String nickname) {
                            tv_my_name.setText(nickname);
                        }
                    });
                    fragment.show(getSupportFragmentManager(), "");
                    break;
                case R.id.my_gender:
                    //编辑性别
                    BottomDialogFragment genderDialog = BottomDialogFragment.newInstance();
                    // The chosen int goes to onModifyGender; the gender label only changes after
                    // the server call succeeds.
                    genderDialog.setOnClickBottomListener(new BottomDialogFragment.OnClickBottomListener() {
                        @Override
                        public void onContentClick(int content) {
                            onModifyGender(content);
                        }
                    });
                    genderDialog.show(getSupportFragmentManager(), "");
                    break;
                case R.id.myTopContacts:
                    //联系人
                    TopContactsActivity.startActivity(AccountSettingsActivity.this);
                    break;
                case R.id.myAccountBinding:
                    //账户绑定
                    AccountBindingActivity.startActivity(AccountSettingsActivity.this);
                    break;
                case R.id.my_general_settings:
                    //通用
                    GeneralSettingsActivity.startActivity(AccountSettingsActivity.this);
                    break;
                // Logout asks for confirmation first; nothing is cleared until the positive button
                // is pressed.
                case R.id.my_logout:
                    quitApp();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each listed view gets the shared listener wrapped by
     * DotOnclickListener.getDotOnclickListener; an id missing from the layout makes findViewById
     * return null and the call throws.
     */
    private void setOnClickListener(@IdRes int... viewIds) {
        for (int id : viewIds) {
            findViewById(id).setOnClickListener(DotOnclickListener.getDotOnclickListener(listener));
        }
    }

    /**
     * All six permissions are asked in a single request; only the granted action opens the picker
     * through getTx, and a denial leaves the screen unchanged.
     */
    public void getPermissionTx() {
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //允许权限
                        getTx();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //拒绝权限
                    }
                })
                .start();
    }

    /**
     * 编辑性别
     *
     * @param gender
     */
    private void onModifyGender(int gender) {
        // The int is sent as its decimal string, for example 2 becomes "2", the same form onData
        // reads back.
        Map<String, String> map = new HashMap<>();
        map.put("gender", String.valueOf(gender));
        RetrofitHelper.getHwxApiService()
                .upDate(map)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<String>() {

                    @Override
                    public void onSuccess(String data) {
                        // A cached user, if there is one, is written back to Position so that
                        // later onResume calls show the new gender.
                        User user = Position.getInstance().getUser();
                        // The success toast is shown even without a cached user; only the cache
                        // update and the label refresh depend on one.
                        if (user != null) {
                            user.setGender(String.valueOf(gender));
                            Position.getInstance().setUser(user);
                            onData(user);
                        }
                        showToast("性别修改成功");
                    }

                    @Override
                    public void onFailed() {
                        showToast("性别修改失败");
                    }
                });
    }

    /**
     * 图片上传
     *
     * @param path
     */
    private void onImgUpload(final String path) {
        Log.e(TAG, "上传图片地址: " + path);
        // The path comes from onActivityResult; a missing file stops with a toast before any
        // request is made.
        File file = new File(path);
        if (!file.exists()) {
            showToast("文件不存在");
            return;
        }
        // The whole file is read into memory and sent as one raw application/octet-stream body,
        // not as a multipart form.
        byte[] bytes = FileUtil.readFile(file);
        Log.e(TAG, "onImgUpload: " + file.length());
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
        RetrofitHelper.getHwxApiService()
                .imgUpload(fileBody)
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String data) {
                        showToast("头像修改成功");
                        // The avatar view is loaded from the local file; the cached user takes the
                        // new avatar's URL that the server returns, so onResume shows it too.
                        ImageUtils.loadHeades(AccountSettingsActivity.this, path, my_HeadPortrait);
                        User user = Position.getInstance().getUser();
                        if (user != null) {
                            user.setAvatar(data);
                            Position.getInstance().setUser(user);
                        }
                    }

                    @Override
                    public void onFailed() {
                        showToast("头像修改失败");
                    }
                });
    }


    /**
     * 退出登录
     */
    private void quitApp() {
        // Confirmation dialog; the negative button only dismisses it, so the session stays as it
        // was.
        TipsDialog dialog = new TipsDialog(this);
        dialog.setTitle("您确定要退出账号吗？").setNegtive("取消").setPositive("确定")
                .setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        //退出账号
                        Position.getInstance().deleteUser();
                        Position.getInstance().deleteToken();
                        Position.getInstance().deleteTida_versionId();
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onNegtiveClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Static entry point for other screens; the intent carries no extras, as everything shown is
     * read from Position.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, AccountSettingsActivity.class));
    }

    /**
     * 调用图片选择器
     */

    private void getTx() {
        // Opens the picker limited to images; its result comes back to onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        pictureCallUtils.Create(this, PictureMimeType.ofImage(), 1, 1, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other request code are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    list = PictureSelector.obtainMultipleResult(data);
                    LocalMedia media = list.get(0);
                    int mimeType = PictureMimeType.getMimeType(media.getMimeType());
                    String path = "";
                    // Path choice: cut only gives the cut path, any compressed result gives the
                    // compress path, and otherwise the original path; for example cut=true and
                    // compressed=true fails the first test and takes the compress path.
                    if (media.isCut() && !media.isCompressed()) {
                        // 裁剪过
                        path = media.getCutPath();
                    } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                        // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                        path = media.getCompressPath();
                    } else {
                        // 原图
                        path = media.getPath();
                    }
                    if (media.isCompressed()) {
                        Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                        Log.i("压缩地址::", media.getCompressPath());
                    }
                    Log.i("原图地址::", media.getPath());
                    if (media.isCut()) {
                        Log.i("裁剪地址::", media.getCutPath());
                    }
                    // Media whose type equals the audio type only gets a placeholder image and no
                    // upload; every other type uploads the chosen path.
                    if (mimeType == PictureMimeType.ofAudio()) {
                        my_HeadPortrait.setImageResource(R.drawable.audio_placeholder);
                    } else {
                        //调用上传图片接口
                        onImgUpload(path);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_settings;
    }
}

/*
 * Base for the app's activities. onCreate registers the activity with ActivityUtils, sets the
 * layout from getLayoutId and then calls initView; onDestroy unregisters it. Subclasses call
 * headView, setOnClickListener and the status-bar and toast helpers from initView, after the
 * content view exists, because these helpers look views up by id.
 */
package com.zenvatra.yntx.base;

import android.Manifest;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.yanzhenjie.permission.AndPermission;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.utlis.ActivityUtils;
import com.zenvatra.yntx.utlis.StatusBarUtils;
import com.zenvatra.yntx.utlis.ToastUtils;

/**
 * 页面基类：布局、标题栏、状态栏、提示
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    protected ImageView head_return;
    protected ImageView head_search;
    protected TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.getInstance().addActivity(this);
        setContentView(getLayoutId());
        initView(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 标题栏：返回键关闭页面
     */
    public void headView() {
        // All three views must exist in the layout, because head_return is used without a null
        // check.
        head_return = findViewById(R.id.head_return);
        head_search = findViewById(R.id.head_search);
        tv_title = findViewById(R.id.tv_title);
        // Wrapped in BaseOnClickListener, so a quick double tap calls finish only once.
        head_return.setOnClickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                finish();
            }
        });
    }

    public void setTitle(String title) {
        // Looks the title view up lazily, so setTitle also works without headView. Layouts without
        // that view only get the window title.
        if (tv_title == null) tv_title = findViewById(R.id.tv_title);
        if (tv_title != null) tv_title.setText(title);
        super.setTitle(title);
    }

    /**
     * 白色状态栏，深色文字
     */
    public void statusBar(Activity activity) {
        // Dark status-bar icons need API 23; on older devices the status bar is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(Color.WHITE);
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 透明状态栏，内容延伸到状态栏下，view 下移状态栏高度（同 StatusBarUtils，只移一次）；type 1 为深色文字
     */
    public void statusBar(Activity activity, int type, View view) {
        StatusBarUtils.setTranslucentForImageView(activity, 0, view);
        if (type == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // ORs the flag into the current flags, so the translucent setup done just above is
            // kept.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public void setOnClickListener(View.OnClickListener listener, @IdRes int... ids) {
        for (int id : ids) {
            // Every id must exist in the content view, because the result of findViewById is used
            // directly.
            findViewById(id).setOnClickListener(listener);
        }
    }

    public void toastException() {
        showToast("数据异常，请稍后重试");
    }

    public void showToast(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * 启动时申请定位、存储、电话状态权限
     */
    public void getPermission() {
        // Requests the permissions at runtime through AndPermission. No result callbacks are
        // registered, so callers are not told whether the permissions were granted.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE)
                .start();
    }
}

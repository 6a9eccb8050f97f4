/*
 * Shows the total size of the app's caches and offers two rows: one opens the system permissions
 * screen, the other clears all caches through CacheUtil. After clearing, the size is read again
 * and shown.
 */
package com.zenvatra.yntx.module.ui.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.utlis.CacheUtil;
import com.tendcloud.dot.DotOnclickListener;

import java.util.Objects;

/**
 * 通用设置
 */
public class GeneralSettingsActivity extends BaseActivity {

    private TextView tv_my_clear;

    @Override
    protected void initView(Bundle savedInstanceState) {
        headView();
        setTitle("通用");
        statusBar(this);
        tv_my_clear = findViewById(R.id.tv_my_clear);
        // The cache size label is filled once when the view is built, before any click handler is
        // attached.
        clearData();
        findViewById(R.id.my_system_permissions).setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                //系统权限
                SystemPermissionsActivity.startActivity(GeneralSettingsActivity.this);
            }
        }));
        findViewById(R.id.my_aboutApp).setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                //清理
                clearApp();
            }
        }));
    }

    /**
     * A failure while measuring the caches only prints the stack trace; the label keeps its layout
     * text.
     */
    private void clearData() {
        try {
            tv_my_clear.setText(CacheUtil.getTotalCacheSize(Objects.requireNonNull(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The size is read again after clearing so the label shows what is left; the success toast is
     * shown without checking the result.
     */
    private void clearApp() {
        CacheUtil.clearAllCache(Objects.requireNonNull(this));
        String totalCacheSize = CacheUtil.getTotalCacheSize(Objects.requireNonNull(this));
        showToast("清理成功");
        tv_my_clear.setText(totalCacheSize);
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, GeneralSettingsActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_settings;
    }

}

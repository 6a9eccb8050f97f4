/*
 * Shows whether five groups of runtime permissions are granted, and asks for a group when its row
 * is tapped. Numbers 1 to 5 tie each row to its label: the click handler passes a number to
 * getSystemPermission, whose callbacks hand it back to getText. getText writes 已允许 with one colour
 * for granted, or 权限设置 with another otherwise. At start only location, camera and album are
 * checked against the current grants.
 */
package com.zenvatra.yntx.module.ui.account;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.tendcloud.dot.DotOnclickListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * 系统权限
 */
public class SystemPermissionsActivity extends BaseActivity {

    /**
     * 地理位置
     */
    private TextView tv_access_to_geographic_location;
    /**
     * 相机权限
     */
    private TextView tv_access_to_camera_rights;
    /**
     * 麦克风权限
     */
    private TextView tv_access_to_microphone_permissions;
    /**
     * 相册
     */
    private TextView tv_access_to_album;
    /**
     * 通讯录
     */
    private TextView tv_access_to_address_book;

    /**
     * Rows that share the listener; the switch maps each one by id, not by its position in this
     * array.
     */
    private int[] but_id = {R.id.access_to_geographic_location,
            R.id.access_to_camera_rights,
            R.id.access_to_microphone_permissions,
            R.id.access_to_album,
            R.id.access_to_address_book};

    /**
     * Location and contacts are checked and requested as pairs; the other groups use a single
     * permission each.
     */
    private String[] permissionsLocation = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private String permissionsCamera = Manifest.permission.CAMERA;
    private String permissionsAlbum = Manifest.permission.READ_EXTERNAL_STORAGE;
    private String permissionsMicrophone = Manifest.permission.RECORD_AUDIO;
    private String[] permissionsBook = {Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    @Override
    protected void initView(Bundle savedInstanceState) {
        headView();
        setTitle("系统权限");
        statusBar(this);
        tv_access_to_geographic_location = findViewById(R.id.tv_access_to_geographic_location);
        tv_access_to_camera_rights = findViewById(R.id.tv_access_to_camera_rights);
        tv_access_to_microphone_permissions = findViewById(R.id.tv_access_to_microphone_permissions);
        tv_access_to_album = findViewById(R.id.tv_access_to_album);
        tv_access_to_address_book = findViewById(R.id.tv_access_to_address_book);
        for (int id : but_id) {
            findViewById(id).setOnClickListener(DotOnclickListener.getDotOnclickListener(base));
        }
        dataView();
    }

    /**
     * Each case passes its row number and permission group; the same number later selects the
     * label in getText.
     */
    BaseOnClickListener base = new BaseOnClickListener() {
        @Override
        protected void onDelayClick(View v) {
            switch (v.getId()) {
                case R.id.access_to_geographic_location:
                    //地址位置权限
                    getSystemPermission(1, permissionsLocation);
                    break;
                case R.id.access_to_camera_rights:
                    //相机权限
                    getSystemPermission(2, permissionsCamera);
                    break;
                case R.id.access_to_microphone_permissions:
                    //麦克风
                    getSystemPermission(3, permissionsMicrophone);
                    break;
                case R.id.access_to_album:
                    //相册
                    getSystemPermission(4, permissionsAlbum);
                    break;
                case R.id.access_to_address_book:
                    //通讯录
                    getSystemPermission(5, permissionsBook);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Only rows 1, 2 and 4 are read at start; the microphone and contacts labels keep their layout
     * text until tapped.
     */
    private void dataView() {
        getText(1, !lacksPermissions(this, permissionsLocation));
        getText(2, !lacksPermissions(this, permissionsCamera));
        getText(4, !lacksPermissions(this, permissionsAlbum));
    }

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, SystemPermissionsActivity.class));
    }


    /**
     * 请求权限
     *
     * @param permissions
     */
    public void getSystemPermission(int textId, String... permissions) {
        AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        getText(textId, true);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        getText(textId, false);
                    }
                })
                .start();
    }

    /**
     * True as soon as any listed permission is denied, false when none are or the list is empty;
     * for example, fine location granted but coarse location denied returns true, so the location
     * row shows 权限设置.
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A permission counts as lacking only when the check returns PERMISSION_DENIED.
     */
    private static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * Sets the label and colour for row textId: flag true shows 已允许 in ff35476b, false shows 权限设置
     * in fv_text; a number outside 1 to 5 changes nothing.
     */
    private void getText(int textId, boolean flag) {
        switch (textId) {
            case 1:
                tv_access_to_geographic_location.setText(!flag ? "权限设置" : "已允许");
                tv_access_to_geographic_location.setTextColor(flag ? getResources().getColor(R.color.ff35476b) : getResources().getColor(R.color.fv_text));
                break;
            case 2:
                tv_access_to_camera_rights.setText(!flag ? "权限设置" : "已允许");
                tv_access_to_camera_rights.setTextColor(flag ? getResources().getColor(R.color.ff35476b) : getResources().getColor(R.color.fv_text));
                break;
            case 3:
                tv_access_to_microphone_permissions.setText(!flag ? "权限设置" : "已允许");
                tv_access_to_microphone_permissions.setTextColor(flag ? getResources().getColor(R.color.ff35476b) : getResources().getColor(R.color.fv_text));
                break;
            case 4:
                tv_access_to_album.setText(!flag ? "权限设置" : "已允许");
                tv_access_to_album.setTextColor(flag ? getResources().getColor(R.color.ff35476b) : getResources().getColor(R.color.fv_text));
                break;
            case 5:
                tv_access_to_address_book.setText(!flag ? "权限设置" : "已允许");
                tv_access_to_address_book.setTextColor(flag ? getResources().getColor(R.color.ff35476b) : getResources().getColor(R.color.fv_text));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_system_permissions;
    }
}

/*
 * Hosts four bottom-tab fragments in one container and switches between them by hiding the current
 * one and showing the chosen one, adding it on first use. lastPosition holds the index of the
 * shown fragment, and fragments[0..3] line up with the menu_lure, menu_weather, menu_order and
 * menu_my items. A launch or new intent may carry a tab number from 1 to 4 to select, or a flag
 * that clears the stored user; both static startActivity helpers first finish every other
 * activity. Pressing back asks for confirmation before exiting the app.
 */
package com.zenvatra.yntx.module.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.utlis.ActivityUtils;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.StatusBarUtils;
import com.zenvatra.yntx.widget.dialog.TipsDialog;
import com.tendcloud.tenddata.TCAgent;

/**
 * 场景：APP架构页面的主页
 *
 */
public class MainActivity extends BaseActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private static final String TAG = "MainActivity";
    private BottomNavigationView navigation ;
    private BaseFragment[] fragments;
    private static String DELETE = "DELETE";
    private static String ISTYPE = "ISTYPE";//要选中的底部菜单序号

    /**
     * Index into fragments of the one currently shown; it starts at 0 because initFragment shows
     * the home page.
     */
    private int lastPosition = 0;
    private boolean isDelete = false;
    private int type;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        //设置状态栏
        StatusBarUtils.setTransparentes(this);
        navigation = findViewById(R.id.bottom_menu);
        //解决无法更改图标颜色的方法
        navigation.setItemIconTintList(null);

        initFragment();
        if (getIntent() != null) {
            // -1 means no tab was requested. initFragment has already bound the listener, so
            // selecting an item here goes through onNavigationItemSelected and switches the
            // fragment.
            type = getIntent().getIntExtra(ISTYPE, -1);
            if (type != -1) {
                getItemSelected(type);
            }
        }
        // Turns on uncaught-exception reporting in the analytics agent.
        TCAgent.setReportUncaughtExceptions(true);
    }


    /**
     * @param type void
     * @Title: getItemSelected
     * @Description: 传入值 设置底部菜单显示
     */
    private void getItemSelected(int type) {
        // Tab numbers are 1-based while fragment indexes are 0-based, so type 1 selects menu_lure,
        // which is fragments[0]. Values outside 1 to 4 change nothing.
        switch (type) {
            case 1:
                navigation.setSelectedItemId(R.id.menu_lure);
                break;
            case 2:
                navigation.setSelectedItemId(R.id.menu_weather);
                break;
            case 3:
                navigation.setSelectedItemId(R.id.menu_order);
                break;
            case 4:
                navigation.setSelectedItemId(R.id.menu_my);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * @param
     * @return void
     * @Title: initFragment
     * @Description: 初始化fragment
     */
    public void initFragment() {
        HomePageFragment homePage = HomePageFragment.newInstance("", "");
        WeatherFragment weather = WeatherFragment.newInstance("", "");
        MyFragment my = MyFragment.newInstance("", "");
        // The array order must match the lastPosition values set in onNavigationItemSelected.
        fragments = new BaseFragment[]{homePage, weather, OrderFragment.newInstance("", ""), my};
        //将其中一个fragment显示出来
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_item, homePage)
                .show(homePage)
                .commit();
        //绑定监听
        navigation.setOnNavigationItemSelectedListener(this);
    }


    /**
     * @param item
     * @return boolean
     * @Title: onNavigationItemSelected
     * @Description: 菜单状态变化事件
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Reselecting the current tab does nothing, and any other tab is switched to and recorded.
        // Returning true marks the item as selected; an unknown id returns false.
        switch (item.getItemId()) {
            case R.id.menu_lure:
                //设置点击事件判断是否屏蔽重复操作
                if (lastPosition != 0) {
                    switchFragment(lastPosition, 0);
                    lastPosition = 0;
                }
                return true;
            case R.id.menu_weather:
                if (lastPosition != 1) {
                    switchFragment(lastPosition, 1);
                    lastPosition = 1;
                }
                return true;
            case R.id.menu_order:
                if (lastPosition != 2) {
                    switchFragment(lastPosition, 2);
                    lastPosition = 2;
                }
                return true;

            case R.id.menu_my:
                if (lastPosition != 3) {
                    switchFragment(lastPosition, 3);
                    lastPosition = 3;
                }
                return true;

        }

        return false;
    }


    /**
     * 切换Fragment
     *
     * @param lastPosition
     * @param position
     */
    private void switchFragment(int lastPosition, int position) {
        // Example: going from weather (1) to order (2) hides fragments[1], adds fragments[2] to
        // the container on the first visit only, then shows it. commitAllowingStateLoss lets the
        // switch commit even after state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        //隐藏
        transaction.hide(fragments[lastPosition]);
        //判断有没有被添加过
        if (!fragments[position].isAdded()) {
            transaction.add(R.id.fragment_item, fragments[position]);
        }
        transaction.show(fragments[position]).commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            isDelete = intent.getBooleanExtra(DELETE, false); //在登出操作时 发出 true 判断 执行
            type = intent.getIntExtra(ISTYPE, -1);
            if (isDelete) {
                //清除所有用户信息
                Position.getInstance().deleteUser();
                isDelete = false;
            }
            // Same tab selection as at launch; -1 keeps the current tab.
            if (type != -1) {
                getItemSelected(type);
            }
        }
    }

    /**
     * 跳转到主页，isDelete 为 true 时清空用户信息！
     */
    public static void startActivity(Context context, boolean isDelete) {
        //移除除了 MainActivity 的所有 Activity
        ActivityUtils.getInstance().finishAllActivityExcept(MainActivity.class);
        // Only the delete flag is put, so the receiving code reads ISTYPE as -1 and keeps the
        // current tab.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(DELETE, isDelete);
        context.startActivity(intent);
    }

    /**
     * 跳转到主页并选中指定的底部菜单
     */
    public static void startActivity(Context context, int type) {
        //移除除了 MainActivity 的所有 Activity
        ActivityUtils.getInstance().finishAllActivityExcept(MainActivity.class);
        Intent intent = new Intent(context, MainActivity.class);
        // Only the tab number is put, so DELETE reads as false and the user is kept.
        intent.putExtra(ISTYPE, type);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour: the activity is not finished unless the user
        // confirms, and confirming exits the whole app.
        final TipsDialog tipsDialog = new TipsDialog(this);
        tipsDialog.setTitle("是否退出渔你同行")
                .setPositive("退出")
                .setNegtive("取消")
                .setOnClickBottomListener(new TipsDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        //点击退出按钮进行的操作
                        ActivityUtils.getInstance().exitApp();
                        tipsDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                        //点击取消按钮进行的操作
                        tipsDialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}

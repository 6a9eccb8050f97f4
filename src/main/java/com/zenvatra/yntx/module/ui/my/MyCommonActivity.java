/*
 * Shows one of five "my" sub-pages inside a single container, picked by a 1-based int extra and
 * titled by a string extra. A missing or zero type makes the screen toast and close at once.
 * Otherwise all five fragments are created, only the chosen one is added and shown, and the
 * tide-collection fragment gets a click listener. That listener sends the picked city and province
 * back to the caller as this activity's result. Callers launch it through one of the two static
 * helpers, and the fragment-based helper first checks for a login token.
 */
package com.zenvatra.yntx.module.ui.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.api.Constants;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.module.bean.TideCollectionBean;
import com.zenvatra.yntx.module.logon.LogonActivity;
import com.zenvatra.yntx.module.ui.MainActivity;
import com.zenvatra.yntx.module.ui.weather.TideCollectionFragment;
import com.zenvatra.yntx.module.ui.weather.onClickTideCollection;
import com.zenvatra.yntx.utlis.Position;

/**
 * 我的-分页
 */
public class MyCommonActivity extends BaseActivity {
    private String title;
    private int type;
    private MyCollectionFragment myCollectionFragment;
    private ComplaintsAndFeedbackFragment complaintsAndFeedbackFragment;
    private BusinessCooperationFragment businessCooperationFragment;
    private AboutFragment aboutFragment;
    private TideCollectionFragment tideCollectionFragment;
    /**
     * Order matters: a type of N shows fragments[N - 1], so type 1 is the collection page and type
     * 5 is the tide-collection page.
     */
    private BaseFragment[] fragments;


    /**
     * These keys are shared by both launch helpers and initView, so the extras written there are
     * the ones read back here.
     */
    private static String EXTRA_TITLE = "title";
    private static String EXTRA_TYPE = "type";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_common;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        headView();
        statusBar(this);
        if (getIntent() != null) {
            title = getIntent().getStringExtra(EXTRA_TITLE);
            type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        }
        // getIntExtra defaults to 0, so an intent without a type lands here; the return skips
        // fragment setup and the listener wiring.
        if (type == 0) {
            toastException();
            finish();
            return;
        }
        setTitle(title);
        initFragment();
        // Worked example: type 5 becomes index 4, which is the tide-collection fragment.
        switchFragment(type - 1);
        // This must run after initFragment, because it dereferences tideCollectionFragment, which
        // is null before then.
        dataView();
    }

    private void dataView() {
        tideCollectionFragment.setOnClickTideCollection(new onClickTideCollection() {
            @Override
            public void onTideCollection(TideCollectionBean tideCollectionBean) {
                //回传潮汐表选中城市
                Intent resultIntent = new Intent(MyCommonActivity.this, MainActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("city", tideCollectionBean.getCityName());
                bundle.putString("prov", tideCollectionBean.getProvincName());
                resultIntent.putExtras(bundle);
                // The result code is the same constant the fragment-based launcher uses as its
                // request code; the receiver reads the "city" and "prov" extras.
                MyCommonActivity.this.setResult(Constants.WeatherTideCollection, resultIntent);
                finish();
            }
        });
    }

    private void initFragment() {
        myCollectionFragment = MyCollectionFragment.newInstance();
        complaintsAndFeedbackFragment = ComplaintsAndFeedbackFragment.newInstance("");
        businessCooperationFragment = BusinessCooperationFragment.newInstance();
        aboutFragment = AboutFragment.newInstance();
        tideCollectionFragment = TideCollectionFragment.newInstance();
        fragments = new BaseFragment[]{myCollectionFragment, complaintsAndFeedbackFragment, businessCooperationFragment, aboutFragment, tideCollectionFragment};
    }

    private void switchFragment(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Adding only when not already added avoids a second add of the same fragment. The
        // state-loss commit keeps a commit made after state saving from throwing.
        if (!fragments[index].isAdded()) {
            transaction.add(R.id.fragment_item, fragments[index]);
        }
        transaction.show(fragments[index]).commitAllowingStateLoss();
    }

    /**
     * Launches with no login check and no result expected, so a tide-collection pick made from
     * here returns to no caller.
     */
    public static void startActivity(Context context, String title, int type) {
        Intent intent = new Intent(context, MyCommonActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    /**
     * With a stored token, the fragment launches this screen for a result. Without one, the login
     * screen opens instead and this screen is never started.
     */
    public static void startActivity(Fragment fragment, String title, int type) {
        if (!TextUtils.isEmpty(Position.getInstance().getToken())) {
            Intent intent = new Intent(fragment.getActivity(), MyCommonActivity.class);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_TYPE, type);
            fragment.startActivityForResult(intent, Constants.WeatherTideCollection);
        } else {
            fragment.startActivity(new Intent(fragment.getActivity(), LogonActivity.class));
        }
    }
}

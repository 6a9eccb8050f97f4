/*
 * Shows the signed-in user's profile summary, or a logged-out layout, and routes each menu tap to
 * its screen. Visibility and data are rebuilt from the Position singleton on every resume:
 * initView picks a layout from the cached user and its certificate, then dataResume has the final
 * say based on the token. User data either comes from the cache or from MyPresenter.UserInfo,
 * whose reply arrives in onUserInfo. Both paths end in dataUser, which fills the views. Logging
 * out resets the page through dataSignOut.
 */
package com.zenvatra.yntx.module.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseMvpFragment;
import com.zenvatra.yntx.module.bean.CouponBean;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.module.contract.MyContract;
import com.zenvatra.yntx.module.logon.LogonActivity;
import com.zenvatra.yntx.module.presenter.MyPresenter;
import com.zenvatra.yntx.module.ui.account.AccountSettingsActivity;
import com.zenvatra.yntx.module.ui.business.BusinessActivity;
import com.zenvatra.yntx.module.ui.coupon.CouponFragment;
import com.zenvatra.yntx.module.ui.coupon.onResultData;
import com.zenvatra.yntx.module.ui.my.MyCommonActivity;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.widget.QMUIRadiusImageView;

import java.util.Objects;

/**
 * 我的页面
 *
 */
public class MyFragment extends BaseMvpFragment<MyPresenter> implements MyContract.View, View.OnClickListener {

    private static final String TAG = "MyFragment";

    /**
     * Bundle keys written by newInstance and read back in init.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private LinearLayout my_logon;      //登录按钮
    private LinearLayout my_business;   //我是商家
    private LinearLayout lay_user;      //登陆结果布局
    private QMUIRadiusImageView HeadPortrait;//头像
    private TextView my_name;            //昵称
    private TextView my_state;          //认证
    private TextView tv_my_coupon;      //优惠券个数
    private TextView tv_my_collection;  //收藏个数
    private ImageView my_SetUp;         //设置

    private int Appid = 1;

    private String mParam1;
    private String mParam2;

    /**
     * Empty public constructor, so the system can recreate the fragment; arguments go through
     * newInstance instead.
     */
    public MyFragment() {
    }


    public static MyFragment newInstance(String param1, String param2) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void init(Bundle saveInstanceState) {
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The presenter must exist and be attached before initView, because initView may call
        // mPresenter.UserInfo straight away.
        mPresenter = new MyPresenter(this);
        mPresenter.attachView(this);
        initView();

        // Hands this fragment and every tappable view id to the base helper, so all of them are
        // handled by the single onClick switch below.
        setOnClickListener(this, R.id.tv_my_logon, R.id.my_HeadPortrait, R.id.my_SetUp, R.id.my_business, R.id.my_recommend, R.id.my_BusinessCooperation, R.id.my_WelcomeScore,
                R.id.my_ComplaintFeedback, R.id.my_aboutApp, R.id.my_coupon, R.id.my_collection);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are looked up again and the layout is chosen again on each resume, so a login or
        // logout done in another screen shows up here. dataResume runs after initView, so when the
        // token is empty its logged-out layout wins. For example, with no token but a cached user
        // that has a certificate, initView shows lay_user and dataResume then hides it again.
        initView();
        dataResume();
    }

    /**
     * 根据数据决定界面刷新与否
     */
    private void dataResume() {
        // An empty token means logged out, whatever user object may still be cached.
        if (TextUtils.isEmpty(Position.getInstance().getToken())) {
            //登录按钮再次显示
            my_logon.setVisibility(View.VISIBLE);
            // The settings icon stays visible but is disabled by dataSignOut, so it shows without
            // reacting to taps.
            my_SetUp.setVisibility(View.VISIBLE);
            my_business.setVisibility(View.GONE);
            lay_user.setVisibility(View.GONE);
            dataSignOut();
        } else {
            // Logged in but nothing cached: the profile is requested with an empty id, and the
            // answer is rendered by onUserInfo.
            if (Position.getInstance().getUser() == null) {
                mPresenter.UserInfo("");
            } else {
                dataUser(Position.getInstance().getUser());
            }
        }
    }

    private void initView() {
        HeadPortrait = rootView.findViewById(R.id.my_HeadPortrait);
        my_name = rootView.findViewById(R.id.my_name);
        my_state = rootView.findViewById(R.id.my_state);
        tv_my_coupon = rootView.findViewById(R.id.tv_my_coupon);
        tv_my_collection = rootView.findViewById(R.id.tv_my_collection);
        my_logon = rootView.findViewById(R.id.my_logon);
        my_business = rootView.findViewById(R.id.my_business);
        lay_user = rootView.findViewById(R.id.lay_user);
        my_SetUp = rootView.findViewById(R.id.my_SetUp);

        // A user counts as logged in here only when it is cached and carries a non-empty
        // certificate; both other cases get the same logged-out layout.
        if (Position.getInstance().getUser() == null) {
            //登录按钮
            HeadPortrait.setEnabled(false);
            my_SetUp.setEnabled(false);
            my_logon.setVisibility(View.VISIBLE);
            my_business.setVisibility(View.GONE);
            lay_user.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(Position.getInstance().getUser().getCertificate())) {
                //登录按钮
                HeadPortrait.setEnabled(false);
                my_SetUp.setEnabled(false);
                my_logon.setVisibility(View.VISIBLE);
                my_business.setVisibility(View.GONE);
                lay_user.setVisibility(View.GONE);
            } else {
                HeadPortrait.setEnabled(true);
                my_SetUp.setEnabled(true);
                lay_user.setVisibility(View.VISIBLE);
                my_logon.setVisibility(View.GONE);

                // Even with a cached user, fresh data is fetched for its id so counts and merchant
                // state stay current; the reply replaces what dataResume draws from the cache.
                mPresenter.UserInfo(Position.getInstance().getUser().getUserId());
            }
        }

    }

    @Override
    public void onUserInfo(User user) {
        dataUser(user);
    }

    /**
     * 退出登录时数据回到初始状态
     */
    private void dataSignOut() {
        // An empty avatar address is passed so the loader resets the head image.
        ImageUtils.loadHead(rootView.getContext(), "", HeadPortrait);
        my_name.setText("");
        my_state.setVisibility(View.GONE);
        my_business.setVisibility(View.GONE);
        // Counters show "--" rather than 0, to tell logged out apart from an empty account.
        tv_my_coupon.setText("--");
        tv_my_collection.setText("--");

        // Disabled views deliver no clicks, so the profile and settings entries cannot be opened
        // while logged out.
        HeadPortrait.setEnabled(false);
        my_SetUp.setEnabled(false);
    }

    /**
     * 设置数据
     *
     * @param user
     */
    private void dataUser(User user) {
        lay_user.setVisibility(View.VISIBLE);
        my_logon.setVisibility(View.GONE);

        ImageUtils.loadHead(rootView.getContext(), user.getAvatar(), HeadPortrait);
        my_name.setText(user.getNickName());

        // Only gender "1" or "2" gets an icon; any other value leaves drawable null, which clears
        // the icon left from a previous user.
        Drawable drawable = null;
        //设置性别
        if ("1".equals(user.getGender())) {
            drawable = getResources().getDrawable(R.mipmap.mine_icon_man);
        } else if ("2".equals(user.getGender())) {
            drawable = getResources().getDrawable(R.mipmap.mine_icon_woman);
        }
        if (drawable != null) {
            // setCompoundDrawables draws with the bounds already set on the drawable, so they must
            // be set to its own size first or nothing shows.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        my_name.setCompoundDrawables(null, null, drawable, null);

        //是否商家和申请中
        if ("Y".equals(user.getIsMerch())) {
            my_state.setVisibility(View.VISIBLE);
            my_business.setVisibility(View.VISIBLE);
        } else {
            my_state.setVisibility(View.GONE);
            my_business.setVisibility(View.GONE);
        }

        //我的优惠券
        tv_my_coupon.setText(String.valueOf(user.getCouponSum()));
        //我的收藏
        tv_my_collection.setText(TextUtils.isEmpty(user.getCollectionCount()) ? "0" : user.getCollectionCount());

        HeadPortrait.setEnabled(true);
        my_SetUp.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_my_logon://登录
                // requireNonNull throws if the fragment is no longer attached when the tap
                // arrives.
                Objects.requireNonNull(getContext()).startActivity(new Intent(getContext(), LogonActivity.class));
                break;

            // Avatar and settings open the same screen, and both can only be tapped once dataUser
            // has enabled them.
            case R.id.my_HeadPortrait://个人信息
                AccountSettingsActivity.startActivity(getContext());
                break;
            case R.id.my_SetUp://设置
                AccountSettingsActivity.startActivity(getContext());
                break;

            case R.id.my_business://商家注册

                BusinessActivity.startActivity(getContext());
                break;

            case R.id.my_recommend://推荐有奖
                // Entries that need an account check the token and send the user to login when it
                // is empty.
                if (!TextUtils.isEmpty(Position.getInstance().getToken())) {
                    RecommendActivity.setStartActivity(getContext());
                } else {
                    Objects.requireNonNull(getContext()).startActivity(new Intent(getContext(), LogonActivity.class));
                }
                break;

            case R.id.my_coupon://优惠券
                if (!TextUtils.isEmpty(Position.getInstance().getToken())) {
                    //设置已用优惠券跳转
                    CouponFragment mCouponDialog = CouponFragment.newInstance();
                    // false is passed so the dialog is opened for viewing the user's coupons, not
                    // for picking one.
                    mCouponDialog.setIs_no_coupon(false);
                    mCouponDialog.setOnResultData(new onResultData() {
                        @Override
                        public void onReturnClick() {
                            // Closing the dialog re-runs dataResume, so the coupon count can
                            // change without leaving the page.
                            dataResume();
                        }

                        @Override
                        public void onReturnValue(CouponBean couponBean) {

                        }
                    });
                    mCouponDialog.show(getFragmentManager(), "");
                } else {
                    Objects.requireNonNull(getContext()).startActivity(new Intent(getContext(), LogonActivity.class));
                }
                break;
            case R.id.my_collection://我的收藏
                if (!TextUtils.isEmpty(Position.getInstance().getToken())) {
                    //我的收藏
                    MyCommonActivity.startActivity(getActivity(), "我的收藏", 1);
                } else {
                    Objects.requireNonNull(getContext()).startActivity(new Intent(getContext(), LogonActivity.class));
                }
                break;

            // Business cooperation and About open without checking login; the number picks which
            // page MyCommonActivity shows.
            case R.id.my_BusinessCooperation://商务合作
                MyCommonActivity.startActivity(getContext(), "商务合作", 3);
                break;
            case R.id.my_WelcomeScore://欢迎评分
                showToast("评分");
                break;
            case R.id.my_ComplaintFeedback://投诉意见反馈
                if (!TextUtils.isEmpty(Position.getInstance().getToken())) {
                    MyCommonActivity.startActivity(getContext(), "意见反馈", 2);
                } else {
                    Objects.requireNonNull(getContext()).startActivity(new Intent(getContext(), LogonActivity.class));
                }
                break;
            case R.id.my_aboutApp://关于
                MyCommonActivity.startActivity(getContext(), "关于渔你同行APP", 4);
                break;
            default:
                break;
        }
    }


    /**
     * Contract callbacks that have no effect on this page.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}

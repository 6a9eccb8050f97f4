/*
 * Builds the order page as a ViewPager of OrderListFragment tabs whose titles come from the
 * server's order status list. Once a token is present, init asks OrderListPresenter for the
 * statuses, and onOrderViewStatus passes them to addTabToTabLayout. That method creates one list
 * fragment per title and binds them to the SlidingTabLayout. A page-change listener enlarges the
 * current tab's title and shrinks the one before it. When the hidden page is shown again, the
 * statuses are fetched only if no tabs exist yet; with no token the user is sent to login instead.
 */
package com.zenvatra.yntx.module.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseMvpFragment;
import com.zenvatra.yntx.module.bean.OrderListBean;
import com.zenvatra.yntx.module.contract.OrderListContract;
import com.zenvatra.yntx.module.logon.LogonActivity;
import com.zenvatra.yntx.module.presenter.OrderListPresenter;
import com.zenvatra.yntx.module.ui.order.OrderListFragment;
import com.zenvatra.yntx.utlis.DisplayUtil;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 订单
 */
public class OrderFragment extends BaseMvpFragment<OrderListPresenter> implements OrderListContract.View {

    private static final String TAG = "OrderFragment";

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private SlidingTabLayout slidingTab_order;
    private ViewPager vp_order;

    /**
     * Index of the tab whose title is currently drawn large; it starts at 0 to match the first tab
     * enlarged in addTabToTabLayout.
     */
    private int currentPosition = 0;//当前页面下标
    /**
     * Title sizes in sp, turned into pixels with sp2px each time they are applied.
     */
    private int TV_SIZE_MAX = 20;   //字体大
    private int TV_SIZE_MIN = 16;   //字体小

    private String mParam1;
    private String mParam2;

    /**
     * Starts empty and is replaced once tabs are built; onHiddenChanged uses its size to tell
     * whether tabs already exist.
     */
    private ArrayList<Fragment> mOrderFragments = new ArrayList<>();

    public OrderFragment() {
    }


    public static OrderFragment newInstance(String param1, String param2) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context mContext) {
        super.onAttach(mContext);
        // Keeps the context for the sp2px conversions in the tab-size code.
        this.mContext = mContext;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (!TextUtils.isEmpty(Position.getInstance().getToken())) {
                // An empty list means no tabs were built yet, for example when the page first
                // opened without a token.
                if (mOrderFragments.size() == 0) {
                    //请求订单分类
                    mPresenter.orderViewStatus();
                }
            } else {
                Intent intent = new Intent(getContext(), LogonActivity.class);
                Objects.requireNonNull(getContext()).startActivity(intent);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void init(Bundle saveInstanceState) {
        // The presenter is created before initView, which may request the order statuses straight
        // away.
        mPresenter = new OrderListPresenter(this);
        mPresenter.attachView(this);

        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        initView();
    }

    private void initView() {
        slidingTab_order = rootView.findViewById(R.id.slidingTab_order);
        vp_order = rootView.findViewById(R.id.vp_order);

        //判断订单状态
        if (!TextUtils.isEmpty(Position.getInstance().getToken())) {
            //请求订单分类
            mPresenter.orderViewStatus();
        } else {
            // Without a token no tabs are requested, so the pager stays empty until
            // onHiddenChanged finds a token.
            ToastUtils.show("用户未登录");
            Intent intent = new Intent(getContext(), LogonActivity.class);
            Objects.requireNonNull(getContext()).startActivity(intent);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void ontOrderList(List<OrderListBean> orderListBeans) {

    }

    @Override
    public void onOrderViewStatus(List<String> data) {
        addTabToTabLayout(data);
    }

    @Override
    public void onLoadingMore(boolean isFull) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * TabLayout添加数据
     *
     * @param data
     */
    private void addTabToTabLayout(List<String> data) {
        String[] mTitles = getListTitles(data);

        // A fresh list replaces the old one, so a second reply builds a whole new set of
        // fragments.
        mOrderFragments = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            // Tab 0 gets an empty status, which is its "all orders" tab. Tab i gets data.get(i -
            // 1): with five statuses, tab 2 ("拼团中") receives data.get(1).
            if (i == 0) {
                mOrderFragments.add(OrderListFragment.newInstance("", ""));
            } else {
                mOrderFragments.add(OrderListFragment.newInstance(data.get(i - 1), ""));
            }
        }

        slidingTab_order.setViewPager(vp_order, mTitles, getActivity(), mOrderFragments);
        // The first tab starts large because currentPosition starts at 0.
        slidingTab_order.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(mContext, TV_SIZE_MAX));

        //点击改变大小的回调
        vp_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during one swipe, so sizes change only when the
                // reported position differs from the saved one. Going from tab 0 to tab 2, tab 2
                // grows, tab 0 shrinks, and 2 is saved.
                if (currentPosition != position) {//prevent refresh many times
                    slidingTab_order.getTitleView(position).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(mContext, TV_SIZE_MAX));
                    slidingTab_order.getTitleView(currentPosition).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(mContext, TV_SIZE_MIN));
                    currentPosition = position;
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 获取订单状列表
     */
    private String[] getListTitles(List<String> data) {
        String[] mTitles;
        // A list of exactly five statuses means the group-buy status is present, giving six titles
        // with "全部" first; any other size gives the five titles without it.
        if (data.size() == 5) {//判断有无拼团状态
            //全部、待付款、拼团中、待出行、已完成、已取消
            mTitles = new String[]{"全部", "待付款", "拼团中", "待出行", "已完成", "已取消"};
        } else {
            //全部、待付款、待出行、已完成、已取消
            mTitles = new String[]{"全部", "待付款", "待出行", "已完成", "已取消"};
        }
        return mTitles;
    }

}

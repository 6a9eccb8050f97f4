/*
 * Shows a store's orders in three swipeable pages under a sliding tab bar, one
 * StoreOrderListFragment per order status, and makes the current tab's title larger than the
 * others. init runs once rootView exists: it finds the tab bar and pager, then builds the pages in
 * one pass. The page listener and lastPosition work together so that only one title is at the
 * large size at a time.
 */
package com.zenvatra.yntx.module.ui.business;

import android.os.Bundle;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.utlis.DisplayUtil;

import java.util.ArrayList;

public class StoreOrderFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private SlidingTabLayout slidingTab_order;
    private ViewPager vp_order;
    private int lastPosition = 0;//记录切换之前位置
    /**
     * Both sizes are in sp. They go through DisplayUtil.sp2px and are then applied in pixel units,
     * so the text is not scaled twice.
     */
    private int TV_SIZE_MAX = 20;
    private int TV_SIZE_MIN = 16;

    public StoreOrderFragment() {
    }

    public static StoreOrderFragment newInstance(String param1, String param2) {
        StoreOrderFragment fragment = new StoreOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
protected int getLayoutId() {
        return R.layout.fragment_store_order;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        slidingTab_order = rootView.findViewById(R.id.slidingTab_store_order);
        vp_order = rootView.findViewById(R.id.vp_store_order);
        addTabToTabLayout();
    }

    private void addTabToTabLayout() {
        // titles and type are parallel arrays: tab i shows titles[i] and loads type[i]. The loop
        // runs over titles.length and indexes type, so a new tab needs an entry in both arrays.
        String[] titles = new String[]{"待出行", "已完成", "已取消"};
        String[] type = new String[]{"wait_for_travel", "completed_travel", "cancel_book"};

        ArrayList<Fragment> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            list.add(StoreOrderListFragment.newInstance(type[i], ""));
        }

        slidingTab_order.setViewPager(vp_order, titles, getActivity(), list);
        // The first tab starts enlarged by hand because lastPosition starts at 0, and the listener
        // only resizes a title when the position changes.
        slidingTab_order.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(mContext, TV_SIZE_MAX));
        vp_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page, so the sizes swap as soon as
                // that index changes. For example, dragging from page 1 back toward page 0 reports
                // 0 right away: title 0 grows, title 1 shrinks, and lastPosition becomes 0.
                if (lastPosition != position) {
                    slidingTab_order.getTitleView(position).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(mContext, TV_SIZE_MAX));
                    slidingTab_order.getTitleView(lastPosition).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(mContext, TV_SIZE_MIN));
                    lastPosition = position;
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
}

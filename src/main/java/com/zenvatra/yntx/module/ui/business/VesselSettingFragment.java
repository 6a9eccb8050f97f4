/*
 * Shows a shop's vessel settings as two tabs under a sliding tab bar, one
 * VesselSettingItemFragment per branch type code, each given the shop id read from the arguments.
 * The tab bar enlarges the title of the current page the same way StoreOrderFragment does, with
 * lastPosition tracking which title is large. Arguments are read in onCreate, before init builds
 * the pages, so shopId is already set when the pages are created.
 */
package com.zenvatra.yntx.module.ui.business;

import android.os.Bundle;
import android.util.TypedValue;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.module.ui.fragment_item.VesselSettingItemFragment;
import com.zenvatra.yntx.utlis.DisplayUtil;

import java.util.ArrayList;
import java.util.Objects;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VesselSettingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class VesselSettingFragment extends BaseFragment {
    /**
     * The shop id is kept under the argument key "param1".
     */
    private static final String ARG_SHOP_ID = "param1";

    private String shopId;
    private ArrayList<Fragment> mOrderFragments;
    private SlidingTabLayout slidingTab_order;
    private ViewPager vp_order;
    private int lastPosition = 0;//记录切换之前位置
    private int TV_SIZE_MAX = 20;
    private int TV_SIZE_MIN = 16;

    public VesselSettingFragment() {
        // Required empty public constructor
    }

    public static VesselSettingFragment newInstance(String shopId) {
        VesselSettingFragment fragment = new VesselSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SHOP_ID, shopId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shopId = getArguments().getString(ARG_SHOP_ID);
        }
    }

    @Override
protected int getLayoutId() {
        return R.layout.fragment_vessel_setting;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        slidingTab_order = rootView.findViewById(R.id.slidingTab_order);
        vp_order = rootView.findViewById(R.id.vp_order);

        String[] titles = new String[]{"拼船", "包船"};
        // Parallel to titles: tab 0 loads code "8" and tab 1 loads "7". Code "7" is also the
        // branch id that StoreOrderListFragment's rows show with the baochuan label.
        String[] type = new String[]{"8", "7"};
        mOrderFragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            mOrderFragments.add(VesselSettingItemFragment.newInstance(shopId,type[i]));
        }

        // requireNonNull throws NullPointerException when the fragment has no activity, instead of
        // passing null to the tab bar.
        slidingTab_order.setViewPager(vp_order, titles, Objects.requireNonNull(getActivity()), mOrderFragments);
        slidingTab_order.getTitleView(0).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.sp2px(mContext, TV_SIZE_MAX));
        vp_order.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Swaps the sizes as soon as the reported leftmost page changes. Starting on tab 1
                // and dragging toward tab 0 reports 0: that title grows, tab 1 shrinks, and
                // lastPosition becomes 0.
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

/*
 * Runs the app's intro flow in full screen and decides where to go next using two boolean flags
 * stored in MMKV. If the "PrivacyPolicy" flag is set, a privacy dialog comes first; either of its
 * buttons clears the flag and moves on to the guide check. If the "ForTheFirstTime" flag is set,
 * it is cleared and a swipeable pager of four images with a line indicator is built; otherwise
 * MainActivity opens at once. The experience button is shown only on the last page and opens
 * MainActivity.
 */
package com.zenvatra.yntx.module.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.widget.BottomLineIndicatorLayout;
import com.zenvatra.yntx.widget.dialog.PrivacyPolicyDialog;
import com.tencent.mmkv.MMKV;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目介绍页面
 */
public class YntxGuideActivity extends BaseActivity {

    private static final String TAG = "YntxGuideActivity";

    private MMKV mmkv;
    /**
     * The order of this array is the page order, and its length (4) sets both the pager's page
     * count and the first value passed to the indicator.
     */
    private Integer[] images = {R.drawable.guide_yntx_01, R.drawable.guide_yntx_02, R.drawable.guide_yntx_03, R.drawable.guide_yntx_04};
    private ViewPager pager_guide;
    private BottomLineIndicatorLayout indicator_guide;
    private Button but_guide_experience;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // This must be assigned before isPrivacyPolicy() runs, because both flag checks read and
        // write through this instance.
        mmkv = MMKV.defaultMMKV();

        isPrivacyPolicy();

        but_guide_experience = findViewById(R.id.but_guide_experience);
        // The listener is wrapped by DotOnclickListener before it is attached; its action only
        // opens MainActivity.
        but_guide_experience.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                MainActivity.startActivity(YntxGuideActivity.this, false);
            }
        }));
    }

    private void isPrivacyPolicy() {
        // The default is true, so a first launch with no stored key shows the dialog. Once false
        // has been written, later launches skip it.
        if(mmkv.decodeBool("PrivacyPolicy", true)){
            PrivacyPolicyView();
        }else{
            isIndicatorGuide();
        }
    }

    private void PrivacyPolicyView() {
        PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this);
        privacyPolicyDialog.setOnClickBottomListener(new PrivacyPolicyDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Both buttons store the same false and continue, so declining leads to exactly
                // the same path as accepting.
                mmkv.encode("PrivacyPolicy", false);
                isIndicatorGuide();
                privacyPolicyDialog.dismiss();
            }
            @Override
            public void onNegtiveClick() {
                mmkv.encode("PrivacyPolicy", false);
                isIndicatorGuide();
                privacyPolicyDialog.dismiss();
            }
        }).show();
    }

    private void isIndicatorGuide() {
        // The flag is cleared before the pager is built, so the guide appears only once even if
        // the user leaves before the last page.
        if(mmkv.decodeBool("ForTheFirstTime", true)){
            mmkv.encode("ForTheFirstTime", false);
            dataView();
        }else{
            MainActivity.startActivity(this, false);
        }
    }

    private void dataView() {
        indicator_guide = findViewById(R.id.indicator_guide);
        // The indicator and the pager are both built from the same images array, so their counts
        // match.
        indicator_guide.initViews(images.length, 4, 4);
        pager_guide = findViewById(R.id.pager_guide);

        List<View> viewList = new ArrayList<>();
        for (Integer img : images) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(img);
            // FIT_XY stretches each image to fill the whole page without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            viewList.add(imageView);
        }

        GuideAdapter adapter = new GuideAdapter(viewList);
        pager_guide.setAdapter(adapter);

        pager_guide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.e(TAG, "onPageSelected: " + position);
                indicator_guide.changePosition(position);
                // Index 3 is the fourth and last entry of images. Swiping back from page 3 to page
                // 2 hides the button again. This literal must follow the array if its length
                // changes.
                if (position == 3) {
                    but_guide_experience.setVisibility(View.VISIBLE);
                } else {
                    but_guide_experience.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Serves the views built in dataView, which are created once and never rebuilt.
     * instantiateItem adds the stored view and returns that same view as the page key, so the
     * identity check in isViewFromObject matches. destroyItem removes the view by position, and
     * the view can be added again later.
     */
    private class GuideAdapter extends PagerAdapter{
        private List<View> mList;
        private GuideAdapter(List<View> list){
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(mList.get(position));
        }


        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(mList.get(position));
            return mList.get(position);
        }


    }
}

/*
 * Shows upcoming flash-sale goods as one swipeable tab per time slot. The caller passes a
 * serializable list of FutrueDateTime through setStartActivity, and initView reads it back,
 * closing with a toast when it is missing. addData then builds one SeckillGoodsListFragment and
 * one short title per slot and hands both to the SlidingTabLayout.
 */
package com.zenvatra.yntx.module.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.module.bean.FutrueDateTime;
import com.zenvatra.yntx.module.ui.fragment_item.SeckillGoodsListFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SeckillGoodsListActivity
 * @PackageName: com.zenvatra.yntx.module.ui
 * @Description: 秒杀列表界面
 */

public class SeckillGoodsListActivity extends BaseActivity {
    /**
     * Extras key used both to store the slot list in setStartActivity and to read it in initView.
     */
    private static String ARG_RESULT = "Seckill";
    private List<FutrueDateTime> times;
    private ArrayList<Fragment> mSeckillFragments;
    private String msDate;
    private String msStartTime;
    private SlidingTabLayout slidingTab__seckill_goods;
    private ViewPager vp_seckill_goods;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_seckill_goods_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        statusBar(this);
        headView();
        setTitle("秒杀预告");
        slidingTab__seckill_goods = findViewById(R.id.slidingTab_seckill_goods);
        vp_seckill_goods = findViewById(R.id.vp_seckill_goods);
        if (getIntent() != null) {
            times = (List<FutrueDateTime>) getIntent().getSerializableExtra(ARG_RESULT);
        }
        if (times == null) {
            showToast("数据不能为空");
            finish();
            return;
        }
        addData();

    }

    public static void setStartActivity(Context context, List<FutrueDateTime> times) {
        Intent intent = new Intent(context, SeckillGoodsListActivity.class);
        Bundle bundle = new Bundle();
        // The list passed in must itself be Serializable, or this cast throws ClassCastException.
        bundle.putSerializable(ARG_RESULT, (Serializable) times);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 添加数据
     */
    private void addData() {
        // 初始化选项卡的Tab
        String[] mTitles = new String[times.size()];//动态addFragment的Title
        mSeckillFragments = new ArrayList<>();
        for (int i = 0; i < times.size(); i++) {
            //拿到对应的日期时间
            msDate = times.get(i).getMsDate();
            msStartTime = times.get(i).getMsStartTime();
            // Titles and fragments are filled at the same index, so tab i always labels slot i.
            mTitles[i] = getTimes(msDate, msStartTime);
            SeckillGoodsListFragment goodsfragment = SeckillGoodsListFragment.newInstance(msDate, msStartTime);
            mSeckillFragments.add(goodsfragment);

        }
        slidingTab__seckill_goods.setViewPager(vp_seckill_goods, mTitles, this, mSeckillFragments);
    }

    /**
     * Keeps the part of date after its last "-" and the part of time before its last ":". For a
     * date ending in "-18" and a time "10:30:00" this yields "18" and "10:30", giving "18日10:30";
     * a time with no ":" makes substring(0, -1) throw.
     */
    private String getTimes(String date, String time) {
        int indexDate = date.lastIndexOf("-") + 1;
        String substringD = date.substring(indexDate);
        int indexTime = time.lastIndexOf(":");
        String substringT = time.substring(0, indexTime);
        return substringD + "日" + substringT;
    }
}

/*
 * Lists the goods for one flash-sale date and start time. newInstance stores both values as
 * arguments, and onCreate reads them back. loadSeckillGoods sends them with the app's stored local
 * coordinates as a query map, and its result refills a list shared with SeckillGoodsAdapter. init
 * binds the recycler, starts the request and then builds the adapter.
 */
package com.zenvatra.yntx.module.ui.fragment_item;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.adapter.SeckillGoodsAdapter;
import com.zenvatra.yntx.module.bean.SeckillGoodsListBean;
import com.zenvatra.yntx.widget.RcHuiDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 */
public class SeckillGoodsListFragment extends BaseFragment {
    /**
     * Argument bundle keys; the request map uses its own literal keys, which happen to match.
     */
    private static final String ARG_SPEC_DATE = "specDate";
    private static final String ARG_START_TIME = "startTime";

    /**
     * These stay null when the fragment is created without newInstance; HashMap accepts the null
     * values.
     */
    private String msDate;
    private String msStartTime;

    private RecyclerView mRecyclerView;
    private SeckillGoodsAdapter mSeckillGoodsAdapter;

    /**
     * Shared with the adapter and refilled in place, so this reference must not be replaced.
     */
    private List<SeckillGoodsListBean> mSeckillGoodsListBeans=new ArrayList<>();

    public SeckillGoodsListFragment() {
        super();
    }

    public static SeckillGoodsListFragment newInstance(String msDate, String msStartTime) {
        SeckillGoodsListFragment fragment = new SeckillGoodsListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SPEC_DATE, msDate);
        args.putString(ARG_START_TIME, msStartTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msDate = getArguments().getString(ARG_SPEC_DATE);
            msStartTime = getArguments().getString(ARG_START_TIME);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seckill_goods_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mRecyclerView = rootView.findViewById(R.id.recycler_seckill_goods_list);
        // The request is started before initRvSeckillGoods creates the adapter. onSuccess uses
        // mSeckillGoodsAdapter, so the result must not be delivered synchronously inside this
        // call.
        loadSeckillGoods();
        initRvSeckillGoods();
    }
    /**
     * 查询筛选商品信息
     *
     */
    private void loadSeckillGoods() {
        // localCoordinates is read from the application when the request is made, not when the
        // fragment is created.
        Map<String,String> params=new HashMap<>();
        params.put("specDate",msDate);
        params.put("startTime",msStartTime);
        params.put("localCoordinates",BaseApplication.getApp().LOCALCOORDINATES);
        RetrofitHelper.getHwxApiService().getMsGoodsByDateAndTime(params).compose(RxUtil.rxSchedulerHelper(this))
        .subscribe(new DefaultObserver<List<SeckillGoodsListBean>>() {
            @Override
            public void onSuccess(List<SeckillGoodsListBean> seckillGoodsListBeans) {
                // The list is cleared before the result is checked, so a null or empty result
                // removes the old rows instead of keeping them.
                mSeckillGoodsListBeans.clear();
                if (seckillGoodsListBeans!=null&&seckillGoodsListBeans.size()!=0){
                    mSeckillGoodsListBeans.addAll(seckillGoodsListBeans);
                }
                mSeckillGoodsAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailed() {
                // On failure the current rows stay and only a toast is shown.
                showToast("网络异常、请稍后再试......");
            }
        });
    }

    private void initRvSeckillGoods() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the same list instance that loadSeckillGoods refills.
        mSeckillGoodsAdapter = new SeckillGoodsAdapter(getActivity(),mSeckillGoodsListBeans);
        mRecyclerView.setAdapter(mSeckillGoodsAdapter);
        mRecyclerView.addItemDecoration(new RcHuiDividerItemDecoration(getContext()));
    }

}

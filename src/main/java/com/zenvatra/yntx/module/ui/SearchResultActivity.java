/*
 * Shows goods matching a search query passed in through the intent, plus a separate recommended
 * list. initView reads the query, attaches a SearchPresener to this view and wires two
 * RecyclerViews to adapters over the two field lists. dataView then shows the query, binds the
 * back button and asks the presenter for matching goods. The presenter answers through
 * onGoodsVoList and onRecommendGoodsList, which refill those lists in place and notify their
 * adapters.
 */
package com.zenvatra.yntx.module.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.module.adapter.GoodsAdapter;
import com.zenvatra.yntx.module.adapter.RecommendGoodsAdapter;
import com.zenvatra.yntx.module.bean.GoodsListBean;
import com.zenvatra.yntx.module.contract.SearchContract;
import com.zenvatra.yntx.module.presenter.SearchPresener;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SearchResultActivity
 * @PackageName: com.zenvatra.yntx.module.ui
 * @Description:  搜索结果
 */

public class SearchResultActivity extends BaseMvpActivity<SearchPresener>  implements SearchContract.View {
    /**
     * Extras key shared by setStartActivity, which writes the query, and initView, which reads it
     * back.
     */
    private static final String ARG_RESULT = "result";
    private String mResult;
    /**
     * Backing list for the main results; it is the instance handed to GoodsAdapter, so it is
     * cleared and refilled rather than reassigned.
     */
    private List<GoodsListBean> listBean = new ArrayList<>();
    private List<GoodsListBean> recommendListBean = new ArrayList<>();
    private GoodsAdapter searchGoods;
    private RecommendGoodsAdapter recommendSearchGoods;
    private TextView tv_ss;
    private LinearLayout lay_search_hint;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The presenter must be created and attached before dataView runs, because dataView calls
        // it to start the search.
        mPresenter = new SearchPresener(this);
        mPresenter.attachView(this);
        statusBar(this);
        if (getIntent().getExtras() != null) {
            mResult = getIntent().getExtras().getString(ARG_RESULT);
        } else {
            finish();
        }
        tv_ss = findViewById(R.id.tv_ss);
        lay_search_hint = findViewById(R.id.lay_search_hint);
        RecyclerView recyclerView = findViewById(R.id.recycler_search_goods);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchGoods = new GoodsAdapter(this, listBean);
        recyclerView.setAdapter(searchGoods);
        RecyclerView recyclerView_recommend = findViewById(R.id.recycler_search_recommend);
        recyclerView_recommend.setLayoutManager(new LinearLayoutManager(this));
        recommendSearchGoods = new RecommendGoodsAdapter(this, recommendListBean);
        recyclerView_recommend.setAdapter(recommendSearchGoods);
        dataView();

    }

    private void dataView() {
        tv_ss.setText(mResult);
        // The click goes through a BaseOnClickListener wrapped by DotOnclickListener; pressing the
        // header's return view simply closes this screen.
        findViewById(R.id.head_return).setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View view) {
                finish();
            }
        }));
        mPresenter.getSearchGoodsName(mResult);
    }

    public static void setStartActivity(Context context, String result) {
        Intent intent = new Intent(context, SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ARG_RESULT, result);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onRecommendGoodsList(List<GoodsListBean> list) {
        // A null or empty recommendation result is ignored, so whatever recommendations were shown
        // before stay on screen.
        if (list == null || list.size() == 0) return;
        recommendSearchGoods.setmTips(getResources().getString(R.string.recommend));
        recommendListBean.clear();
        recommendListBean.addAll(list);
        recommendSearchGoods.notifyDataSetChanged();
    }

    @Override
    public void onGoodsVoList(List<GoodsListBean> list) {
        // No matches reveals the search hint and returns before touching the list, so earlier
        // results remain in the adapter; any non-empty result hides the hint again.
        if (list == null || list.size() == 0) {
            lay_search_hint.setVisibility(View.VISIBLE);
            return;
        }
        lay_search_hint.setVisibility(View.GONE);
        listBean.clear();
        listBean.addAll(list);
        searchGoods.notifyDataSetChanged();
    }
}

/*
 * Shows a paged, filterable list of goods plus a separate recommended list, requesting data
 * through GoodsListPresenter and receiving results through the GoodsListContract.View callbacks.
 * initView reads the launch flag, binds the views, builds three filter dropdowns (distance or
 * region, sort, asset or equipment type) and both lists, then requests page 1 without filters.
 * Pull-to-refresh, any filter pick and scrolling to the bottom resend the request with the current
 * filter fields. onGoodsFind clears the list when currentPage is 1 and appends otherwise. The next
 * page can only load after the presenter opens the gate through onLoadingMore.
 */
package com.zenvatra.yntx.module.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.wzbos.android.widget.linked.ILinked;
import cn.wzbos.android.widget.linked.LinkedView;
import cn.wzbos.android.widget.linked.PickerResult;
import cn.wzbos.android.widget.linked.PickerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BaseMvpActivity;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.module.adapter.GoodsListAdapter;
import com.zenvatra.yntx.module.adapter.RecommendGoodsAdapter;
import com.zenvatra.yntx.module.bean.GoodsListBean;
import com.zenvatra.yntx.module.contract.GoodsListContract;
import com.zenvatra.yntx.module.presenter.GoodsListPresenter;
import com.zenvatra.yntx.utlis.TimeUtils;
import com.zenvatra.yntx.widget.screen.FilterView;
import com.zenvatra.yntx.widget.screen.Utils;
import com.zenvatra.yntx.widget.scrollview.HwxSwipeRefreshLayout;
import com.zenvatra.yntx.widget.search.SearchActivity;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景：货源列表页面
 */
public class GoodsListActivity extends BaseMvpActivity<GoodsListPresenter> implements GoodsListContract.View {

    private static final String TAG = "GoodsListActivity";
    /**
     * onGoodsFind clears and appends to this same instance, the one addRvGoods handed to the
     * adapter, and then notifies the adapter.
     */
    private List<GoodsListBean> mGoodslist;//船货源货源数据集合
    private RecyclerView Rv_goods;
    private GoodsListAdapter goodsListAdapter;
    private HwxSwipeRefreshLayout swipe_goods;
    /**
     * Adapter position of the last visible row, updated on every scroll and compared with the item
     * count when scrolling stops; being static, it is shared by all instances of this class.
     */
    private static int lastVisibleItem;
    /**
     * Gate for loading the next page: only onLoadingMore can set it true, and the scroll listener
     * clears it before requesting, so further idle events cannot send the same page twice.
     */
    private boolean isLoadingMore = false;//开启上拉加载更多
    /**
     * Page number sent with every request; 1 marks a fresh query, which onGoodsFind uses to clear
     * the list first. Being static, it is shared across instances.
     */
    private static int currentPage;
    private LinearLayoutManager goodsManager;
    /**
     * true for the 拼船 mode and false for 包船; it picks the title, the search button's visibility,
     * the adapter flag and the numeric code sent with each request.
     */
    private boolean type ;
    private RecommendGoodsAdapter mRecommendGoodsAdapter;//推荐货源
    private RecyclerView rv_recommend_goods_list;
    /**
     * Filter fields sent with every request after the first; an empty value means that filter is
     * not applied. The pickers keep categoryId/assetType and scope/specCity mutually exclusive:
     * setting one clears its partner.
     */
    private String categoryId = "";//设备类型
    private String scope = "";//距离
    private String sort = "";//排序方式：scope 距离、price 价格
    private String specCity = "";//地区
    private String assetType = "";//资产类型
    private FilterView goods_fv_screen_distance;//距离头部view
    private FilterView goods_fv_screen_sort;//排序头部view
    private FilterView goods_fv_screen_select;//筛选头部view
    private List<GoodsListBean> RecommendGoodsList = new ArrayList<>();//推荐货源数据集合


    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        statusBar(this);
        mPresenter = new GoodsListPresenter(this);
        mPresenter.attachView(this);
        // startActivity always puts a non-empty SSID extra, so only other launch paths reach this
        // branch; the boolean extra defaults to true when absent.
        if (TextUtils.isEmpty(getIntent().getStringExtra("SSID"))) {
            showToast("参数异常");
            finish();
        }else {
            type = getIntent().getBooleanExtra("type",true);
        }
        headView();
        // Reset here because currentPage is static and may still hold a later page from an earlier
        // instance.
        currentPage = 1;
        if (type) {
            setTitle("拼船");
            head_search.setVisibility(View.GONE);
        }else {
            setTitle("包船");
            head_search.setVisibility(View.VISIBLE);
        }
        Rv_goods = findViewById(R.id.rv_goods_list);
        rv_recommend_goods_list = findViewById(R.id.rv_recommend_goods_list);
        swipe_goods = findViewById(R.id.swipe_goods_list);
        goods_fv_screen_distance = findViewById(R.id.fv_screen_distance);
        goods_fv_screen_sort = findViewById(R.id.fv_screen_sort);
        goods_fv_screen_select = findViewById(R.id.fv_screen_select);
        // dataView needs the views found above, and it creates mGoodslist and the adapter, which
        // must exist before the first result reaches onGoodsFind.
        dataView();
        //加载货源，type 为 true（拼船）时传 8，否则（包船）传 7
        mPresenter.getGoodsFind(BaseApplication.getApp().LOCALCOORDINATES,
                TimeUtils.getDateTomorrow(),
                String.valueOf(type ? 8 : 7),
                currentPage);
    }

    /**
     * @param context void
     * @Title: startActivity
     * @Description: 启动\跳转 该页面
     */
    public static void startActivity(Context context, boolean type) {
        // initView only checks that SSID is non-empty; type selects the mode.
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("SSID", "SSID");
        intent.putExtra("type",type);
        context.startActivity(intent);
    }


    /**
     * 初始化货源列表
     *
     * @param issh
     */
    private void addRvGoods(boolean issh) {
        // The scroll listener reads the goodsManager field, so it must be the layout manager
        // attached to Rv_goods here.
        mGoodslist = new ArrayList<>();
        goodsManager = new LinearLayoutManager(this);
        Rv_goods.setLayoutManager(goodsManager);
        goodsListAdapter = new GoodsListAdapter(this, mGoodslist, issh);
        // Gives the adapter the empty-state prompt text and image.
        goodsListAdapter.setStyle(getResources().getString(R.string.empty_status_prompt01), R.mipmap
                .img_null_ship);
        Rv_goods.setAdapter(goodsListAdapter);
        initPullRefresh();
        loadingMore();

    }

    /**
     * 下拉刷新数据
     */
    private void initPullRefresh() {
        swipe_goods.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1, so onGoodsFind replaces the rows rather than
                // appending, and keeps the current filter fields.
                currentPage = 1;
                // 按条件查询 参数
                mPresenter.getGoodsFind(BaseApplication.getApp().LOCALCOORDINATES,
                        TimeUtils.getDateTomorrow(),
                        String.valueOf(type ? 8 : 7),
                        currentPage,
                        categoryId,
                        scope,
                        sort,
                        specCity,
                        assetType);
            }
        });
    }

    /**
     * 上拉加载！
     */
    private void loadingMore() {
        Rv_goods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records the last visible position on every scroll so the idle check below has it.
            // This works because goodsManager is Rv_goods's layout manager.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取加载的最后一个可见视图在适配器的位置。
                lastVisibleItem = goodsManager.findLastVisibleItemPosition();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Log.e(TAG, "0--onScrollStateChanged: --" + newState);
                //0是停止滚动
                //1是正在拖动
                //2是手指做了抛的动作（手指离开屏幕前，用力滑了一下）
                // SCROLL_STATE_IDLE滚动已停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isLoadingMore
                        && !goodsListAdapter.isFadeTips()
                        && lastVisibleItem + 1 == goodsListAdapter.getItemCount()) {
                    // Cleared before the request so repeated idle events at the bottom do nothing
                    // until the presenter calls onLoadingMore again. Example: with getItemCount()
                    // 11 and last visible position 10, 10 + 1 == 11, so the next page is requested
                    // if isLoadingMore is true and isFadeTips() is false.
                    isLoadingMore = false;
                    // The filter fields are left unchanged, so the next page continues the same
                    // query.
                    currentPage += 1;
                    mPresenter.getGoodsFind(BaseApplication.getApp().LOCALCOORDINATES,
                            TimeUtils.getDateTomorrow(),
                            String.valueOf(type ? 8 : 7),
                            currentPage,
                            categoryId,
                            scope,
                            sort,
                            specCity,
                            assetType);
                }

            }
        });
    }

    /**
     * 获取需要操作的控件
     */
    private void dataView() {
        // Each panel's pick handler updates the filter fields, reloads page 1 and closes its
        // dropdown.
        goods_fv_screen_distance.setExpandedView(getDistanceView());
        goods_fv_screen_sort.setExpandedView(getSortView());
        goods_fv_screen_select.setExpandedView(getScreenView());
        //搜索按钮点击事件
        head_search.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
            @Override
            protected void onDelayClick(View v) {
                SearchActivity.setStartActivity(GoodsListActivity.this);
            }
        }));
        // addRvGoods also installs the refresh and scroll listeners, so no reload can start before
        // the list and adapter exist.
        addRvGoods(type);
        addRecommendGoods();
    }

    /**
     * 根据刷选按钮返回的结果集获取数据
     */
    private void addScreenGoodsList(){
        // Any filter change starts over at page 1, so onGoodsFind clears the old results.
        currentPage = 1;
        mPresenter.getGoodsFind(BaseApplication.getApp().LOCALCOORDINATES,
                TimeUtils.getDateTomorrow(),
                String.valueOf(type ? 8 : 7),
                currentPage,
                categoryId,
                scope,
                sort,
                specCity,
                assetType);
    }

    /**
     * @return cn.wzbos.android.widget.linked.LinkedView
     * @Title: getDistanceView
     * @Description: 距离过滤加载单项数据
     */
    private LinkedView getDistanceView() {
        LinkedView linkedView = new LinkedView(this);
        linkedView.setLinkedMode(true);
        linkedView.setDivider(true);
        linkedView.setResetButtonVisible(false);
        linkedView.setConfirmButtonVisible(false);
        linkedView.setOnCreatePickerViewListener(new ILinked.OnCreatePickerViewListener() {
            @Override
            public void onCreatePickerView(PickerView parentPV, int parentP, PickerView currentPV, int currentP) {
                // Column 0 gets a fixed width of 300 with weight 0, and later columns keep their
                // defaults. Backgrounds alternate: column 0 gives (0 + 1) % 2 == 1 and takes the
                // non-white color, and column 1 gives 0 and is white.
                if (currentP == 0) {
                    currentPV.setWidth(300);
                    currentPV.setWeight(0);
                }
                currentPV.setShowPickCount(false);
                currentPV.setShowIcon(false);
                currentPV.setMultiSelect(false);
                currentPV.setTextColor(-14123526, -14142647);
                currentPV.setBackgroundColor((currentP + 1) % 2 == 0 ? Color.WHITE : -1315086);
            }
        });
        linkedView.setData(Utils.getDistance());
        linkedView.setOnPickedListener(new ILinked.OnPickedListener() {
            @Override
            public void onPicked(ILinked iLinked, PickerResult result) {
                // The first column's id decides the mode. "1" stores a distance in scope and
                // clears specCity, while "2" stores a region in specCity and clears scope, so at
                // most one is non-empty. Without a second-column pick, neither field changes.
                if (!TextUtils.isEmpty(result.toString())) {
                    if ("1".equals(result.getArray(0).get(0).getId())) {
                        if (result.getArray(1) != null && result.getArray(1).size() != 0) {
                            goods_fv_screen_distance.setTextName(result.getArray(1).get(0).getName());
                            scope = result.getArray(1).get(0).getId();//距离
                            specCity = "";
                        }
                    } else if ("2".equals(result.getArray(0).get(0).getId())) {
                        if (result.getArray(1) != null && result.getArray(1).size() != 0) {
                            specCity = result.getArray(1).get(0).getId();//地区
                            goods_fv_screen_distance.setTextName(result.getArray(1).get(0).getName());
                            scope = "";
                        }
                    }

                }
                // Runs even when no field changed, so every pick reloads page 1 before the panel
                // closes.
                addScreenGoodsList();
                goods_fv_screen_distance.close();
            }
        });
        return linkedView;
    }

    /**
     * @return cn.wzbos.android.widget.linked.LinkedView
     * @Title: getSortView
     * @Description: 排序过滤加载单项数据
     * 1、按距离（scope）
     * 2、按价格（price）
     */
    private LinkedView getSortView() {
        LinkedView linkedView = new LinkedView(this);
        linkedView.setBackgroundColor(Color.WHITE);
        linkedView.setResetButtonVisible(false);
        linkedView.setConfirmButtonVisible(false);
        linkedView.setDivider(true);
        // A single non-linked column with a fixed width of 300, built here directly rather than
        // through a create-listener.
        PickerView pickerView = new PickerView(this)
                .setShowIcon(false)//是否显示图标
                .setMultiSelect(false)//于指定是否多选
                .setShowDivider(false)
                .setWeight(0)
                .setWidth(300)//左侧固定300
                .setTextColor(-14123526, -14142647);
        linkedView.addPickerView(pickerView.setData(Utils.getSortData()));
        linkedView.setOnPickedListener(new ILinked.OnPickedListener() {
            @Override
            public void onPicked(ILinked iLinked, PickerResult result) {
                goods_fv_screen_sort.setTextName(result.getArray(0).get(0).getName());
                String id = result.getArray(0).get(0).getId();
                if ("1".equals(id)){
                    sort = "scope";//排序

                }else if ("2".equals(id)){
                    sort = "price";//排序
                }else {
                    sort = "";
                }
                // Reloads page 1 with the new sort and the other filters unchanged.
                addScreenGoodsList();
                goods_fv_screen_sort.close();
            }
        });
        return linkedView;
    }

    /**
     * @return cn.wzbos.android.widget.linked.LinkedView
     * @Title: getScreenView
     * @Description: 货源刷选数据
     * 类型： 1、资产类型
     * 2、设备类型
     */
    private LinkedView getScreenView() {
        LinkedView linkedView = new LinkedView(this);
        linkedView.setLinkedMode(true);
        linkedView.setDivider(true);
        linkedView.setResetButtonVisible(false);
        linkedView.setConfirmButtonVisible(false);
        // Same column styling as the distance panel: a fixed-width first column and alternating
        // backgrounds.
        linkedView.setOnCreatePickerViewListener(new ILinked.OnCreatePickerViewListener() {
            @Override
            public void onCreatePickerView(PickerView parentPV, int parentP, PickerView currentPV, int currentP) {
                if (currentP == 0) {
                    currentPV.setWidth(300);
                    currentPV.setWeight(0);
                }
                currentPV.setShowPickCount(false);
                currentPV.setShowIcon(false);
                currentPV.setMultiSelect(false);
                currentPV.setTextColor(-14123526, -14142647);
                currentPV.setBackgroundColor((currentP + 1) % 2 == 0 ? Color.WHITE : -1315086);
            }
        });
        linkedView.setData(Utils.getScreenData());
        linkedView.setOnPickedListener(new ILinked.OnPickedListener() {
            @Override
            public void onPicked(ILinked iLinked, PickerResult result) {

                if (!TextUtils.isEmpty(result.toString())) {
                    String id = result.getArray(0).get(0).getId();
                    // The label is taken from the second column before the id is checked, so it
                    // changes even when the first-column id is neither "1" nor "2" and no field is
                    // updated.
                    goods_fv_screen_select.setTextName(result.getArray(1).get(0).getName());
                    // Choosing one of assetType and categoryId clears the other, so a request
                    // filters by at most one of them.
                    if ("1".equals(id)) {
                        assetType = result.getArray(1).get(0).getId();//资产类型
                        categoryId = "";
                    } else if ("2".equals(id)) {
                        categoryId = result.getArray(1).get(0).getId();//设备类型
                        assetType = "";
                    }
                }
                addScreenGoodsList();
                goods_fv_screen_select.close();
            }
        });
        return linkedView;
    }

    /**
     * 推荐货源数据
     */
    private void addRecommendGoods() {
        // A local layout manager, separate from the goodsManager field, which stays bound to the
        // main list for the scroll listener.
        LinearLayoutManager goodsManager = new LinearLayoutManager(this);
        rv_recommend_goods_list.setLayoutManager(goodsManager);
        // The adapter is given RecommendGoodsList itself, which onRecommendGoods refills in place.
        mRecommendGoodsAdapter = new RecommendGoodsAdapter(this, RecommendGoodsList);
        mRecommendGoodsAdapter.setDecide(false);
        rv_recommend_goods_list.setAdapter(mRecommendGoodsAdapter);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Stops the pull-to-refresh indicator; this is the only place in this class that turns it
        // off.
        swipe_goods.setRefreshing(false);
    }

    @Override
    public void onError(Throwable exception) {

    }

    @Override
    public void onGoodsFind(List<GoodsListBean> dataBeans) {
        // Page 1 means a new query, so old rows are dropped; later pages append. A null or empty
        // result adds nothing, so an empty page 1 leaves the list empty and an empty later page
        // leaves it unchanged.
        if (currentPage == 1) {
            mGoodslist.clear();
        }
        if (dataBeans != null && dataBeans.size() != 0) {
            mGoodslist.addAll(dataBeans);
        }
        goodsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRecommendGoods(List<GoodsListBean> goodsListBeans) {
        // Cleared first, so an empty result both empties the list and hides the view; the adapter
        // is not notified in that case.
        RecommendGoodsList.clear();
        if (goodsListBeans == null || goodsListBeans.size() == 0){
            rv_recommend_goods_list.setVisibility(View.GONE);
            return;
        }
        rv_recommend_goods_list.setVisibility(View.VISIBLE);
        mRecommendGoodsAdapter.setmTips("为您推荐以下热门优选");
        RecommendGoodsList.addAll(goodsListBeans);
        mRecommendGoodsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadingMore(boolean isLoadingMore) {
        // The adapter receives the flag, and the flag also becomes the gate the scroll listener
        // checks before requesting the next page.
        goodsListAdapter.updateData(isLoadingMore);
        this.isLoadingMore = isLoadingMore;
    }


}

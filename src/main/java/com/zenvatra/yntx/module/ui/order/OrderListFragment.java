/*
 * Shows one status-filtered, paged list of orders and keeps it in sync with the presenter. The
 * status string comes from the fragment arguments and is sent with every page request.
 * Pull-to-refresh, the adapter's refresh click and the fragment becoming visible all reset to page
 * 1, while an idle scroll at the last row asks for the next page. The presenter answers through
 * ontOrderList, which fills the shared mOrderBeans list, and onLoadingMore, which sets
 * isLoadingMore. currentPage decides whether an answer replaces the rows or is appended to them.
 */
package com.zenvatra.yntx.module.ui.order;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseMvpFragment;
import com.zenvatra.yntx.module.bean.OrderListBean;
import com.zenvatra.yntx.module.contract.OrderListContract;
import com.zenvatra.yntx.module.presenter.OrderListPresenter;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.widget.scrollview.HwxSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListFragment extends BaseMvpFragment<OrderListPresenter> implements OrderListContract.View {

    private static final String TAG = OrderListFragment.class.getSimpleName();
    private RecyclerView recycler_order_list;
    private HwxSwipeRefreshLayout swipe_orders;
    private LinearLayoutManager manager;
    private int lastVisibleItem;
    private OrderAdapter mOrderAdapter;
    private int currentPage;
    private static final String ARG_ORDER_VIEW_STATUS = "orderViewStatus";
    private String orderViewStatus = "";
    /**
     * The adapter is built over this same list, so it is always cleared and refilled in place
     * rather than reassigned.
     */
    private List<OrderListBean> mOrderBeans = new ArrayList<>();

    /**
     * Set only by onLoadingMore and cleared just before a next-page request, so one scroll to the
     * bottom sends one request until the presenter reports again.
     */
    private boolean isLoadingMore = false;

    public OrderListFragment() {
        // Required empty public constructor
    }

    public static OrderListFragment newInstance(String orderViewStatus, String param2) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        // Only orderViewStatus is stored; it becomes the status filter sent with every request.
        args.putString(ARG_ORDER_VIEW_STATUS, orderViewStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onUserVisible(boolean isVisible) {
        super.onUserVisible(isVisible);
        if (isVisible) {
            // With no token, no request is made and the rows are wiped. The adapter check covers a
            // visibility change that arrives before init has built it.
            if (TextUtils.isEmpty(Position.getInstance().getToken())) {
                mOrderBeans.clear();
                if (mOrderAdapter != null)
                    mOrderAdapter.notifyDataSetChanged();
            } else {
                // Back to page 1, so a tab shown again replaces its rows instead of appending.
                currentPage = 1;
                mPresenter.getOrderList(orderViewStatus, currentPage);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The presenter is created and attached before addData, because every listener set up
        // there calls it.
        mPresenter = new OrderListPresenter(this);
        mPresenter.attachView(this);
        if (getArguments() != null) {
            orderViewStatus = getArguments().getString(ARG_ORDER_VIEW_STATUS);
        }

        recycler_order_list = rootView.findViewById(R.id.recycler_order_list);
        swipe_orders = rootView.findViewById(R.id.swipe_orders);
        // Must run after both views are found, since it wires the adapter and listeners onto them.
        addData();

    }


    private void addData() {
        manager = new LinearLayoutManager(getActivity());
        recycler_order_list.setLayoutManager(manager);
        mOrderAdapter = new OrderAdapter(getContext(), mOrderBeans, this);
        currentPage = 1;
        mOrderAdapter.setOnRefreshClickListener(new OrderAdapter.onRefreshClickListener() {
            @Override
            public void onRefreshClick() {
                currentPage = 1;
                mPresenter.getOrderList(orderViewStatus, currentPage);
            }
        });
        recycler_order_list.setAdapter(mOrderAdapter);
        swipe_orders.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 1;
                mPresenter.getOrderList(orderViewStatus, 1);
            }
        });

        loadingMore();
    }


    /*滑动到底部 加载更多*/
    private void loadingMore() {
        recycler_order_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All four must hold: the scroll has stopped, more pages exist, the adapter is not
                // showing fade tips, and the last visible position is the adapter's final one. For
                // example, with 10 items lastVisibleItem is 9 and 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isLoadingMore && !mOrderAdapter.isFadeTips() && lastVisibleItem + 1 == mOrderAdapter.getItemCount()) {
                    isLoadingMore = false;
                    currentPage++;
                    mPresenter.getOrderList(orderViewStatus, currentPage);
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recorded on every scroll so the idle check above can read it.
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Stops the pull-to-refresh spinner, whichever request ended.
        swipe_orders.setRefreshing(false);
    }

    @Override
    public void onError(Throwable throwable) {
        // Stops the spinner on failure too. currentPage keeps any increment already made.
        swipe_orders.setRefreshing(false);
    }

    @Override
    public void onOrderViewStatus(List<String> orderViewStatus) {

    }

    @Override
    public void ontOrderList(List<OrderListBean> orderListBeans) {

        // Page 1 replaces the rows, and any later page appends. For example, 10 rows plus a page 2
        // of 10 gives 20.
        if (currentPage == 1) {
            mOrderBeans.clear();
        }
        if (orderListBeans != null && orderListBeans.size() != 0)
            mOrderBeans.addAll(orderListBeans);
        // Runs even for a null or empty answer, so a cleared page-1 list is still redrawn.
        mOrderAdapter.notifyDataSetChanged();
        swipe_orders.setRefreshing(false);
    }

    @Override
    public void onLoadingMore(boolean isMore) {
        // The adapter learns whether more pages exist, and the flag re-arms the scroll trigger
        // only when they do.
        mOrderAdapter.updateData(isMore);
        isLoadingMore = isMore;
    }
}

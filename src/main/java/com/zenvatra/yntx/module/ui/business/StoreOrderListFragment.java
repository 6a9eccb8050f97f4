/*
 * Lists one order status's supplier orders, ten per request, with pull to refresh and loading of
 * the next page on scroll. init wires one list object into both the fragment and its adapter,
 * requests page 1, then attaches the refresh and scroll listeners. getSupplierOrderList is the
 * only path that changes the list: page 1 clears it, every page appends to it, and isLoadingMore
 * records whether another page may follow. The scroll listener reads that flag and lastVisibleItem
 * to decide when to ask for currentPage + 1. The inner adapter binds each order row, and its
 * wording depends on orderType and on the order's branch id.
 */
package com.zenvatra.yntx.module.ui.business;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.adapter.EmptyAdapter;
import com.zenvatra.yntx.module.bean.PagingSupplierOrder;
import com.zenvatra.yntx.module.bean.SupplierOrderBean;
import com.zenvatra.yntx.module.bean.SupplierOrderContentItem;
import com.zenvatra.yntx.module.bean.UserSimpleVoList;
import com.zenvatra.yntx.utlis.DisplayUtil;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.utlis.TextUtlis;
import com.zenvatra.yntx.widget.QMUIRadiusImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link BaseFragment} subclass.
 */
public class StoreOrderListFragment extends BaseFragment {
    /**
     * orderType is the order type sent to the server and checked when binding rows; param2 is stored
     * but not read here.
     */
    private static final String ARG_ORDER_TYPE = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = "OrderListFragment";
    private String orderType;
    private String mParam2;
    private List<SupplierOrderBean> orderListBeans;
    private StoreOrderAdapter storeOrderAdapter;
    /**
     * True when the last response was a full page or a later page failed to load, meaning another
     * page may exist.
     */
    private boolean isLoadingMore = false;
    /**
     * Refreshed on every scroll from the layout manager. findLastVisibleItemPosition returns -1
     * when no row is visible.
     */
    private int lastVisibleItem;
    /**
     * The page most recently requested, counted from 1. getSupplierOrderList has a parameter of
     * the same name, so its callbacks read the parameter for the page they asked for and
     * StoreOrderListFragment.this.currentPage for the latest page.
     */
    private int currentPage;
    private LinearLayoutManager manager;
    private RecyclerView store_order_list;
    private SwipeRefreshLayout swipe_store;

    public StoreOrderListFragment() {
    }

    public static StoreOrderListFragment newInstance(String orderType, String param2) {
        StoreOrderListFragment fragment = new StoreOrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_TYPE, orderType);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderType = getArguments().getString(ARG_ORDER_TYPE);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_order_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        currentPage = 1;
        swipe_store = rootView.findViewById(R.id.swipe_store);
        store_order_list = rootView.findViewById(R.id.recycler_store_order_list);
        // The list is created before the adapter and the same object is passed to it, so rows that
        // onSuccess adds later reach the adapter without being handed over again.
        orderListBeans = new ArrayList<>();
        manager = new LinearLayoutManager(getActivity());
        store_order_list.setLayoutManager(manager);
        storeOrderAdapter = new StoreOrderAdapter(getContext(), orderListBeans);
        storeOrderAdapter.setStyle(getString(R.string.empty_status_prompt03), R.mipmap.null_img_noorder);
        store_order_list.setAdapter(storeOrderAdapter);
        // The first load starts before the refresh listener is attached. A later pull to refresh
        // sends a separate page 1 request, and each page 1 answer clears the list before appending
        // its rows.
        getSupplierOrderList(orderType, currentPage);
        swipe_store.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the page is reset here. isLoadingMore is left as it is until the page 1
                // answer sets it again.
                currentPage = 1;
                getSupplierOrderList(orderType, currentPage);
            }
        });
        loadingMore();
    }

    private void loadingMore() {
        store_order_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // All four conditions must hold: scrolling has stopped, another page may exist,
                // the adapter is not showing its fade tips, and the last visible index is the
                // final item. For example, with getItemCount() at 11, lastVisibleItem must be 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isLoadingMore && !storeOrderAdapter.isFadeTips() && (lastVisibleItem + 1) == storeOrderAdapter.getItemCount()) {
                    // Cleared before the request so a second idle event cannot fetch the same page
                    // again; onSuccess sets it again only for a full page, onFailed for a failed
                    // later page.
                    isLoadingMore = false;
                    currentPage++;
                    getSupplierOrderList(orderType, currentPage);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItem = manager.findLastVisibleItemPosition();
            }
        });
    }

    /**
     * The page size is always sent as "10", which matches the full-page test in onSuccess.
     */
    private void getSupplierOrderList(String type, int currentPage) {
        RetrofitHelper.getHwxApiService().getSupplierOrderList(type, String.valueOf(currentPage), "10").compose(RxUtil.rxSchedulerHelper(this)).subscribe(new DefaultObserver<PagingSupplierOrder>() {
            @Override
            public void onSuccess(PagingSupplierOrder data) {
                // Reads the page this request asked for, so only a first page replaces the list,
                // even when a later page's answer arrives after a pull to refresh; later pages are
                // appended.
                if (currentPage == 1) {
                    orderListBeans.clear();
                }
                if (data != null) {
                    if (data.getOrderList() != null && data.getOrderList().size() != 0) {
                        // The full-page test requires more than 9 rows and a page size above 9, so
                        // it holds at 10 rows when the size is 10. A page of 10 keeps scroll
                        // loading on; a page of 7 turns it off until the next refresh.
                        if (data.getOrderList().size() > 9&&data.getPageSize()>9) {
                            isLoadingMore = true;
                        } else {
                            isLoadingMore = false;
                        }
                        orderListBeans.addAll(data.getOrderList());
                    } else {
                        isLoadingMore = false;
                    }
                } else {
                    isLoadingMore = false;
                }
                // Always called, including on empty or null data, so the adapter can redraw its
                // empty state and its footer.
                storeOrderAdapter.updateData(isLoadingMore);
                // The refresh spinner is stopped for every answer, not only for page 1, so it
                // cannot stay on after a refresh whose answer was empty.
                swipe_store.setRefreshing(false);
            }

            @Override
            public void onFailed() {
                // A later page that failed is asked for again at the next scroll to the end,
                // unless a pull to refresh has started over meanwhile.
                if (currentPage > 1 && currentPage == StoreOrderListFragment.this.currentPage) {
                    // Example: page 3 fails while the field is still 3, so the field drops back to
                    // 2. The next scroll to the end raises it to 3 again and repeats that request.
                    StoreOrderListFragment.this.currentPage--;
                    isLoadingMore = true;
                }
                swipe_store.setRefreshing(false);
            }
        });
    }

    /**
     * An inner class, so binding reads the fragment's current orderType. mOrderBeans is the same
     * list object as orderListBeans.
     */
    class StoreOrderAdapter extends EmptyAdapter<SupplierOrderBean> {

        private Context context;
        private List<SupplierOrderBean> mOrderBeans;

        private StoreOrderAdapter(Context context, List<SupplierOrderBean> orderBeans) {
            super(context, orderBeans);
            this.context = context;
            mOrderBeans = orderBeans;
        }

        @Override
        public RecyclerView.ViewHolder createMyViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_store_order_adapter, viewGroup, false);
            return new StoreOrderListViewHolder(view);
        }

        @Override
        public void bindMyViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions outside mOrderBeans return at once, leaving the holder as it is.
            if (mOrderBeans == null || position < 0 || position >= mOrderBeans.size()) {
                return;
            }
            SupplierOrderBean supplierOrderBean = mOrderBeans.get(position);
            StoreOrderListViewHolder storeOrderListViewHolder = (StoreOrderListViewHolder) holder;
            // The tip row is hidden for the waiting and completed statuses. For cancel_book it
            // shows the cancel reason, or "无" when the reason is null or empty. Any other
            // orderType leaves the tip as the recycled row had it.
            if ("wait_for_travel".equals(orderType)) {
                storeOrderListViewHolder.tv_store_order_tip.setVisibility(View.GONE);
            } else if ("completed_travel".equals(orderType)) {
                storeOrderListViewHolder.tv_store_order_tip.setVisibility(View.GONE);
            } else if ("cancel_book".equals(orderType)) {
                storeOrderListViewHolder.tv_store_order_tip.setVisibility(View.VISIBLE);
                storeOrderListViewHolder.tv_store_order_tip.setText("取消原因：" + (TextUtils.isEmpty(supplierOrderBean.getCancelReason()) ? "无" : supplierOrderBean.getCancelReason()));
            }
            storeOrderListViewHolder.dataView(supplierOrderBean);
        }

        class StoreOrderListViewHolder extends RecyclerView.ViewHolder {
            private FrameLayout store_order_image;
            private QMUIRadiusImageView iv_item_store_order;
            private TextView tv_store_order_name;
            private TextView tv_store_order_date;
            private TextView tv_item_order_name;
            private TextView tv_item_order_number;
            private TextView tv_item_order_basan;
            private TextView tv_item_order_trip;
            private TextView tv_item_order_price;
            private TextView tv_store_order_tip;
            private ImageView iv_item_order_category;

            private StoreOrderListViewHolder(@NonNull View itemView) {
                super(itemView);
                store_order_image = itemView.findViewById(R.id.store_order_image);
                iv_item_store_order = itemView.findViewById(R.id.iv_item_store_order);
                tv_store_order_name = itemView.findViewById(R.id.tv_store_order_name);
                tv_store_order_date = itemView.findViewById(R.id.tv_store_order_date);
                tv_item_order_name = itemView.findViewById(R.id.tv_item_order_name);
                tv_item_order_number = itemView.findViewById(R.id.tv_item_order_number);
                tv_item_order_basan = itemView.findViewById(R.id.tv_item_order_basan);
                tv_item_order_trip = itemView.findViewById(R.id.tv_item_order_trip);
                tv_item_order_price = itemView.findViewById(R.id.tv_item_order_price);
                tv_store_order_tip = itemView.findViewById(R.id.tv_store_order_tip);
                iv_item_order_category = itemView.findViewById(R.id.iv_item_order_category);
            }

            private void dataView(SupplierOrderBean supplierOrderBean) {
                // Branch "7" uses the baochuan label and shows the first user's name; every other
                // branch uses the pinchuan label and shows the person count instead. The recycled
                // row's avatars and name go first, so an order with no users shows none.
                store_order_image.removeAllViews();
                tv_store_order_name.setText("");
                if ("7".equals(supplierOrderBean.getOrderBranchId())) {
                    tv_store_order_name.setVisibility(View.VISIBLE);
                    if (supplierOrderBean.getUserSimpleVoList() != null && supplierOrderBean.getUserSimpleVoList().size() != 0) {
                        tv_store_order_name.setText(supplierOrderBean.getUserSimpleVoList().get(0).getUserName());
                        addAvatars(store_order_image, supplierOrderBean.getUserSimpleVoList(), context);
                    }
                    iv_item_order_category.setImageResource(R.mipmap.label_icon_baochuan);
                    tv_item_order_number.setVisibility(View.GONE);
                } else {
                    tv_store_order_name.setVisibility(View.INVISIBLE);
                    if (supplierOrderBean.getUserSimpleVoList() != null && supplierOrderBean.getUserSimpleVoList().size() != 0) {
                        addAvatars(store_order_image, supplierOrderBean.getUserSimpleVoList(), context);
                    }
                    iv_item_order_category.setImageResource(R.mipmap.label_icon_pinchuan);
                    tv_item_order_number.setVisibility(View.VISIBLE);
                    tv_item_order_number.setText(supplierOrderBean.getOrderPersonCount() + "人 ");
                }
                tv_store_order_date.setText(supplierOrderBean.getOrderCreateTime());
                if (supplierOrderBean.getImageVoList() != null && supplierOrderBean.getImageVoList().size() != 0) {
                    ImageUtils.load(context, supplierOrderBean.getImageVoList().get(0).getImageUrl(), iv_item_store_order);
                } else {
                    ImageUtils.load(context, "", iv_item_store_order);
                }
                if (supplierOrderBean.getSupplierOrderContentItem() != null) {
                    SupplierOrderContentItem contentItem = supplierOrderBean.getSupplierOrderContentItem();
                    tv_item_order_name.setText(TextUtils.isEmpty(contentItem.getGoodsName()) ? "" : contentItem.getGoodsName());
                    // Joins city and district with "·". City "A" and district "B" give "A·B", only
                    // the city gives "A·", and only the district gives "B".
                    StringBuilder stringBuilder = new StringBuilder();
                    if (!TextUtils.isEmpty(contentItem.getCityName())) {
                        stringBuilder.append(contentItem.getCityName());
                        stringBuilder.append("·");
                    }
                    if (!TextUtils.isEmpty(contentItem.getDistractName())) {
                        stringBuilder.append(contentItem.getDistractName());
                    }
                    tv_item_order_basan.setText(stringBuilder.toString());
                    // The visit time and the end time are put on two lines, and each value is
                    // appended as it comes.
                    tv_item_order_trip.setText("出海 " + contentItem.getVisitTime() + "\n返程 " + contentItem.getEndTime());
                }
                // The amount is formatted by TextUtlis.getPrice and prefixed with the currency
                // string resource.
                tv_item_order_price.setText(context.getResources().getString(R.string.rmb) + TextUtlis.getPrice(supplierOrderBean.getOrderTotalAmount()));
            }

            /**
             * Draws one 22dp rounded image per user, all stacked in one FrameLayout. Each image's
             * left margin is 12dp times its index, so neighbours overlap by 10dp; the third user
             * (i = 2) starts at 24dp. The 1dp white border keeps overlapping faces apart.
             */
            private void addAvatars(FrameLayout frameLayout, List<UserSimpleVoList> userSimpleVoList, Context context) {
                frameLayout.removeAllViews();
                for (int i = 0; i < userSimpleVoList.size(); i++) {
                    QMUIRadiusImageView qmuiRadiusImageView = new QMUIRadiusImageView(context);
                    qmuiRadiusImageView.setBorderColor(getResources().getColor(R.color.white));
                    qmuiRadiusImageView.setBorderWidth(DisplayUtil.dip2px(context, 1));
                    qmuiRadiusImageView.setCornerRadius(DisplayUtil.dip2px(context, 20));
                    // FrameLayout.addView(view, width, height) creates FrameLayout.LayoutParams
                    // for the child. That is why the cast below holds and the margin can be set
                    // afterwards.
                    frameLayout.addView(qmuiRadiusImageView, DisplayUtil.dip2px(context, 22), DisplayUtil.dip2px(context, 22));
                    ImageUtils.loadHead(context, userSimpleVoList.get(i).getAvatar(), qmuiRadiusImageView);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) qmuiRadiusImageView.getLayoutParams();
                    params.setMargins(DisplayUtil.dip2px(context, 12 * i), 0, 0, 0);
                    qmuiRadiusImageView.setLayoutParams(params);
                }
            }
        }


    }
}

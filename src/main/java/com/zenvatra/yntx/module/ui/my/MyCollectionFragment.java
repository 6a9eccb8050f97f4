/*
 * Shows the user's collected goods as a list of swipe-to-delete rows and keeps the stored user's
 * collection count in step with it. init attaches an adapter over mCollectionBeans and then
 * fetches the collections. On success the list is refilled, the empty-state text is toggled and
 * the count is saved on the user. The adapter and its holders share the same list object, so
 * cancelling a collection from a row's delete area removes that row from the fragment's data and
 * saves the new count. ViewBinderHelper keys each row's swipe state by collection id.
 */
package com.zenvatra.yntx.module.ui.my;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.chauthai.swipereveallayout.ViewBinderHelper;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.CommodityCollectionBean;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.module.ui.boat.WrapBoatActivity;
import com.zenvatra.yntx.utlis.ImageUtils;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.widget.QMUIRadiusImageView;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectionFragment extends BaseFragment {
    /**
     * Built in init over mCollectionBeans and used to refresh the list after a fetch.
     */
    private MyCollectionAdapter adapter;
    /**
     * The one list instance shared with the adapter. It is cleared and refilled, never reassigned,
     * so the adapter's reference stays valid.
     */
    private List<CommodityCollectionBean> mCollectionBeans = new ArrayList<>();
    /**
     * Empty-state text, shown when a fetch returns nothing or after the last row is removed.
     */
    private TextView tv_my_collection_null;

    public MyCollectionFragment() {
    }

    /**
     * The bundle is empty; the fragment takes no arguments.
     */
    public static MyCollectionFragment newInstance() {
        MyCollectionFragment fragment = new MyCollectionFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init(Bundle savedInstanceState) {

        tv_my_collection_null = rootView.findViewById(R.id.tv_my_collection_null);

        RecyclerView recycler_collection = rootView.findViewById(R.id.recycler_collection);
        recycler_collection.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MyCollectionAdapter(getContext(), mCollectionBeans);
        recycler_collection.setAdapter(adapter);
        // The fetch starts only after the adapter is attached, so the callback has an adapter to
        // notify.
        getGoodsCollections();
    }

    private void getGoodsCollections() {
        RetrofitHelper.getHwxApiService().getGoodsCollections()
                .compose(RxUtil.rxSchedulerHelper(MyCollectionFragment.this))
                .subscribe(new DefaultObserver<List<CommodityCollectionBean>>() {
                    @Override
                    public void onSuccess(List<CommodityCollectionBean> collections) {
                        // The list is cleared before the result is checked, so a null or empty
                        // response leaves it empty.
                        mCollectionBeans.clear();
                        if (collections == null || collections.size() == 0) {
                            tv_my_collection_null.setVisibility(View.VISIBLE);
                        } else {
                            mCollectionBeans.addAll(collections);
                            tv_my_collection_null.setVisibility(View.GONE);
                        }
                        // The stored user's collection count is set to the number of returned
                        // items, e.g. 3 items stores "3" and none stores "0".
                        User user = Position.getInstance().getUser();
                        if (user != null) {
                            user.setCollectionCount(String.valueOf(mCollectionBeans.size()));//收藏数量
                            Position.getInstance().setUser(user);
                        }
                        // Full refresh, since the whole contents may have changed.
                        adapter.notifyDataSetChanged();

                    }

                    // On failure the old rows and the empty-state text stay as they were.
                    @Override
                    public void onFailed() {

                    }
                });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_collection;
    }

    /**
     * Binds each collected item to a row. binderHelper ties every SwipeRevealLayout to its item's
     * collection id, so open or closed swipe state follows the item rather than the recycled view.
     */
    class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionAdapter.MyCollectionViewHolder> {
        private Context mContext;
        private final ViewBinderHelper binderHelper = new ViewBinderHelper();
        private List<CommodityCollectionBean> mDataSet;

        private MyCollectionAdapter(Context context, List<CommodityCollectionBean> dataSet) {
            mContext = context;
            mDataSet = dataSet;

        }

        @NonNull
        @Override
        public MyCollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_collection, parent, false);
            return new MyCollectionViewHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull MyCollectionViewHolder holder, int position) {

            // Guards against positions outside the current list, which binds nothing.
            if (mDataSet == null || position < 0 || position >= mDataSet.size())
                return;
            //Get object based on current position
            CommodityCollectionBean item = mDataSet.get(position);
            // The key is the collection id as a string, e.g. 42 binds under "42"; rows with equal
            // ids would share swipe state.
            binderHelper.bind(holder.swipeLayout, String.valueOf(item.getColletionId()));
            holder.bind(item);
        }

        @Override
        public int getItemCount() {
            if (mDataSet == null) {
                return 0;
            }
            return mDataSet.size();
        }

        /**
         * Save states of all open layout
         *
         * @param outState Bundle
         */
        public void saveStates(Bundle outState) {
            binderHelper.saveStates(outState);
        }

        /**
         * Restore save states of all opened layout
         *
         * @param inState Bundle
         */
        public void restoreStates(Bundle inState) {
            binderHelper.restoreStates(inState);
        }


        /**
         * Looks up its views once. bind sets every field and re-attaches both click listeners each
         * time, because holders are reused for other items.
         */
        class MyCollectionViewHolder extends RecyclerView.ViewHolder {

            private SwipeRevealLayout swipeLayout;
            private View frontLayout;
            private View deleteLayout;
            private TextView textView;
            private QMUIRadiusImageView iv_item_goods;
            private TextView tv_item_goods_explain;
            private TextView tv_item_goods_basan;
            private TextView tv_item_goods_sales;
            private TextView tv_item_goods_benefit;
            private TextView tv_item_goods;
            private ImageView iv_item_goods_engineType;
            private LinearLayout lay_item_goods_sales;
            private RatingBar ratingBar;

            public MyCollectionViewHolder(@NonNull View itemView) {
                super(itemView);

                swipeLayout = itemView.findViewById(R.id.swipe_layout_collection);
                frontLayout = itemView.findViewById(R.id.front_layout);
                deleteLayout = itemView.findViewById(R.id.delete_layout);
                textView = itemView.findViewById(R.id.text);
                iv_item_goods = itemView.findViewById(R.id.iv_item_goods);
                tv_item_goods_explain = itemView.findViewById(R.id.tv_item_goods_explain);
                tv_item_goods_basan = itemView.findViewById(R.id.tv_item_goods_basan);
                tv_item_goods_sales = itemView.findViewById(R.id.tv_item_goods_sales);
                tv_item_goods_benefit = itemView.findViewById(R.id.tv_item_goods_benefit);
                tv_item_goods = itemView.findViewById(R.id.tv_item_goods);
                iv_item_goods_engineType = itemView.findViewById(R.id.iv_item_goods_engineType);
                lay_item_goods_sales = itemView.findViewById(R.id.lay_item_goods_sales);
                ratingBar = itemView.findViewById(R.id.ratingBar);
            }


            public void bind(CommodityCollectionBean data) {
                // The delete action captures this item's collection id, not its position, so it
                // still targets the right item after earlier rows are removed.
                deleteLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCancelCollection(String.valueOf(data.getColletionId()));

                    }
                }));
                textView.setText(data.getGoodsName());
                // With no images, the loader gets an empty URL; otherwise only the first image is
                // shown.
                if (data.getImages() == null || data.getImages().size() == 0) {
                    ImageUtils.load(mContext, "", iv_item_goods);
                } else {
                    ImageUtils.load(mContext, data.getImages().get(0).getImageUrl(), iv_item_goods);
                }
                // Engine type "双机" and "单机" each pick a label icon; any other value, null
                // included, hides the label.
                if ("双机".equals(data.getEngineType())) {
                    iv_item_goods_engineType.setVisibility(View.VISIBLE);
                    iv_item_goods_engineType.setImageResource(R.mipmap.label_icon_double);
                } else if ("单机".equals(data.getEngineType())) {
                    iv_item_goods_engineType.setVisibility(View.VISIBLE);
                    iv_item_goods_engineType.setImageResource(R.mipmap.label_icon_one);
                } else {
                    iv_item_goods_engineType.setVisibility(View.GONE);
                }
                // A sold-out item shows the "已售罄" label, and the front click handler below then
                // does nothing.
                if ("sold_out".equals(data.getGoodsStockStatus())) {
                    tv_item_goods.setVisibility(View.VISIBLE);
                    tv_item_goods.setText("已售罄");
                } else {
                    tv_item_goods.setVisibility(View.GONE);
                }

                // Location text: city "A" and district "B" give "A·B"; city alone gives "A·" with
                // the separator; district alone gives "B".
                StringBuilder location = new StringBuilder();
                if (!TextUtils.isEmpty(data.getCityName())) {
                    location.append(data.getCityName()).append("·");
                }
                if (!TextUtils.isEmpty(data.getDistrictName())) {
                    location.append(data.getDistrictName());
                }

                tv_item_goods_explain.setText(location.toString());
                // The builder is cleared and reused for the capacity line, e.g. load number "8"
                // and type name "X" give "8人X".
                location.delete(0, location.length());
                //承载人数
                if (!TextUtils.isEmpty(data.getLoadNum())) {
                    location.append(data.getLoadNum()).append("人");
                }
                if (!TextUtils.isEmpty(data.getAssetsTypeName())) {
                    location.append(data.getAssetsTypeName());
                }
                tv_item_goods_basan.setText(location.toString());

                // The rating row appears only when the rate text is non-empty; it then shows the
                // star level and the rate followed by "好评".
                if (TextUtils.isEmpty(data.getRate())) {
                    lay_item_goods_sales.setVisibility(View.GONE);
                } else {
                    lay_item_goods_sales.setVisibility(View.VISIBLE);
                    //设置ratingBar 星级
                    ratingBar.setRating(data.getStarLevel());
                    tv_item_goods_sales.setText(data.getRate() + "好评");
                }
                //已拼次数
                String sales = "<font color='#35476B'>已拼 </font>" + data.getSales() + "<font color='#35476B'> 次</font>";
                // Html.fromHtml colours only the fixed words, e.g. 12 sales shows "已拼 12 次" with
                // the count in the default colour.
                tv_item_goods_benefit.setText(Html.fromHtml(sales));
                // Opens the detail screen by goods id unless the item is sold out.
                frontLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //查看详情
                        if (!"sold_out".equals(data.getGoodsStockStatus())) {
                            WrapBoatActivity.startActivity(mContext, (String.valueOf(data.getGoodsId())));
                        }

                    }
                }));
            }

            /**
             * Sends the cancel request for this id; the local row is removed only after the server
             * reports success.
             */
            private void getCancelCollection(String id) {
                RetrofitHelper.getHwxApiService().cancelCollection(id)
                        .compose(RxUtil.rxSchedulerHelper(MyCollectionFragment.this))
                        .subscribe(new DefaultObserver<String>() {
                            @Override
                            public void onSuccess(String t) {
                                // mDataSet is the fragment's mCollectionBeans, so the removal also
                                // changes the fragment's list. The row is found by its id, since
                                // this holder may show another row by now.
                                for (int i = 0; i < mDataSet.size(); i++) {
                                    // Removes only the first row whose id matches and animates
                                    // that removal. If no row matches, the list is left as it is.
                                    if (id.equals(String.valueOf(mDataSet.get(i).getColletionId()))) {
                                        mDataSet.remove(i);
                                        notifyItemRemoved(i);
                                        break;
                                    }
                                }
                                // The empty-state text appears once the last row is gone.
                                if (mDataSet.isEmpty()) tv_my_collection_null.setVisibility(View.VISIBLE);
                                // The stored count is rewritten from the remaining rows, e.g.
                                // going from 3 to 2 stores "2".
                                User user = Position.getInstance().getUser();
                                if (user != null) {
                                    user.setCollectionCount(String.valueOf(mDataSet.size()));//收藏数量
                                    Position.getInstance().setUser(user);
                                }
                            }

                            // On failure the row stays in the list.
                            @Override
                            public void onFailed() {

                            }
                        });

            }
        }
    }

}

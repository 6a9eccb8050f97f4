/*
 * Lists ships from the shop-list request in a numbered RecyclerView and opens ShipActivity for the
 * tapped row. init looks up the views and hands the adapter the fragment's shipList. Each onResume
 * after that asks the server for the list, refills shipList in place and redraws. A null reply
 * hides the list and shows the tip layout instead.
 */
package com.zenvatra.yntx.module.ui.business;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.ShopListBean;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class ShipManagementFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private RecyclerView recycler_ships;
    private LinearLayout lay_tip;
    private ShipManagementAdapter shipManagementAdapter;
    private List<ShopListBean> shipList = new ArrayList<>();

    public ShipManagementFragment() {
        // Required empty public constructor
    }

    public static ShipManagementFragment newInstance(String param1, String param2) {
        ShipManagementFragment fragment = new ShipManagementFragment();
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
        return R.layout.fragment_ship_management;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        lay_tip = rootView.findViewById(R.id.lay_tip);
        recycler_ships = rootView.findViewById(R.id.recycler_ships);
        // The adapter is given this same shipList instance, so in-place updates plus
        // notifyDataSetChanged refresh the rows.
        recycler_ships.setLayoutManager(new LinearLayoutManager(mContext));
        shipManagementAdapter = new ShipManagementAdapter(mContext, shipList);
        recycler_ships.setAdapter(shipManagementAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The request's reply writes to recycler_ships, lay_tip and the adapter, so the request is
        // skipped until init has looked them up; each later resume refreshes the list.
        if (recycler_ships != null)
            queryShoplist();
    }

    private void queryShoplist() {
        RetrofitHelper.getHwxApiService().queryShoplist()
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<List<ShopListBean>>() {
                    @Override
                    public void onSuccess(List<ShopListBean> shopBeanList) {
                        // Any non-null list, even an empty one, shows the recycler and hides the
                        // tip; only a null reply shows lay_tip, and onFailed leaves the screen as
                        // it was.
                        if (shopBeanList != null) {
                            lay_tip.setVisibility(View.GONE);
                            recycler_ships.setVisibility(View.VISIBLE);
                            shipList.clear();
                            shipList.addAll(shopBeanList);
                            shipManagementAdapter.notifyDataSetChanged();
                        } else {
                            recycler_ships.setVisibility(View.GONE);
                            lay_tip.setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    /**
     * Binds each ShopListBean to one row of item_ship_management; it reads the list it was given,
     * so it sees the fragment's clear and addAll.
     */
    class ShipManagementAdapter extends RecyclerView.Adapter<ShipManagementAdapter.ShipManagementViewHolder> {
        private Context context;
        private List<ShopListBean> shipList;

        public ShipManagementAdapter(Context context, List<ShopListBean> shipList) {
            this.context = context;
            this.shipList = shipList;
        }

        class ShipManagementViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_ship_number, tv_ship_name;

            public ShipManagementViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_ship_number = itemView.findViewById(R.id.tv_ship_number);
                tv_ship_name = itemView.findViewById(R.id.tv_ship_name);
            }
        }

        @NonNull
        @Override
        public ShipManagementViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because the RecyclerView adds the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_ship_management, parent, false);
            return new ShipManagementViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ShipManagementViewHolder holder, int position) {
            final ShopListBean shop = shipList.get(position);
            // Rows are numbered from 1: position 0 shows "1" and position 2 shows "3".
            holder.tv_ship_number.setText(String.valueOf((position + 1)));
            holder.tv_ship_name.setText(shop.getShopName());
            // A new listener is set on every bind, so a recycled row opens the shop it now shows,
            // not the one it was first built for.
            holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
                @Override
                protected void onDelayClick(View v) {
                    // The title is the name just shown in the row, and ShipActivity finishes at
                    // once when that name is empty.
                    ShipActivity.startActivity(context, holder.tv_ship_name.getText().toString(), shop.getShopId());
                }
            }));
        }

        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so the count matches after each refill.
            return shipList.size();
        }
    }
}

/*
 * Lists the user's saved tide stations for the current location in a RecyclerView. init binds the
 * views and an adapter over the shared tideCollectionBeans list, then requests the saved stations
 * using the coordinates held by BaseApplication. A non-empty response is written record by record
 * into TidalStationDB, copied into the list and shown; an empty one shows a placeholder text
 * instead. Tapping a row passes its bean to the onClickTideCollection listener, which the host
 * sets through setOnClickTideCollection.
 */
package com.zenvatra.yntx.module.ui.weather;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BaseFragment;
import com.zenvatra.yntx.base.BaseOnClickListener;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.TideCollectionBean;
import com.zenvatra.yntx.module.db.TidalStationDB;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class TideCollectionFragment extends BaseFragment {

    private TextView tv_tide_collection_null;
    private TideCollectionAdapter tideCollectionAdapter;
    /**
     * Created at declaration so the adapter built in init holds this exact instance, and onSuccess
     * changes it in place.
     */
    private List<TideCollectionBean> tideCollectionBeans = new ArrayList<>();
    private onClickTideCollection onClickTideCollection;

    public void setOnClickTideCollection(onClickTideCollection onClickTideCollection) {
        this.onClickTideCollection = onClickTideCollection;
    }

    public static TideCollectionFragment newInstance() {
        return new TideCollectionFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tide_collection;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // The views and adapter must exist before the request starts, because onSuccess writes to
        // both.
        tv_tide_collection_null = rootView.findViewById(R.id.tv_tide_collection_null);

        RecyclerView recycler_tide_collection = rootView.findViewById(R.id.recycler_tide_collection);
        recycler_tide_collection.setLayoutManager(new LinearLayoutManager(getContext()));
        tideCollectionAdapter = new TideCollectionAdapter(getContext(), tideCollectionBeans);
        recycler_tide_collection.setAdapter(tideCollectionAdapter);
        getTideSiteCollections();
    }

    private void getTideSiteCollections() {
        RetrofitHelper.getHwxApiService().getTideSiteCollections(BaseApplication.getApp().LOCALCOORDINATES)
                .compose(RxUtil.rxSchedulerHelper(this)).subscribe(new DefaultObserver<List<TideCollectionBean>>() {
            @Override
            public void onSuccess(List<TideCollectionBean> collections) {
                // Cleared first, so an empty response leaves no old rows under the placeholder.
                tideCollectionBeans.clear();
                if (collections == null || collections.size() == 0) {
                    tv_tide_collection_null.setVisibility(View.VISIBLE);
                } else {
                    // 收藏记录同步到本地
                    for (TideCollectionBean collection : collections) {
                        // Each saved station is stored locally under its site identifier, with the
                        // collection id turned into a string.
                        TidalStationDB.addCollection(collection.getSiteIdentify(),String.valueOf(collection.getColletionId()));
                    }
                    tideCollectionBeans.addAll(collections);
                    // Hides the placeholder in case an earlier result had shown it.
                    tv_tide_collection_null.setVisibility(View.GONE);
                }
                // Notified in both branches, so an emptied list also redraws.
                tideCollectionAdapter.notifyDataSetChanged();
            }

            // On failure the list and the placeholder keep their current state.
            @Override
            public void onFailed() {
            }
        });
    }

    class TideCollectionAdapter extends RecyclerView.Adapter<TideCollectionAdapter.TideCollectionViewHolder> {

        private Context mContext;
        private List<TideCollectionBean> beanList;

        public TideCollectionAdapter(Context mContext, List<TideCollectionBean> beanList) {
            this.mContext = mContext;
            this.beanList = beanList;
        }

        @NonNull
        @Override
        public TideCollectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_tide_collection, parent, false);
            return new TideCollectionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TideCollectionViewHolder holder, int position) {
            final TideCollectionBean bean = beanList.get(position);
            holder.tv_tide.setText(TextUtils.isEmpty(bean.getTideSiteName()) ? "" : bean.getTideSiteName());
            // Province and city are joined with a middle dot; because this is string
            // concatenation, a null part shows as the word null.
            String address = bean.getProvincName() + "·" + bean.getCityName();
            holder.tv_tide_collection_name.setText(address);
            holder.tv_tide_collection_number.setText(bean.getCollectionCount());
            // The distance value is shown as it comes, followed by the unit "km".
            String distance = bean.getDistance() + "km";
            holder.tv_tide_collection_distance.setText(distance);

            // The listener is set on every bind and captures this row's bean, so a reused row
            // reports the station it now shows; with no host listener set, a tap does nothing.
            holder.itemView.setOnClickListener(DotOnclickListener.getDotOnclickListener(new BaseOnClickListener() {
                @Override
                protected void onDelayClick(View v) {
                    if (onClickTideCollection != null) {
                        onClickTideCollection.onTideCollection(bean);
                    }
                }
            }));
        }

        @Override
        public int getItemCount() {
            return beanList.size();
        }

        class TideCollectionViewHolder extends RecyclerView.ViewHolder {

            private TextView tv_tide;
            private TextView tv_tide_collection_name;
            private TextView tv_tide_collection_number;
            private TextView tv_tide_collection_distance;

            public TideCollectionViewHolder(@NonNull View itemView) {
                super(itemView);
                tv_tide = itemView.findViewById(R.id.tv_tide);
                tv_tide_collection_name = itemView.findViewById(R.id.tv_tide_collection_name);
                tv_tide_collection_number = itemView.findViewById(R.id.tv_tide_collection_number);
                tv_tide_collection_distance = itemView.findViewById(R.id.tv_tide_collection_distance);
            }
        }
    }
}

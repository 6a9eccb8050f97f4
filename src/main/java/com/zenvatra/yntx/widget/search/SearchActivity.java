/*
 * A search screen that puts saved search history and server-supplied hot terms into a search
 * layout. The layout is first set up with history and no hot terms. After the hot-goods request
 * succeeds, it is set up again with their names. In both setups the callbacks open results for a
 * keyword, close the screen, and write history back to the shared Position singleton.
 */
package com.zenvatra.yntx.widget.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenvatra.widgetlibrary.search.mSearchLayout;
import com.zenvatra.yntx.R;
import com.zenvatra.yntx.base.BaseActivity;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.HotMerchsBean;
import com.zenvatra.yntx.module.ui.SearchResultActivity;
import com.zenvatra.yntx.utlis.Position;
import com.zenvatra.yntx.utlis.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：搜索
 */
public class SearchActivity extends BaseActivity {
    private mSearchLayout mSearchLay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle bundle) {
        StatusBarUtils.setTransparent(this);
        mSearchLay = findViewById(R.id.search_lay);
        // Saved search history kept in the Position singleton across searches.
        List<String> olddatalist= Position.getInstance().getOlddatalist();
        // Hot terms are passed as null here; they arrive later through initData.
        mSearchLay.initData(olddatalist, null, new mSearchLayout.setSearchCallBackListener() {
            @Override
            public void Search(String keyword) {
                SearchResultActivity.setStartActivity(SearchActivity.this,keyword);
            }

            @Override
            public void Back() {
                SearchActivity.this.finish();
            }

            @Override
            public void ClearOldData() {
                // Clearing stores a new empty list instead of null.
                Position.getInstance().setOlddatalist(new ArrayList<>());
            }

            @Override
            public void SaveOldData(ArrayList<String> olddatalist) {
                // Stores whatever list the layout passes back as the new history.
                Position.getInstance().setOlddatalist(olddatalist);
            }
        });
        // Called after the layout is set up, so the later initData call has a layout to refill.
        getHotMerchs();
    }
    /**
     * Starts this screen from any context without extras.
     */
    public static void setStartActivity(Context context){
        context.startActivity(new Intent(context,SearchActivity.class));
    }

    //初始化搜索内容
    protected void initData(List<String> data) {
        // History is read again, so any changes made since initView are picked up.
        List<String> olddatalist = Position.getInstance().getOlddatalist();
        // Replaces the earlier setup with the same callbacks, now with hot terms included.
        mSearchLay.initData(olddatalist, data, new mSearchLayout.setSearchCallBackListener() {
            @Override
            public void Search(String keyword) {
                SearchResultActivity.setStartActivity(SearchActivity.this,keyword);
            }

            @Override
            public void Back() {
                SearchActivity.this.finish();
            }

            @Override
            public void ClearOldData() {
                Position.getInstance().setOlddatalist(new ArrayList<>());
            }

            @Override
            public void SaveOldData(ArrayList<String> olddatalist) {
                Position.getInstance().setOlddatalist(olddatalist);
            }
        });
    }

    //获取热搜数据
    private void getHotMerchs(){
        // The scheduler helper gets this activity, and the observer's callbacks call back into it.
        RetrofitHelper.getHwxApiService().getHotMerchs()
                .compose(RxUtil.rxSchedulerHelper(this))
                .subscribe(new DefaultObserver<List<HotMerchsBean>>() {
                    @Override
                    public void onSuccess(List<HotMerchsBean> bean) {
                        List<String> hotlist=new ArrayList<>();
                        // A null response leaves the layout as it was set up in initView. An empty
                        // one re-runs setup with an empty hot list.
                        if (bean!=null){
                            for (HotMerchsBean merchsBean : bean) {
                                // Only each item's merch name is kept for display.
                                hotlist.add(merchsBean.getMerchName());
                            }
                            SearchActivity.this.initData(hotlist);
                        }
                    }

                    // On failure nothing changes, so history alone stays visible.
                    @Override
                    public void onFailed() {

                    }
                });
    }

}

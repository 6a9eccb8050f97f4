/*
 * Runs a goods search by keyword near the application's stored LOCALCOORDINATES, and gives the
 * SearchContract.View both the matching goods and the recommended goods from the same reply.
 */
package com.zenvatra.yntx.module.presenter;

import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.reponse.GoodsResults;
import com.zenvatra.yntx.module.contract.SearchContract;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

public class SearchPresener extends BasePresenter<SearchContract.View> implements SearchContract.Presenter {

    public SearchPresener(RxAppCompatActivity rxAppCompatActivity) {
        this.mRxAppCompatActivity = rxAppCompatActivity;
    }

    @Override
    public void getSearchGoodsName(String keyword) {
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .searchGoodsName(keyword, BaseApplication.getApp().LOCALCOORDINATES)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<GoodsResults>() {
                    @Override
                    public void onSuccess(GoodsResults results) {
                        // Goods are delivered before recommendations, and both come from one
                        // GoodsResults, so each reply updates both lists together.
                        mView.onGoodsVoList(results.getGoodsVoList());
                        mView.onRecommendGoodsList(results.getRecommendGoodsList());
                    }

                    // A failed search sends nothing, so the view keeps its previous results.
                    @Override
                    public void onFailed() {

                    }
                });
    }
}

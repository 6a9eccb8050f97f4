/*
 * Keeps a local LitePal table of tide stations in step with the server and records which stations
 * the user has collected. getTideSiteListVo saves the server's version id and replaces the stored
 * stations when a non-empty list arrives. It then calls getTideSiteCollections, which writes each
 * collection through TidalStationDB and gives the view every stored station. If the station
 * request fails, the view gets the stored rows, when any exist, and if the collection request
 * fails it still gets them. Adding and cancelling a collection update the server first and then
 * the local records through TidalStationDB.
 */
package com.zenvatra.yntx.module.presenter;

import com.zenvatra.yntx.base.BaseApplication;
import com.zenvatra.yntx.base.BasePresenter;
import com.zenvatra.yntx.http.DefaultObserver;
import com.zenvatra.yntx.http.RetrofitHelper;
import com.zenvatra.yntx.http.utlis.LogUtils;
import com.zenvatra.yntx.http.utlis.RxUtil;
import com.zenvatra.yntx.module.bean.TidalStation;
import com.zenvatra.yntx.module.bean.TidalStationList;
import com.zenvatra.yntx.module.bean.TideCollectionBean;
import com.zenvatra.yntx.module.contract.WeatherMapContract;
import com.zenvatra.yntx.module.db.TidalStationDB;
import com.zenvatra.yntx.utlis.Position;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import java.util.List;

import org.litepal.LitePal;

public class WeatherMapPresener extends BasePresenter<WeatherMapContract.View> implements WeatherMapContract.Presenter {
    /**
     * The activity is kept for composing each request with RxUtil.rxSchedulerHelper.
     */
    public WeatherMapPresener(RxAppCompatActivity mRxAppCompatActivity) {
        this.mRxAppCompatActivity = mRxAppCompatActivity;
    }


    @Override
    public void getTideSiteListVo(String tidalVersion) {
        // Without an attached view nothing is fetched; getTideSiteCollections is reached only from
        // this method's onSuccess.
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .getTideSiteListVo(tidalVersion)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<TidalStationList>() {
                    @Override
                    public void onSuccess(TidalStationList tidalStationList) {
                        mView.hideLoading();
                        if (tidalStationList != null) {
                            //设置版本号码
                            Position.getInstance().setTidaVersionId(String.valueOf(tidalStationList.getVersionId()));
                            // The local table is replaced only when at least one station arrives.
                            // With an empty list the stored rows stay; either way the collections
                            // are fetched and the view gets the stored stations.
                            if (tidalStationList.getBasicSiteTideList() != null && tidalStationList.getBasicSiteTideList().size() != 0) {
                                //先删除之前全部数据，再重新插入
                                LitePal.deleteAll(TidalStation.class);
                                // 保存潮汐数据到本地
                                for (TidalStation tidalStation : tidalStationList.getBasicSiteTideList()) {
                                    // LitePal's save() returns a boolean, which is only logged, so
                                    // a row that fails to save does not stop the loop.
                                    LogUtils.e("存储" + tidalStation.save());
                                }
                            }
                            //请求用户收藏的潮汐站
                            getTideSiteCollections();
                        } else {
                            //请求用户收藏的潮汐站
                            getTideSiteCollections();
                        }

                    }

                    @Override
                    public void onFailed() {
                        //如果请求失败，从本地数据库查询
                        List<TidalStation> tidalStations = LitePal.findAll(TidalStation.class);
                        // When the local table is also empty, the view gets no station list here,
                        // only hideLoading.
                        if (tidalStations != null && tidalStations.size() != 0) {
                            mView.onTideSiteListVo(tidalStations);
                        }
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 获取用户收藏的潮汐站
     */
    private void getTideSiteCollections() {

        // The app-wide LOCALCOORDINATES value is read at call time and sent as the request
        // argument.
        RetrofitHelper.getHwxApiService()
                .getTideSiteCollections(BaseApplication.getApp().LOCALCOORDINATES)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<List<TideCollectionBean>>() {
                    @Override
                    public void onSuccess(List<TideCollectionBean> tideCollectionBeans) {
                        mView.hideLoading();
                        if (tideCollectionBeans != null) {
                            // Each returned collection is recorded by station identifier and
                            // collection id, with the id turned into text by String.valueOf. All
                            // stations are then read back from LitePal for the view.
                            for (TideCollectionBean tideCollection : tideCollectionBeans) {
                                TidalStationDB.addCollection(tideCollection.getSiteIdentify(), String.valueOf(tideCollection.getColletionId()));
                            }
                            List<TidalStation> tidalStations = LitePal.findAll(TidalStation.class);
                            mView.onTideSiteListVo(tidalStations);
                        } else {
                            // A null reply skips the collection writes, but the view still
                            // receives the stored stations.
                            List<TidalStation> tidalStations = LitePal.findAll(TidalStation.class);
                            mView.onTideSiteListVo(tidalStations);
                        }
                    }

                    @Override
                    public void onFailed() {
                        // On failure the view still gets the stored stations.
                        mView.onTideSiteListVo(LitePal.findAll(TidalStation.class));
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 添加到收藏
     */
    @Override
    public void addGoodsCollection(String objectId) {
        if (!isViewAttached()) {
            return;
        }
        // The fixed type string "tidesite" is sent with objectId, the same pair WeatherPresenter
        // uses when collecting.
        RetrofitHelper.getHwxApiService()
                .goodsCollection("tidesite", objectId)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mView.hideLoading();
                        // The reply is stored as the collection id for objectId, matching the
                        // argument order used in getTideSiteCollections. A null reply skips both
                        // the local write and onGoodsCollection.
                        if (s != null) {
                            //添加到数据库
                            TidalStationDB.addCollection(objectId, s);
                            mView.onGoodsCollection(s);
                        }
                    }

                    @Override
                    public void onFailed() {
                        mView.hideLoading();
                    }
                });
    }

    /**
     * 取消收藏
     */
    @Override
    public void cancelCollection(String collectionId) {
        if (!isViewAttached()) {
            return;
        }
        RetrofitHelper.getHwxApiService()
                .cancelCollection(collectionId)
                .compose(RxUtil.rxSchedulerHelper(mRxAppCompatActivity))
                .subscribe(new DefaultObserver<String>() {
                    @Override
                    public void onSuccess(String s) {
                        mView.hideLoading();
                        //取消收藏成功，删除数据库数据
                        TidalStationDB.cancelCollection(collectionId);
                        mView.onCancelCollection("取消收藏成功");
                    }

                    @Override
                    public void onFailed() {
                        mView.hideLoading();
                    }
                });
    }
}

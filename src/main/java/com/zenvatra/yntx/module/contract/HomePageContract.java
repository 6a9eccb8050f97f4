package com.zenvatra.yntx.module.contract;

import com.zenvatra.yntx.base.BaseView;
import com.zenvatra.yntx.module.bean.BannerBean;
import com.zenvatra.yntx.module.bean.GoodsListBean;
import com.zenvatra.yntx.module.bean.HotCitys;
import com.zenvatra.yntx.module.bean.SeckillGoodsListBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * Home page contract. It is the only one here with a Model, which returns an RxJava Observable
 * rather than reporting through a View callback.
 */
public interface HomePageContract {
    /**
     * The getGoodsFind overloads differ by arity, three arguments or seven. Neither takes a page
     * number.
     */
    interface Presenter {
        /**
         * 商品调出框
         *
         * @param localCoordinates 当前经纬度
         * @param specDate 出海日期
         * @param specCity 地区
         */
        void getGoodsFind(String localCoordinates,String specDate,String specCity);

        /**
         * 增加筛选条件 最大最小价格 品牌 排序为dese/asc
         *
         * @param localCoordinates 当前经纬度
         * @param specDate     出海日期
         * @param categoryId    设备类型
         * @param scope    距离
         * @param sort    排序方式：scope 距离、price 价格
         * @param specCity       地区
         * @param assetType      资产类型
         */
        void getGoodsFind(String localCoordinates, String specDate, String categoryId, String scope, String sort, String specCity, String assetType);

        /**
         * 获取内查询的ID
         */
        void getHotCitys();

        /**
         * 获取轮播广告
         */
        void getBannerList();

        /**
         * 秒杀商品列表
         * 8:00 - 10:00 秒杀
         * 优惠倒计时 距开始xx时xx分xx秒
         * 优惠中倒计时 剩余xx时xx分xx秒
         * 规则：未开始的商品标签显示距开始，已开始的商品标签显示剩余期限。
         * 如当前时间为8点30分，商品优惠时间为10:00 - 10:20，那么展示的商品标签为剩余：xx:xx:xx
         *
         * @param localCoordinates  开始日期、结束日期格式：2021-02-03（秒杀商品根据当前日期活动未完成创建，活动多次重复不能跨天）
         * @param specDate //结束日期格式：2021-02-03
         * @param isFuture        true 当前秒杀 false以后的秒杀
         */
        void getMsGoodsList(String localCoordinates,String specDate,boolean isFuture);

    }

    /**
     * getHotCitys here returns an Observable that the caller must subscribe to. Nothing is emitted
     * until it is subscribed.
     */
    public interface Model {
        /**
         * 搜索城市id
         * @return
         */
        Observable<List<HotCitys>> getHotCitys();
    }

    /**
     * Seckill results come through two callbacks, onMsGoodsList and onMsGoodsListFuture, matching
     * the isFuture split in getMsGoodsList's doc.
     */
    public interface View extends BaseView{
        /**
         * 商品列表展示数据回调
         *
         * @param datalist
         */
        void onGoodsFind(List<GoodsListBean> datalist);


        /**
         * 商品推荐
         *
         * @param datalist
         */
        void onRecommendGoods(List<GoodsListBean> datalist);
        /**
         * 回调 查询城市
         *
         * @param resultCity
         */
        void onHotCitys(List<HotCitys> resultCity);

        /**
         * 轮播图
         *
         * @param bannerBeans
         */
        void onBannerList(List<BannerBean> bannerBeans);

        /**
         * 秒杀商品列表
         *
         * @param msActivity
         */
        void onMsGoodsList(List<SeckillGoodsListBean> msActivity);

        /**
         * 秒杀以后商品时间
         *
         * @param msActivity
         */
        void onMsGoodsListFuture(List<SeckillGoodsListBean> msActivity);
    }

}

/*
 * Declares the app's HTTP API as a Retrofit service: each method is bound to a POST path, and
 * Retrofit turns each call into a request whose arguments travel as URL query parameters, as a raw
 * body, or as multipart parts. Every method returns an RxJava Observable, so nothing is sent until
 * a subscriber attaches, and each subscription issues its own request. Comments group the
 * endpoints into base data, login, home page, merchants and goods, comments, orders and payment,
 * and the user's contacts. Response bodies become the declared bean, String, Boolean or list types
 * through whatever converter the Retrofit instance was built with.
 */
package com.zenvatra.yntx.api;

import com.zenvatra.yntx.module.bean.BannerBean;
import com.zenvatra.yntx.module.bean.CommentListVo;
import com.zenvatra.yntx.module.bean.CommodityCollectionBean;
import com.zenvatra.yntx.module.bean.ContactBean;
import com.zenvatra.yntx.module.bean.CouponBean;
import com.zenvatra.yntx.module.bean.GoodsBean;
import com.zenvatra.yntx.module.bean.HotCitys;
import com.zenvatra.yntx.module.bean.HotMerchsBean;
import com.zenvatra.yntx.module.bean.HwxSiteTideDataVo;
import com.zenvatra.yntx.module.bean.HwxTags;
import com.zenvatra.yntx.module.bean.Images;
import com.zenvatra.yntx.module.bean.MerchantGoodsBean;
import com.zenvatra.yntx.module.bean.OrdeBean;
import com.zenvatra.yntx.module.bean.PagingOrderList;
import com.zenvatra.yntx.module.bean.PagingSupplierOrder;
import com.zenvatra.yntx.module.bean.Payment;
import com.zenvatra.yntx.module.bean.PaymentResult;
import com.zenvatra.yntx.module.bean.PlaceOrderBean;
import com.zenvatra.yntx.module.bean.RefundBean;
import com.zenvatra.yntx.module.bean.SeckillGoodsListBean;
import com.zenvatra.yntx.module.bean.ShareBean;
import com.zenvatra.yntx.module.bean.ShopBean;
import com.zenvatra.yntx.module.bean.ShopListBean;
import com.zenvatra.yntx.module.bean.TidalStationList;
import com.zenvatra.yntx.module.bean.TideCollectionBean;
import com.zenvatra.yntx.module.bean.TideSiteListBean;
import com.zenvatra.yntx.module.bean.TimePriceVoList;
import com.zenvatra.yntx.module.bean.User;
import com.zenvatra.yntx.module.bean.UserCollectionCityBean;
import com.zenvatra.yntx.module.bean.WeatherBean;
import com.zenvatra.yntx.module.bean.reponse.GoodsResults;
import com.zenvatra.yntx.widget.calendar.TideMonthEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths that start with a slash resolve from the host root and drop any path in the base URL; a
 * path without the slash is appended to the base URL's path instead.
 */
public interface IdeaApiService {
    //基础
    @POST("/basedata/banner/getBannerList")//首图集合
    Observable<List<BannerBean>> getBannerList();

    /**
     * Calls with no parameters send a POST with neither a query string nor a body.
     */
    @POST("/basedata/hotcity/getHotCitys") //热门城市
    Observable<List<HotCitys>>getHotCitys();

    @POST("/basedata/hotmerch/getHotMerchs")//热门商圈
    Observable<List<HotMerchsBean>>getHotMerchs();

    @POST("/msgoods/msGoodsTimeStatus")//秒杀商品
    Observable<String>msGoodsTimeStatus(@Query("msId") String msId);//msId 必传不能为空

    @POST("/tide/v1/getSiteTideDataList")//站点潮汐数据
    Observable<HwxSiteTideDataVo>getSiteTideDataList(@Query("siteDate") String siteDate,@Query("siteIdentify")String siteIdentify);

    /**
     * With encoded = true, map keys and values go into the URL exactly as given, so callers must
     * percent-encode spaces, ampersands and other reserved characters themselves; a null map, key
     * or value makes Retrofit throw when the request is built.
     */
    @POST("/price/v1/editTimePrice")//后台设置更新价格
    Observable<String>getEditTimePrice(@QueryMap(encoded = true) Map<String,String> map);
    @POST("/recommendprice/v1/getRecommendImage")//首页价格
    Observable<String>getRecommendImage();
    //登录,注册
    @POST("/auth/v1/auth/phone")//首次登录,
    Observable<User> login(@Query("phoneNum") String phoneNum, @Query("authCode") String authCode,@Query("authToken") String authToken);

    @POST("/auth/v1/auth/code") //验证操作
    Observable<String> obtainCode(@Query("mobile") String mobile);

    /**
     * accessToken, type and openId all go in the URL query string, not in a request body.
     */
    @POST("/auth/v1/auth/other") //其他账号登录
    Observable<User> OtherLogin(@Query("accessToken") String accessToken,@Query("type") String type,@Query("openId") String openId);

    /**
     * Follows the same encoded QueryMap rules as getEditTimePrice: values must be pre-encoded and
     * nulls are rejected.
     */
    @POST("/user/v1/update") //修改昵称,头像
    Observable<String> upDate(@QueryMap(encoded = true) Map<String,String> map);

    @POST("/user/v1/userinfo") //用户信息
    Observable<User> userInfo(@Query("userId") String userId);

    /**
     * Sends the RequestBody as the whole raw body with an octet-stream Content-Type declared by
     * the annotation, unlike the multipart uploads further down.
     */
    @POST("/user/v1/upload") //图片上传
    @Headers({"Content-Type:application/octet-stream; charset=utf-8"})
    Observable<String> imgUpload(@Body RequestBody body);

    @POST("/user/v1/user/coupon") //查询用户可用的优惠券
    Observable<List<CouponBean>> getCoupon();


    //首页
    @POST("/weather/v1/fifteenDayWeather") //查询城市15天天气 //?city= prov=
    Observable<List<WeatherBean>> fifteenDayWeather(@Query("city") String city,@Query("prov")String prov);

    @POST("/hwxTag/v1/getCommentTags")//评论标签
    Observable<List<HwxTags>>getCommentTags();

    /**
     * localCoordinates is a single string parameter, so the caller must combine both coordinates
     * into one value.
     */
    @POST("/usercollection/v1/getTideSiteCollections")//查询附近的收藏站点
    Observable<List<TideCollectionBean>>getTideSiteCollections(@Query("localCoordinates") String localCoordinates);

    @POST("/astronomy/v1/list") //查询月排日历
    Observable<List<TideMonthEntity>> getTideMonthList();

    @POST("/appversion/v1/isLastestVersion")//判断版本号
    Observable<Boolean>isLastestVersion(@Query("currentVersion") String currentVersion);

    @POST("/tideSite/v1/getTideSiteListVo")//站点名字集合
    Observable<TidalStationList>getTideSiteListVo(@Query("version") String version);

    @POST("/tideSite/v1/getTideSiteList")//最近潮汐站点名字
    Observable<TideSiteListBean>getTideSiteList(@Query("cityName")String cityName,@Query("tideDate")String tideDate);

    @POST("/usercollection/v1/addUserConllectionCity")//添加收藏城市
    Observable<String>addUserConllectionCity(@Query("cityCode") String cityCode);

    @POST("/usercollection/v1/getUserCityCollection") //查询收藏城市
    Observable<List<UserCollectionCityBean>> getUserCityCollection(@Query("cityPname") String cityPname);

    /**
     * A city is removed by its collectionId, not by the cityCode that addUserConllectionCity takes
     * when adding it.
     */
    @POST("/usercollection/v1/cancelCollection") //取消收藏城市
    Observable<String> cancelCollection(@Query("collectionId") String collectionId);

    //商家,商品

    @POST("/shop/v1/queryShoplist") //商家列表
    Observable<List<ShopListBean>> queryShoplist();

    @POST("/shop/v1/queryShopImageList")//查询商家图片
    Observable<List<Images>> queryShopImageList(@Query("shopId") String shopId);

    @POST("/shop/v1/queryShopDetail")//商家详情
    Observable<ShopBean> queryShopDetail(@Query("shopId") String shopId);


    /**
     * All list filters travel in the encoded query map, so adding a filter means adding a map
     * entry rather than a method parameter.
     */
    @POST("/goods/v1/goods/find")//商品列表
    Observable<GoodsResults> getGoodsFind(@QueryMap(encoded = true) Map<String,String> map);

    @POST("/price/v1/goodsTimePriceList")//查询改商品日历中的价格
    Observable<List<TimePriceVoList>>goodsTimePriceList(@Query("goodsId") String goodsId);

    @POST("/msgoods/msGoodsList")//秒杀商品列表
    Observable<List<SeckillGoodsListBean>> getMsGoodsList(@QueryMap(encoded = true) Map<String,String> map);

    /**
     * Both seckill list endpoints return SeckillGoodsListBean lists and differ only in path and in
     * the map entries the caller supplies.
     */
    @POST("/msgoods/msGoodsListByDateAndTime")//秒杀商品列表
    Observable<List<SeckillGoodsListBean>> getMsGoodsByDateAndTime(@QueryMap(encoded = true) Map<String,String> map);

    /**
     * Seckill and ordinary goods details share the GoodsBean result type but use different paths.
     */
    @POST("/goods/v1/goods/findMsGoodsDetail")//秒杀商品详情
    Observable<GoodsBean> findMsGoodsDetail(@QueryMap(encoded = true) Map<String,String> map);

    @POST("/goods/v1/goods/findGoodsDetail")//商品详情
    Observable<GoodsBean> getGoodsDetail (@QueryMap(encoded = true) Map<String,String> map);

    /**
     * getOrderShare uses the same objectId and shareType parameter names under the order share
     * path.
     */
    @POST("/share/v1/share/goods")//商品分享图接口
    Observable<ShareBean>getGoodsShare(@Query("objectId")String objectId,@Query("shareType")String shareType);

    //评论
    @POST("/comment/comment/v1/getCommetList")//获取商品的全部评论
    Observable<List<CommentListVo>> getCommetList(@Query("commentType") String commentType, @Query("goodsId") String goodsId, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);

    @Multipart
    @POST("/comment/comment/v1/comment/submitcommet") //上传评价
    Observable<String> addSubmitcommet(@QueryMap(encoded = true) Map<String,String> map,@Part List<MultipartBody.Part> list);

    /**
     * Uses the same multipart form as addSubmitcommet, but a single shopId query parameter
     * identifies the shop.
     */
    @Multipart
    @POST("/shop/v1/uploadShopImage") //上传店铺图片
    Observable<String> uploadShopImage(@Query("shopId") String shopId, @Part List<MultipartBody.Part> list);

    @Multipart
    @POST("/complaints/v1/addComplaints") //上传投诉
    Observable<String> addComplaints(@QueryMap(encoded = true) Map<String,String> map,@Part List<MultipartBody.Part> list);

    //商品,订单

    @POST("order/v1/order/list") //用户订单列表
    Observable<PagingOrderList> getOrderList(@Query("orderViewStatus") String orderViewStatus, @Query("pageNum") String pageNum, @Query("pageSize") String pageSize);

    /**
     * Creating an order returns a Payment, as does CreateOrder on the pay path, which takes the
     * orderNo plus channel type and value.
     */
    @POST("/order/v1/order/createOrder") //用户创建订单
    Observable<Payment> getCreateOrder (@QueryMap(encoded = true) Map<String,String> map);

    @POST("/share/v1/share/order")//订单分享图接口
    Observable<ShareBean>getOrderShare( @Query("objectId")String objectId, @Query("shareType")String shareType);

    /**
     * Both this call and queryOrderStatus send localCoordinates and orderId; the status query
     * returns a String instead of the full OrdeBean.
     */
    @POST("/order/v1/detail") //订单详情
    Observable<OrdeBean> getOrdeDetail(@Query("localCoordinates") String localCoordinates, @Query("orderId") String orderId);

    @POST("/order/v1/queryOrderStatus") //查询订单状态
    Observable<String> queryOrderStatus(@Query("localCoordinates") String localCoordinates, @Query("orderId") String orderId);

    /**
     * Cancelling identifies the order by orderNo, whereas deletion and the detail calls use
     * orderId.
     */
    @POST("/order/v1/cancelOrder") //取消订单状态
    Observable<String> getCancelOrder(@Query("cancelCode") String cancelCode,@Query("cancelReason") String cancelReason,@Query("orderNo")String orderNo);

    @POST("/order/v1/deleteOrder") //删除订单状态
    Observable<String> getDeleteOrder(@Query("orderId") String orderId);

    @POST("/refund/v1/refundDetail") //申请详情
    Observable<RefundBean> getRefundDetail(@Query("refundInfoId") String refundInfoId);

    @POST("/api/pay/create_order") //支付
    Observable<Payment> CreateOrder(@Query("orderNo") String orderNo , @Query("payChannelType") String  payChannelType, @Query("payChannelValue") String payChannelValue);

    /**
     * Takes the same orderNo and payChannelValue pair that CreateOrder sends.
     */
    @POST("/api/pay/queryPayResult") //查询支付状态
    Observable<PaymentResult> queryPayResult(@Query("orderNo") String orderNo, @Query("payChannelValue") String payChannelValue);

    @POST("/order/v1/orderViewStatus") //查询订单的总类型
    Observable<List<String>>orderViewStatus();

    /**
     * Search results use the same GoodsResults wrapper as getGoodsFind.
     */
    @POST("/goods/v1/searchGoodsName") //搜索商品
    Observable<GoodsResults> searchGoodsName(@Query("goodsName")String goodsName, @Query("localCoordinates")String localCoordinates);

    @POST("/goods/v1/shipGoodsList") //查询商家的商品
    Observable<MerchantGoodsBean>shipGoodsList(@Query("goodsBrachId")String goodsBrachId,@Query("shopId")String shopId);

    @POST("/fills/v1/queryGoodsFill") //查询商品订单信息
    Observable<PlaceOrderBean>queryGoodsFill(@Query("goodsId") String goodsId,@Query("specDate") String specDate);

    /**
     * Keys on goodsId and specDate like queryGoodsFill and adds price; like every query value
     * here, the price is passed as a String.
     */
    @POST("/fills/v1/user/couponByGoodsId") //获取优惠券
    Observable<List<CouponBean>>getCouponByGoodsId(@Query("goodsId") String goodsId,@Query("price") String price,@Query("specDate") String specDate);

    @POST("/usercollection/v1/goodsCollection")//商品收藏
    Observable<String>goodsCollection(@Query("collectionType") String collectionType,@Query("objectId") String objectId);

    @POST("/usercollection/v1/goodsCollections")//获取商品收藏集合
    Observable<List<CommodityCollectionBean>> getGoodsCollections();

    /**
     * The merchant order list pages with pageNo, like getCommetList, while the user order list
     * uses pageNum; page values are always passed as Strings.
     */
    @POST("/supplierOrder/v1/supplierOrder/list") //商家订单列表
    Observable<PagingSupplierOrder> getSupplierOrderList(@Query("orderStatus") String orderStatus, @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);


//我的

    @POST("/user/contacts/v1/list")
    Observable<List<ContactBean>>listContacts();

    @POST("/user/contacts/v1/add")
    Observable<String>addContacts(@QueryMap(encoded = true) Map<String,String> map);

    @POST("/user/contacts/v1/edit")
    Observable<String>editContacts(@QueryMap(encoded = true) Map<String,String> map);

    /**
     * ids is a single query value, so any set of contact ids must be combined into that one string
     * by the caller.
     */
    @POST("/user/contacts/v1/remove")
    Observable<String>removeContacts(@Query("ids") String ids);

    /**
     * Follows the same encoded QueryMap rules as the contact add and edit calls: pre-encode values
     * and pass no nulls.
     */
    @POST("/order/v1/addOrderPerson")
    Observable<String>addOrderPerson(@QueryMap(encoded = true) Map<String,String> map);
}

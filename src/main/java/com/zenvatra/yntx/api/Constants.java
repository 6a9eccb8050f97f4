/*
 * Holds app-wide compile-time constants: the server address and API root, third-party app IDs,
 * SharedPreferences keys for user, city and tide-station data, integer codes, payment action
 * strings and map app package names. Interface fields are implicitly public static final, so any
 * class can read them directly or by implementing the interface.
 */
package com.zenvatra.yntx.api;

public interface Constants {
    String HOST = "https://app.example";
    String IP = "http://192.168.7.200:8081";
   /**
    * API_SERVER_URL is built from IP_URL, so pointing IP_URL at IP instead of HOST moves the API
    * root with it.
    */
   String IP_URL = HOST; //服务器位置
    String API_SERVER_URL = IP_URL + "/simpleWeather/";
    //app的ID和密钥等
    String APP_WXID= "YOUR_WX_APP_ID";
    String APP_QQID ="YOUR_QQ_APP_ID";
    String APP_ZFBID="YOUR_ALIPAY_APP_ID";


    //SharedPreferences  保存数据相关
    //用户相关
    String USER = "user";
    String TOKEN = "token";
    String USER_ISBINDQQ ="com.nytx.yrw.user.isBindQQ";
    String USER_ISBINDWECHAT ="com.nytx.yrw.user.isBindWechat";
    String USER_EXIT ="com.nytx.yrw.user.exit";
    String ForTheFirstTime="ForTheFirstTime";
    String PrivacyPolicy="PrivacyPolicy";
    //城市相关
    String location_City="LOCATION_CITY";
    String location_LongitudeLatitude="LOCATION_LongitudeLatitude";
    String location_Province="LOCATION_Province";

    //日历相关
    int WeatherCalendar=101;
    int WeatherCity=102;
    int WeatherTideCollection=103;
    int TopContacts=104;
    int MapCode=109;
    String TIDALSTATION_VERSIONID="TIDALSTATION_VERSIONID";//更新潮汐站点id
    int InsuranceCost = 50;//保费定价
    //订单相关
    String SEARCH_OLDDATALIST="COM.NYTX.YRW.SEARCH_OLDDATALIST";

    String PAYMENT_WX = "com.nytx.yrw.payment.WX";
    String PAYMENT_ALIPAY = "com.nytx.yrw.payment.LIPAY";
    String PAYMENT_WX_CANCEL = "com.nytx.yrw.payment.wx.cancel";

    /**
     * These three are the Android package names of the Baidu, Gaode and Tencent map apps.
     */
    String BAIDU_PACKAGENAME = "com.baidu.BaiduMap";
    String GAODE_PACKAGENAME = "com.autonavi.minimap";
    String TENCENT_PACKAGENAME = "com.tencent.map";//腾讯地图
}

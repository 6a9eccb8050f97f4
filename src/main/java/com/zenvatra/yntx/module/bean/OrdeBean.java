/*
 * Holds one order as shown to a user: ids, order and payment state codes, amounts, timing,
 * cancellation, supplier goods, visit dates, place, contact data, and nested item content, images,
 * fish group details and contacts. Most String fields start as "", so their getters return an
 * empty string rather than null unless a setter passes null. The fields declared after
 * leftPayTime, plus the collections and itemContent, start null. The two order totals are doubles,
 * while the supplier-side prices, quantity and totals stay text, so arithmetic across them needs
 * parsing first.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;
import java.util.Map;

public class OrdeBean {
    /**
     * Initialized to "", so string operations such as orderId.isEmpty() work on a fresh instance.
     * setOrderId(null) still stores null, because no setter here guards against it.
     */
    private String orderId ="";
    private String orderBranchId ="";
    //    订单状态 :'订单初始状态：0-生成中，1-待支付，2-支付成功，3-订单结束，9-订单拆单' ORDER_STATUS_WAIT_PAY
    private String orderStatus ="";
    /**
     * orderViewStatus is separate from orderStatus and paymentStatus. Nothing in this class
     * derives it from them or checks that they agree.
     */
    private String orderViewStatus ="";
    /**
     * paymentType is a code string held as given; nothing here maps it or rejects unknown codes.
     */
    private String paymentType ="";//        支付类型：101-微信，102-支付宝，200-账户支付,
    private String paymentStatus ="";// 支付状态 :'支付状态：10-待支付 ，11-支付中，12-支付完成，13-商家拒绝，14-支付失败，15-支付超时，20-退款中，21-退款成功，22-退款失败，30-拒绝支付',
    /**
     * The double fields default to 0.0, so an amount that was never set reads the same as an
     * amount of zero.
     */
    private double orderAmount;//        订单总金额：下单时的实时金额
    private double actualAmount;//        实际支付总金额
    private String paymentTime ="";//        支付时间
    private String orderCreateTime ="";//        下单时间
    /**
     * lastCancelTime, waitPaymentTime and the other times are unparsed strings, so ordering them
     * in time depends on their text format.
     */
    private String lastCancelTime ="";//        最后退单时间
    private String waitPaymentTime ="";//        待支付时间
    private String cancelCode ="";//        撤单编码
    private String cancelReason ="";//        撤单原因
    private String appVersion ="";//        App Version
    private String branchId ="";//        底层供应系统订单ID
    private String suppGoodsId ="";//        供应系统商品品类
    private String suppGoodsName ="";//        商品名称
    /**
     * amount through totalAmount are text fields that default to "". Double.parseDouble("") throws
     * NumberFormatException, so a caller converting these fields must handle the empty default as
     * well as null.
     */
    private String amount ="";//        商品原价
    private String actualSettlementPrice ="";//        实际结算价
    private String quantity ="";//        数量
    private String totalSettlementPrice ="";//        总结算价
    /**
     * visitTime and backTime are independent strings, and no check here ensures that backTime
     * comes after visitTime.
     */
    private String visitTime ="";//        入住日期
    private String backTime ="";//        离店日期
    private String totalAmount ="";//        结算总价
    private String cityName ="";//        城市
    private String districtName ="";//        地区
    /**
     * mobile, cityName, districtName and distance start as "" and are stored as given, with no
     * format check.
     */
    private String mobile ="";//        手机
    private String distance ="";//        距离

    /**
     * leftPayTime is stored as given and is not recomputed from waitPaymentTime or
     * orderCreateTime, so it reflects only the value last set.
     */
    private String leftPayTime ="";//        订单支付剩余时间

    /**
     * itemContent starts null. It carries its own wharfName, goodsDetailIntro and
     * fishGroupInfoVoMap alongside the same-named fields on this class.
     */
    private ItemContent itemContent;
    private List<Images> goodsImageVoList;
    /**
     * Has the same key and value types as ItemContent.fishGroupInfoVoMap, and the two maps are set
     * separately.
     */
    private Map<String, FishGroupInfoVo> fishGroupInfoVoMap;

    //是否已评价？  TODO
    private String isComment;
    //退款信息id，如果有退款则不为空，可以查询退款状态 TODO
    private String refundInfoId;
    //码头名称  TODO
    private String wharfName;

    //商品介绍
    private String goodsDetailIntro;

    /**
     * contactList starts null, not empty, so a loop over getContactList() needs a null check
     * first.
     */
    private List<OrderContactBean> contactList;


    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderBranchId() {
        return orderBranchId;
    }

    public void setOrderBranchId(String orderBranchId) {
        this.orderBranchId = orderBranchId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderViewStatus() {
        return orderViewStatus;
    }

    public void setOrderViewStatus(String orderViewStatus) {
        this.orderViewStatus = orderViewStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    /**
     * paymentStatus is set independently of orderStatus, so the class lets any pair of codes
     * coexist.
     */
    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(double orderAmount) {
        this.orderAmount = orderAmount;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public String getOrderCreateTime() {
        return orderCreateTime;
    }

    public void setOrderCreateTime(String orderCreateTime) {
        this.orderCreateTime = orderCreateTime;
    }

    public String getLastCancelTime() {
        return lastCancelTime;
    }

    public void setLastCancelTime(String lastCancelTime) {
        this.lastCancelTime = lastCancelTime;
    }

    public String getWaitPaymentTime() {
        return waitPaymentTime;
    }

    public void setWaitPaymentTime(String waitPaymentTime) {
        this.waitPaymentTime = waitPaymentTime;
    }

    public String getCancelCode() {
        return cancelCode;
    }

    public void setCancelCode(String cancelCode) {
        this.cancelCode = cancelCode;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getSuppGoodsId() {
        return suppGoodsId;
    }

    public void setSuppGoodsId(String suppGoodsId) {
        this.suppGoodsId = suppGoodsId;
    }

    public String getSuppGoodsName() {
        return suppGoodsName;
    }

    public void setSuppGoodsName(String suppGoodsName) {
        this.suppGoodsName = suppGoodsName;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The setter takes text with no parsing, so "99.00" and "99" stay different strings even
     * though they are equal as numbers.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getActualSettlementPrice() {
        return actualSettlementPrice;
    }

    public void setActualSettlementPrice(String actualSettlementPrice) {
        this.actualSettlementPrice = actualSettlementPrice;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotalSettlementPrice() {
        return totalSettlementPrice;
    }

    public void setTotalSettlementPrice(String totalSettlementPrice) {
        this.totalSettlementPrice = totalSettlementPrice;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns null when no ItemContent was set, so a chained call like
     * getItemContent().getWharfName() needs a null check.
     */
    public ItemContent getItemContent() {
        return itemContent;
    }

    public void setItemContent(ItemContent itemContent) {
        this.itemContent = itemContent;
    }

    public List<Images> getGoodsImageVoList() {
        return goodsImageVoList;
    }

    public void setGoodsImageVoList(List<Images> goodsImageVoList) {
        this.goodsImageVoList = goodsImageVoList;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public Map<String, FishGroupInfoVo> getFishGroupInfoVoMap() {
        return fishGroupInfoVoMap;
    }

    public void setFishGroupInfoVoMap(Map<String, FishGroupInfoVo> fishGroupInfoVoMap) {
        this.fishGroupInfoVoMap = fishGroupInfoVoMap;
    }

    public String getLeftPayTime() {
        return leftPayTime;
    }

    public void setLeftPayTime(String leftPayTime) {
        this.leftPayTime = leftPayTime;
    }

    /**
     * Unlike the earlier String fields, isComment has no "" initializer, so this getter returns
     * null until the field is set. The same holds for refundInfoId, wharfName and
     * goodsDetailIntro.
     */
    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getRefundInfoId() {
        return refundInfoId;
    }

    public void setRefundInfoId(String refundInfoId) {
        this.refundInfoId = refundInfoId;
    }

    public String getWharfName() {
        return wharfName;
    }

    public void setWharfName(String wharfName) {
        this.wharfName = wharfName;
    }

    public String getGoodsDetailIntro() {
        return goodsDetailIntro;
    }

    public void setGoodsDetailIntro(String goodsDetailIntro) {
        this.goodsDetailIntro = goodsDetailIntro;
    }

    public List<OrderContactBean> getContactList() {
        return contactList;
    }

    public void setContactList(List<OrderContactBean> contactList) {
        this.contactList = contactList;
    }
}

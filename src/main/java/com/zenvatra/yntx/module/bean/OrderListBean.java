/*
 * Holds one order in a list: ids, status texts, the actual amount and a nested MasterItemVo, and
 * can travel through a Parcel.
 */
package com.zenvatra.yntx.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderListBean implements Parcelable {
    /**
     * orderId, orderBranchId, masterItemVo and actualAmount can be set; the other fields come only
     * from the Parcel or reflection.
     */
    private String orderId;
    private String orderBranchId;
    private String orderViewStatus;
    private String engineType;
    private String refundInfoId;
    private String isComment;
    private String cancelCode;
    /**
     * The only numeric field; an absent value reads as 0.0.
     */
    private double actualAmount;
    private MasterItemVo masterItemVo;

    /**
     * Lets code build an order and fill it through the setters.
     */
    public OrderListBean() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, with seven strings, then the double,
     * then the nested item.
     */
    protected OrderListBean(Parcel in) {
        orderId = in.readString();
        orderBranchId = in.readString();
        orderViewStatus = in.readString();
        engineType = in.readString();
        refundInfoId = in.readString();
        isComment = in.readString();
        cancelCode = in.readString();
        actualAmount = in.readDouble();
        // readParcelable reads the class name that writeParcelable stored, so a null masterItemVo
        // comes back as null.
        masterItemVo = in.readParcelable(MasterItemVo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeString(orderBranchId);
        dest.writeString(orderViewStatus);
        dest.writeString(engineType);
        dest.writeString(refundInfoId);
        dest.writeString(isComment);
        dest.writeString(cancelCode);
        dest.writeDouble(actualAmount);
        // Passes the flags on so the nested item is written under the same flags as this bean.
        dest.writeParcelable(masterItemVo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderListBean> CREATOR = new Creator<OrderListBean>() {
        @Override
        public OrderListBean createFromParcel(Parcel in) {
            return new OrderListBean(in);
        }

        @Override
        public OrderListBean[] newArray(int size) {
            return new OrderListBean[size];
        }
    };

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

    public String getOrderViewStatus() {
        return orderViewStatus;
    }

    public String getEngineType() {
        return engineType;
    }

    public String getRefundInfoId() {
        return refundInfoId;
    }

    public String getIsComment() {
        return isComment;
    }

    public String getCancelCode() {
        return cancelCode;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public MasterItemVo getMasterItemVo() {
        return masterItemVo;
    }

    public void setMasterItemVo(MasterItemVo masterItemVo) {
        this.masterItemVo = masterItemVo;
    }
}

/*
 * Holds the parameters for creating an order and passes them between Android components as a
 * Parcelable. An instance is filled through its setters after the no-argument constructor, or
 * rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel constructor handle the seven
 * fields in one fixed order, so adding or reordering a field means changing both.
 */
package com.zenvatra.yntx.module.ui.boat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 创建订单参数
 */

public class EstablishOrderBean implements Parcelable {
    private String goodsId;
    private int vesselType;
    private String contactsIds;
    private int quantity;
    private String specDate;
    private double price;
    private int insuranceCost;

    /**
     * Protected, so only this package or subclasses can create an empty instance; strings start
     * null and numbers start at zero.
     */
    protected EstablishOrderBean() {
    }

    /**
     * Reads in exactly the order and types writeToParcel writes; reading one field out of step
     * shifts every value after it.
     */
    protected EstablishOrderBean(Parcel in) {
        goodsId = in.readString();
        vesselType = in.readInt();
        contactsIds = in.readString();
        quantity = in.readInt();
        specDate = in.readString();
        price = in.readDouble();
        insuranceCost = in.readInt();
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getVesselType() {
        return vesselType;
    }

    public void setVesselType(int vesselType) {
        this.vesselType = vesselType;
    }

    public String getContactsIds() {
        return contactsIds;
    }

    public void setContactsIds(String contactsIds) {
        this.contactsIds = contactsIds;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getSpecDate() {
        return specDate;
    }

    public void setSpecDate(String specDate) {
        this.specDate = specDate;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getInsuranceCost() {
        return insuranceCost;
    }

    public void setInsuranceCost(int insuranceCost) {
        this.insuranceCost = insuranceCost;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(goodsId);
        dest.writeInt(vesselType);
        dest.writeString(contactsIds);
        dest.writeInt(quantity);
        dest.writeString(specDate);
        dest.writeDouble(price);
        dest.writeInt(insuranceCost);

    }

    @Override
    public int describeContents() {
        // Zero means the flattened contents hold no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances, and newArray sizes arrays
     * of them.
     */
    public static final Creator<EstablishOrderBean> CREATOR = new Creator<EstablishOrderBean>() {
        @Override
        public EstablishOrderBean createFromParcel(Parcel in) {
            return new EstablishOrderBean(in);
        }

        @Override
        public EstablishOrderBean[] newArray(int size) {
            return new EstablishOrderBean[size];
        }
    };
}

/*
 * Holds one order's item details and can travel through a Parcel, including its images and
 * coupons. OrderListBean nests it with writeParcelable.
 */
package com.zenvatra.yntx.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Some fields have setters and some do not; goodsId, wharfName, shopAddress, backTime and the
 * coordinates are set only by the Parcel constructor or reflection.
 */
public class MasterItemVo implements Parcelable {
    private String goodsId;
    private String suppGoodsName;
    /**
     * Quantity and amount are text, so no arithmetic is done here.
     */
    private String quantity;
    private String amount;
    private String cityName;
    private String districtName;
    private String wharfName;
    private String shopAddress;
    private String visitTime;
    private String backTime;
    private double latitude;
    private double longitude;
    private List<Images> imageList;
    private List<HwxOrderCouponVo> useCoupons;

    /**
     * Lets code build an instance and fill it through the setters.
     */
    public MasterItemVo() {
    }

    /**
     * Reads every field in the same order writeToParcel writes it: ten strings, two doubles, then
     * the two lists.
     */
    protected MasterItemVo(Parcel in) {
        goodsId = in.readString();
        suppGoodsName = in.readString();
        quantity = in.readString();
        amount = in.readString();
        cityName = in.readString();
        districtName = in.readString();
        wharfName = in.readString();
        shopAddress = in.readString();
        visitTime = in.readString();
        backTime = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        // Pairs with writeTypedList, which writes each Images item without its class name, so this
        // CREATOR must rebuild them.
        imageList = in.createTypedArrayList(Images.CREATOR);
        // A new list is made first because readList only adds to an existing list, so useCoupons
        // is always a fresh list object here.
        useCoupons = new ArrayList<>();
        // writeList stores each element with writeValue, so the class loader is needed to rebuild
        // coupon objects of their own class.
        in.readList(useCoupons, HwxOrderCouponVo.class.getClassLoader());
    }

    /**
     * Any field added here must be read back at the same position in the Parcel constructor, or
     * all later fields are misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(goodsId);
        dest.writeString(suppGoodsName);
        dest.writeString(quantity);
        dest.writeString(amount);
        dest.writeString(cityName);
        dest.writeString(districtName);
        dest.writeString(wharfName);
        dest.writeString(shopAddress);
        dest.writeString(visitTime);
        dest.writeString(backTime);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeTypedList(imageList);
        dest.writeList(useCoupons);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MasterItemVo> CREATOR = new Creator<MasterItemVo>() {
        @Override
        public MasterItemVo createFromParcel(Parcel in) {
            return new MasterItemVo(in);
        }

        @Override
        public MasterItemVo[] newArray(int size) {
            return new MasterItemVo[size];
        }
    };

    public String getGoodsId() {
        return goodsId;
    }

    public String getSuppGoodsName() {
        return suppGoodsName;
    }

    public void setSuppGoodsName(String suppGoodsName) {
        this.suppGoodsName = suppGoodsName;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getWharfName() {
        return wharfName;
    }

    public String getShopAddress() {
        return shopAddress;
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

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public List<Images> getImageList() {
        return imageList;
    }

    public void setImageList(List<Images> imageList) {
        this.imageList = imageList;
    }

    public List<HwxOrderCouponVo> getUseCoupons() {
        return useCoupons;
    }

    public void setUseCoupons(List<HwxOrderCouponVo> useCoupons) {
        this.useCoupons = useCoupons;
    }
}

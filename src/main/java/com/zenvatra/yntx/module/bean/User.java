/*
 * Holds the signed-in user's profile and carries it between Android components as a Parcelable.
 * CREATOR calls the protected Parcel constructor, which reads the fields back in exactly the order
 * writeToParcel writes them. userId, certificate, mobile, isMerch and isBindMobile have getters
 * only, so nothing in this class assigns them outside that constructor. The other fields can be
 * changed in place through their setters.
 */
package com.zenvatra.yntx.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户信息;certificate是登录令牌
 */
public class User implements Parcelable {
    private String userId;
    private String certificate;
    private String nickName;
    private String avatar;
    private String gender;
    private String mobile;
    private String isMerch;
    private String isBindMobile;
    /**
     * A User built with the no-argument constructor starts with "N" in both binding flags. One
     * read from a Parcel takes the written value instead, which may be null.
     */
    private String isBindWechat = "N";
    private String isBindQQ = "N";
    /**
     * couponSum is the only int field, so it is parceled with writeInt/readInt and defaults to 0
     * rather than null.
     */
    private int couponSum;
    private String collectionCount;

    public User() {
    }

    /**
     * The read order must mirror writeToParcel one for one. Adding, removing or reordering a field
     * in only one of the two methods shifts every later value into the wrong field.
     */
    protected User(Parcel in) {
        userId = in.readString();
        certificate = in.readString();
        nickName = in.readString();
        avatar = in.readString();
        gender = in.readString();
        mobile = in.readString();
        isMerch = in.readString();
        isBindMobile = in.readString();
        isBindWechat = in.readString();
        isBindQQ = in.readString();
        couponSum = in.readInt();
        collectionCount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(certificate);
        dest.writeString(nickName);
        dest.writeString(avatar);
        dest.writeString(gender);
        dest.writeString(mobile);
        dest.writeString(isMerch);
        dest.writeString(isBindMobile);
        dest.writeString(isBindWechat);
        dest.writeString(isBindQQ);
        dest.writeInt(couponSum);
        dest.writeString(collectionCount);
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild a User from a
     * Parcel. newArray lets typed User arrays be unparceled.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public String getCertificate() {
        return certificate;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIsMerch() {
        return isMerch;
    }

    public String getIsBindMobile() {
        return isBindMobile;
    }

    public String getIsBindWechat() {
        return isBindWechat;
    }

    public void setIsBindWechat(String isBindWechat) {
        this.isBindWechat = isBindWechat;
    }

    public String getIsBindQQ() {
        return isBindQQ;
    }

    public void setIsBindQQ(String isBindQQ) {
        this.isBindQQ = isBindQQ;
    }

    public int getCouponSum() {
        return couponSum;
    }

    public void setCouponSum(int couponSum) {
        this.couponSum = couponSum;
    }

    public String getCollectionCount() {
        return collectionCount;
    }

    public void setCollectionCount(String collectionCount) {
        this.collectionCount = collectionCount;
    }
}

/*
 * A share payload that travels between components as a Parcelable. It carries one ShareVo for each
 * of three targets plus a picture-download flag kept as a String. Writing and reading keep the
 * same fixed order: the three ShareVo fields, then the string.
 */
package com.zenvatra.yntx.widget.share;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  描述：分享实体类
 */
public class HwxShare implements Parcelable {

    /**
     * One ShareVo for each share target; any of them may be null, and writeParcelable and
     * readParcelable pass null through.
     */
    private ShareVo wxSceneSession;
    private ShareVo wxSceneTimeline;
    private ShareVo qqTypeDefault;
    /**
     * Kept as text, so its meaning depends on whoever sets it.
     */
    private String isPictureDownload;

    public ShareVo getWxSceneSession() {
        return wxSceneSession;
    }

    public void setWxSceneSession(ShareVo wxSceneSession) {
        this.wxSceneSession = wxSceneSession;
    }

    public ShareVo getWxSceneTimeline() {
        return wxSceneTimeline;
    }

    public void setWxSceneTimeline(ShareVo wxSceneTimeline) {
        this.wxSceneTimeline = wxSceneTimeline;
    }

    public ShareVo getQqTypeDefault() {
        return qqTypeDefault;
    }

    public void setQqTypeDefault(ShareVo qqTypeDefault) {
        this.qqTypeDefault = qqTypeDefault;
    }

    public String getIsPictureDownload() {
        return isPictureDownload;
    }

    public void setIsPictureDownload(String isPictureDownload) {
        this.isPictureDownload = isPictureDownload;
    }

    public HwxShare() {
    }

    /**
     * The read order must match writeToParcel exactly, or later fields get the wrong data.
     */
    protected HwxShare(Parcel in) {
        // ShareVo's class loader lets the nested Parcelable be rebuilt.
        wxSceneSession = in.readParcelable(ShareVo.class.getClassLoader());
        wxSceneTimeline = in.readParcelable(ShareVo.class.getClassLoader());
        qqTypeDefault = in.readParcelable(ShareVo.class.getClassLoader());
        isPictureDownload = in.readString();
    }

    /**
     * Required by Parcelable for rebuilding instances and arrays from a parcel.
     */
    public static final Creator<HwxShare> CREATOR = new Creator<HwxShare>() {
        @Override
        public HwxShare createFromParcel(Parcel in) {
            return new HwxShare(in);
        }

        @Override
        public HwxShare[] newArray(int size) {
            return new HwxShare[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(wxSceneSession, flags);
        dest.writeParcelable(wxSceneTimeline, flags);
        dest.writeParcelable(qqTypeDefault, flags);
        dest.writeString(isPictureDownload);
    }
}

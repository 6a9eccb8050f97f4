/*
 * Carries the content of one share target and can be passed inside a Parcel or Bundle. That
 * content is a page URL, title, text, a local image resource id, a type, an image URL, a bitmap
 * and a music URL. The Parcel constructor reads fields in exactly the order writeToParcel writes
 * them, so adding or moving a field means changing both.
 */
package com.zenvatra.yntx.widget.share;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享实体类
 */
public class ShareVo implements Parcelable {

    private String sharetype;//分享类型

    private String webUrl;//网页链接
    private String title;//分享标题
    private String content;//分享内容
    private String bitmapUrl;//网络图片
    /**
     * Read by the share dialog as a resource id to decode into the thumbnail.
     */
    private int bitmapId;//本地图片

    /**
     * Written whole into the Parcel when set, so a large bitmap enlarges the Parcel; a null is
     * written and read back as null.
     */
    private Bitmap bmp;
    private String musicUrl;//音乐链接

    public ShareVo() {
    }

    protected ShareVo(Parcel in) {
        sharetype = in.readString();
        webUrl = in.readString();
        title = in.readString();
        content = in.readString();
        bitmapUrl = in.readString();
        bitmapId = in.readInt();
        bmp = in.readParcelable(Bitmap.class.getClassLoader());
        musicUrl = in.readString();
    }

    /**
     * Required by Parcelable so Bundle.getParcelable can rebuild instances.
     */
    public static final Creator<ShareVo> CREATOR = new Creator<ShareVo>() {
        @Override
        public ShareVo createFromParcel(Parcel in) {
            return new ShareVo(in);
        }

        @Override
        public ShareVo[] newArray(int size) {
            return new ShareVo[size];
        }
    };

    public String getSharetype() {
        return sharetype;
    }

    public void setSharetype(String sharetype) {
        this.sharetype = sharetype;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBitmapUrl() {
        return bitmapUrl;
    }

    public void setBitmapUrl(String bitmapUrl) {
        this.bitmapUrl = bitmapUrl;
    }

    public Bitmap getBmp() {
        return bmp;
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public int getBitmapId() {
        return bitmapId;
    }

    public void setBitmapId(int bitmapId) {
        this.bitmapId = bitmapId;
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sharetype);
        dest.writeString(webUrl);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(bitmapUrl);
        dest.writeInt(bitmapId);
        // flags are passed on so the bitmap is written in the caller's mode.
        dest.writeParcelable(bmp, flags);
        dest.writeString(musicUrl);
    }
}

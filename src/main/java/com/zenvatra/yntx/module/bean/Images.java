/*
 * Holds an image id and URL and can travel through a Parcel, so lists of them can go inside other
 * Parcelable beans.
 */
package com.zenvatra.yntx.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Images implements Parcelable {
    private String imageId;
    private String imageUrl;

    /**
     * Reads imageId and then imageUrl, the order writeToParcel writes them; swapping either order
     * swaps the two values.
     */
    protected Images(Parcel in) {
        imageId = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageId);
        dest.writeString(imageUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by MasterItemVo to rebuild its imageList through createTypedArrayList.
     */
    public static final Creator<Images> CREATOR = new Creator<Images>() {
        @Override
        public Images createFromParcel(Parcel in) {
            return new Images(in);
        }

        @Override
        public Images[] newArray(int size) {
            return new Images[size];
        }
    };

    public String getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

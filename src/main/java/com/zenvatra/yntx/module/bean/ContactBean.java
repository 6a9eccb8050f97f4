/*
 * Holds a saved contact that can travel through a Parcel, including the checked flag, so a
 * selection survives being passed along.
 */
package com.zenvatra.yntx.module.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 常用联系人;checked只在列表选择时使用
 */
public class ContactBean implements Parcelable {
    private int userContactsId;
    private String contactsName;
    private String contactsIdNo;
    private String contactsMobile;
    private boolean checked;

    /**
     * The only constructor, and it is protected, so instances come from CREATOR or reflection;
     * fields are read in exactly the order writeToParcel writes them.
     */
    protected ContactBean(Parcel in) {
        userContactsId = in.readInt();
        contactsName = in.readString();
        contactsIdNo = in.readString();
        contactsMobile = in.readString();
        // The byte written as 1 or 0 turns back into true or false here.
        checked = in.readByte() != 0;
    }

    /**
     * Adding a field means writing it here and reading it in the Parcel constructor at the same
     * position, or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userContactsId);
        dest.writeString(contactsName);
        dest.writeString(contactsIdNo);
        dest.writeString(contactsMobile);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContactBean> CREATOR = new Creator<ContactBean>() {
        @Override
        public ContactBean createFromParcel(Parcel in) {
            return new ContactBean(in);
        }

        @Override
        public ContactBean[] newArray(int size) {
            return new ContactBean[size];
        }
    };

    public int getUserContactsId() {
        return userContactsId;
    }

    public String getContactsName() {
        return contactsName;
    }

    public String getContactsIdNo() {
        return contactsIdNo;
    }

    public String getContactsMobile() {
        return contactsMobile;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

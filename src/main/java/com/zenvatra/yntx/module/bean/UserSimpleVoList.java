/*
 * Read-only pair of a user's name and avatar; nothing here assigns them.
 */
package com.zenvatra.yntx.module.bean;

public class UserSimpleVoList {
    private String userName;
    private String avatar;

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }
}

/*
 * Holds one comment's author, date, text and attached images, all read-only.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;

public class CommentListVo {
    private String userAvatar;
    /**
     * A String, not a boolean, so callers must compare its text.
     */
    private String isAnony;
    private String userNick;
    private String commentDate;
    private String context;
    private List<Images> commentImageList;

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getIsAnony() {
        return isAnony;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public String getContext() {
        return context;
    }

    /**
     * Null when no list was supplied, so callers must check before iterating.
     */
    public List<Images> getCommentImageList() {
        return commentImageList;
    }
}

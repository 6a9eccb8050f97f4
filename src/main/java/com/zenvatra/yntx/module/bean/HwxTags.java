/*
 * Holds a tag id and name.
 */
package com.zenvatra.yntx.module.bean;

import java.io.Serializable;

/**
 * Serializable, so a tag or a list of tags can be passed through Java serialization, such as a
 * Serializable Intent extra.
 */
public class HwxTags implements Serializable {
    private int tagId;
    private String tagName;

    public int getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }
}

/*
 * Holds one row of an expense breakdown, built through setters.
 */
package com.zenvatra.yntx.module.bean;

/**
 * 费用明细的一行;contentTextColor是颜色资源id,contentTextSize单位sp,0为默认
 */
public class DetailsExpensesBean {
    /**
     * Only a flag; the code here gives no size meaning to it.
     */
    private boolean height;
    private String name;
    private String content;
    private String tips;
    /**
     * Starts at 0 until set, which the class comment treats as the default.
     */
    private int contentTextColor;
    /**
     * Also starts at 0 when never set.
     */
    private int contentTextSize;

    public boolean isHeight() {
        return height;
    }

    public void setHeight(boolean height) {
        this.height = height;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getContentTextColor() {
        return contentTextColor;
    }

    public void setContentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
    }

    public int getContentTextSize() {
        return contentTextSize;
    }

    public void setContentTextSize(int contentTextSize) {
        this.contentTextSize = contentTextSize;
    }
}

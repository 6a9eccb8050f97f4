/*
 * Holds one refund record's time and memo, both text.
 */
package com.zenvatra.yntx.module.bean;

public class RefundListBean {
    private String createTime;
    private String recordMemo;

    public String getCreateTime() {
        return createTime;
    }

    public String getRecordMemo() {
        return recordMemo;
    }
}

/*
 * Holds a refund's order number, status, amount, channel and record list.
 */
package com.zenvatra.yntx.module.bean;

import java.util.List;

public class RefundBean {
    private String orderNo;
    private String refundStatus;
    /**
     * The amount is text, so no arithmetic is done here.
     */
    private String applyRefundAmount;
    private String refundChannel;
    /**
     * Each entry is a RefundListBean with a time and a memo; the list is null when absent.
     */
    private List<RefundListBean> refundRecordVoList;

    public String getOrderNo() {
        return orderNo;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public String getApplyRefundAmount() {
        return applyRefundAmount;
    }

    public String getRefundChannel() {
        return refundChannel;
    }

    public List<RefundListBean> getRefundRecordVoList() {
        return refundRecordVoList;
    }
}

/*
 * Holds a message, a flag and a load count.
 */
package com.zenvatra.yntx.module.bean;

public class PaymentResult {
    private String msg;
    /**
     * A String, not a boolean, so callers must compare its text.
     */
    private String isMsOrder;
    /**
     * Primitive, so an absent value reads as 0.
     */
    private int loadNum;

    public String getMsg() {
        return msg;
    }

    public String getIsMsOrder() {
        return isMsOrder;
    }

    public int getLoadNum() {
        return loadNum;
    }
}

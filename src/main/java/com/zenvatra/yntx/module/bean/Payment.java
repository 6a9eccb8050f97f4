/*
 * Holds an order number and the SignKey values returned with it.
 */
package com.zenvatra.yntx.module.bean;

public class Payment {
    private String orderNo;
    /**
     * Null when absent, so callers must check before reading any signing field.
     */
    private SignKey signKey;

    public String getOrderNo() {
        return orderNo;
    }

    public SignKey getSignKey() {
        return signKey;
    }

    /**
     * Static so it can be created without a Payment instance.
     */
    public static class SignKey {
        /**
         * All signing values are strings, including timestamp, so they are returned exactly as
         * received with no parsing or checking.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;
        /**
         * Kept beside the other signing values; nothing here links it to them.
         */
        private String aliPayResult;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getAliPayResult() {
            return aliPayResult;
        }
    }
}

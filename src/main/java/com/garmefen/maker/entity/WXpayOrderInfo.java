/*
 * Parsed order reply: an order amount string plus a nested block of payment parameters, all
 * exposed read-only.
 */
package com.garmefen.maker.entity;

import com.google.gson.annotations.SerializedName;

public class WXpayOrderInfo {
    private String order_amount;
    private PayDataBean pay_data;

    public String getOrder_amount() {
        return order_amount;
    }

    public PayDataBean getPay_data() {
        return pay_data;
    }

    /**
     * Every value, including timestamp, stays a string exactly as parsed, with no conversion or
     * checking.
     */
    public static class PayDataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a Java keyword, so the field is named packageX, and Gson's SerializedName
         * maps the JSON key "package" onto it; without the annotation, the field would stay null.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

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

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}

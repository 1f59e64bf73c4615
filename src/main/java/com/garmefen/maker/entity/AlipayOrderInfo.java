/*
 * Holds the four string values of one Alipay payment: channel, payload, amount and mobile web
 * link, exposed through plain accessors.
 */
package com.garmefen.maker.entity;

/**
 *
 *支付宝交易信息
 */
public class AlipayOrderInfo {

    private String payment_code;//交易渠道
    private String pay_data;//交易内容
    /**
     * Kept as text, so no numeric parsing or rounding happens here, and any arithmetic on the
     * amount needs a parse first.
     */
    private String order_amount;//交易金额
    private String wap_url;//移动网页链接

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public String getPay_data() {
        return pay_data;
    }

    public void setPay_data(String pay_data) {
        this.pay_data = pay_data;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }
}

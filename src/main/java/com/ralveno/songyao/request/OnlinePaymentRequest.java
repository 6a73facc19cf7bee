/*
 * Builds a GET payment request to the online payment endpoint, with wxTradeType "APP" and
 * paymentSource 0. Unlike the O2O variant, it sets no method field.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;

/**
 * 在线支付
 * com.ralveno.songyao.request - OnlinePaymentRequest.java
 *
 */
public class OnlinePaymentRequest extends BasicPaymentRequest {
    public String wxTradeType;
    public int paymentSource;

    public OnlinePaymentRequest() {
        super(ApiUrls.ONLINE_PAYMENT_URL, "GET");
        wxTradeType = "APP";
        paymentSource = 0;
    }
}

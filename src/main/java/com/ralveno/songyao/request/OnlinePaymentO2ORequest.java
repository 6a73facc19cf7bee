/*
 * Builds a GET payment request to the O2O endpoint, adding a fixed method name to the inherited
 * orderId and paymentMethodId.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;

/**
 * 在线支付O2O
 * com.ralveno.songyao.request - OnlinePaymentO2ORequest.java
 * 
 */
public class OnlinePaymentO2ORequest extends BasicPaymentRequest {
    public String method;

    public OnlinePaymentO2ORequest() {
        super(ApiUrls.O2O_PAYMENT_URL, "GET");
        method = "order.pay.prepare";
    }
}

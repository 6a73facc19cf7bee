/*
 * Builds a GET request to the O2O order info endpoint with a fixed method name and a caller-set
 * orderId.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 在线支付O2O
 * 
 */
public class OnlineOrderInfoO2ORequest extends BasicRequest {
    public String method;
    public String orderId;

    public OnlineOrderInfoO2ORequest() {
        super(ApiUrls.O2O_ORDER_INFO_URL, "GET");
        method = "order.pay.info";
    }
}

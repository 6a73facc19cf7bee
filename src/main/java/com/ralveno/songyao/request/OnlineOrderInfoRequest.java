/*
 * Builds a GET request to the online order info endpoint. Its only parameter is orderId.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 在线支付
 *
 */
public class OnlineOrderInfoRequest extends BasicRequest {
    public String orderId;
    public OnlineOrderInfoRequest() {
        super(ApiUrls.ONLINE_ORDER_INFO_URL, "GET");
    }
}

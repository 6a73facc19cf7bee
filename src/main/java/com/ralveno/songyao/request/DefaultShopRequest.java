/*
 * Builds a GET request to the default shop endpoint for a city that the caller supplies.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * com.ralveno.songyao.request - DefaultShopRequest.java
 * 
 */
public class DefaultShopRequest  extends BasicRequest {
    public String city;

    public DefaultShopRequest() {
        super(ApiUrls.DEFAULT_SHOP_URL, "GET");
    }
}

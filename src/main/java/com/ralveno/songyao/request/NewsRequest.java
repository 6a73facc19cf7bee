/*
 * Builds a GET request to the product endpoint with 5 items per page. The caller sets groupId and
 * pageNo, and pageNo stays 0 until assigned.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * com.ralveno.songyao.request - NewsRequest.java
 * 
 */
public class NewsRequest extends BasicRequest {
    public String method;
    public int pageSize;
    public String groupId;
    public int pageNo;

    public NewsRequest() {
        super(ApiUrls.PRODUCT_URL, "GET");
        method = "com.ralveno.information.product";
        pageSize = 5;
    }
}

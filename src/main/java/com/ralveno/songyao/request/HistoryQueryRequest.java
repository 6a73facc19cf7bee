/*
 * Builds a GET request to the product endpoint listing the current user's browsing history. shopId
 * is not set here and stays null until the caller assigns it.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 浏览商品历史
 * 
 */
public class HistoryQueryRequest extends BasicRequest {
    public String userId;
    public String shopId;
    public String method;

    public HistoryQueryRequest() {
        super(ApiUrls.PRODUCT_URL, "GET");
        method = "queryPreviewHistoryList";
        userId = NAccountManager.getUserId();
    }
}

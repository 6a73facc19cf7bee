/*
 * Builds a GET request to the product endpoint that deletes all of the current user's browsing
 * history. The user id is read at construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 浏览商品历史
 * 
 */
public class HistoryClearRequest extends BasicRequest {
    public String userId;
    public String method;

    public HistoryClearRequest() {
        super(ApiUrls.PRODUCT_URL, "GET");
        method = "delAllPreviewHistory";
        userId = NAccountManager.getUserId();
    }
}

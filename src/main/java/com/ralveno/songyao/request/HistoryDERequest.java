/*
 * Builds a GET request to the product endpoint that deletes one browsing-history entry for the
 * current user. The caller sets skuId.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 浏览商品历史
 * 
 */
public class HistoryDERequest extends BasicRequest {
    public String skuId;
    public String userId;
    public String method;

    public HistoryDERequest() {
        super(ApiUrls.PRODUCT_URL, "GET");
        method = "delSinglePreviewHistory";
        userId = NAccountManager.getUserId();
    }
}

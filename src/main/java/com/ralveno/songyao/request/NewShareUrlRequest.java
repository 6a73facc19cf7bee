/*
 * Builds a GET request to the share endpoint with a fixed method name and the current user id.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

public class NewShareUrlRequest extends BasicRequest {
    public String method;
    public String userId;

    public NewShareUrlRequest() {
        super(ApiUrls.SHARE_URL, "GET");
        method = "com.ralveno.voucher.send.redEnvelop.app";
        userId = NAccountManager.getUserId();
    }
}

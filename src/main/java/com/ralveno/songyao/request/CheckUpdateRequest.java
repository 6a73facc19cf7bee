/*
 * Builds a GET request to the update endpoint with a fixed method name and no other parameters.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

public class CheckUpdateRequest extends BasicRequest {
    public String method;

    public CheckUpdateRequest() {
        super(ApiUrls.UPDATE_URL, "GET");
        method = "com.ralveno.update.info";
    }
}

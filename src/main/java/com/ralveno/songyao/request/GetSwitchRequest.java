/*
 * Builds a GET request to the user endpoint with a fixed method name and no other parameters.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

public class GetSwitchRequest extends BasicRequest {
    public String method;

    public GetSwitchRequest() {
        super(ApiUrls.USER_URL, "GET");
        method = "ddsy.user.get.switch";
    }
}

/*
 * Builds a GET request to the user endpoint with a fixed method name and no other parameters.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

public class AvatarUrlListRequest extends BasicRequest {
    public String method;

    public AvatarUrlListRequest() {
        super(ApiUrls.USER_URL, "GET");
        method = "ddky.user.query.all.photourl";
    }
}

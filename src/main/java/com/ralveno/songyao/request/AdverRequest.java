/*
 * Builds a GET request to the product endpoint whose method field names the banner-page call.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

public class AdverRequest extends BasicRequest {
    public String method;

    public AdverRequest() {
        super(ApiUrls.PRODUCT_URL, "GET");
        method = "com.ralveno.load.banner.page";
    }
}

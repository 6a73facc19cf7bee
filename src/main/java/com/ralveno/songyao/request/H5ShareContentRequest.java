/*
 * Builds a POST request to the share endpoint asking for the share settings of the page held in
 * pageUrl.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * com.ralveno.songyao.request - H5ShareContentRequest.java
 * 
 */
public class H5ShareContentRequest extends BasicRequest {
    public String method;
    public String pageUrl;

    public H5ShareContentRequest() {
        super(ApiUrls.SHARE_URL, "POST");
        method = "com.ddky.promotion.page.share.conf";
    }
}

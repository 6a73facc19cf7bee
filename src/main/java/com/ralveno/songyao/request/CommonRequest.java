/*
 * Builds a GET request to the product endpoint with a fixed method name. The caller sets
 * directoryId.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

public class CommonRequest extends BasicRequest {
    public String method;

    public CommonRequest() {
        super(ApiUrls.PRODUCT_URL, "GET");
        method = "ddsy.product.selfdirectory.footerFor3_4";
    }

    public String directoryId;
}

/*
 * Builds a GET request to the product endpoint for a directory tree. The caller sets directoryId.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 目录
 * 
 */
public class DiagnosisRequest extends BasicRequest {
    public String method;

    public DiagnosisRequest() {
        super(ApiUrls.PRODUCT_URL, "GET");
        method = "ddsy.product.selfdirectory.tree";
    }

    public String directoryId;
}

/*
 * Builds a product-endpoint request with a fixed method name and a caller-set cateId. It extends
 * FreeRequest and passes the listener to it.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.FreeRequest;
import com.soldaren.commons.data.OnGetDataListener;

public class MallProductRequest extends FreeRequest {
    public String method;
    public String cateId;

    public MallProductRequest(OnGetDataListener listener) {
        super(ApiUrls.PRODUCT_URL, listener);
        method = "com.ralveno.recommend.cate.product";
    }
}

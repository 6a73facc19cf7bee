/*
 * Holds the parameters for a GET product search, keyed by composite id, shop id and version type.
 * Nothing is filled from prefs.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

public class ZongHeFenLeiHeaderRequest extends BasicRequest {
    public String method = "com.ralveno.search.product";
    public String compositeId;
    public String shopId;
    public String versionType;

    public ZongHeFenLeiHeaderRequest() {
        super(ApiUrls.productSearchUrl,"GET");
    }
}

/*
 * Builds a GET request to the product query endpoint with a fixed method name, 20 items per page
 * and the shop id from the location prefs.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.ralveno.songyao.commons.LocationPrefs;
import com.soldaren.commons.data.BasicRequest;

/**类别搜索(热销排行)
 * 
 */
public class CategoryHotRequest extends BasicRequest {
    public String method;
    public int orderTypeId;
    public int pageNo;
    public int pageSize;
    public String shopId;

    /**
     * orderTypeId and pageNo are not set here, so they stay 0 until the caller assigns them.
     */
    public CategoryHotRequest() {
        super(ApiUrls.PRODUCT_QUERY_URL, "GET");
        method = "ddsy.product.query.recommend.sku";
        pageSize = 20;
        shopId = LocationPrefs.getShopId();
    }
}

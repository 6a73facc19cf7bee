/*
 * Parameters for querying the number of items in the cart at the trade URL.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   :  获取购物车中商品数量
 * </pre>
 */
public class YunShopCarCountRequest extends BasicRequest {
    public String method = "ddsy.shoppingcart.count";
    public String userId;
    public String consigneeId;
    public int multipleShopSupport;

    /**
     * No HTTP method argument is passed here, unlike the cart add request; userId, consigneeId and
     * multipleShopSupport are copied at construction.
     */
    public YunShopCarCountRequest() {
        super(ApiUrls.TRADE);
        userId = NAccountManager.getUserId();
        consigneeId = LocationPrefs.getConsigneeId();
        multipleShopSupport = LocationPrefs.getMultipleShopSupport();
    }
}

/*
 * Builds an order-endpoint request for buying now, prefilled with the method name, user id, shop
 * id and consignee id. The caller supplies skuId and quantity. The one-argument super call leaves
 * the HTTP method to BasicRequest.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.ralveno.songyao.commons.LocationPrefs;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**立即购买
 * com.ralveno.songyao.request - BuyNowRequest.java
 * 
 */
public class BuyNowRequest extends BasicRequest {
    public String skuId;
    public String quantity;
    public String method;
    public String userId;
    public String shopId;
    public String consigneeId;

    public BuyNowRequest() {
        super(ApiUrls.ORDER_URL);
        method = "ddsy.order.purchase.now";
        userId = NAccountManager.getUserId();
        shopId = LocationPrefs.getShopId();
        consigneeId = LocationPrefs.getConsigneeId();
    }
}

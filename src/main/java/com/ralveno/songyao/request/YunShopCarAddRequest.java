/*
 * Parameters for a POST that adds a SKU to the cart at the trade URL.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 添加商品到购物车
 * </pre>
 */
public class YunShopCarAddRequest extends BasicRequest {
    public String method = "ddsy.shoppingcart.add";
    public String userId;
    public String skuId;
    public String quantity;
    public String shopId;
    public String consigneeId;
    public int multipleShopSupport;

    /**
     * The shop id is passed in rather than read from LocationPrefs, so an item can target a shop
     * other than the stored one; consigneeId and multipleShopSupport still come from
     * LocationPrefs.
     */
    public YunShopCarAddRequest(String shopId) {
        super(ApiUrls.TRADE, "POST");
        userId = NAccountManager.getUserId();
        this.shopId = shopId;
        consigneeId = LocationPrefs.getConsigneeId();
        multipleShopSupport = LocationPrefs.getMultipleShopSupport();
    }
}

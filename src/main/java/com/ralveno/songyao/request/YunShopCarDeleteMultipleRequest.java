/*
 * Parameters for a POST that deletes several cart items at the trade URL.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.net.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * <pre>
 *     desc   : 删除多个购物车里的商品
 * </pre>
 */
public class YunShopCarDeleteMultipleRequest extends BasicRequest {
    public String method = "ddsy.shoppingcart.multiple.delete";
    public String userId;
    public String cartId;
    public String selectedCartIds;
    public String shopId;
    public String city;
    public String consigneeId;

    /**
     * User, shop, consignee and city values are copied from the account and LocationPrefs at
     * construction, and the caller sets cartId and selectedCartIds; build the object just before
     * sending so it picks up the current location values.
     */
    public YunShopCarDeleteMultipleRequest() {
        super(ApiUrls.TRADE,"POST");
        userId = NAccountManager.getUserId();
        shopId = LocationPrefs.getShopId();
        consigneeId = LocationPrefs.getConsigneeId();
        city = LocationPrefs.getCity();
    }
}

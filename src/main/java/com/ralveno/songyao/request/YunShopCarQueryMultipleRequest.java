/*
 * Describes the mixed multi-shop cart query call by its method string. It carries the user, shop,
 * consignee and city ids, which are read from the account manager and location prefs when the
 * object is constructed.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 操作：购物车查询
 */
public class YunShopCarQueryMultipleRequest extends BasicRequest {

    /**
     * 必填 String 接口标识
     */
    public String method = "ddsy.shoppingcart.multiple.query";

    /**
     * 必填 String 用户id
     */
    public String userId;

    /**
     * 必填 String 门店id
     */
    public String shopId;

    /**
     * 必填 String 收货地址id
     */
    public String consigneeId;

    /**
     * 必填 String 城市名，例如：北京市、上海市等
     */
    public String city;

    public YunShopCarQueryMultipleRequest() {
        // Uses the one-argument base constructor and passes no HTTP method, unlike the modify and
        // submit requests, which pass POST.
        super(ApiUrls.serviceUrl);
        // Ids are read only once, here, so an instance built before the shop or address changes
        // keeps the old values; build a new request for each call.
        userId = NAccountManager.getUserId();
        shopId = LocationPrefs.getShopId();
        consigneeId = LocationPrefs.getConsigneeId();
        city = LocationPrefs.getCity();
    }
}

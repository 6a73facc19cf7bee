/*
 * Describes the single-shop cart submission call. It carries the cart items plus the user, shop,
 * address, city and multi-shop switch values. Both constructors fill everything except cartItems
 * from the account manager and location prefs at build time, so cartItems must be set before
 * sending.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 操作：提交购物车：
 * ddsy.order.submit.cart 单门店
 */
public class YunShopCarSubmitRequest extends BasicRequest{

    /**
     * 必填 String 接口标识
     */
    public String method = "ddsy.order.submit.cart";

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

    /**
     * 必填 String 购物车项
     */
    public String cartItems;

    /**
     * 0门店功能关闭 1门店功能开放
     */
    public int multipleShopSupport;

    public YunShopCarSubmitRequest() {
        super(ApiUrls.serviceUrl,"POST");
        userId = NAccountManager.getUserId();
        shopId = LocationPrefs.getShopId();
        consigneeId = LocationPrefs.getConsigneeId();
        city = LocationPrefs.getCity();
        // Copied from prefs so that the request carries the shop-support switch as it stood when
        // the request was built.
        multipleShopSupport = LocationPrefs.getMultipleShopSupport();
    }

    /**
     * Overload for submitting to a chosen shop: the argument replaces the prefs shop id, and every
     * other field is filled the same way as in the no-argument constructor.
     */
    public YunShopCarSubmitRequest(String shopId) {
        super(ApiUrls.serviceUrl,"POST");
        userId = NAccountManager.getUserId();
        this.shopId = shopId;
        consigneeId = LocationPrefs.getConsigneeId();
        city = LocationPrefs.getCity();
        multipleShopSupport = LocationPrefs.getMultipleShopSupport();
    }
}

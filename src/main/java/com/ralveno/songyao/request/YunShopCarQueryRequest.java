package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 操作：购物车查询
 * ddsy.shoppingcart.multiple.query :整车 混合购物车
 * ddsy.shoppingcart.query :单门店 订货购物车
 */
public class YunShopCarQueryRequest extends BasicRequest {

    /**
     * 必填 String 接口标识
     */
    public String method = "ddsy.shoppingcart.query";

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
     * Same setup as the multiple query; only the method value differs, choosing the single-shop
     * cart.
     */
    public YunShopCarQueryRequest() {
        super(ApiUrls.serviceUrl);
        userId = NAccountManager.getUserId();
        shopId = LocationPrefs.getShopId();
        consigneeId = LocationPrefs.getConsigneeId();
        city = LocationPrefs.getCity();
    }
}

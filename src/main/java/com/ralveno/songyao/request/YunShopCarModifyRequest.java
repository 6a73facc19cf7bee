package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 操作：修改购物车接口：
 * ddsy.shoppingcart.multiple.modify :整车 混合购物车
 * ddsy.shoppingcart.modify :单门店 订货购物车
 */
public class YunShopCarModifyRequest extends BasicRequest {

    /**
     * 必填 String 接口标识
     */
    public String method = "ddsy.shoppingcart.modify";

    /**
     * 必填 String 购物车id（merageAddCart接口的返回id值）
     */
    public String cartId;

    /**
     * 必填 int 修改的购买数量
     */
    public int quantity;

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
     * Carries no doc here; in the multiple-modify request the same field holds comma-separated
     * selected cart ids.
     */
    public String selectedCartIds;

    /**
     * Same constructor as the multiple-modify request; only the method value differs, selecting
     * the single-shop cart.
     */
    public YunShopCarModifyRequest() {
        super(ApiUrls.serviceUrl,"POST");
        userId = NAccountManager.getUserId();
        shopId = LocationPrefs.getShopId();
        consigneeId = LocationPrefs.getConsigneeId();
        city = LocationPrefs.getCity();
    }
}

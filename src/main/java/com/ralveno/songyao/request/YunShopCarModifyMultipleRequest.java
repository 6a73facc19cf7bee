package com.ralveno.songyao.request;

import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 操作：修改购物车接口：
 */
public class YunShopCarModifyMultipleRequest extends BasicRequest {

    /**
     * 必填 String 接口标识
     */
    public String method = "ddsy.shoppingcart.multiple.modify";

    /**
     * 必填 String 购物车id（merageAddCart接口的返回id值），注意：和selectedCartIds不能同时为空
     */
    public String cartId;

    /**
     * 必填 String 选中状态的购物车id（"selected":1）多个购物车之间用逗号分隔,注意：和cartId不能同时为空
     */
    public String selectedCartIds;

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
     * Every field except cartId, selectedCartIds and quantity is filled from the current account
     * and saved location when the object is built, so a later change of shop or address is not
     * picked up by an existing instance.
     */
    public YunShopCarModifyMultipleRequest() {
        // Sent as POST to the general service URL; the method field chooses the mixed, whole-cart
        // endpoint.
        super(ApiUrls.serviceUrl,"POST");
        userId = NAccountManager.getUserId();
        shopId = LocationPrefs.getShopId();
        consigneeId = LocationPrefs.getConsigneeId();
        city = LocationPrefs.getCity();
    }
}

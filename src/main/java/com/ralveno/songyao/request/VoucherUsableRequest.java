/*
 * Voucher-usability query for the order URL: the constructor packs the user id, stored shop id and
 * cart lines into Param and keeps it as one JSON string in param.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.request.PaymentRequest.ShopCarListBean;
import com.ralveno.songyao.url.ApiUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.google.gson.Gson;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

import java.util.List;

public class VoucherUsableRequest extends BasicRequest {
    public String method = "ddsy.order.get.VoucherUsable";
    public String voucherId;
    public String param;

    static class Param {
        String userId;
        String shopId;
        List<ShopCarListBean> productList;
    }

    public VoucherUsableRequest(List<ShopCarListBean> productList) {
        super(ApiUrls.orderUrl);
        Param param = new Param();
        param.userId = NAccountManager.getUserId();
        param.shopId = AddressPreferences.getShopId();
        param.productList = productList;
        // Serialized once here, so later changes to the list are not sent; voucherId stays a
        // separate field the caller sets.
        this.param = new Gson().toJson(param);
    }
}

/*
 * Order-confirmation request for the payment page, sent by GET to the order URL; the constructor
 * gathers user id, stored address and shop ids and the given cart lines into Param and keeps them
 * as one JSON string.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.google.gson.Gson;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

import java.io.Serializable;
import java.util.List;

/**
 * 支付页面
 * 
 */
public class PaymentRequest extends BasicRequest {

	public String method = "ddsy.order.create.orderconfirm";
	public String param;

	static class Param {
		String userId;
		public String addressId;
		public String shopId;
		List<ShopCarListBean> productList;
	}

	public PaymentRequest(List<ShopCarListBean> productList) {
		super(ApiUrls.orderUrl, HttpGet.METHOD_NAME);
		Param param = new Param();
		param.userId = NAccountManager.getUserId();
		param.addressId = AddressPreferences.getAddressId();
		param.shopId = AddressPreferences.getShopId();
		param.productList = productList;
		// Serialized once here, so changes to the list after construction are not sent; Gson
		// leaves out any id that is null.
		this.param = new Gson().toJson(param);
	}

	/**
	 * One cart line, also used by other order requests; Gson writes new ShopCarListBean("s1", 2)
	 * as {"shopSkuId":"s1","quantity":2}.
	 */
	public static class ShopCarListBean implements Serializable {
		String shopSkuId;
		int quantity;

		public ShopCarListBean(String shopSkuId, int quantity) {
			this.shopSkuId = shopSkuId;
			this.quantity = quantity;
		}
	}
}

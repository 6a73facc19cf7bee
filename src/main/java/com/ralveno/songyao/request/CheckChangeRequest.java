/*
 * Asks the product service to recheck cart SKUs against the shop saved in the address preferences,
 * which is read once when the request is built.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.google.gson.Gson;
import com.soldaren.commons.data.BasicRequest;

import java.util.List;

/**
 * 购物车商品在当前药店的价格、限购和库存
 */
public class CheckChangeRequest extends BasicRequest {

	public String method = "ddsy.product.check.change";
	public CheckChangeParam param;
	public String shopId;

	public CheckChangeRequest(CheckChangeParam param) {
		super(ApiUrls.productMainUrl);
		this.param = param;
		this.shopId = AddressPreferences.getShopId();
	}

	/** Sent as its JSON form. */
	public static class CheckChangeParam {
		public List<String> skuList;

		@Override
		public String toString() {
			// A new Gson is made on each call; a null skuList is left out, because Gson skips null
			// fields by default.
			return new Gson().toJson(this);
		}
	}
}

/*
 * Fetches the home page data from the product service for the shop saved in the address
 * preferences, which is read once when the request is constructed.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.data.BasicRequest;

/**
 * 首页数据
 */
public class HomeRequest extends BasicRequest {

	public String method = "ddsy.product.query.home";
	public String shopId;

	public HomeRequest() {
		super(ApiUrls.productMainUrl);
		this.shopId = AddressPreferences.getShopId();
	}
}

/*
 * Static-page variant of the home request, on the main path with the same method and shop; it
 * gives setCollations the field names v, t, method and shopId, in that order.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.data.StaticURLRequest;

/**
 * 首页数据(静态页面)
 */
public class HomeStaticRequest extends StaticURLRequest {

	public String method = "ddsy.product.query.home";
	public String shopId;

	public HomeStaticRequest() {
		super(ApiUrls.mainPath);
		this.shopId = AddressPreferences.getShopId();
		this.setCollations(new String[] {
				"v", "t", "method",
				"shopId"
				});
	}
}

/*
 * Sale-product page query for the product URL using the shop id stored in AddressPreferences;
 * pageNo stays 0 until the caller sets it.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.data.BasicRequest;

public class SaleRequest extends BasicRequest {

	public String method = "getSaleProductList";
	public String shopId;
	public int pageNo;
	public int pageSize = 15; // 每页条数。默认15条

	public SaleRequest() {
		super(ApiUrls.productMainUrl);
		this.shopId = AddressPreferences.getShopId();
	}
}

/*
 * Shop-list query for one sku id, sent to the product URL together with the shop id read from
 * AddressPreferences at construction.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.data.BasicRequest;

/**
 * 获取更多店家列表
 * 
 */
public class ShopListRequest extends BasicRequest {

	public String method = "ddsy.product.query.shop.list";
	public String skuId;
	public String shopId;

	/**
	 * 获取更多店家列表
	 * 
	 * @param skuId
	 *            单品ID
	 */
	public ShopListRequest(String skuId) {
		super(ApiUrls.productMainUrl);
		this.skuId = skuId;
		this.shopId = AddressPreferences.getShopId();
	}
}

/*
 * Related-product page query for the product URL; pharmacyId carries the shop id, from
 * AddressPreferences by default or from the caller.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.data.BasicRequest;

/**
 * 相关商品
 * 
 */
public class RelatedProductListRequest extends BasicRequest {

	public String method = "ddsy.product.querySymptomProductList";
	public String pharmacyId;
	public String productId;
	public String skuId;
	public int pageNo;
	public int pageSize = 15; // 每页条数。默认15条
	public String keyWord;

	/**
	 * 相关商品
	 */
	public RelatedProductListRequest() {
		super(ApiUrls.productMainUrl);
		this.pharmacyId = AddressPreferences.getShopId();
	}
	/**
	 * 相关商品 of the given shop
	 */
	public RelatedProductListRequest(String shopId) {
		// this() runs first and reads AddressPreferences, then its value is replaced by the given
		// shop id.
		this();
		this.pharmacyId = shopId;
	}
}

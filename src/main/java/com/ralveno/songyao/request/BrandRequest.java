/*
 * Asks the product service for the brand list; the request carries nothing besides its method
 * name.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 品牌列表
 */
public class BrandRequest extends BasicRequest {

	public String method = "ddsy.product.query.brand.list";

	public BrandRequest() {
		super(ApiUrls.productMainUrl);
	}
}

/*
 * Fetches the three-level category tree from the product service; only the method name is set.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 分类树(三级)
 */
public class CategoryRequest extends BasicRequest {

	public String method = "ddsy.product.query.category.tree";

	public CategoryRequest() {
		super(ApiUrls.productMainUrl);
	}
}

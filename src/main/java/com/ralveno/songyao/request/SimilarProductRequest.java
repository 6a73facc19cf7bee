/*
 * Similar-product page query for the product URL; it reads nothing at construction, so shopId,
 * skuId and productId stay null until the caller sets them.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

public class SimilarProductRequest extends BasicRequest {

	public String shopId;
	public String skuId;
	public int pageNo;
	public int pageSize = 15; // 每页条数。默认15条
	public String method = "ddsy.product.query.similar.product.list";
	public String productId;

	public SimilarProductRequest() {
		super(ApiUrls.productMainUrl);
	}
}

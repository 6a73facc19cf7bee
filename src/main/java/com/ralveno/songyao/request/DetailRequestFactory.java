package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ServerUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 商品详情请求: on the release servers the dynamic request, otherwise the static page (the same
 * choice HomeActivity makes for the home request).
 */
public final class DetailRequestFactory {

	/**
	 * Only the static methods are used; the class is never instantiated.
	 */
	private DetailRequestFactory() {
	}

	/** 扫描得到的条形码 */
	public static BasicRequest getDetailRequest(String barcode) {
		// isRelease is read on every call, so each request follows the current setting.
		if (ServerUrls.isRelease) {
			return new ProductDetailRequest(barcode);
		}
		return new ProductDetailStaticRequest(barcode);
	}

	public static BasicRequest getDetailRequest(String productId, String skuId) {
		if (ServerUrls.isRelease) {
			return new ProductDetailRequest(productId, skuId);
		}
		return new ProductDetailStaticRequest(productId, skuId);
	}
}

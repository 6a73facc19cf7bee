/*
 * Product-detail query for the product URL in two forms, by product and sku id or by barcode, each
 * with its own method name. Every constructor reads the shop id from AddressPreferences and sends
 * user id "0" when the stored one is null or empty. The three-argument form starts from the
 * barcode form and switches to the sku form on request.
 */
package com.ralveno.songyao.request;

import android.text.TextUtils;

import com.ralveno.songyao.url.ApiUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

public class ProductDetailRequest extends BasicRequest {

	public String productId;
	public String skuId;
	public String shopId;
	public String userId;
	public String barcode;
	public String method;

	/**
	 * 商品详细
	 * 
	 * @param productId
	 *            商品ID
	 * @param skuId
	 *            单品ID
	 */
	public ProductDetailRequest(String productId, String skuId) {
		super(ApiUrls.productMainUrl);
		this.productId = productId;
		this.skuId = skuId;
		this.shopId = AddressPreferences.getShopId();
		if (TextUtils.isEmpty(NAccountManager.getUserId())) {
			this.userId = "0";
		} else {
			this.userId = NAccountManager.getUserId();
		}
		method = "ddsy.product.query.product.detail";
	}

	/**
	 * In the given shop: keyType 1 asks by the scanned code, 0 by the sku id.
	 */
	public ProductDetailRequest(String key, int keyType, String shopId) {
		// Example: key "123" with keyType 0 gives skuId "123", barcode null and the detail method;
		// any other keyType keeps barcode "123" and the barcode method.
		this(key);
		if (keyType == 0) {
			barcode = null;
			skuId = key;
			method = "ddsy.product.query.product.detail";
		}
		// Set last so the given shop replaces the one the delegated constructor read.
		this.shopId = shopId;
	}
	/**
	 * 扫描得到的
	 * @param barcode 条形码
	 */
	public ProductDetailRequest(String barcode) {
		super(ApiUrls.productMainUrl);
		this.barcode = barcode;
		this.shopId = AddressPreferences.getShopId();
		if (TextUtils.isEmpty(NAccountManager.getUserId())) {
			this.userId = "0";
		} else {
			this.userId = NAccountManager.getUserId();
		}
		method = "ddsy.product.query.product.barcode.detail";
	}
}

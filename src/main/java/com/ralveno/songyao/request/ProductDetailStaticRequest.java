/*
 * Product-detail query built on StaticURLRequest, with one URL for the product and sku form and
 * another for the barcode form. Each constructor fills the shop id, falls back to user id "0" when
 * the stored one is empty, sets its method name, and finally passes setCollations the ordered key
 * names for that form.
 */
package com.ralveno.songyao.request;

import android.text.TextUtils;

import com.ralveno.songyao.url.ApiUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.StaticURLRequest;

public class ProductDetailStaticRequest extends StaticURLRequest {
	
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
	public ProductDetailStaticRequest(String productId, String skuId) {
		super(ApiUrls.detailUrl);
		this.productId = productId;
		this.skuId = skuId;
		this.shopId = AddressPreferences.getShopId();
		if (TextUtils.isEmpty(NAccountManager.getUserId())) {
			this.userId = "0";
		} else {
			this.userId = NAccountManager.getUserId();
		}
		method = "ddsy.product.query.product.detail";
		
		// The names list v and t, which are not fields of this class, then method, shopId, userId,
		// productId and skuId, in this order.
		this.setCollations(new String[] {
				"v", "t", "method",
				"shopId", "userId",
				"productId", "skuId"
				});
	}

	/**
	 * 扫描得到的
	 * @param barcode 条形码
	 */
	public ProductDetailStaticRequest(String barcode) {
		super(ApiUrls.bcUrl);
		this.barcode = barcode;
		this.shopId = AddressPreferences.getShopId();
		if (TextUtils.isEmpty(NAccountManager.getUserId())) {
			this.userId = "0";
		} else {
			this.userId = NAccountManager.getUserId();
		}
		method = "ddsy.product.query.product.barcode.detail";
		
		// Same order as the id form, with barcode in place of productId and skuId.
		this.setCollations(new String[] {
				"v", "t", "method",
				"shopId", "userId",
				"barcode"
				});
	}
}

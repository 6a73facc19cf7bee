/*
 * Pharmacy-detail query sent by GET to the pharmacy URL for the given shop id, with a fixed method
 * name and no other parameters.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

import org.apache.http.client.methods.HttpGet;

/**
 * 店家信息
 * 
 *
 */
public class ShopInfoRequest extends BasicRequest {

	public String method = "ddsy.pharmacy.query.pharmacy.detail";
	public String shopId;

	/**
	 * 店家信息
	 * 
	 * @param shopId
	 *            店家ID
	 */
	public ShopInfoRequest(String shopId) {
		super(ApiUrls.pharmacyMainUrl, HttpGet.METHOD_NAME);
		this.shopId = shopId;
	}
}

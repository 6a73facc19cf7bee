/*
 * Finds the delivering pharmacy for a position on the pharmacy service; lng and lat stay 0.0 until
 * the caller sets them.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 根据坐标查询配送药店
 */
public class CoordinateRequest extends BasicRequest {

	public String method = "ddsy.pharmacy.query.shop.by.coordinate";
	public double lng;
	public double lat;

	public CoordinateRequest() {
		super(ApiUrls.pharmacyMainUrl);
	}
}

/*
 * Requests the city list from the pharmacy service; it sends only its method name, with no
 * location or user.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 城市列表, grouped by index letter.
 */
public class CityRequest extends BasicRequest {

	public String method = "ddsy.pharmacy.query.city.list";

	public CityRequest() {
		super(ApiUrls.pharmacyMainUrl);
	}
}

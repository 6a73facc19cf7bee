package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 街道联想: the streets of city (a city id) whose name holds wd. No method: the path picks it.
 */
public class LocationRemindRequest extends BasicRequest {

	public String city;
	/**
	 * The typed fragment, matched against street names in that city.
	 */
	public String wd;

	public LocationRemindRequest() {
		super(ApiUrls.addressCityUrl);
	}
}

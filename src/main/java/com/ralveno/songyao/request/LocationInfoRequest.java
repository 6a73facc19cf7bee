/*
 * Builds a POST request to the location info endpoint, with a city and an address that the caller
 * supplies.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * com.ralveno.songyao.request - LocationInfoRequest.java
 * 
 */
public class LocationInfoRequest extends BasicRequest {
    public String city;
    public String address;

    public LocationInfoRequest() {
        super(ApiUrls.LOCATION_INFO_URL, "POST");
    }
}

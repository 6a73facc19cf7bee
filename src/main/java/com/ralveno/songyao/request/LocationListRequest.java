/*
 * Builds a GET request to the location list endpoint that searches for keyword within city, both
 * set by the caller.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * com.ralveno.songyao.request - LocationListRequest.java
 * 
 */
public class LocationListRequest extends BasicRequest {
    public String city;
    public String keyword;

    public LocationListRequest() {
        super(ApiUrls.LOCATION_LIST_URL, "GET");
    }
}

/*
 * Builds a GET request to the map pick list endpoint, with lat and lng set by the caller as
 * strings.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 获取附近药店
 *
 * 
 */
public class MapPickListRequest extends BasicRequest {

	 public String lat;
	 public String lng;

    public MapPickListRequest() {
        super(ApiUrls.MAP_PICK_LIST_URL, "GET");
    }

}

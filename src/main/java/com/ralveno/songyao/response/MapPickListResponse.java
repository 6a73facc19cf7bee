/*
 * Map pick results that reuse LocationInfo entries, so each item already implements LocationItem.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class MapPickListResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public ArrayList<LocationInfoResponse.LocationInfo> data;
}

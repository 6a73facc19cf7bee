/*
 * Builds a GET request to the city shop list endpoint. Its only field is city, which the caller
 * sets.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

public class CityShopListRequest extends BasicRequest {
    public String city;

    public CityShopListRequest() {
        super(ApiUrls.CITY_SHOP_LIST_URL, "GET");
    }
}

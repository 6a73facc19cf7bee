/*
 * Builds a mall-endpoint request with a fixed method name. shopId is fixed at "-1", and cityName
 * is read from the location prefs at construction. The one-argument super call leaves the HTTP
 * method to BasicRequest.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.ralveno.songyao.commons.LocationPrefs;
import com.soldaren.commons.data.BasicRequest;

/**
 * com.ralveno.songyao.request - MallRequest.java
 * 
 */
public class MallRequest extends BasicRequest {
    public String cityName;
    public String shopId;
    public String method;

    public MallRequest() {
        super(ApiUrls.MALL_URL);
        method = "com.ralveno.load.b2cMall.page";
        shopId = "-1";
        cityName = LocationPrefs.getCityName();
    }
}

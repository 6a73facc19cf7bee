/*
 * Fills a fresh option set and applies it to the given client. It returns the same client so the
 * call can wrap construction.
 */
package com.ralveno.songyao.location;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public final class LocationClientConfig {
    public static LocationClient configure(LocationClient locationclient)
    {
        LocationClientOption locationclientoption = new LocationClientOption();
        locationclientoption.setOpenGps(true);
        locationclientoption.setCoorType("bd09ll");
        // The priority value is passed through unchanged to the location library.
        locationclientoption.setPriority(1000);
        locationclientoption.setProdName("QuickMeds");
        locationclientoption.setTimeOut(5000);
        locationclientoption.setPoiExtraInfo(true);
        // Asks the library for all address fields, along with the extra POI info set just above.
        locationclientoption.setAddrType("all");
        locationclient.setLocOption(locationclientoption);
        return locationclient;
    }

}

/*
 * Reply resolving a position to a single Shop, given by its city id, city name and shop id.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class CoordinateResponse extends BasicResponse {
    public Shop data;
    public int code = -1;
    public String msg;

    public static class Shop {
        public String cityId;
        public String cityName;
        public String shopId;
    }
}

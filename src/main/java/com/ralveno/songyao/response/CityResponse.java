/*
 * Reply grouping cities under index letters, where each Letter holds an index string and its list
 * of City entries.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class CityResponse extends BasicResponse {
    public ArrayList<Letter> data;
    public int code = -1;
    public String msg;

    public static class City {
        public String cityId;
        public String cityName;
        public String flag; // 0：未开通城市；1：自由购；2：城市物流（送货上门）
    }

    public static class Letter {
        public ArrayList<City> cityList;
        public String index;
    }
}

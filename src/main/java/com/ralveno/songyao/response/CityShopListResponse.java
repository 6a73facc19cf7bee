/*
 * Lists a city's shops. Each shop has an id, a name, coordinates kept as strings and a list of
 * phone entries.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.shop.ShopTelPhone;
import com.soldaren.commons.data.BasicResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class CityShopListResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public ArrayList<Shop> data;

    /**
     * Static nested and declared Serializable, so a Shop can exist apart from the response that
     * held it.
     */
    static public class Shop implements Serializable{

        public String shopId;
        public String shopName;
        public String lat;
        public String lng;
        public ArrayList<ShopTelPhone> telList;

    }
}

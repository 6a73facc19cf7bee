/*
 * Default shop for the user's location: id, name, city, district, string coordinates and a phone
 * list. The shop type is static and Serializable, so it can stand on its own.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.shop.ShopTelPhone;
import com.soldaren.commons.data.BasicResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class DefaultShopResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public DefaultShop data;

    static public class DefaultShop implements Serializable{

        public String shopId;

        public String shopName;

        public String city;

        public String district;

        public String lat;

        public String lng;

        public ArrayList<ShopTelPhone> tels;
    }
}

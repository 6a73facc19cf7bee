/*
 * Location lookup result that exposes a shop and an address through the LocationItem interface, so
 * callers can treat it like a search result. Each getter returns its raw field, so a getter
 * returns null whenever that field was never filled.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.shop.ShopTelPhone;
import com.ralveno.songyao.location.LocationItem;
import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class LocationInfoResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public LocationInfo data;

    static public class LocationInfo implements LocationItem{

        public String shopId;
        public String shopName;
        public String city;
        public String district;
        public String address;
        public String lat;
        /**
         * Coordinates are kept as strings, exactly as received.
         */
        public String lng;

        public ArrayList<ShopTelPhone> tels;

        @Override
        public String getShopName() {
            return shopName;
        }

        @Override
        public String getLocationName() {
            // The location name here is the street address; LocationListResponse maps the same
            // getter to its name field instead.
            return address;
        }

        @Override
        public String getShopId() {
            return shopId;
        }

        @Override
        public String getLat() {
            return lat;
        }

        @Override
        public String getLng() {
            return lng;
        }

        @Override
        public String getCtiy() {
            return city;
        }

        @Override
        public String getDistrict() {
            return district;
        }

        @Override
        public ArrayList<ShopTelPhone> getTels() {
            return tels;
        }
    }

}

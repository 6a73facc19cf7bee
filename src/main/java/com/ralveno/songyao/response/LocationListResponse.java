/*
 * Location search results, each entry adapted to LocationItem so that search lists and lookup
 * results can share one consumer. emptyImg is an extra top-level image string beside the list.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.shop.ShopTelPhone;
import com.ralveno.songyao.location.LocationItem;
import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class LocationListResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public String emptyImg;
    public ArrayList<LocationSearchResultBean> data;
    /**
     * Static nested, so entries are built without an enclosing response.
     */
    static public class LocationSearchResultBean implements LocationItem{


        public String shopId;
        public String shopName;
        public String city;
        public String district;
        public String name;
        public String lat;
        public String lng;

        public ArrayList<ShopTelPhone> tels;

        @Override
        public String getShopName() {
            return shopName;
        }

        @Override
        public String getLocationName() {
            // The display name comes from the name field, whereas LocationInfo returns its address
            // for this getter.
            return name;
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

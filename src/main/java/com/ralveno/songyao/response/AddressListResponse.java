/*
 * Reply listing a user's addresses as AddressDetail entries; code starts at -1, so a reply built
 * without one is not read as 0.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressListResponse extends BasicResponse {
    public ArrayList<AddressDetail> data;
    public int code = -1;
    public String msg;

    /**
     * Serializable, so an entry can be stored or passed whole; the lat and lng coordinates are
     * held as strings, not numbers.
     */
    public static class AddressDetail implements Serializable {
        public String addressCity;
        public String addressCommunity;
        public String addressDetail;
        public String addressId;
        public String addressStreet;
        public String addressStreetId;
        public String addressUser;
        public String addressUserTel;
        public String shopId;
        public String lat;
        public String lng;
    }
}

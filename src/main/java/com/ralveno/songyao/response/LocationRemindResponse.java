/*
 * Reply listing location suggestions, each an address string tied to a shop id and a street id;
 * code starts at -1.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class LocationRemindResponse extends BasicResponse {
    public ArrayList<LocationRemind> data;
    public int code = -1;
    public String msg;

    public static class LocationRemind {
        public String addrStr;
        public String shopId;
        public String streetId;
    }
}

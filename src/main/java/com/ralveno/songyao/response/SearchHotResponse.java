/*
 * Reply with hot search strings as an ArrayList; code starts at -1.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class SearchHotResponse extends BasicResponse {
    public ArrayList<String> data;
    public int code = -1;
    public String msg;

}

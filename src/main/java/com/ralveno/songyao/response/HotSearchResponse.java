/*
 * Reply whose data is a plain list of hot search strings.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class HotSearchResponse extends BasicResponse {

    public int code;
    public String msg;
    public List<String> data;
}

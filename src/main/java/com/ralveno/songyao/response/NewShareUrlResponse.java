/*
 * Share URL response; the URL arrives as the plain string in data.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class NewShareUrlResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public String data;
}

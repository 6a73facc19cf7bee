package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

/**
 * Status-only reply; code defaults to zero.
 */
public class OrderSummitResponse extends BasicResponse {

    public int code;
    public String msg;

}

/*
 * Reply to an order cancel: a message, and a code that defaults to 0.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class CancelOrderResponse extends BasicResponse {

    public int code;
    public String msg;
}

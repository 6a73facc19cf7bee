/*
 * Reply to an order evaluation: a message, and a code that starts at -1.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class OrderEvaluationResponse extends BasicResponse {
    public String msg;
    public int code = -1;
}

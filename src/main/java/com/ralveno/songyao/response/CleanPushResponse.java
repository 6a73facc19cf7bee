/*
 * Minimal result with a code defaulting to -1 and a message. It is the base of
 * CleanOnePushResponse.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class CleanPushResponse extends BasicResponse {
    public int code = -1;
    public String msg;
}

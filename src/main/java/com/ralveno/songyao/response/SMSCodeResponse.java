/*
 * Reply to an SMS code request: a message, and a code that starts at -1.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class SMSCodeResponse extends BasicResponse {
    public int code = -1;
    public String msg;
}

/*
 * Result of clearing all badges: only a code, starting at -1, and a message.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class CleanAllBadgeResponse extends BasicResponse {
    public int code = -1;
    public String msg;

}

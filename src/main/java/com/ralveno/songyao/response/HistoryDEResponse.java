/*
 * Result code and message only. code defaults to 0, not -1.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class HistoryDEResponse extends BasicResponse {

    public int code;
    public String msg;
}

/*
 * Photo upload reply with string data; code starts at -1.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class PhotoOrderUploadResponse extends BasicResponse {

    public String data;
    public String msg;
    public int code = -1;
}

/*
 * Reply to an address delete; code starts at -1 until it is parsed.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class AddressDeleteResponse extends BasicResponse {
    public int code = -1;
    public String msg;
}

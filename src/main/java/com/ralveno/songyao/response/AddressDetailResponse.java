/*
 * Reply holding one address, which reuses the list reply's AddressDetail type; code starts at -1.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class AddressDetailResponse extends BasicResponse {
    public AddressListResponse.AddressDetail data;
    public int code = -1;
    public String msg;
}

/*
 * Photo order reservation reply whose data is a single string.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class PhotoOrderReservationResponse extends BasicResponse {

    public int code;
    public String data;
    public String msg;

}

/*
 * Reply whose int data is a count; code defaults to 0.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class OrderPastCountResponse extends BasicResponse {
    public int code;
    public int data;
}

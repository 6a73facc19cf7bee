/*
 * The code starts at -1 and the count is a plain int, 0 until set.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

/**
 *待取货订单总数接口  fetchOrder
 */
public class AwaitingReceiveCountResponse extends BasicResponse {
    public int code = -1;
    public int data;
}

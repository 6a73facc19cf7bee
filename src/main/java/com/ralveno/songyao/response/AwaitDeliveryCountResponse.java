/*
 * The code starts at -1 and the count is a plain int, 0 until set.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

/**
 * 待发货订单数统计 接口   inOrder
 */
public class AwaitDeliveryCountResponse extends BasicResponse {
    public int code = -1;
    public int data;
}

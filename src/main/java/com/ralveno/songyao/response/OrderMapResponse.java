/*
 * Reply wrapping one OrderMapBean in data, with a code and a message.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.order.bean.OrderMapBean;
import com.soldaren.commons.data.BasicResponse;

public class OrderMapResponse extends BasicResponse {
    public int code;
    public String msg;
    public OrderMapBean data;
}

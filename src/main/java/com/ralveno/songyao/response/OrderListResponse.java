/*
 * Reply carrying a list of ListOrderBean orders, with a code and a message.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.order.ListOrderBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class OrderListResponse extends BasicResponse {
    public int code;
    public String msg;
    public List<ListOrderBean> data;
}

/*
 * One order row: its id, an int status and the shop data attached to it.
 */
package com.ralveno.songyao.bean.order;

import com.ralveno.songyao.bean.shop.OrderShopBean;

/**
 * Description: 首页list
 *	
 */
public class ListOrderBean {
    public String orderId;
    public int orderStatus;
    public OrderShopBean shopBean;
}

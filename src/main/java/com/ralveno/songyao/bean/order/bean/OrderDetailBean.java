package com.ralveno.songyao.bean.order.bean;

import com.ralveno.songyao.bean.shop.OrderShopBean;

/**
 * Description: 订单详情
 *	
 */
public class OrderDetailBean {
    /**
     * Shop part of the order detail.
     */
    public OrderShopBean orderShopBean;
    public String orderId;//订单编号
    public String orderCreateTime;//下单时间
    /**
     * Order status as an integer code.
     */
    public int orderStatus;//订单状态
    public String deliveryName;// 配送员姓名
    public String deliveryTel;//配送员电话
    public String kefuTel;//客服电话
}

/*
 * Holds the fixed cancel reasons offered to the user: seven beans built once in the static block,
 * each with a label and a numeric string from 8 to 14. The list is static and mutable, so any
 * change to it reaches every user.
 */
package com.ralveno.songyao.order;

import com.ralveno.songyao.bean.order.bean.OrderCancelReasonBean;

import java.util.ArrayList;

/**
 * 取消订单原因
 */
public final class CancelReasons {
	public static final ArrayList<OrderCancelReasonBean> REASONS = new ArrayList<OrderCancelReasonBean>();
	static {
		REASONS.add(new OrderCancelReasonBean("配送慢", "8"));
		REASONS.add(new OrderCancelReasonBean("不想要了", "9"));
		REASONS.add(new OrderCancelReasonBean("重复下单", "10"));
		REASONS.add(new OrderCancelReasonBean("商品缺货", "11"));
		REASONS.add(new OrderCancelReasonBean("商品价格较贵", "12"));
		REASONS.add(new OrderCancelReasonBean("收货人信息有误", "13"));
		REASONS.add(new OrderCancelReasonBean("商品买错", "14"));
	}
}

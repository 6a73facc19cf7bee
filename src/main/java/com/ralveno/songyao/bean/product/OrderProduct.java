/*
 * An order line item that reuses the cart item fields and adds totals.
 */
package com.ralveno.songyao.bean.product;

/**
 * 订单详情商品列表项 -- 继承购物车
 * 
 */
public class OrderProduct extends ListProductBean {
    /**
     * totalCount and productStock redeclare ProductBean fields and hide them, so this productStock
     * starts at 0 rather than -1.
     */
    public String totalPrice;
    public int totalCount;
    public int productStock; // 库存数
}

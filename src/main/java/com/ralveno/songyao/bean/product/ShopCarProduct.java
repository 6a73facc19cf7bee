/*
 * A cart list row with its own buy count and favorite marker.
 */
package com.ralveno.songyao.bean.product;

/**
 * 购物车商品列表项
 * 
 */
public class ShopCarProduct extends ListProductBean {
    /**
     * Hides the inherited buyCount, so this field starts at 0 instead of 1.
     */
    public int buyCount;
    public String product_is_favorited; // 判断商品是否需要收藏
}

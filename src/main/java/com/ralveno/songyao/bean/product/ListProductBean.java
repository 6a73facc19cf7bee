package com.ralveno.songyao.bean.product;

import java.io.Serializable;

/**
 * 购物车内的商品列表项
 * 
 */
public class ListProductBean extends ProductBean implements Serializable {
    /**
     * Shop fields are copied into the s_name and s_id columns of t_product by ShopCarDao.
     */
    public String shopName;
    public String shopId;
}

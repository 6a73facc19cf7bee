package com.ralveno.songyao.bean.product;

import java.io.Serializable;
import java.util.List;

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
    /**
     * The shop's promotions and business hours, copied from the detail reply; the flag is 1 while
     * the shop is open.
     */
    public List<PromotionsBean> promotionsList;
    public int inbusinessFlag = 1;
    public String businessTime;
    public String businessTimeNotice;
    public String chufangDescription;
}

/*
 * Groups a list of cart lines with one promotion.
 */
package com.ralveno.songyao.bean.yunshopcar;

import com.ralveno.songyao.bean.product.PromotionsBean;

import java.util.List;

//items
public class YunShopCarItem {
    public List<YunShopCarBean> items;
    public PromotionsBean promotion; //查看促销使用
}

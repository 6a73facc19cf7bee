/*
 * Holds one shop's cart section: its lines, totals, delivery fee rule and promotions.
 */
package com.ralveno.songyao.bean.yunshopcar;

import com.ralveno.songyao.bean.product.PromotionsBean;

import java.util.List;

public class YunShopCarMultipleAdapterData {
    /**
     * Flat list of lines, unlike YunShopCarQueryData, whose cartItemList nests YunShopCarItem
     * groups.
     */
    public List<YunShopCarBean> cartItemList;
    public boolean selected; //是否被选中
    public String shopName;
    public String shopId;
    public String totalPrice;
    public String price;
    public String deliverPay;
    public String deliverRulePrice;
    public String deliverTip;
    public String discountPrice;
    public List<PromotionsBean> promotionList;
}

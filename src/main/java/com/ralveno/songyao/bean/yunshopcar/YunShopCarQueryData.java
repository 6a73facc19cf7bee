/*
 * Holds one shop's cart group with its totals, delivery rule and promotions, and groups its lines
 * as YunShopCarItem entries. The amounts are Strings, so any arithmetic must parse them first.
 */
package com.ralveno.songyao.bean.yunshopcar;

import com.ralveno.songyao.bean.product.PromotionsBean;

import java.util.List;

public class YunShopCarQueryData {
    public String shopName;//药店名称
    public String shopId;//药店Id
    public String deliverPay;//配送费
    public boolean selected;//是否选中，全选状态
    public String price;//合计,不含配送费
    public String discountPrice;//优惠金额
    public String deliverRulePrice;//起送金额 --Double
    public String totalPrice;//商品合计+配送费，减优惠
    public String deliverTip;//配送费说明，当不满足起送金额时，显示的说明字段
    public List<YunShopCarItem> cartItemList;
    public List<PromotionsBean> promotionList;
}

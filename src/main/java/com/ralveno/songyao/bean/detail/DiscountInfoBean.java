/*
 * Holds one discount tier: a SKU, its starting quantity and tip texts.
 */
package com.ralveno.songyao.bean.detail;

import java.io.Serializable;

public class DiscountInfoBean implements Serializable {
    public String skuId;
    public int startQuantity;
    public String totalDiscontTip;
    public String tip;
}

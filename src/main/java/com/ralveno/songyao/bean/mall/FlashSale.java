/*
 * Adds a list of FlashSaleData blocks to the inherited title images and links.
 */
package com.ralveno.songyao.bean.mall;

import java.util.List;

public class FlashSale extends MallTitleData {
    public List<FlashSaleData> list;
}

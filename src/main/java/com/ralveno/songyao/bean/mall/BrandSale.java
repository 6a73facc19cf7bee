/*
 * Adds a list of brand entries and one BrandSaleListData block to the title data.
 */
package com.ralveno.songyao.bean.mall;

import java.util.List;

public class BrandSale extends MallTitleData {
    public List<BrandListItem> brandList; // URL地址要处理下！
    public BrandSaleListData saleList; // URL地址要处理下！
}

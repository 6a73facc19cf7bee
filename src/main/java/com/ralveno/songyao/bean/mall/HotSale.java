/*
 * Adds a type code, a symptom list and recommended products to the title data.
 */
package com.ralveno.songyao.bean.mall;

import com.ralveno.songyao.bean.product.ListProductBean;

import java.util.List;

public class HotSale extends MallTitleData {
    public int type;
    public List<SymptomItem> symptomList;
    public List<ListProductBean> recommendHotlist; // URL地址要处理下！
}

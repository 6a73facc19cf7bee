package com.ralveno.songyao.bean.search;

/**
 * 模糊查询 商品名称
 * 
 */
public class FuzzySearchBean {
    /**
     * Number of pharmacies that carry the product matched by keywordName.
     */
    public int keywordNum; // 每个商品对应多少个 药店
    public String keywordName; // 商品名称
}

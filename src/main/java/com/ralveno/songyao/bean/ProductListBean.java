/*
 * Pairs a page of listed products with the filter groups offered for them; public fields only, no
 * logic.
 */
package com.ralveno.songyao.bean;

import com.ralveno.songyao.bean.filterinfo.FilterInfoBean;
import com.ralveno.songyao.bean.product.ListProductBean;

import java.util.List;

/**
 * Description:商品列表产品实体类
 *	
 */
public class ProductListBean {
    public List<ListProductBean> productList;

    public List<FilterInfoBean> filterInfoList;

}

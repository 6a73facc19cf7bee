/*
 * Paged product list reply: ProductListData gives pageNo, totalPageNo, the page's products and a
 * list of FilterInfoBean entries beside them; code starts at -1.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.filterinfo.FilterInfoBean;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class ProductListResponse extends BasicResponse {
    public ProductListData data;
    public int code = -1;
    public String msg;

    public static class ProductListData {
        public int pageNo;
        public int totalPageNo;
        public List<ListProductBean> productList;
        public List<FilterInfoBean> filterInfoList;
    }
}

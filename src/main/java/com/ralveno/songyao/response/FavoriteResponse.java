/*
 * Paged favorites reply: FavoriteData carries pageNo, totalPageNo and the products on that page;
 * code starts at -1.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.product.ListProductBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class FavoriteResponse extends BasicResponse {
    public FavoriteData data;
    public int code = -1;
    public String msg;

    public static class FavoriteData {
        public int pageNo;
        public List<ListProductBean> productList;
        public int totalPageNo;

    }
}

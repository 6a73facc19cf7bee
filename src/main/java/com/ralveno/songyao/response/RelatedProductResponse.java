/*
 * Paged related product reply: pageNo, totalPageNo and products, with filterInfoList holding
 * KeyWord id and name pairs in place of the FilterInfoBean used by the product list reply.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.product.ListProductBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class RelatedProductResponse extends BasicResponse {
    public RelatedProductResponseData data;
    public int code = -1;
    public String msg;

    public static class KeyWord {
        public String id;
        public String name;

    }

    public static class RelatedProductResponseData {
        public int pageNo;
        public int totalPageNo;
        public List<ListProductBean> productList;
        public List<KeyWord> filterInfoList;

    }
}

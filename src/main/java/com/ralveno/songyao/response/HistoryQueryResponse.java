/*
 * History query response returning a product list wrapped in HistoryData. The code starts at 0
 * because it has no initializer.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.product.ListProductBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class HistoryQueryResponse extends BasicResponse {

    public int code;
    public String msg;
    public HistoryData data;

    public static class HistoryData {
        public ArrayList<ListProductBean> productList;

    }


}

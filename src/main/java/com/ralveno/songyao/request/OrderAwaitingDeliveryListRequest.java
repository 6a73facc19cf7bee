/*
 * Builds a GET request to the order endpoint for the awaiting-delivery order list. It carries a
 * nested Param of paging and user fields that toString renders as JSON.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.google.gson.Gson;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

public class OrderAwaitingDeliveryListRequest extends BasicRequest {
    public String method;
    public Param param;

    public OrderAwaitingDeliveryListRequest() {
        super(ApiUrls.ORDER_URL, "GET");
        method = "ddsy.order.query.awaitingdelivery.list";
        param = new Param();
    }

    public static class Param {
        public int pageSize;
        public String userId;
        public int pageNo;

        public Param() {
            pageSize = 10;
            // The user id is read once, when the Param is built.
            userId = NAccountManager.getUserId();
            pageNo = 1;
        }

        @Override
        public String toString() {
            // Gson writes pageSize, userId and pageNo, and leaves userId out when it is null.
            return new Gson().toJson(this);
        }
    }
}

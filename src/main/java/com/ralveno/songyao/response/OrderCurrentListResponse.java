/*
 * Paged order list reply: Data holds the paging numbers, category entries and OrderBean orders,
 * and each order lists its ProductBean lines. The page count is not sent; getPageNum derives it
 * from rownum and pageSize.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.home.HomeCategoryBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;
import java.util.List;

public class OrderCurrentListResponse extends BasicResponse {

    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public int pageNo;
        public int pageSize;
        public int rownum;
        public List<HomeCategoryBean> categoryList;
        public ArrayList<OrderBean> orderList;

        /**
         * Rounds rownum / pageSize up: 25 rows at 10 per page gives 2.5, so 3 pages, and 0 rows
         * gives 0. When pageSize is 0 and rows are present, the division is infinite and the int
         * cast yields Integer.MAX_VALUE.
         */
        public int getPageNum() {
            return (int) Math.ceil(rownum * 1.0 / pageSize);
        }
    }

    public static class OrderBean {

        public String shopId;
        public String shopName;
        public String orderId;
        public String totalPrice;
        public int orderStatus;
        public String deliveryCost;
        public boolean isComment;
        public ArrayList<ProductBean> productList;
        public String b2cFlag; // "1": 自营(B2C)订单

        /**
         * Null-safe: a missing b2cFlag gives false.
         */
        public boolean isB2C() {
            return "1".equals(b2cFlag);
        }
    }

    public static class ProductBean {

        public int otcMark;
        public String imgUrl;
        public String skuId;
        public int totalCount;
        public String productPrice;
        public String name;
        public double totalPrice;
        public String productMarketPrice;
        public String id;
        public double productStock;
        public String productSpecifications;

    }
}

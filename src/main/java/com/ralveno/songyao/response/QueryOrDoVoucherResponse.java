/*
 * Voucher reply whose data wraps a coupon list in ResponseData, without the page numbers that the
 * coupon list reply carries.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.CouponBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class QueryOrDoVoucherResponse extends BasicResponse {

    public int code;
    public String msg;
    public ResponseData data;

    public static class ResponseData {
        public List<CouponBean> couponBeanList;

    }
}

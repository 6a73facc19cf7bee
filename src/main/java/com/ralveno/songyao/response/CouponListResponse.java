/*
 * Paged coupon reply: data holds the current pageNo, the total page count in totolPageNo, and the
 * page's coupons.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.CouponBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class CouponListResponse extends BasicResponse {

    public int code;
    public String msg;
    public CouponResponseData data;

    public static class CouponResponseData {

        public int pageNo;
        public int totolPageNo;
        public List<CouponBean> couponBeanList;

    }
}

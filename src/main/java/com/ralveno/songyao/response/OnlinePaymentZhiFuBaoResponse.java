/*
 * Holds the reply to an online payment order: a status code, a message and, in result, the signed
 * order fields, whose names are snake_case.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class OnlinePaymentZhiFuBaoResponse extends BasicResponse {
    /**
     * This holds -1 until a parsed code replaces it.
     */
    public int code = -1;
    public String msg;
    /**
     * The signed order fields an Alipay payment string is built from.
     */
    public ResultBean result;

    public class ResultBean {
        public String body;
        public String currency;
        public String forex_biz;
        public String it_b_pay;
        public String notify_url;
        public String out_trade_no;
        public String partner;
        public String rmb_fee;
        public String seller_id;
        public String subject;
        public String total_fee;
        public String sign;
    }
}

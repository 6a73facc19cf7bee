/*
 * Order payment info under result that matches the B2C variant field for field, with the payment
 * methods as a raw List.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class OnlineOrderInfoResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public Result result;

    public class Result {
        public String orderId;
        public String date;
        public String payLimitTime;
        public String totalPay;
        public int productCount;
        public String deliverDesc;
        public List paymentMethodList;

    }

}

/*
 * Payment reply: data holds the PaymentBean, errors lists products returned alongside it, and
 * showAlert is a boolean flag.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.payment.PaymentBean;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class PaymentResponse extends BasicResponse {

    public int code;
    public String msg;
    public PaymentBean data;
    public List<ListProductBean> errors;
    /**
     * 弹出alert后返回
     */
    public boolean showAlert;
}

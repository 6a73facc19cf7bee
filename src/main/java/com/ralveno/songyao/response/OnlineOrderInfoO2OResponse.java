/*
 * Order payment info delivered under data, with the payment channels typed as PayChannelBean, plus
 * a flag for showing an alert.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.payment.PayChannelBean;
import com.soldaren.commons.data.BasicResponse;

import java.util.List;

public class OnlineOrderInfoO2OResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    /**
     * 弹出alert后返回
     */
    public boolean showAlert;
    public PaymentMethodData data;

    public class PaymentMethodData {
        public String orderId;
        public String date;
        public String payLimitTime;
        public String totalPay;
        public int productCount;
        public String deliverDesc;
        /**
         * Typed list, unlike the raw paymentMethodList in the result-based order info responses.
         */
        public List<PayChannelBean> paymentMethodList;

    }

}

/*
 * Passes the URL and HTTP method through and adds the order id and payment-method id that the
 * payment subclasses share.
 */
package com.ralveno.songyao.request;

import com.soldaren.commons.data.BasicRequest;

public class BasicPaymentRequest extends BasicRequest {
    public String orderId;
    public int paymentMethodId;

    public BasicPaymentRequest(String url, String method) {
        super(url, method);
    }

}

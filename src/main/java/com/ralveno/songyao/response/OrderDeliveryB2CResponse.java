/*
 * Response for the delivery info request, holding a status code, a message and the courier's
 * details.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class OrderDeliveryB2CResponse extends BasicResponse {

    /**
     * Starts at -1, so it stays -1 unless a value is assigned.
     */
    public int code = -1;
    public String msg;
    public DeliveryB2C result;

    public static class DeliveryB2C {
        public String jobNumber;
        public String deliverName;
    }
}

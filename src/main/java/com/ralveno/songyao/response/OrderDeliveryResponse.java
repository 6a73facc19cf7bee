/*
 * Reply describing the courier of an order: employee code, id, name, photo image and phone; code
 * starts at -1.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class OrderDeliveryResponse extends BasicResponse {
    public Delivery data;
    public int code = -1;
    public String msg;

    public static class Delivery {
        public String employeeCode;
        public String id;
        public String name;
        public String photoImage;
        public String tel;
    }
}

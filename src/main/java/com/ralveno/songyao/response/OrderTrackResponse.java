/*
 * Order tracking reply: Track gives the start and end addresses and positions, the courier's
 * position, temperature, humidity and a DeliveryMan.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class OrderTrackResponse extends BasicResponse {
    public int code;
    public String msg;
    public Track data;

    public static class DeliveryMan {
        public String employeeCode;
        public String id;
        public String name;
        public String photoImage;
        public String tel;
    }

    public static class Track {

        /**
         * Positions, temperature and humidity are strings; DeliveryMan repeats the courier fields
         * of the delivery reply.
         */
        public String humidity;
        public String orderEndAddress;
        public String orderEndPosition;
        public String orderStartAddress;
        public String orderStartPosition;
        public String temperature;
        public String deliveryPosition;
        public DeliveryMan deliveryMan;

    }
}

/*
 * Holds one delivery date with its selectable time slots, each a Deliver entry.
 */
package com.ralveno.songyao.bean.payment;

import java.io.Serializable;
import java.util.ArrayList;

public class DeliverBean implements Serializable {
    public String date;//配送日期
    public String dateDesc;//日期描述
    public ArrayList<Deliver> timeslot;

    /**
     * Non-static inner class, so creating one needs a DeliverBean instance.
     */
    public class Deliver implements Serializable {
        public String desc;//配送时间段的详细描述信息
        public int index;
        public int deliveryFeeSign;//收费标志
    }
}

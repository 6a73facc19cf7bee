/*
 * Holds one payment channel's id, name, description and sequence, all as Strings.
 */
package com.ralveno.songyao.bean.payment;

import java.io.Serializable;

public class PayChannelBean implements Serializable {
    public String paymentId;
    public String paymentDescription;
    public String paymentName;
    public String sequence;

}

/*
 * Holds an invoice type's name, numeric code and title.
 */
package com.ralveno.songyao.bean.payment;

import java.io.Serializable;

public class InvoiceType implements Serializable {
    public String name;
    public int code;
    public String title;

}

/*
 * Holds a logo and two title strings for one delivery entry.
 */
package com.ralveno.songyao.bean.detail;

public class DeliveryInfo {
    public String logo;
    public String title1;
    public String title2;
}

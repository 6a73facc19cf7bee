/*
 * One pharmacy phone number paired with a doctor name.
 */
package com.ralveno.songyao.bean.shop;

/**
 * 药店门店电话
 * 
 */
public class ShopTelPhone {
    public String tel;
    public String doctorName;
}

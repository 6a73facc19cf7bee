/*
 * A delivery person's id, name, photo image and phone, all strings.
 */
package com.ralveno.songyao.bean.order;

/**
 * Description: 配送员信息
 *	
 */
public class DeliveryManBean {
    public String id;
    public String name;
    public String photoImage;
    public String tel;
}

/*
 * One delivery address split into province, city, county, street and detail, plus recipient name
 * and phone; Serializable, every field a String.
 */
package com.ralveno.songyao.bean.deliveryAddress;

import java.io.Serializable;

public class DeliveryAddress implements Serializable {
    public String addressId;
    public String addressProvince;
    public String addressCity;
    public String addressCounty;
    public String addressStreet;
    public String addressDetail;
    public String addressUser;
    public String addressUserTel;
}

/*
 * Holds the delivery person plus three coordinate pairs (order start, courier position, order
 * end), each latitude and longitude kept as a String.
 */
package com.ralveno.songyao.bean.order;

/**
 * Description: 地图页配送员及起点实体类
 *	
 */
public class OrderMapBean {
    public DeliveryManBean deliveryMan;
    public String orderStartPointLatitude;

    public String orderStartPointLongitude;

    public String deliveryManPointLatitude;

    public String deliveryManPointLongitude;

    public String orderEndPointLatitude;

    public String orderEndPointLongitude;
}

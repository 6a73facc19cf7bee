/*
 * Holds one prescription reservation: who placed it, its status and review remark, the delivery or
 * pickup details, the linked order and the prescription image URLs.
 */
package com.ralveno.songyao.bean.reservation;

import java.util.List;

/**
 * 处方预约单
 * 
 */
public class ReservationBean {
    public String id;
    public String userName;
    public String userMobile;
    public int status; // 处方单状态
    public String statusTxt;
    public String remark; // 审核备注
    public String address; // 配送地址
    public String pharmacyId; // 取货地址
    public String streetId; // 配送街道
    public String orderId; // 订单id
    public List<String> imgUrls; // 处方单图片
}

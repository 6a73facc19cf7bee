/*
 * Holds a pharmacy's profile: contact, address, description, invoice flag, head photo, and lists
 * of environment and qualification photo URLs.
 */
package com.ralveno.songyao.bean.shop;

import java.util.List;

/**
 * 药店基本信息
 * 
 */
public class ShopInfo {
    public String shopId;
    public String shopName;
    public String shopTel;
    public String shopAddress;
    public String shopDescription;
    public int    isInvoice;//药店是否开具发票
    public String shopHeadPhoto;
    public List<String> shopPhotos; // 大药房环境照片
    public List<String> shopQualification; // 药店营业资质照片
}

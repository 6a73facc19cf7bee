/*
 * One uploaded prescription image record: ids, image URL, delete marker and creation time.
 */
package com.ralveno.songyao.bean.reservation;

/**
 * 上传处方单图片
 *
 */
public class PreOrderImgBean {
    public String id;
    public String parentId;
    public String imgurl;
    public String isdel;
    public String createdAt;
}

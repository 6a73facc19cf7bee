package com.ralveno.songyao.bean.product;

import java.util.List;

/**
 * 商品详情
 *
 */
public class DetailProduct extends ProductBean {
    /**
     * Image list for the detail page; the inherited imgUrl holds a single image.
     */
    public List<String> imgUrls; // 商品图片
    /**
     * showVideo 1 shows the video block with videoImgUrl as its still; imgTxtFlag 1 labels the
     * description button "图文详情" instead of "说明书"; otcCanBuy lets a prescription drug go to the
     * cart; chufangUrl is the prescription-drug page.
     */
    public int showVideo;
    public String videoImgUrl;
    public int imgTxtFlag;
    public boolean otcCanBuy;
    public String newOldPackageMsg;
    public String chufangUrl;
    public String chufangDescription;
}

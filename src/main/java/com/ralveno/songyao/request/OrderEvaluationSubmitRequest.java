/*
 * Gathers an order review and renders it as JSON for a POST to the trade URL. The nested Param
 * holds order-level scores and a list of per-product entries. Its toString first copies each
 * product's rating and text input into score and commentContent. It then rebuilds each product's
 * image list from the uploads whose status equals 3, and finally serializes only the @Expose
 * fields. So toString must run after input is complete, and each call recomputes these values.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.net.ApiUrls;
import com.ralveno.songyao.response.OrderEvaluationInfoResponse;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;
import com.soldaren.commons.log.NLog;

import java.util.List;

/**
 * 提交订单评价
 */
public class OrderEvaluationSubmitRequest extends BasicRequest {
  public String method = "ddsy.order.manage.submit.ordercomment"; //评论商品
  public Param param;

  public OrderEvaluationSubmitRequest() {
    super(ApiUrls.TRADE, "POST");
    param = new Param();
    param.userId = NAccountManager.getUserId();
  }

  public static class Param {
    @Expose
    public String userId;

    @Expose
    public String orderId;

    @Expose
    public int overallScore;
    //配送评价
    @Expose
    public int deliverSpeedScore;
    @Expose
    public int deliverAttitudeScore;
    @Expose
    public String deliverNo;
    @Expose
    public String deliverName;

    @Expose
    public List<OrderEvaluationInfoResponse.ProductInfo> productCommentVos;

    @Expose
    public String commentContent;
    @Expose
    public int orderType;

    @Expose
    public String userImg;

    @Override
    public String toString() {
      //在提交之前，填入分数和内容，重建图片集合
      if (productCommentVos != null) {
        //商品评价 ----- -------------
        for (OrderEvaluationInfoResponse.ProductInfo productInfo : productCommentVos) {

          if(productInfo._productStar != null){
            // The cast truncates the rating, so 4.5 becomes 4.
            productInfo.score = (int) productInfo._productStar.getRating();  //赋予分数
          }

          if(productInfo._evaluation_content != null && productInfo._evaluation_content != null){
            productInfo.commentContent = productInfo._evaluation_content.getText().toString().trim();
          }
          // Clearing first keeps repeated toString calls from adding the same image twice.
          productInfo.productCommentImgVos.clear();  //首先清除list
          if(productInfo.imgUploadImps != null && productInfo.imgUploadImps.size()>0){
            for(OrderEvaluationInfoResponse.ImgUploadImp imp : productInfo.imgUploadImps){
              if(imp.imgUploadStatus == 3){  //放入productInfo的list
                productInfo.productCommentImgVos.add(imp);
              }
            }

          }
        }

      }

      NLog.log("mafg","submitRequest toString ======================"+ new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this));
      return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }
  }

}

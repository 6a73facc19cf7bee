/*
 * Carries the data for writing an order evaluation and then holds the user's input for it.
 * ProductInfo mixes reply fields with live widgets (an EditText and a RatingBar) and an image
 * adapter. ImgUploadImp ties one picked image to its ImageView, error view, loading view,
 * thumbnail and upload status through the PhotoItem interface. A Gson built with
 * excludeFieldsWithoutExposeAnnotation writes only the @Expose fields: score, comment text, SKU
 * name and id, the comment image list, and each image's name.
 */
package com.ralveno.songyao.response;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.ralveno.songyao.PhotoOrder.photo.PhotoItem;
import com.ralveno.songyao.order.OrderEvaluationImgAdapter;
import com.google.gson.annotations.Expose;
import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class OrderEvaluationInfoResponse extends BasicResponse {
    public int code = -1;
    public String msg;

    public OrderData data;

    public static class OrderData{
        public ArrayList<ProductInfo> orderItemVos;
        public Delivery deliveryManVo;
        public UserImgVo userImgVo;
    }

    public static class UserImgVo{
        /**
         * Starts at -1 until a value is assigned.
         */
        public int type = -1;
        public ArrayList<String> url;
    }

    public static class Delivery{
        public String id;
        public String name;
        public String tel;
        public String photoImage;
        public String employeeCode;
        public String jobNumber;
        public String deliverName;
    }

    public static class ProductInfo{
        /**
         * Starts at 5, so an item the user never rates still has a score.
         */
        @Expose
        public int score = 5;
        @Expose
        public String commentContent;
        public String imgUrl;
        @Expose
        public String skuName;
        @Expose
        public String skuId;
        public int otcMark;
        public EditText _evaluation_content;
        public RatingBar _productStar;
        public ArrayList<ImgUploadImp> imgUploadImps = new ArrayList<>();
        @Expose
        public ArrayList<ImgUploadImp> productCommentImgVos = new ArrayList<>();
        private OrderEvaluationImgAdapter orderEvaluationImgAdapter;

        public OrderEvaluationImgAdapter getOrderEvaluationImgAdapter() {
            return orderEvaluationImgAdapter;
        }

        public void setOrderEvaluationImgAdapter(OrderEvaluationImgAdapter orderEvaluationImgAdapter) {
            this.orderEvaluationImgAdapter = orderEvaluationImgAdapter;
        }
    }

    public static class ImgUploadImp implements PhotoItem {
        private ImageView productImg;
        public String imgZoomPath;
        public String imgOriginalPath;
        @Expose
        public String imgName;
        private View errorView;
        /**
         * Upload state starts at 1 until it is changed.
         */
        public int imgUploadStatus = 1;
        private Bitmap thumb;
        private View loadingImageView;

        @Override
        public ImageView getImageView() {
            return productImg;
        }

        @Override
        public View getErrorView() {
            return errorView;
        }

        @Override
        public String getImgOriginalPath() {
            return imgOriginalPath;
        }

        @Override
        public String getImgZoomPath() {
            return imgZoomPath;
        }

        /**
         * getImgURL and setImgURL both use imgName, so the PhotoItem URL and the exposed image
         * name are one value.
         */
        @Override
        public String getImgURL() {
            return imgName;
        }

        @Override
        public void setImgZoomPath(String url) {
            imgZoomPath = url;
        }

        @Override
        public void setImgURL(String url) {
            imgName = url;
        }

        public Bitmap getThumb() {
            return thumb;
        }

        public void setThumb(Bitmap thumb) {
            this.thumb = thumb;
        }

        /**
         * productImg has no getter of its own; getImageView returns it.
         */
        public void setProductImg(ImageView productImg) {
            this.productImg = productImg;
        }

        public void setErrorView(View errorView) {
            this.errorView = errorView;
        }

        public View getLoadingImageView() {
            return loadingImageView;
        }

        public void setLoadingImageView(View loadingImageView) {
            this.loadingImageView = loadingImageView;
        }
    }
}

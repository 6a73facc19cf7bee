/*
 * Carries a saved order evaluation for display: the items with their SKU data and product comment,
 * the delivery person, and the order-level comment with its scores. Each OrderItemVO can also
 * carry its own OrderEvaluationDetailImgAdapter, held in a private field and reached only through
 * its getter and setter, next to the reply fields.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.order.OrderEvaluationDetailImgAdapter;
import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class OrderEvaluationDetailResponse extends BasicResponse {
    public int code  = -1;
    public String msg;

    public OrderData data;

    public static class OrderData{
        public ArrayList<OrderItemVO> orderItemVos;
        public Delivery deliveryManVo;
        public OrderCommentVo orderCommentVo;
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

    /**
     * Order-level comment. The three scores are plain ints that start at 0 when unset.
     */
    public static class OrderCommentVo{
        public int deliverAttitudeScore;
        public int deliverSpeedScore;
        public String commentContent;
        public int orderType;
        public int overallScore;
    }

    public static class OrderItemVO{
        public String imgUrl;
    	public String skuName;
    	public String skuId;
    	public ProductCommentVo productCommentVo;
    	public int otcMark;
        /**
         * Private, so it is set and read only through the accessors below. It stays null until the
         * setter is called.
         */
        private OrderEvaluationDetailImgAdapter orderEvaluationDetailImgAdapter;

        public OrderEvaluationDetailImgAdapter getOrderEvaluationDetailImgAdapter() {
            return orderEvaluationDetailImgAdapter;
        }

        public void setOrderEvaluationDetailImgAdapter(OrderEvaluationDetailImgAdapter orderEvaluationDetailImgAdapter) {
            this.orderEvaluationDetailImgAdapter = orderEvaluationDetailImgAdapter;
        }
    }

    public static class ProductCommentVo{
        /**
         * The product score starts at 5, not 0, until a value is assigned.
         */
        public int score = 5;
        public String commentContent;
        public ArrayList<ProductCommentImgVo> productCommentImgVos;
    }

    public static class ProductCommentImgVo{
        public String imgName;
    }
}

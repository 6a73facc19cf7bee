/*
 * Single complaint detail: status, creation date, login and mobile, order id, complaint type and
 * text, image URLs and the handling result.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class ComplaintDetailResponse extends BasicResponse {

    /**
     * Has no initializer, so code is 0 until assigned, unlike the -1 default in most responses
     * here.
     */
    public int code;
    public String msg;
    public ComplaintData data;

    public class ComplaintData {

        public int status;
        public String createdDate;
        public String id;
        public String login;
        public String mobile;
        public String orderId;
        public String contextType;
        public String context;
        public String imageUrls;
        public String complaintsResults;
    }

}

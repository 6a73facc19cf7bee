/*
 * Builds a GET request to the user endpoint asking whether a complaint may be filed. The user id
 * is read at construction, and the caller sets orderId.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 查询是否能申请投诉 	ddsy.user.check.complaints 
 * 		 orderId
 * 		 userId
 * 
 */
public class ComplaintCheckRequest extends BasicRequest {
    public String method;
    public String orderId;
    public String userId;

    public ComplaintCheckRequest() {
        super(ApiUrls.USER_URL, "GET");
        method = "ddsy.user.check.complaints";
        userId = NAccountManager.getUserId();
    }
}

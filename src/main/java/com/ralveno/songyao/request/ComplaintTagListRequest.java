/*
 * Builds a GET request to the user endpoint listing complaint types. The caller sets orderId.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * 获取投诉类型标签数据
 * 
 */
	// ddsy.user.get.complaints.type
public class ComplaintTagListRequest extends BasicRequest {
    public String method;
    public String orderId;
    public ComplaintTagListRequest() {
        super(ApiUrls.USER_URL, "GET");
        method = "ddsy.user.get.complaints.type";
    }
}

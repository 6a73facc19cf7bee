/*
 * Builds a GET request to the user endpoint for one complaint's detail. The user id is filled in
 * here, and the caller sets the complaint id.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 	  根据投诉ID 获取投诉具体情况
 * 
 * 参数 							编码 			备注
 * 投诉表ID							id
 * 
 * 
 */
public class ComplaintDetailRequset extends BasicRequest{
    public String method ;
    public String userId ;
    public String id ;
    public ComplaintDetailRequset() {
        super(ApiUrls.USER_URL, "GET");
        method ="ddsy.user.get.complaints.detail";
        userId = NAccountManager.getUserId();
    }
}

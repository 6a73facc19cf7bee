/*
 * Builds a GET request to the user endpoint for the current user's complaint history.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**投诉历史列表			投诉历史查询指令 ddsy.user.get.complaints.list
 * 
 * 参数					 编码
 * 用户ID				 userId
 * 页数   				 pageNo
 * 每页显示数   			 pageSize
 * 
 */
public class ComplaintHistoryListRequest extends BasicRequest{
    public String method ;
    public String userId ;
    public int pageNo;
    public int pageSize;
    public ComplaintHistoryListRequest() {
        super(ApiUrls.USER_URL, "GET");
        method ="ddsy.user.get.complaints.list";
        userId = NAccountManager.getUserId();
        // It starts at page 1 with 20 items per page, so for later pages the caller must raise
        // pageNo.
        pageNo = 1;
        pageSize = 20;
    }
}

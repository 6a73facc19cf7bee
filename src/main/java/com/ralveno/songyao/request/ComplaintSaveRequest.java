package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 订单投诉保存指令 	ddsy.user.save.complaints
 * 
 * 参数名 							编码 		 	服务端说明
 * 订单号 							orderId
 * 投诉类型 							contextType
 * 询问内容 							context
 * 用户ID 							userId
 * 登陆名 							login
 * 电话     						mobile
 * 图片信息（用“;”分割）     			imgUrls			URL字符串
 * 
 */
public class ComplaintSaveRequest extends BasicRequest {
    public String method;
    public String orderId;
    public String contextType;
    public String context;
    public String userId;
    public String  login;
    public String mobile;
    public String imgUrls;
    /**
     * userId and login are copied from the account at construction; orderId, contextType, context,
     * mobile and imgUrls stay null until the caller sets them.
     */
    public ComplaintSaveRequest() {
        super(ApiUrls.USER_URL, "GET");
        method = "ddsy.user.save.complaints";
        userId = NAccountManager.getUserId();
        login = NAccountManager.getUserName();
    }
}

/*
 * Describes a GET call to the gateway URL whose method string asks the server to lower the unread
 * push badge count.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiEndpoints;
import com.soldaren.commons.data.BasicRequest;

/**
 * Description :   减少一条未读推送消息数量
 */
public class CleanOnePushRequest extends BasicRequest {

    public String method="ddsy.user.msg.reduce.badge";

    public CleanOnePushRequest(){
        super(ApiEndpoints.GATEWAY_URL,"GET");
    }

}

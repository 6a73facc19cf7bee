/*
 * Describes a GET call to the gateway URL that queries the unread push badge count, with no userId
 * field.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiEndpoints;
import com.soldaren.commons.data.BasicRequest;

/**
 *查询是否有未读推送消息，如果有有几条未读数量
 * @类的名字：MyPushNumRequest
 */
public class MyPushNumRequest extends BasicRequest {

    public String method="ddsy.user.msg.query.badge";

    public MyPushNumRequest(){
        super(ApiEndpoints.GATEWAY_URL,"GET");
    }

}

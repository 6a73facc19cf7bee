/*
 * Describes a GET call to the gateway URL that clears the current user's push messages.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiEndpoints;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 *清空推送消息
 * @类的名字：CleanPushRequest
 */
public class CleanPushRequest extends BasicRequest {

    public String method="ddsy.user.clear.user.msg";
    /**
     * Read once from NAccountManager when the object is built, so a later login or logout does not
     * change it.
     */
    public String userId= NAccountManager.getUserId();

    public CleanPushRequest(){
        super(ApiEndpoints.GATEWAY_URL,"GET");
    }

}

/*
 * Describes a GET call to the gateway URL that reports this Android device for push, tagged with a
 * user ID.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiEndpoints;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 *上报推送设备信息给服务器，未登录时用户ID为"0"
 * @类的名字：PushInfoRequest
 */
public class PushInfoRequest extends BasicRequest {

    public String method="ddsy.user.collect.dev.info";
    public String userId;
    public String type="android";

    public PushInfoRequest(){
        super(ApiEndpoints.GATEWAY_URL,"GET");
        // Login is checked only once, here, so a request built before login keeps "0" even if the
        // user signs in afterward.
        if(NAccountManager.hasLogin()){
            userId= NAccountManager.getUserId();
        }else{
            userId="0";
        }

    }

}

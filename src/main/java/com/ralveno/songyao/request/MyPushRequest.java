/*
 * Describes a GET call to the gateway URL that fetches push messages for the current user.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiEndpoints;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 * 获取推送信息
 */
public class MyPushRequest extends BasicRequest {

    public String method="ddsy.user.query.msg";

    /**
     * Captured once at construction, so it reflects whoever is logged in at that moment.
     */
    public String userId= NAccountManager.getUserId();


    public MyPushRequest(){
        super(ApiEndpoints.GATEWAY_URL,"GET");
    }

}

/*
 * Describes a GET call to the gateway URL that deletes one push message, chosen by id, for the
 * current user.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiEndpoints;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

/**
 *删除一条推送消息
 * @类的名字：DeletePushRequest
 */
public class DeletePushRequest extends BasicRequest {

    public String method="ddsy.user.msg.delete.one.msg";
    public String userId= NAccountManager.getUserId();
    /**
     * Stored exactly as the caller passes it to the constructor, with no null or empty check.
     */
    public String id;

    public DeletePushRequest(String id){
        super(ApiEndpoints.GATEWAY_URL,"GET");
        this.id=id;
    }

}

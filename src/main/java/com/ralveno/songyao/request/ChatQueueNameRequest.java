/*
 * Builds a GET request to the consultation endpoint with a fixed method name and type fixed at 2.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.api.ApiUrls;
import com.soldaren.commons.data.BasicRequest;

/**
 * com.ralveno.songyao.request - ChatQueueNameRequest.java
 * 
 */
public class ChatQueueNameRequest extends BasicRequest {
    public String method;
    public int type;

    public ChatQueueNameRequest() {
        super(ApiUrls.CONSULTATION_URL, "GET");
        method = "ddsy.user.doctor.consultation";
        type = 2;
    }

}

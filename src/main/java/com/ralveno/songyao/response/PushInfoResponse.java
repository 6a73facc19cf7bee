package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

/**
 *上报推送设备信息的响应
 * @类的名字：PushInfoResponse
 */
public class PushInfoResponse extends BasicResponse {

}

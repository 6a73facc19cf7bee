package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

/**
 * Description: 获取推送渠道推送
 */
public class PushDevInfoResponse extends BasicResponse {
}

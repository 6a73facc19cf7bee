/*
 * Voucher request for the voucher URL whose method depends on reqAction; the user id is read at
 * construction and the caller fills voucherCode.
 */
package com.ralveno.songyao.request;

import com.ralveno.songyao.url.ApiUrls;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.BasicRequest;

public class QueryOrDoVoucherRequest extends BasicRequest {
    public String method;
    public String userId;
    public String voucherCode;
    /*
    *   reqAction对应方法
    *   0：ddsy.voucher.bind.query 查询优惠券
    *   1：ddsy.voucher.bind.do 绑定优惠券
    *
    * */
    public QueryOrDoVoucherRequest(int reqAction) {
        super(ApiUrls.voucherMainUrl);
        // Any reqAction other than 0 or 1 leaves method null.
        if (reqAction == 0)
            method = "ddsy.voucher.bind.query";
        else if (reqAction == 1)
            method = "ddsy.voucher.bind.do";

        userId = NAccountManager.getUserId();

    }
}

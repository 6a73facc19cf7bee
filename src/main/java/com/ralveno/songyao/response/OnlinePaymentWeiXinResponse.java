/*
 * WeChat Pay order parameters: app and partner ids, prepay id, package, nonce, timestamp and
 * signature.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class OnlinePaymentWeiXinResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public ResultBean result;

    public class ResultBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        /**
         * Named packageStr because package is a reserved word in Java.
         */
        public String packageStr;
        public String noncestr;
        public String timestamp;
        public String sign;
    }

}

/*
 * Reply to login or registration, carrying the user's id, user name and nick name; code starts at
 * -1.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

public class LoginRegisterResponse extends BasicResponse {
    public LoginRegisterBean data;
    public int code = -1;
    public String msg;

    public static class LoginRegisterBean {

        public String nickName;
        public String userId;
        public String userName;
    }
}

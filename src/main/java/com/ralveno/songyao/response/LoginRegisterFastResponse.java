/*
 * Adds a private registration flag, set to 1, to the inherited login fields.
 */
package com.ralveno.songyao.response;

public class LoginRegisterFastResponse extends LoginRegisterResponse {
    //注册的标志位:-1.注册不成功 0.没有注册 1.注册成功
    private int flag=1;
}

/*
 * Adds an onePush string to the code and message inherited from CleanPushResponse.
 */
package com.ralveno.songyao.response;

public class CleanOnePushResponse extends CleanPushResponse {
    public String onePush;
}

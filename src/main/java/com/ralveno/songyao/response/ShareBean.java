/*
 * Share fields that each start as an empty string rather than null, so reads need no null check.
 */
package com.ralveno.songyao.response;

public class ShareBean{
        public String shareContent = "";
        public String shareImage = "";
        public String shareTitle = "";
        public String content = "";
        public String pageUrl = "";
    }

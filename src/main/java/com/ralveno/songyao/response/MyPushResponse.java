/*
 * Paged push message list. Each entry has a title, text, send and creation times, a redirect type
 * with a related id or URL, and an optional image and SKU.
 */
package com.ralveno.songyao.response;

import com.soldaren.commons.data.BasicResponse;

import java.util.ArrayList;

public class MyPushResponse extends BasicResponse {
    public int code = -1;
    public String msg;
    public Data data;

    static public class Data {

        /**
         * A String here, unlike the int page totals in other responses, so callers must parse it
         * before comparing.
         */
        public String totalPageNo;
        public ArrayList<PushBean> list;

    }

    static public class PushBean {

        public String id;
        public String title;
        public String sendTime;
        public String content;
        public int redirectType;
        public String relaId;
        public String url;
        public boolean imgMsg;
        public String imgUrl;
        public String skuId;

        public String createdAt;
        /**
         * 最后一条消息
         */
        public boolean endFlag = false;
    }
}

/*
 * Holds one reply's text, creation time and author, all as Strings.
 */
package com.ralveno.songyao.bean.comment;

public class ReplyBean {
    public String replyContent;
    public String replyCreatedAt;
    public String replyCreatedBy;
}

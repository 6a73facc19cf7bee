/*
 * Holds one comment: author, score, text, image URLs and a list of replies, each a ReplyBean.
 */
package com.ralveno.songyao.bean.comment;

import java.util.List;

public class CommentContentBean {
    public long id;
    public long userId;
    public String skuId;
    public String userPhoto;
    public int score;
    public String commentContent;
    public String commentCreatedAt;
    public String commentCreatedBy;
    public String skuName;
    public List<String> imgUrls;
    public List<ReplyBean> replyList;
}

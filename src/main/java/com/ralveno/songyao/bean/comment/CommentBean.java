/*
 * Holds one page of comments with its paging counts; totalCount is a String.
 */
package com.ralveno.songyao.bean.comment;

import java.util.List;

public class CommentBean {
    public int totalPageNo;
    public int pageNo;
    public int pageSize;
    public String totalCount;
    public List<CommentContentBean> commentList;
}

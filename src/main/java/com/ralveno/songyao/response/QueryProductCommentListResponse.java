/*
 * Reply with a code that starts at -1, a message and a CommentBean as data.
 */
package com.ralveno.songyao.response;

import com.ralveno.songyao.bean.comment.CommentBean;
import com.soldaren.commons.data.BasicResponse;

public class QueryProductCommentListResponse extends BasicResponse {
    public int code  = -1;
    public String msg;
    public CommentBean data;
}

package com.ralveno.songyao.detail;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The comment panel's list: pulling down loads the comments again from page 1, pulling up the next
 * page.
 */
final class CommentRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final NewProductDetailActivity activity;

    CommentRefreshListener(NewProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Dropping the request makes loadCommentList start again at page 1. A pull up keeps the
        // request, so the next page follows.
        activity.commentRequest = null;
        activity.loadCommentList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadCommentList();
    }
}

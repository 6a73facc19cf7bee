// Stand-in for the pull-to-refresh library's PullToRefreshScrollView (see PullToRefreshBase).
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return isScrollViewAtTop(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return isScrollViewAtBottom(getRefreshableView());
    }

    static boolean isScrollViewAtTop(ScrollView scrollView) {
        return scrollView.getScrollY() == 0;
    }

    static boolean isScrollViewAtBottom(ScrollView scrollView) {
        View child = scrollView.getChildAt(0);
        // With no child this stub counts the view as at its bottom; the library's
        // PullToRefreshScrollView returns false then.
        return child == null || scrollView.getScrollY() >= child.getHeight() - scrollView.getHeight();
    }
}

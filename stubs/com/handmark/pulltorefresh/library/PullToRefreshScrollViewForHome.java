// Stand-in for the app's pull-to-refresh fork's PullToRefreshScrollViewForHome (see PullToRefreshBase):
// a pull-to-refresh wrapper around the home scroll view, which reports its scrolling.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.soldaren.view.NScrollViewForHome;

public class PullToRefreshScrollViewForHome extends PullToRefreshBase<NScrollViewForHome> {

    public PullToRefreshScrollViewForHome(Context context) {
        super(context);
    }

    public PullToRefreshScrollViewForHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected NScrollViewForHome createRefreshableView(Context context, AttributeSet attrs) {
        return new NScrollViewForHome(context, attrs);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return PullToRefreshScrollView.isScrollViewAtTop(getRefreshableView());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        return PullToRefreshScrollView.isScrollViewAtBottom(getRefreshableView());
    }

    public void setOnScrollListener(OnCustomScrollListener listener) {
        getRefreshableView().setOnCustomScrollListener(listener);
    }
}

package com.soldaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The home screens' scroll view; it reports each new scroll y to its listener.
 */
public class NScrollViewForHome extends ScrollView {

	/**
	 * Height of the title bar above the content, set by the screen.
	 */
	public int needLessHeight;

	/**
	 * At most one listener; while it is null, scrolling is not reported.
	 */
	private PullToRefreshBase.OnCustomScrollListener onCustomScrollListener;

	public NScrollViewForHome(Context context) {
		super(context);
	}

	public NScrollViewForHome(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCustomScrollListener(PullToRefreshBase.OnCustomScrollListener listener) {
		onCustomScrollListener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onCustomScrollListener != null) {
			// Only the vertical offset is passed on, after the view has already moved to it.
			onCustomScrollListener.onCustomScroll(t);
		}
	}
}

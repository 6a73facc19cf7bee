package com.ralveno.songyao.diagnosis;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull up at the end of the body-part page loads the next page of news.
 */
final class PositionRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	final DiagnosisActivity activity;

	PositionRefreshListener(DiagnosisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// The page number moves on before the load, so loadNewsPage asks for the next page.
		activity.pageNo++;
		activity.loadNewsPage();
	}
}

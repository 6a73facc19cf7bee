/*
 * A pull on the disease list, in whichever direction the view allows, asks the activity to load
 * the diagnosis data again. This listener keeps no paging state of its own.
 */
package com.ralveno.songyao.diagnosis;

import android.widget.ExpandableListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull on the disease list loads the directories again.
 */
final class DiseaseRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {
	final DiagnosisActivity activity;

	DiseaseRefreshListener(DiagnosisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		activity.loadDiagnosisData();
	}
}

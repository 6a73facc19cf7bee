package com.ralveno.songyao.location;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * A search box's clear button shows while the box holds text. LocationActivity's box, emptied, also hides
 * its suggestions and reloads the history; the other screens' boxes (thin subclasses) hide their result
 * list, where they have one.
 */
public class LocationSearchWatcher implements TextWatcher {
	final LocationActivity activity;
	final View clearInputView;
	final View remindListView;

	LocationSearchWatcher(LocationActivity activity) {
		this.activity = activity;
		this.clearInputView = activity.clearInputView;
		this.remindListView = activity.remindListView;
	}

	/** Another screen's box: its clear button, and the list that emptying the box hides (or null). */
	public LocationSearchWatcher(View clearInputView, View remindListView) {
		this.activity = null;
		this.clearInputView = clearInputView;
		this.remindListView = remindListView;
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * 输入为空时隐藏清除按钮和联想列表，并刷新搜索历史
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text shows the clear button. Empty text, including after the clear button sets
		// "", hides the suggestions and reloads history.
		if (s.length() > 0) {
			clearInputView.setVisibility(View.VISIBLE);
		} else {
			clearInputView.setVisibility(View.GONE);
			if (remindListView != null) {
				remindListView.setVisibility(View.GONE);
			}
			if (activity != null) {
				activity.refreshHistory();
			}
		}
	}
}

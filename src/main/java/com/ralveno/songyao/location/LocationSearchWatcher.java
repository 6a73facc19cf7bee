package com.ralveno.songyao.location;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LocationSearchWatcher implements TextWatcher {
	final LocationActivity activity;

	LocationSearchWatcher(LocationActivity activity) {
		this.activity = activity;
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
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Non-empty text shows the clear button. Empty text, including after the clear button sets
		// "", hides the suggestions and reloads history.
		if (s.length() > 0) {
			activity.clearInputView.setVisibility(View.VISIBLE);
		} else {
			activity.clearInputView.setVisibility(View.GONE);
			activity.remindListView.setVisibility(View.GONE);
			activity.refreshHistory();
		}
	}
}

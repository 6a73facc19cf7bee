/*
 * Shows a comment detail screen titled for the review, with a right-hand button labelled to delete
 * it; clicking delete only shows a toast.
 */
package com.ralveno.songyao.order;

import android.view.View;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;

public class CommentDetailActivity extends BaseActivity {

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.comment_detail_layout, null);
	}
	
	@Override
	public void handleCreate() {
		super.handleCreate();
		initTitleBar();
		setTitleText("评价详情");
		setRightButtonText("删除评价");
	}

	@Override
	public void onDeleteClicked() {
		super.onDeleteClicked();
		showToast("点击删除");
	}
}

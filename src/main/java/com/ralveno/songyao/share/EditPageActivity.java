/*
 * Lets the user edit share text and an optional image taken from the starting intent's extras.
 * Confirm returns the edited text under "shareContent" with RESULT_OK. Cancel shows a failure
 * toast and finishes without setting a result, so the caller gets the default canceled result.
 */
package com.ralveno.songyao.share;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.PhotoOrder.dialog.PhotoPreviewHelper;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class EditPageActivity extends BaseActivity {
	private String shareContent = "分享内容";
	String shareImagePath = null;
	EditText shareEditText;
	ImageView previewImage;
	ImageView previewRemoveButton;
	TextView wordCountView;
	int maxLength = 140;
	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.editpage_post_share, null);
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		initTitleBar();
		if (getIntent() != null) {
			// If the extra is absent, the default share text is kept.
			String extraContent = getIntent().getStringExtra("shareContent");
			if (extraContent != null) {
				shareContent = extraContent;
			}
			shareImagePath = getIntent().getStringExtra("shareImgPath");
		}
		shareEditText = (EditText) findViewById(R.id.share_edittext);
		shareEditText.setText(shareContent);
		// Places the cursor after the last character; empty text gives position 0.
		shareEditText.setSelection(shareContent.length() > 0 ? shareContent.length() : 0);
		shareEditText.addTextChangedListener(new WordCountWatcher(this));
		wordCountView = (TextView) findViewById(R.id.share_word_num);
		// Only the initial count is set here: ten characters give 140 − 10 = 130, and text longer
		// than 140 gives a negative number.
		wordCountView.setText("" + (maxLength - shareContent.length()));
		previewImage = (ImageView) findViewById(R.id.share_previewImg);
		previewImage.setOnClickListener(this);
		previewRemoveButton = (ImageView) findViewById(R.id.share_previewImg_remove);
		previewRemoveButton.setOnClickListener(this);
		if (shareImagePath != null) {
			previewImage.setVisibility(View.VISIBLE);
		}
		ImageLoader.getInstance().displayImage(shareImagePath, previewImage);

		setLeftButtonText("取消");
		setRightButtonText("分享");
		setTitleText("分享到新浪微博");
	}

	@Override
	public void onConfirm() {
		super.onConfirm();
		// The text is read at confirm time, so edits made since start are returned rather than the
		// original extra.
		shareContent = shareEditText.getText().toString();

		Intent intent = new Intent();
		intent.putExtra("shareContent", shareContent);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onCancel() {
		super.onCancel();
		showToast("分享失败");
		finish();
	}

	@Override
	public void onClick(View pView) {
		super.onClick(pView);
		switch (pView.getId()) {
		case R.id.share_previewImg:
			ArrayList<String> previewUrls = new ArrayList<String>();
			// The preview opens a one-image list starting at index 0.
			previewUrls.add(shareImagePath.trim());
			PhotoPreviewHelper.launch(EditPageActivity.this, 0, previewUrls);
			break;
		case R.id.share_previewImg_remove:
			// The image is removed only through DeleteConfirmListener after confirmation; cancel
			// just closes the dialog.
			new AlertDialog.Builder(this).setMessage("确定删除")
					.setPositiveButton(getString(R.string.ok), new DeleteConfirmListener(this)).setNegativeButton(getString(R.string.cancel), null).show();
			break;

		}
	}
}

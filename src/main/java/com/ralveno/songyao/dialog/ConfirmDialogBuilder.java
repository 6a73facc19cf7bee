package com.ralveno.songyao.dialog;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.soldaren.commons.utils.DeviceUtils;

/**
 * A PopupWindow-based confirm dialog whose setters return this for chaining. While it is showing,
 * the activity window is dimmed.
 */
public final class ConfirmDialogBuilder implements View.OnClickListener {
	PopupWindow popup;
	private ConfirmDialogListener listener;
	private TextView titleView;
	private TextView titleLine;
	private TextView messageView;
	private LinearLayout messageLayout;
	private Button okButton;
	private Button cancelButton;
	BaseActivity activity;

	public ConfirmDialogBuilder(BaseActivity activity) {
		super();

		this.activity = activity;
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog, null);
		messageLayout = (LinearLayout) view.findViewById(R.id.dialog_messagelayout);
		titleView = (TextView) view.findViewById(R.id.dialog_title);
		titleLine = (TextView) view.findViewById(R.id.titleline);
		messageView = (TextView) view.findViewById(R.id.dialog_message);
		okButton = (Button) view.findViewById(R.id.dialog_ok);
		cancelButton = (Button) view.findViewById(R.id.dialog_cancel);
		// Width is four fifths of the screen, so a 1080px-wide screen gives 864px. The final true
		// makes the popup focusable.
		popup = new PopupWindow(view, 4 * DeviceUtils.getScreenWidth() / 5, LayoutParams.WRAP_CONTENT, true);
		popup.setOnDismissListener(new DialogDismissListener(this));
	}

	public final ConfirmDialogBuilder disableOutsideTouch() {
		popup.setOutsideTouchable(false);
		return this;
	}

	public final void show() {
		if (null != popup) {
			popup.showAtLocation(activity.contentView, Gravity.CENTER, 0, 0);

			// When the activity is embedded in a parent activity, the parent's window is dimmed
			// instead. DialogDismissListener applies the same rule to restore it.
			if (activity.getParent() == null) {
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				params.alpha = 0.4f;
				activity.getWindow().setAttributes(params);
			} else {
				WindowManager.LayoutParams params = activity.getParent().getWindow().getAttributes();
				params.alpha = 0.4f;
				activity.getParent().getWindow().setAttributes(params);
			}
		}
	}

	public final boolean isShowing() {
		return (null != popup) ? popup.isShowing() : false;
	}

	public final ConfirmDialogBuilder setListener(ConfirmDialogListener listener) {
		this.listener = listener;
		return this;
	}

	public final ConfirmDialogBuilder setTitle(String title) {
		titleView.setText(title);
		titleView.setVisibility(View.VISIBLE);
		titleLine.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * The plain message replaces the custom message layout, which is hidden.
	 */
	public final ConfirmDialogBuilder setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
		messageLayout.setVisibility(View.GONE);
		return this;
	}

	public final ConfirmDialogBuilder hideCancelButton() {
		if (cancelButton != null)
			cancelButton.setVisibility(View.GONE);
		return this;
	}

	/**
	 * This click listener bypasses onClick, so the popup is not dismissed and
	 * ConfirmDialogListener is not called.
	 */
	public final ConfirmDialogBuilder setOkButton(String title, View.OnClickListener onClickListener) {
		if (!TextUtils.isEmpty(title))
			okButton.setText(title);
		okButton.setOnClickListener(onClickListener);
		return this;
	}

	/**
	 * Clicks go through onClick, which dismisses the popup and then calls onConfirm.
	 */
	public final ConfirmDialogBuilder setOkText(String okText) {
		if (!TextUtils.isEmpty(okText))
			okButton.setText(okText);
		okButton.setOnClickListener(this);
		return this;
	}

	public final ConfirmDialogBuilder setCancelText(String cancelText) {
		if (!TextUtils.isEmpty(cancelText))
			cancelButton.setText(cancelText);
		cancelButton.setOnClickListener(this);
		return this;
	}

	/**
	 * The cancel button only closes the popup, and onCancel is never called.
	 */
	public final ConfirmDialogBuilder setCancelAndDismiss(String cancelDismissText) {
		if (!TextUtils.isEmpty(cancelDismissText))
			cancelButton.setText(cancelDismissText);
		cancelButton.setOnClickListener(new DialogCancelListener(this));
		return this;
	}

	@Override
	public final void onClick(View view) {
		// The popup is dismissed before the callback, so window alpha is already restored when the
		// listener runs.
		if (popup != null && popup.isShowing())
			popup.dismiss();

		if (listener != null)
			if (view == okButton)
				listener.onConfirm();
			else if (view == cancelButton)
				listener.onCancel();
	}
}

/*
 * Builds and shows a centered popup confirm dialog from the dialog layout, with an optional title,
 * a message or a custom view, and ok and cancel buttons. Setters change the views at once and
 * return the builder, so they can be chained before show(); where two setters touch the same view,
 * the last call wins. show() dims the host window to alpha 0.4, and DialogDismissListener restores
 * it whenever the popup closes. Buttons wired through setOkText or setCancelText go to onClick,
 * which closes the popup and then calls onConfirm or onCancel. setCancelAndDismiss only closes,
 * and a listener passed to setOkButton replaces this routing.
 */
package com.ralveno.songyao.dialog;

import android.graphics.Color;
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

public final class ConfirmDialogBuilder implements View.OnClickListener {
	/**
	 * Package-private so that DialogCancelListener can close it.
	 */
	PopupWindow popup;
	private ConfirmDialogListener listener;
	private TextView titleView;
	private TextView titleLine;
	private TextView messageView;
	private LinearLayout messageLayout;
	private Button okButton;
	private Button cancelButton;
	/**
	 * Package-private so that DialogDismissListener can restore this activity's window alpha.
	 */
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
		// The width is four fifths of the screen, multiplying first so integer division loses
		// less: 1084 px gives 4336 / 5 = 867, where 1084 / 5 * 4 would give 864. The last argument
		// makes the popup focusable, so it takes key input.
		popup = new PopupWindow(view, 4 * DeviceUtils.getScreenWidth() / 5, LayoutParams.WRAP_CONTENT, true);
		// Registered once here, so every close of the popup, whichever way it happens, restores
		// the dimmed window.
		popup.setOnDismissListener(new DialogDismissListener(this));
	}

	public final ConfirmDialogBuilder disableOutsideTouch() {
		popup.setOutsideTouchable(false);
		return this;
	}

	public final void show() {
		if (null != popup) {
			// Anchored to activity.contentView, which must already be inflated when show() is
			// called.
			popup.showAtLocation(activity.contentView, Gravity.CENTER, 0, 0);

			// An activity hosted inside a parent draws in the parent's window, so that window is
			// the one dimmed. DialogDismissListener makes the same choice when undoing it.
			if (activity.getParent() == null) {
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				// Alpha 0.4 fades the whole host window; the popup has its own window and stays
				// opaque.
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

	public final ConfirmDialogBuilder setMessage(String message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
		// Hides the custom-view container, so setMessage undoes an earlier setCustomView and vice
		// versa.
		messageLayout.setVisibility(View.GONE);
		return this;
	}

	public final ConfirmDialogBuilder hideCancelButton() {
		if (cancelButton != null)
			cancelButton.setVisibility(View.GONE);
		return this;
	}

	public final ConfirmDialogBuilder setOkButton(String title, View.OnClickListener onClickListener) {
		// An empty or null title keeps the layout's label. The given listener replaces the
		// builder's routing, so clicks neither close the popup nor call the ConfirmDialogListener;
		// the caller must call dismiss().
		if (!TextUtils.isEmpty(title))
			okButton.setText(title);
		okButton.setOnClickListener(onClickListener);
		return this;
	}

	public final ConfirmDialogBuilder setOkText(String okText) {
		if (!TextUtils.isEmpty(okText))
			okButton.setText(okText);
		// Routes ok clicks to onClick, which closes the popup and calls onConfirm.
		okButton.setOnClickListener(this);
		return this;
	}

	public final ConfirmDialogBuilder setCancelText(String cancelText) {
		if (!TextUtils.isEmpty(cancelText))
			cancelButton.setText(cancelText);
		// Routes cancel clicks to onClick, which closes the popup and calls onCancel.
		cancelButton.setOnClickListener(this);
		return this;
	}

	public final ConfirmDialogBuilder setCancelAndDismiss(String cancelDismissText) {
		if (!TextUtils.isEmpty(cancelDismissText))
			cancelButton.setText(cancelDismissText);
		// Clicks only close the popup; onCancel is not called.
		cancelButton.setOnClickListener(new DialogCancelListener(this));
		return this;
	}

	/**
	 * Closes the popup without calling the listener, for the views a custom content holds.
	 */
	public final void dismiss() {
		if (popup != null && popup.isShowing())
			popup.dismiss();
	}

	// The newer screens use other names for the setters above. Their "left" button is the cancel
	// button and their "right" button the ok button: left clicks reach onCancel, right clicks
	// onConfirm, and a dialog left with one button keeps the left one.

	public final ConfirmDialogBuilder setTitleText(String title) {
		return setTitle(title);
	}

	public final ConfirmDialogBuilder setDialogTitle(String title) {
		return setTitle(title);
	}

	public final ConfirmDialogBuilder withTitle(String title) {
		return setTitle(title);
	}

	public final ConfirmDialogBuilder setMessageText(String message) {
		return setMessage(message);
	}

	public final ConfirmDialogBuilder withMessage(String message) {
		return setMessage(message);
	}

	public final ConfirmDialogBuilder setFirstOption(String text) {
		return setOkText(text);
	}

	public final ConfirmDialogBuilder setPositiveButton(String text) {
		return setOkText(text);
	}

	public final ConfirmDialogBuilder setPositiveText(String text) {
		return setOkText(text);
	}

	public final ConfirmDialogBuilder setOkButtonText(String text) {
		return setOkText(text);
	}

	public final ConfirmDialogBuilder setConfirmText(String text) {
		return setOkText(text);
	}

	public final ConfirmDialogBuilder withPositiveText(String text) {
		return setOkText(text);
	}

	public final ConfirmDialogBuilder setRightButton(String text) {
		return setOkText(text);
	}

	public final ConfirmDialogBuilder setRightButtonText(String text) {
		return setOkText(text);
	}

	public final ConfirmDialogBuilder setPositiveButton(String text, View.OnClickListener onClickListener) {
		return setOkButton(text, onClickListener);
	}

	public final ConfirmDialogBuilder setSecondOption(String text) {
		return setCancelText(text);
	}

	public final ConfirmDialogBuilder setCancelButton(String text) {
		return setCancelText(text);
	}

	public final ConfirmDialogBuilder setNegativeButton(String text) {
		return setCancelText(text);
	}

	public final ConfirmDialogBuilder setNegativeText(String text) {
		return setCancelText(text);
	}

	public final ConfirmDialogBuilder setCancelButtonText(String text) {
		return setCancelText(text);
	}

	public final ConfirmDialogBuilder withNegativeText(String text) {
		return setCancelText(text);
	}

	public final ConfirmDialogBuilder setLeftButton(String text) {
		return setCancelText(text);
	}

	public final ConfirmDialogBuilder setLeftButtonText(String text) {
		return setCancelText(text);
	}

	/**
	 * Like setOkButton for the cancel button; a null listener just closes the popup.
	 */
	public final ConfirmDialogBuilder setNegativeButton(String text, View.OnClickListener onClickListener) {
		// With a null listener, the builder stays the handler that setCancelText set. A click then
		// closes the popup and calls onCancel when a ConfirmDialogListener is set.
		setCancelText(text);
		if (onClickListener != null)
			cancelButton.setOnClickListener(onClickListener);
		return this;
	}

	public final ConfirmDialogBuilder hideNegativeButton() {
		// Hides the cancel button, leaving ok as the only button.
		return hideCancelButton();
	}

	public final ConfirmDialogBuilder setSingleButton() {
		// Leaves only the ok button visible, as hideNegativeButton does.
		return hideCancelButton();
	}

	public final ConfirmDialogBuilder setRightButtonVisibility(int visibility) {
		// Takes a View visibility constant such as View.GONE.
		okButton.setVisibility(visibility);
		return this;
	}

	public final ConfirmDialogBuilder setLeftButtonVisible(boolean visible) {
		cancelButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	public final ConfirmDialogBuilder setConfirmListener(ConfirmDialogListener listener) {
		return setListener(listener);
	}

	public final ConfirmDialogBuilder setOnConfirmListener(ConfirmDialogListener listener) {
		return setListener(listener);
	}

	public final ConfirmDialogBuilder setPositiveListener(ConfirmDialogListener listener) {
		return setListener(listener);
	}

	public final ConfirmDialogBuilder setCallback(ConfirmDialogListener listener) {
		return setListener(listener);
	}

	public final ConfirmDialogBuilder setButtonListener(ConfirmDialogListener listener) {
		return setListener(listener);
	}

	public final ConfirmDialogBuilder setOnButtonClickListener(ConfirmDialogListener listener) {
		return setListener(listener);
	}

	public final ConfirmDialogBuilder withListener(ConfirmDialogListener listener) {
		return setListener(listener);
	}

	/**
	 * Shows the view in place of the message.
	 */
	public final ConfirmDialogBuilder setCustomView(View view) {
		messageLayout.removeAllViews();
		messageLayout.addView(view);
		messageLayout.setVisibility(View.VISIBLE);
		messageView.setVisibility(View.GONE);
		return this;
	}

	public final ConfirmDialogBuilder setMessageVisible(boolean visible) {
		messageView.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * Whether a touch outside the popup closes it, as disableOutsideTouch.
	 */
	public final ConfirmDialogBuilder setCancelable(boolean cancelable) {
		popup.setOutsideTouchable(cancelable);
		return this;
	}

	/**
	 * Full screen width instead of four fifths of it.
	 */
	public final ConfirmDialogBuilder setFullWidth(boolean fullWidth) {
		// On a 1080 px screen this gives 1080 when true and 864 when false. On a popup already
		// showing, the new width applies only once it is shown again.
		popup.setWidth(fullWidth ? DeviceUtils.getScreenWidth() : 4 * DeviceUtils.getScreenWidth() / 5);
		return this;
	}

	public final ConfirmDialogBuilder setButtonTextColor(int color) {
		// Only the ok button is restyled; the cancel button keeps its layout style.
		okButton.setTextColor(color);
		return this;
	}

	public final ConfirmDialogBuilder setButtonBackground(int backgroundRes) {
		okButton.setBackgroundResource(backgroundRes);
		return this;
	}

	/**
	 * For delete prompts: the ok button's text turns red.
	 */
	public final ConfirmDialogBuilder useWarningStyle() {
		return setButtonTextColor(Color.RED);
	}

	public final ConfirmDialogBuilder setDeleteStyle() {
		return useWarningStyle();
	}

	/**
	 * The builder is ready once its setters ran; these return it unchanged.
	 */
	public final ConfirmDialogBuilder build() {
		return this;
	}

	public final ConfirmDialogBuilder prepare() {
		return this;
	}

	public final ConfirmDialogBuilder applyCustomView() {
		return this;
	}

	@Override
	public final void onClick(View view) {
		// Any view routed here closes the popup before the listener runs, whether or not a
		// listener is set.
		if (popup != null && popup.isShowing())
			popup.dismiss();

		// The listener is read at click time, so setListener may also be called after show(). Only
		// the two buttons map to callbacks.
		if (listener != null)
			if (view == okButton)
				listener.onConfirm();
			else if (view == cancelButton)
				listener.onCancel();
	}
}

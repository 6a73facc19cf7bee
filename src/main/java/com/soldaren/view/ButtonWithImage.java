package com.soldaren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button with a label and an optional icon left of it.
 */
public class ButtonWithImage extends Button {

	public ButtonWithImage(Context context) {
		super(context);
	}

	public ButtonWithImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the drawable resId left of the label; 0 removes it.
	 */
	public void setResId(int resId) {
		// Intrinsic bounds size the icon from the drawable itself. The top, right and bottom
		// drawables are cleared.
		setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
	}
}

/*
 * A TextView that shifts its drawing so that a left compound drawable, the drawable padding and
 * the text are centred together as one block; the rest of the drawing is left to TextView.
 */
package com.ralveno.songyao.commons.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {
	 public DrawableCenterTextView(Context context, AttributeSet attrs,
	       int defStyle) {
	    super(context, attrs, defStyle);
	 }

	 public DrawableCenterTextView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	 }

	 public DrawableCenterTextView(Context context) {
	    super(context);
	 }

	 @Override
	 protected void onDraw(Canvas canvas) {
		 Drawable[] drawables = getCompoundDrawables();
		 if (drawables != null) {
			Drawable drawableLeft = drawables[0];
			if (drawableLeft != null) {
				float textWidth = getPaint().measureText(getText().toString());
				int drawablePadding = getCompoundDrawablePadding();
				float bodyWidth = textWidth + drawableLeft.getIntrinsicWidth() + drawablePadding;
				// The canvas is shifted right by half the free width: a width of 200 with text 60,
				// drawable 24 and padding 6 gives a body of 90 and a shift of 55.
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			}
		}
	    super.onDraw(canvas);
	 }
}

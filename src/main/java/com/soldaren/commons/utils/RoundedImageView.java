/*
 * Draws the image through a clip path that is rebuilt on every draw from the view's current size
 * and a 6 dp radius.
 */
package com.soldaren.commons.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose content is clipped to rounded corners.
 */
public class RoundedImageView extends ImageView {

	private static final float RADIUS_DP = 6f;
	private final Path clipPath = new Path();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Converts dp to px, e.g. 12 px at density 2.
		float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
		clipPath.reset();
		clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius,
				Path.Direction.CW);
		// The clip is set before super.onDraw so the image is drawn inside the corners.
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
	}
}

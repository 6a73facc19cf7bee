package com.soldaren.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralveno.songyao.commons.view.NGridView;

/**
 * A GridView that shows all its rows inside a scroll view; the measuring is NGridView's.
 */
public class GridViewInScrollView extends NGridView {

	public GridViewInScrollView(Context context) {
		super(context);
	}

	/**
	 * The constructor that layout inflation calls; all measuring comes from NGridView.
	 */
	public GridViewInScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

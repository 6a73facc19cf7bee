/*
 * Opens the full-screen photo preview at the tapped grid position, passing every image URL of the
 * complaint.
 */
package com.ralveno.songyao.order;

import android.view.View;
import android.widget.AdapterView;

import com.ralveno.songyao.PhotoOrder.dialog.PhotoPreviewHelper;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A tapped complaint photo opens the photos full screen at that one.
 */
final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final ComplaintDetailActivity activity;

	ImageItemClickListener(ComplaintDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The URL array is copied into a new ArrayList rather than passing the fixed-size view
		// that Arrays.asList returns.
		PhotoPreviewHelper.launch(activity, position, new ArrayList<String>(Arrays.asList(activity.imageUrls)));
	}
}

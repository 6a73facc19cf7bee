/*
 * When a folder row is picked, it replaces the grid's imageItems with that folder's list and shows
 * the folder's last path segment as the group title. It then refreshes the grid and closes the
 * folder popup if it is showing.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.widget.AdapterView;

final class PhotoGroupItemClickListener implements
		AdapterView.OnItemClickListener {
	final SelectPhotoActivity activity;

	PhotoGroupItemClickListener(final SelectPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view,
			int position, long id) {
		// Clearing and refilling keeps the same list object that the grid adapter reads.
		activity.imageItems.clear();
		activity.imageItems.addAll(activity.folderImageMap
				.get(activity.imagePaths.get(position)));

		String[] folder = activity.imagePaths.get(position).split("/");
		String folderName = folder[folder.length - 1];
		activity.cameraGroupView.setText(folderName);

		activity.photoGridAdapter.notifyDataSetChanged();
		if (activity.folderPopup != null && activity.folderPopup.isShowing()) {
			activity.folderPopup.dismiss();
		}

	}
}

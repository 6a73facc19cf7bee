/*
 * Lists the picker's photo folders in the folder chooser, with one row per imagePaths entry, each
 * looked up in folderImageMap. A row shows the folder's first image as its cover, the last segment
 * of the folder path as its name, and its image count in brackets. Any exception while filling a
 * row is printed, and the row is returned as far as it got.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;

import java.util.List;
import java.util.Map;

final class PhotoGroupAdapter extends BaseAdapter {
	final SelectPhotoActivity activity;

	PhotoGroupAdapter(final SelectPhotoActivity activity) {
		super();
		this.activity = activity;
	}

	public final int getCount() {
		return this.activity.folderImageMap.size();
	}

	public final Object getItem(int position) {
		return this.activity.folderImageMap.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		PhotoGroupViewHolder holder;
		if (convertView == null) {
			holder = new PhotoGroupViewHolder(this.activity);

			convertView = this.activity.getLayoutInflater().inflate(
					R.layout.photogroup, null);

			holder.photoView = ((ImageView) convertView
					.findViewById(R.id.photoicon));
			holder.groupNameView = ((TextView) convertView
					.findViewById(R.id.groupname));
			holder.countView = ((TextView) convertView.findViewById(R.id.count));

			convertView.setTag(holder);
		} else {
			holder = (PhotoGroupViewHolder) convertView.getTag();
		}
		try {
			List<Map<String, String>> imageItems = this.activity.folderImageMap
					.get(this.activity.imagePaths.get(position));
			// A missing or empty folder list loads no cover image.
			if ((imageItems != null) && (imageItems.size() > 0)) {
				String coverPath = this.activity.folderImageMap.get(
						this.activity.imagePaths.get(position)).get(0).get(
						"thumb");
				if (!coverPath.startsWith("file://"))
					coverPath = "file://" + coverPath;
				ImageLoader.getInstance().displayImage(coverPath, holder.photoView,
						this.activity.displayOptions);
			}
			// For "/storage/DCIM/Camera" the shown name is "Camera"; a key with no slash, such as
			// the all-images key, is shown whole.
			String[] folder = this.activity.imagePaths.get(position).split("/");
			String folderName = folder[(-1 + folder.length)];
			holder.groupNameView.setText(folderName);
			// For example, a folder holding 12 images shows "(12)".
			int count = this.activity.folderImageMap.get(
					activity.imagePaths.get(position)).size();

			holder.countView.setText("(" + count + ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}

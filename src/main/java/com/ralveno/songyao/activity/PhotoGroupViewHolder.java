/*
 * Holds one folder row's cover image, name and count views, stored as the row's tag for reuse.
 */
package com.ralveno.songyao.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class PhotoGroupViewHolder {
	ImageView photoView;
	TextView groupNameView;
	TextView countView;

	final SelectPhotoActivity activity;

	PhotoGroupViewHolder(final SelectPhotoActivity activity) {
		this.activity = activity;
	}
}

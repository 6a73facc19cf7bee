/*
 * Feeds the photo picker's grid from the activity's imageItems, where each entry is a map holding
 * "thumb" and "photo" paths. Each cell shows the thumbnail through the image loader, plus a
 * checkbox that is visible only in multi-select mode. The checkbox's state is taken from whether
 * selectedPaths holds the cell's "photo" path. New listeners bound to the cell's position are
 * attached on every bind.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.soldaren.commons.utils.DeviceUtils;

import java.util.Map;

final class PhotoGridAdapter extends BaseAdapter {

    final SelectPhotoActivity activity;

    PhotoGridAdapter(final SelectPhotoActivity activity) {
        super();
        this.activity = activity;
    }

    public final int getCount() {
        return this.activity.imageItems.size();
    }

    /**
     * Returns the thumbnail path string rather than the whole map.
     */
    public final Object getItem(int position) {
        Map<String, String> obj = this.activity.imageItems.get(position);
        return obj.get("thumb");
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(final int position, View convertView,
                              ViewGroup parent) {
        PhotoGridViewHolder holder;
        // A view is inflated only when there is no recycled one; the holder kept as its tag saves
        // the findViewById lookups on reuse.
        if (convertView == null) {
            holder = new PhotoGridViewHolder(this.activity);
            convertView = this.activity.getLayoutInflater().inflate(
                    R.layout.activity_selectphoto_item, null);
            holder.photoView = ((ImageView) convertView
                    .findViewById(R.id.photo));

            holder.checkBox = ((CheckBox) convertView
                    .findViewById(R.id.select));
            convertView.setTag(holder);
        } else {
            holder = (PhotoGridViewHolder) convertView.getTag();
        }
        // Both listeners are replaced before the checked state is set below, so a recycled cell
        // never acts on its previous row's position.
        holder.checkBox.setOnCheckedChangeListener(new PhotoCheckedChangeListener(this, position));
        holder.photoView.setOnClickListener(new PhotoClickListener(this, position));
        // Each cell is a square a third of the screen width on each side, for example 360 by 360
        // pixels on a 1080-pixel-wide screen.
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(
                DeviceUtils.getScreenWidth() / 3,
                DeviceUtils.getScreenWidth() / 3);
        holder.photoView.setLayoutParams(para);
        holder.checkBox.setVisibility(View.INVISIBLE);
        if (this.activity.isMultiSelect) {
            holder.checkBox.setVisibility(View.VISIBLE);
        }

        String photoPath = this.activity.imageItems.get(position).get("thumb");
        if (!photoPath.startsWith("file://")) {
            photoPath = "file://" + photoPath;
        }

        ImageLoader.getInstance().displayImage(photoPath, holder.photoView, this.activity.displayOptions);
        if (this.activity.selectedPaths.contains(this.activity.imageItems.get(
                position).get("photo"))) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        return convertView;
    }

}

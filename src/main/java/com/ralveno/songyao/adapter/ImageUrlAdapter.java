/*
 * Shows one image cell per URL string and treats a null URL list as empty. Each bind inflates a
 * new grid item and asks the shared Universal Image Loader instance to load that position's URL
 * into its image view. ReservationAdapter uses this adapter for each reservation's photo grid.
 */
package com.ralveno.songyao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;

import java.util.List;

public final class ImageUrlAdapter extends BaseAdapter {
    private Context context;
    private List<String> urls;

    public ImageUrlAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public final int getCount() {
        int count;
        if(this.urls == null) {
            count = 0;
        } else {
            count = this.urls.size();
        }

        return count;
    }

    public final Object getItem(int position) {
        return this.urls.get(position);
    }

    public final long getItemId(int position) {
        return (long)position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Because convertView is overwritten, cells are never recycled and each bind starts a new
        // image load.
        convertView = View.inflate(this.context, R.layout.item_gridview, (ViewGroup)null);
        ImageView imageView = (ImageView)convertView.findViewById(R.id.iv_image);
        ImageLoader.getInstance().displayImage(this.urls.get(position), imageView);
        return convertView;
    }
}

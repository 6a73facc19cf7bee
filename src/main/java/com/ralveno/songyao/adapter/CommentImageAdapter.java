/*
 * Loads each picture URL of one comment into its own cell through the shared ImageLoader.
 */
package com.ralveno.songyao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;

import java.util.List;

/**
 * The pictures of one comment, as small squares (item_gridview).
 */
public class CommentImageAdapter extends RowAdapter<String> {

    public CommentImageAdapter(Context context, List<String> urls) {
        super(context, urls, R.layout.item_gridview);
    }

    @Override
    protected void bind(View row, String url, int position) {
        // The inflated row is itself the ImageView, so the root of item_gridview must be an
        // ImageView or this cast fails.
        ImageLoader.getInstance().displayImage(url, (ImageView) row);
    }
}

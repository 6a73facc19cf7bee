/*
 * Supplies a grid with one image cell per bitmap from the list the caller passes in, and treats a
 * null list as empty. Each cell is inflated fresh from the add-picture item layout. The cell's
 * image view is then set to the bitmap at that position, and recycled views passed in are not
 * reused.
 */
package com.ralveno.songyao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralveno.songyao.R;

import java.util.ArrayList;

public final class BitmapGridAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Bitmap> bitmaps;

    public BitmapGridAdapter(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.bitmaps = bitmaps;
    }

    public final int getCount() {
        int count;
        // A null list counts as zero items, so the grid shows nothing and asks for no views.
        if(this.bitmaps == null) {
            count = 0;
        } else {
            count = this.bitmaps.size();
        }

        return count;
    }

    public final Object getItem(int position) {
        return this.bitmaps.get(position);
    }

    public final long getItemId(int position) {
        return (long)position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        Context context = this.context;
        // Because convertView is overwritten, every call builds a new cell, and a position past
        // the list's end throws from ArrayList.get.
        convertView = LayoutInflater.from(context).inflate(R.layout.griditem_addpic, (ViewGroup)null);
        ((ImageView)convertView.findViewById(R.id.imageView1)).setImageBitmap(this.bitmaps.get(position));
        return convertView;
    }
}

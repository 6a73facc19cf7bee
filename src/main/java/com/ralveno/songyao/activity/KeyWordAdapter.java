/*
 * Lists the detail activity's related keywords as checkboxes. Rows come from keyWords and each
 * checked state from selectedKeyWords. Clicks go to KeyWordClickListener, which changes the
 * selection and reloads the related products.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.ralveno.songyao.R;

final class KeyWordAdapter extends BaseAdapter {
    final ProductDetailActivity activity;

    KeyWordAdapter(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // A null keyWords list shows as an empty list.
        return activity.keyWords == null ? 0 : activity.keyWords.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.keyWords.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        //复用convertView
        KeyWordViewHolder viewHolder = null;
        // Recycled rows keep their holder in the view tag, so the checkbox lookup runs once per
        // inflated row.
        if (view == null) {
            viewHolder = new KeyWordViewHolder(activity);
            view = activity.getLayoutInflater().inflate(R.layout.item_related, null);
            viewHolder.checkBox = (CheckBox)view.findViewById(R.id.curProduct);
            view.setTag(viewHolder);
        } else {
            viewHolder = (KeyWordViewHolder)view.getTag();
        }

        viewHolder.checkBox.setText((activity.keyWords.get(position)).name);
        // A new listener is set on every bind because a recycled checkbox may have served another
        // position.
        viewHolder.checkBox.setOnClickListener(new KeyWordClickListener(this, position));

        // Both branches are needed, because a recycled row would otherwise keep the checked state
        // of the keyword it showed before.
        if (activity.selectedKeyWords.contains((activity.keyWords.get(position)).id)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        return view;
    }
}

/*
 * Lists a shop's phone entries, each row showing a doctor name and a number, and reuses row views
 * through TelPhoneViewHolder.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.shop.ShopTelPhone;

import java.util.List;

final class TelPhoneAdapter extends BaseAdapter {
    final ProductDetailActivity activity;
    /**
     * A raw List from the constructor, read as ShopTelPhone entries. A null entry found while
     * binding is removed from it.
     */
    List<ShopTelPhone> list;

    public TelPhoneAdapter(ProductDetailActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final int getCount() {
        return list.size();
    }

    @Override
    public final Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        TelPhoneViewHolder holder = null;
        // New rows inflate telphone_style and store their holder in the tag; recycled rows fetch
        // it back.
        if (convertView == null) {
            holder = new TelPhoneViewHolder(activity);
            convertView = activity.getLayoutInflater().inflate(R.layout.telphone_style, null);
            holder.doctorName = (TextView)convertView.findViewById(R.id.doctorName);
            holder.tel = (TextView)convertView.findViewById(R.id.telNumber);
            convertView.setTag(holder);
        } else {
            holder = (TelPhoneViewHolder)convertView.getTag();
        }

        ShopTelPhone shopTelPhone = list.get(position);
        // A null entry is dropped and the list redrawn, which moves later entries up one position.
        // The row returned for it keeps whatever text it had.
        if (shopTelPhone == null) {
            list.remove(shopTelPhone);
            notifyDataSetChanged();
            return convertView;
        }

        holder.doctorName.setText(shopTelPhone.doctorName);
        holder.tel.setText(shopTelPhone.tel);

        return convertView;
    }
}

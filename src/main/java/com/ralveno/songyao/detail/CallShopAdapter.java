package com.ralveno.songyao.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.shop.ShopTelPhone;

import java.util.List;

/**
 * The rows of the call-shop dialog: who answers and the number.
 */
final class CallShopAdapter extends BaseAdapter {
    final NewProductDetailActivity activity;
    final List<ShopTelPhone> phones;

    CallShopAdapter(NewProductDetailActivity activity, List<ShopTelPhone> phones) {
        this.activity = activity;
        this.phones = phones;
    }

    @Override
    public int getCount() {
        return phones.size();
    }

    @Override
    public Object getItem(int position) {
        return phones.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.telphone_style, null);
        }
        ((TextView) convertView.findViewById(R.id.doctorName)).setText(phones.get(position).doctorName);
        ((TextView) convertView.findViewById(R.id.telNumber)).setText(phones.get(position).tel);
        return convertView;
    }
}

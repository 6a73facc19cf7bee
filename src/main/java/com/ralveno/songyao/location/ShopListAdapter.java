package com.ralveno.songyao.location;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.CityShopListResponse.Shop;

import java.util.ArrayList;

/**
 * The shops of a city, by name, beside their markers on the map.
 */
final class ShopListAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<Shop> shops;

	ShopListAdapter(Activity activity, ArrayList<Shop> shops) {
		this.activity = activity;
		this.shops = shops;
	}

	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Shop getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(R.layout.location_listview_item, parent, false);
		((TextView) view.findViewById(R.id.location_list)).setText(getItem(position).shopName);
		return view;
	}
}

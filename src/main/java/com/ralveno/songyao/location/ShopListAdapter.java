package com.ralveno.songyao.location;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.RowAdapter;
import com.ralveno.songyao.response.CityShopListResponse.Shop;

import java.util.ArrayList;

/**
 * The shops of a city, by name, beside their markers on the map.
 */
final class ShopListAdapter extends RowAdapter<Shop> {

	ShopListAdapter(Activity activity, ArrayList<Shop> shops) {
		// Uses the shared location row layout, showing only each shop's name.
		super(activity, shops, R.layout.location_listview_item);
	}

	@Override
	protected void bind(View row, Shop shop, int position) {
		((TextView) row.findViewById(R.id.location_list)).setText(shop.shopName);
	}
}

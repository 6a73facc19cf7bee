package com.ralveno.songyao.location;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;

import java.util.ArrayList;

/**
 * Rows of places (LocationItem) on the map screens, each with its shop. Tapping one picks it: it
 * becomes the current location and goes back to the caller as "locationBean" with RESULT_OK.
 */
class LocationSearchAdapter extends BaseAdapter {

	private final Activity activity;
	private final ArrayList<? extends LocationItem> items;

	LocationSearchAdapter(Activity activity, ArrayList<? extends LocationItem> items) {
		this.activity = activity;
		this.items = items;
	}

	/**
	 * Saves the place as the current location before returning it, so it is stored even if the
	 * caller ignores the result.
	 */
	static void pick(Activity activity, LocationItem item) {
		AddressUtils.saveLocation(item);
		// Callers read "locationBean" as a Serializable LocationItem.
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("locationBean", item));
		activity.finish();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public LocationItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = activity.getLayoutInflater().inflate(R.layout.location_listview_item, parent, false);
		((TextView) view.findViewById(R.id.location_list))
				.setText(getItem(position).getLocationName() + "  " + getItem(position).getShopName());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is final so the handler picks this row's item.
				pick(activity, getItem(position));
			}
		});
		return view;
	}
}

/*
 * Shows one row per address from the shared list it is given, so changes the owner makes to that
 * list appear after notifyDataSetChanged. A row gets the highlighted background when selection is
 * enabled and its id matches the address id stored in preferences. The update tag icon is shown
 * only when requested, and it is checked at selectedPosition.
 */
package com.ralveno.songyao.address;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.AddressListResponse.AddressDetail;
import com.ralveno.songyao.util.AddressPreferences;

import java.util.ArrayList;

/**
 * 地址列表
 *
 */
public final class AddressListAdapter extends BaseAdapter {
	
	private ArrayList<AddressDetail> addresses;
	private Context context;
	private boolean selectionEnabled = false;
	/**
	 * -1 means no row is checked.
	 */
	private int selectedPosition = -1;
	private boolean showUpdateTag = false;
	
	public AddressListAdapter(Context context, ArrayList<AddressDetail> addresses) {
		this.context = context;
		this.addresses = addresses;
	}

	public AddressDetail getAddress(int position) {
		return addresses.get(position);
	}
	
	public void enableSelection() {
		selectionEnabled = true;
	}
	
	public void setShowUpdateTag(boolean showUpdateTag) {
		this.showUpdateTag = showUpdateTag;
		notifyDataSetChanged();
	}
	
	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return getAddress(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.address_list_item, null, false);
		if (selectionEnabled) {
			// The id is null-checked first, so an address without an id is never highlighted.
			if (getAddress(position).addressId != null && getAddress(position).addressId.equals(AddressPreferences.getAddressId())) {
				view.setBackgroundResource(R.drawable.address_selected);
			} else {
				view.setBackgroundResource(R.drawable.address_normal);
			}
		} else {
			view.setBackgroundResource(R.drawable.address_normal);
		}
		TextView user = (TextView) view.findViewById(R.id.addr_user);
		user.setText(addresses.get(position).addressUser);
		TextView tel = (TextView) view.findViewById(R.id.addr_tel);
		tel.setText(addresses.get(position).addressUserTel);
		TextView detail = (TextView) view.findViewById(R.id.addr_detail);
		detail.setText(addresses.get(position).addressDetail);
		// INVISIBLE rather than GONE keeps the tag's layout space either way.
		view.findViewById(R.id.updateTag).setVisibility(showUpdateTag ? View.VISIBLE : View.INVISIBLE);
		// The icon is set even while the tag is hidden, so turning on setShowUpdateTag shows the
		// right check state at once.
		if (position == selectedPosition) {
			((ImageView) view.findViewById(R.id.updateTag)).setImageDrawable(context.getResources().getDrawable(R.drawable.select_checked));
		} else {
			((ImageView) view.findViewById(R.id.updateTag)).setImageDrawable(context.getResources().getDrawable(R.drawable.select_def));
		}
		return view;
	}

}

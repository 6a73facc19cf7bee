/*
 * Handles a tap on the address list of AddressAddActivity, whose list positions run one ahead of
 * its addresses list. An address without an id or a shop id is refused with a toast. In EDIT mode
 * the tap fills the activity's form so that address can be changed. Otherwise the address is
 * stored in preferences as the current one and returned to the caller with result 300.
 */
package com.ralveno.songyao.address;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.AddressListResponse.AddressDetail;
import com.ralveno.songyao.util.AddressPreferences;

final class AddressItemClickListener implements AdapterView.OnItemClickListener {
	final AddressAddActivity activity;

	AddressItemClickListener(AddressAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position 0 is ignored and position 3 maps to index 2; the size check keeps the index
		// inside the list.
		if (position >= 1 && activity.addresses.size() > position - 1) {
			AddressDetail ad = activity.addresses.get(position - 1);
			if (TextUtils.isEmpty(ad.addressId) || TextUtils.isEmpty(ad.shopId)) {
				// 如果addressid 或 shopId 为空，则该地址不能保存到sp
				Toast.makeText(activity, R.string.location_no_delivery,
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (activity.editMode == AddressMode.EDIT) {
				// The adapter's selected position uses the same index minus one, so its check mark
				// matches the tapped row.
				activity.adapter.setSelectedPosition(position - 1);
				AddressDetail orderDetail = ad;
				if (orderDetail != null) {
					activity.listView.setSelection(0);
					activity.addLayout.setVisibility(View.VISIBLE);
					activity.nameInput.setText(orderDetail.addressUser);
					activity.cityView.setText(orderDetail.addressCity);
					activity.telInput.setText(orderDetail.addressUserTel);
					activity.communityInput.setText(orderDetail.addressCommunity);
					activity.streetView.setText(orderDetail.addressStreet);
					activity.streetId = orderDetail.addressStreetId;
					activity.shopId = orderDetail.shopId;
					activity.titleView.setText("修改收货地址");
					activity.addressId = orderDetail.addressId;
					activity.titleView.setCompoundDrawables(null, null, null,
							null);
				} else {
					activity.addLayout.setVisibility(View.GONE);
				}
			} else {
				AddressPreferences.setStreet(ad.addressStreet);
				AddressPreferences.setCity(ad.addressCity);
				AddressPreferences.setStreetId(ad.addressStreetId);
				AddressPreferences.setAddressDetail(ad.addressDetail);
				// The city id is stored only when the street id has at least four characters, and
				// it is taken as the first four.
				if (ad.addressStreetId != null && ad.addressStreetId.length() >= 4) {
					AddressPreferences.setCityId(ad.addressStreetId.substring(0,
							4));
				}
				AddressPreferences.setAddressId(ad.addressId);
				// The shop id is stored unless the caller passed resultCode 1001 or 1002.
				if (activity.getIntent().getIntExtra("resultCode", -1) != 1002 && activity.getIntent().getIntExtra("resultCode", -1) != 1001) {
				    AddressPreferences.setShopId(ad.shopId);
				}
				Intent intent = new Intent();
				intent.putExtra("orderDetail", activity.addresses.get(position - 1));
				activity.setResult(300, intent);
				activity.finish();
			}
		}

	}

}

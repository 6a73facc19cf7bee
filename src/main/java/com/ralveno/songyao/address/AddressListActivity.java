/*
 * Lists the user's saved addresses and, depending on how the screen was opened, either returns a
 * tapped address to the caller or opens it for editing. handleCreate reads resultCode and requests
 * the list. The reply arrives in inflateContentViews through basicHandler and refills the list the
 * adapter holds. The right text opens AddressDetailActivity for a new address, and a save there
 * that returns code 1001 triggers a reload.
 */
package com.ralveno.songyao.address;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.request.AddressListRequest;
import com.ralveno.songyao.response.AddressListResponse;
import com.ralveno.songyao.response.AddressListResponse.AddressDetail;
import com.ralveno.songyao.util.AddressPreferences;
import com.ralveno.songyao.util.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 列表形式显示全部收货地址
 *
 */
public class AddressListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * resultCode comes from the starting intent: above zero means picking an address for the
	 * caller, below zero means editing, and 7 makes the right text close the screen. The map pick
	 * screen's "fromPickLocation" also picks, and gets the address back with RESULT_OK.
	 */
	private PullToRefreshListView pullListView;
	private ListView listView;
	private AddressListAdapter adapter;
	private ArrayList<AddressListResponse.AddressDetail> addresses;
    /**
     * Stays 0 when the starting intent has no resultCode; in that case a tap does nothing unless
     * "fromPickLocation" is set.
     */
    private int resultCode = 0;
	
	/**
	 * 重写父类点击右侧按钮事件
	 */
	@Override
	public final void onRightTextClick() {
		if (7 == resultCode) {
			finish();
		} else {
			Intent intent = new Intent(AddressListActivity.this, AddressDetailActivity.class);
			intent.putExtra("add_or_update", 1);
			// A caller's 1002 is forwarded to the editor and anything else becomes 1001. The
			// editor returns that code on save, and onActivityResult reloads only on 1001, so a
			// caller that passed 1002 gets no reload here.
			int inExtra = getIntent().getIntExtra("resultCode", 0);
			System.out.println("inExtra " + inExtra);
			if (getIntent().getIntExtra("resultCode", 0) == 1002) {
				intent.putExtra("resultCode", 1002);
			} else {
				intent.putExtra("resultCode", 1001);
			}
			startActivityForResult(intent, 2001);
		}
	}

	@Override
	public void handleCreate() {
		showTitle(R.string.ship_address);
		showRightText(R.string.addAddress);
		resultCode = getIntent().getIntExtra("resultCode", 0);
        DataServer.asyncGetData(new AddressListRequest(), AddressListResponse.class, basicHandler);
	}
	
	@Override
	protected void inflateContentViews(Object data) {
		if (data instanceof AddressListResponse) {
			AddressListResponse response = (AddressListResponse) data;
			if (response.code == 0) {
				if (response.data != null) {
					// Clearing and refilling keeps the same list object the adapter was built
					// with, so notifyDataSetChanged is enough to update the rows.
					addresses.clear();
					addresses.addAll(response.data);
					adapter.notifyDataSetChanged();
				}
				// The empty view is shown whenever the list is empty after a successful reply,
				// including when the reply's data was null.
				if (addresses == null || addresses.size() == 0)
					ViewUtils.showEmptyView(this, listView, getString(R.string.please_add_address), null);
			} else {
				showErrorDialog(response.msg);
			}
		}
	}

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.address_list, null);
		pullListView = (PullToRefreshListView) contentView.findViewById(R.id.address_listview);
		// Pull to refresh is turned off; the list reloads only on create and after an editor save.
		pullListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = pullListView.getRefreshableView();
        // A transparent selector hides the default press highlight.
        listView.setSelector(new ColorDrawable(0));
		addresses = new ArrayList<AddressListResponse.AddressDetail>();
		adapter = new AddressListAdapter(this, addresses);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return contentView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1001 is the code AddressDetailActivity returns after a save when this screen passed it
		// 1001.
		if (requestCode == 2001 && resultCode == 1001) {
			DataServer.asyncGetData(new AddressListRequest(), AddressListResponse.class, basicHandler);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (resultCode > 0 || getIntent().getBooleanExtra("fromPickLocation", false)) {
        	AddressListAdapter adapter = (AddressListAdapter) parent.getAdapter();
        	// The tapped position is used directly as the list index.
        	AddressDetail address = adapter.getAddress(position);
        	// An address missing an id or a shop id cannot be picked; a toast is shown and the
        	// screen stays open.
        	if (!TextUtils.isEmpty(address.addressId) && !TextUtils.isEmpty(address.shopId)) {
        		AddressPreferences.setStreet(address.addressStreet);
        		AddressPreferences.setCity(address.addressCity);
        		AddressPreferences.setStreetId(address.addressStreetId);
        		// The city id is the first four characters of the street id, set only when it has
        		// four or more characters.
        		if (address.addressStreetId != null && address.addressStreetId.length() >= 4)
        			AddressPreferences.setCityId(address.addressStreetId.substring(0, 4));
        		AddressPreferences.setAddressId(address.addressId);
        		Intent intent = new Intent();
        		intent.putExtra("orderDetail", address);
        		// With resultCode 7 the caller gets 7; when the screen was opened only with
        		// "fromPickLocation" and resultCode 0, the caller gets RESULT_OK.
        		setResult(resultCode > 0 ? resultCode : RESULT_OK, intent);
                finish();
        	} else {
        		Toast.makeText(this, R.string.location_no_delivery, Toast.LENGTH_SHORT).show();
        	}
        } else if (resultCode < 0) {
    		// A negative resultCode opens the tapped address in the editor in modify mode, passing
    		// 1001 so that a save reloads this list.
    		Intent intent = new Intent(AddressListActivity.this, AddressDetailActivity.class);
    		intent.putExtra("add_or_update", 2);
    		intent.putExtra("orderDetail", addresses.get(position));
    		intent.putExtra("resultCode", 1001);
    		startActivityForResult(intent, 2001);
        }
	}

	@Override
	public void onPause() {
	    super.onPause();
	    // Page tracking is paired under the same name used in onResume.
	    MobclickAgent.onPageEnd("地址列表页");
	    MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("地址列表页");
	    MobclickAgent.onResume(this);
	}
	
}

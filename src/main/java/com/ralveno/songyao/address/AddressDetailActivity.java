/*
 * Edits a delivery address, either creating a new one or changing the one passed in as
 * "orderDetail", and returns the server's reply to the caller. handleCreate fills the form from
 * stored preferences and then from the passed address. The city and street pickers update the held
 * ids through onActivityResult. The save click validates the form and sends an add or modify
 * request, and the delete confirm sends a delete request. Every reply arrives in
 * inflateContentViews through basicHandler, which stores or clears preferences, sets the result
 * code taken from the starting intent and finishes. The "add_or_update" extra picks add (1) or
 * modify (2).
 */
package com.ralveno.songyao.address;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.location.CityListActivity;
import com.ralveno.songyao.location.LocationActivity;
import com.ralveno.songyao.request.AddressAddRequest;
import com.ralveno.songyao.request.AddressModifyRequest;
import com.ralveno.songyao.response.AddressDeleteResponse;
import com.ralveno.songyao.response.AddressDetailResponse;
import com.ralveno.songyao.response.AddressListResponse;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

/**
 * 新增、修改地址
 */
public class AddressDetailActivity extends BaseActivity {

    private EditText nameInput;
	private EditText telInput;
	private TextView cityView;
	private TextView streetView;
	private EditText communityInput;
	private View saveBtn;
	private String cityId;
	private String streetId;
	private String shopId;
	/**
	 * The address being edited, or null when adding; it is package-visible because
	 * AddressDeleteConfirmListener reads it.
	 */
	AddressListResponse.AddressDetail orderDi;
	private String cityName;
	/**
	 * Request codes that route onActivityResult; the list pick in onRightTextClick is started with
	 * the literal 1003, which equals listRequestCode.
	 */
	private final int cityRequestCode = 1001, streetRequestCode = 1002, listRequestCode = 1003;

    @Override
	protected void customOnClick(View v) {
		switch (v.getId()) {
		case R.id.save:
			// Checks run in order and stop at the first failure: any empty field, then a consignee
			// name under two characters, then a phone that is not eleven characters starting with
			// 1. For example "1234567890" fails on length, while "12345678901" passes.
			if (TextUtils.isEmpty(nameInput.getText()) || TextUtils.isEmpty(telInput.getText()) || TextUtils.isEmpty(cityView.getText()) 
					|| TextUtils.isEmpty(streetView.getText()) || TextUtils.isEmpty(communityInput.getText())) {
				Toast.makeText(this, getString(R.string.addressEmptyAlert), Toast.LENGTH_SHORT).show();
			} else if (nameInput.getText().length() < 2) {
				Toast.makeText(this, getString(R.string.addressConsigneeAlert), Toast.LENGTH_SHORT).show();
			} else if (telInput.getText().length() != 11 || !telInput.getText().toString().startsWith("1")) {
				Toast.makeText(this, getString(R.string.addressPhoneNumAlert), Toast.LENGTH_SHORT).show();
			} else {
				// Any other value of "add_or_update", including the -1 default, passes validation
				// but sends no request.
				int from = getIntent().getIntExtra("add_or_update", -1);
				if (1 == from) {
					AddressAddRequest request = new AddressAddRequest();
					request.addressStreetId = streetId.trim();
					request.addressCommunity = communityInput.getText().toString().trim();
					request.shopId = shopId;
					request.addressUser = nameInput.getText().toString().trim();
					request.addressUserTel = telInput.getText().toString().trim();
                    DataServer.asyncGetData(request, AddressDetailResponse.class, basicHandler);
				} else if (2 == from) {
				    AddressModifyRequest request = new AddressModifyRequest();
				    // Without a passed address the modify request goes out with no address id.
				    if (orderDi != null) {
				    	request.addressId = orderDi.addressId;
				    }
				    request.addressStreetId = streetId.trim();
				    request.addressCommunity = communityInput.getText().toString().trim();
				    request.shopId = shopId;
				    request.addressUser = nameInput.getText().toString().trim();
				    request.addressUserTel = telInput.getText().toString().trim();
                    DataServer.asyncGetData(request, AddressDetailResponse.class, basicHandler);
				}
			}
			break;
		case R.id.addr_city:
			Intent i = new Intent(AddressDetailActivity.this, CityListActivity.class);
			i.putExtra("from", 1);
			startActivityForResult(i, cityRequestCode);
			break;
		case R.id.addr_street:
			// The street picker needs a city first; both values come from preferences in
			// handleCreate or from the city picker.
			if (cityId != null && cityName != null) {
				Intent intent = new Intent(AddressDetailActivity.this, LocationActivity.class);
				intent.putExtra("from", 1);
				intent.putExtra("cityId", cityId);
				intent.putExtra("cityName", cityName);
				startActivityForResult(intent, streetRequestCode);
			} else {
				showErrorDialog("请先选择城市");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRightTextClick() {
		// When opened with "from" 2001, the right text picks an existing address from the list
		// screen instead of deleting. The list is given resultCode 7, so a pick comes back with
		// code 7 and is passed on in onActivityResult.
		if (2001 == getIntent().getIntExtra("from", -1)) {
			Intent intent = new Intent(AddressDetailActivity.this, AddressListActivity.class);
			intent.putExtra("resultCode", 7);
			startActivityForResult(intent, 1003);
		} else if (orderDi != null) {
			// Delete is offered only when an address was passed in, which matches the delete text
			// shown in handleCreate.
			new ConfirmDialogBuilder(this).setTitle(getString(R.string.prompt))
			.setMessage("确定删除该地址吗？")
			.setPositiveButton(getString(R.string.ok)).setNegativeButton(getString(R.string.cancel))
			.setListener(new AddressDeleteConfirmListener(AddressDetailActivity.this)).show();
		}
	}

	@Override
	public void handleCreate() {
		orderDi = (AddressListResponse.AddressDetail) getIntent().getSerializableExtra("orderDetail");
		if (2001 == getIntent().getIntExtra("from", -1)) {
			showRightText(R.string.selectHadAddress);
		}
		// Preferences supply the defaults; the passed address, when present, overwrites them
		// below.
		cityView.setText(AddressPreferences.getCity());
		cityId = AddressPreferences.getCityId();
		cityName = AddressPreferences.getCity();
		streetId = AddressPreferences.getStreetId();
		if (orderDi != null) {
			nameInput.setText(orderDi.addressUser);
			telInput.setText(orderDi.addressUserTel);
			cityView.setText(orderDi.addressCity);
			streetView.setText(orderDi.addressStreet);
			communityInput.setText(orderDi.addressCommunity);
			streetId = orderDi.addressStreetId;
			shopId = orderDi.shopId;
			cityName = orderDi.addressCity;
			// cityId is the first four characters of the street id, taken only when the id has at
			// least four characters, e.g. "01010001" gives "0101".
			if (orderDi.addressStreetId.length() >= 4)
				cityId = orderDi.addressStreetId.substring(0, 4);
			showRightText(R.string.delete);
			showTitle(R.string.modifyAddress);
		} else {
			showTitle(R.string.addAddress);
			// A new address starts with the account user name in the phone field.
			telInput.setText(NAccountManager.getUserName());
		}
	}
	
	@Override
	protected void inflateContentViews(Object data) {
		if (data instanceof AddressDeleteResponse) {
			AddressDeleteResponse response = (AddressDeleteResponse) data;
			if (response.code == 0) {
				// If the deleted address is the one stored in preferences, the stored id and
				// detail are cleared so that the removed address no longer stays selected.
				if (AddressPreferences.getAddressId().equals(orderDi.addressId.trim())) {
					AddressPreferences.setAddressDetail("");
					AddressPreferences.setAddressId("");
				}
				showToast((Object) "删除地址成功");
				// The result code is whatever the caller passed as "resultCode", or -1 if none was
				// passed; AddressListActivity passes 1001 or 1002.
				setResult(getIntent().getIntExtra("resultCode", -1));
				finish();
			} else {
				showErrorDialog(response.msg);
			}
		} else if (data instanceof AddressDetailResponse) {
			AddressDetailResponse response = (AddressDetailResponse) data;
			if (response.code == 0) {
				Intent intent = new Intent();
				// The saved address from the server goes back to the caller under the same
				// "orderDetail" key it is read from.
				intent.putExtra("orderDetail", response.data);
				setResult(getIntent().getIntExtra("resultCode", -1), intent);
				showToast(R.string.addressSaveAlert);
				finish();
			} else {
				showErrorDialog(response.msg);
			}
		}
	}

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.address_detail, null);
		nameInput = (EditText) contentView.findViewById(R.id.addr_name);
		telInput = (EditText) contentView.findViewById(R.id.addr_tel);
		cityView = (TextView) contentView.findViewById(R.id.addr_city);
		streetView = (TextView) contentView.findViewById(R.id.addr_street);
		communityInput = (EditText) contentView.findViewById(R.id.addr_community);
		saveBtn = contentView.findViewById(R.id.save);
		// The activity itself is the click listener for these three views.
		saveBtn.setOnClickListener(this);
		cityView.setOnClickListener(this);
        streetView.setOnClickListener(this);
		return contentView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A street pick is taken whenever data is present, without checking the result code. It
		// replaces the shop id, the city text, the street text and the street id.
		if (streetRequestCode == requestCode && data != null) {
			shopId = data.getStringExtra(AddressPreferences.shopIdKey);
			cityView.setText(data.getStringExtra(AddressPreferences.cityKey));
			streetView.setText(data.getStringExtra(AddressPreferences.streetKey));
			streetId = data.getStringExtra(AddressPreferences.streetIdKey);
		} else if (cityRequestCode == requestCode && resultCode == RESULT_OK && data != null) {
			// A city pick needs RESULT_OK and updates only the city id, the name and the city
			// text, leaving the street as it was.
			cityId = data.getStringExtra("cityId");
			cityName = data.getStringExtra("cityName");
			cityView.setText(cityName);
		} else if (listRequestCode == requestCode && resultCode == 7 && data != null) {
			// A pick from the list screen returns code 7; its data is handed on unchanged to this
			// screen's caller.
			setResult(getIntent().getIntExtra("resultCode", -1), data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    // Page end is logged before the pause call and page start after the resume call, with the
	    // same page name, so each visit is paired.
	    MobclickAgent.onPageEnd("地址详情页");
	    MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("地址详情页");
	    MobclickAgent.onResume(this);
	}

}

/*
 * Lets the user add a new address or edit or delete an existing one; editing is chosen when an
 * AddressDetail arrives under the "orderDetail" extra. handleCreate fills the form from
 * LocationPrefs and then lets the passed address override it, and the city and street pickers
 * update the same fields through onActivityResult. saveAddress checks the form and sends an add or
 * modify request chosen by the ADD_OR_UPDATE_KEY extra. The server reply reaches
 * inflateContentViews, which hands the result back under the caller's "resultCode" extra and
 * finishes. The title action either opens the address list or asks before deleting.
 */
package com.ralveno.songyao.address;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.commons.LocationPrefs;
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
import com.soldaren.commons.utils.Tools;
import com.umeng.analytics.MobclickAgent;

public class AddressDetailOldActivity extends BaseActivity {
	/**
	 * 添加还是修改地址
	 */
	public static final String ADD_OR_UPDATE_KEY = "add_or_update";

	/**
	 * Values of the ADD_OR_UPDATE_KEY extra read in saveAddress; any other value, including the -1
	 * default when the extra is absent, makes saveAddress send nothing.
	 */
	public static final int ADD_MODE = 1, UPDATE_MODE = 2;

	public static final String FROM_KEY = "from";
	/**
	 * When the FROM_KEY extra equals this value, the title action opens the address list instead
	 * of offering deletion.
	 */
	public static final int FROM_ADDRESS_LIST = 2001;
	private EditText nameEdit;
	private EditText telEdit;
	private TextView cityView;
	private TextView streetView;
	private EditText communityEdit;

	private View saveButton;

	/**
	 * Non-null means an existing address is being edited and null means a new one is being added;
	 * it also supplies the addressId used for modify and delete.
	 */
	AddressListResponse.AddressDetail addressDetail;

	/**
	 * These values go into the add or modify request; they come from LocationPrefs, from
	 * addressDetail or from the picker results.
	 */
	private String shopId;
	private String streetId;
	private String lng;
	private String lat;
	private String streetName;
	private String cityName;
	private String cityId;

	/**
	 * Request codes that onActivityResult uses to tell the picker results and the address list
	 * result apart.
	 */
	private final int REQUEST_CITY = 1001;
	private final int REQUEST_LOCATION = 1002;
	private final int REQUEST_ADDRESS_LIST = 1003;

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.address_detail,
				null);
		nameEdit = (EditText) contentView.findViewById(R.id.addr_name);

		telEdit = (EditText) contentView.findViewById(R.id.addr_tel);

		cityView = ((TextView) contentView.findViewById(R.id.addr_city));

		streetView = ((TextView) contentView.findViewById(R.id.addr_street));

		communityEdit = ((EditText) contentView.findViewById(R.id.addr_community));

		saveButton = contentView.findViewById(R.id.save);
		// The three views share this activity as listener; customOnClick tells them apart by view
		// id.
		saveButton.setOnClickListener(this);
		cityView.setOnClickListener(this);
		streetView.setOnClickListener(this);
		return contentView;
	}

	@Override
	public void handleCreate() {
		addressDetail = (AddressListResponse.AddressDetail) getIntent()
				.getSerializableExtra("orderDetail");
		// A passed address later replaces this title action text with the delete text, so that
		// case shows delete even when opened from the list.
		if (FROM_ADDRESS_LIST == getIntent().getIntExtra(FROM_KEY, -1))
			setTitleActionText(R.string.selectHadAddress);

		cityView.setText(LocationPrefs.getCityName());
		// 如果街道名字为缓存中获取
		if (!TextUtils.isEmpty(LocationPrefs.getStreetName())) {
			streetView.setText(LocationPrefs.getStreetName());
			streetId = LocationPrefs.getStreetId();
			lng = LocationPrefs.getLng();
			lat = LocationPrefs.getLat();
			streetName = LocationPrefs.getStreetName();
		}
		// streetId is reassigned from LocationPrefs here even when the cached street name was
		// empty, so the street id and the street text can come from different states.
		cityName = LocationPrefs.getCityName();
		cityId = AddressPreferences.getCityId();
		streetId = LocationPrefs.getStreetId();
		// A passed address overrides every prefilled value except cityId, which stays from
		// AddressPreferences because the address carries no city id.
		if (null != addressDetail) {
			nameEdit.setText(addressDetail.addressUser);
			telEdit.setText(addressDetail.addressUserTel);

			cityView.setText(addressDetail.addressCity);

			streetView.setText(addressDetail.addressStreet);
			communityEdit.setText(addressDetail.addressCommunity);
			streetId = addressDetail.addressStreetId;
			shopId = addressDetail.shopId;
			cityName = addressDetail.addressCity;
			lng = addressDetail.lng;
			lat = addressDetail.lat;
			streetName = addressDetail.addressStreet;
			setTitleActionText(R.string.delete);
			setTitleText(R.string.modifyAddress);
			AnalyticsTracker.getInstance().trackModifyAddress();
		} else {
			AnalyticsTracker.getInstance().trackAddAddress();
			setTitleText(R.string.addAddress);
			// A new address starts with the account user name in the phone field.
			telEdit.setText(NAccountManager.getUserName());
		}
	}

	@Override
	protected void inflateContentViews(Object result) {
		super.inflateContentViews(result);
		if (result instanceof AddressDeleteResponse) {
			AddressDeleteResponse deleteResponse = (AddressDeleteResponse) result;
			if (deleteResponse.code == 0) {
				// If the deleted address is the one stored in LocationPrefs, its street and shop
				// ids are cleared so later screens do not use the removed address.
				if (LocationPrefs.getAddressId().equals(
						addressDetail.addressId.trim())) {
					LocationPrefs.setStreetId("");
					LocationPrefs.setShopId("");
				}
				showToast("删除地址成功");
				// The caller picks the result code through the "resultCode" extra; without it the
				// result is -1, the value of Activity.RESULT_OK.
				setResult(getIntent().getIntExtra("resultCode", -1));
				finish();
			} else {
				showErrorDialog(deleteResponse.msg);
			}
		} else if (result instanceof AddressDetailResponse) {
			AddressDetailResponse detailResponse = (AddressDetailResponse) result;
			if (detailResponse.code == 0) {
				Intent addrData = new Intent();
				// The saved address goes back under the same "orderDetail" key that handleCreate
				// reads.
				addrData.putExtra("orderDetail", detailResponse.data);
				setResult(getIntent().getIntExtra("resultCode", -1), addrData);
				showToast(R.string.addressSaveAlert);
				finish();
			} else {
				showErrorDialog(detailResponse.msg);
			}
		}
	}

	@Override
	protected void customOnClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.addr_city:
			intent = new Intent(this, CityListActivity.class);
			intent.putExtra("from", 1);
			startActivityForResult(intent, REQUEST_CITY);
			break;
		case R.id.addr_street:
			// The street picker needs a city; cityName comes from LocationPrefs or a picker
			// result, so this branch is only reached when one of those returned null.
			if (null != cityName) {
				intent = new Intent(this, LocationActivity.class);
				intent.putExtra("from", 1);
				intent.putExtra("cityId", cityId);
				intent.putExtra("cityName", cityName);
				startActivityForResult(intent, REQUEST_LOCATION);
			} else {
				showErrorDialog("请先选择城市");
			}
			break;
		case R.id.save:
			saveAddress();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A location result is accepted whenever it carries data, whatever its result code, while
		// a city result also needs RESULT_OK.
		if (REQUEST_LOCATION == requestCode && data != null) {
			shopId = data.getStringExtra(LocationPrefs.EXTRA_SHOP_ID);
			cityView.setText(data.getStringExtra(LocationPrefs.EXTRA_CITY_NAME));
			streetView.setText(data
					.getStringExtra(LocationPrefs.EXTRA_STREET_NAME));
			cityName = data.getStringExtra(LocationPrefs.EXTRA_CITY_NAME);
			streetName = data.getStringExtra(LocationPrefs.EXTRA_STREET_NAME);
			streetId = data.getStringExtra(LocationPrefs.EXTRA_STREET_ID);
			lng = data.getStringExtra(LocationPrefs.EXTRA_LNG);
			lat = data.getStringExtra(LocationPrefs.EXTRA_LAT);
		} else if (REQUEST_CITY == requestCode && resultCode == Activity.RESULT_OK
				&& data != null) {
			cityId = data.getStringExtra("cityId");
			cityName = data.getStringExtra("cityName");
			cityView.setText(cityName);
		} else if (REQUEST_ADDRESS_LIST == requestCode && resultCode == 7
				&& data != null) {
			setResult(getIntent().getIntExtra("resultCode", -1), data);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onTitleAction() {
		if (FROM_ADDRESS_LIST == getIntent().getIntExtra(FROM_KEY, -1)) {
			Intent intent = new Intent(this, AddressListActivity.class);
			intent.putExtra("resultCode", 7);
			startActivityForResult(intent, REQUEST_ADDRESS_LIST);
		} else {
			// 确认删除地址弹窗
			if (addressDetail != null)
				new ConfirmDialogBuilder(this)
						.setTitle(getString(R.string.prompt))
						.setMessage("确定删除该地址吗？")
						.setPositiveText(getString(R.string.ok))
						.setNegativeText(getString(R.string.cancel))
						.setConfirmListener(new AddressDeleteConfirmListener(this))
						.show();
		}
	}

	private void saveAddress() {
		// All five fields must be non-empty before the length and format checks run.
		if (!TextUtils.isEmpty(nameEdit.getText())
				&& !TextUtils.isEmpty(telEdit.getText())
				&& !TextUtils.isEmpty(cityView.getText())
				&& !TextUtils.isEmpty(streetView.getText())
				&& !TextUtils.isEmpty(communityEdit.getText())) {
			if (nameEdit.getText().length() < 2) {
				showToast(R.string.addressConsigneeAlert);
				return;
			}
			// The phone text must be exactly 11 characters and start with "1", counted before
			// trimming: "13800000000" passes, while "23800000000" or a 10-digit number shows the
			// alert.
			if (telEdit.getText().length() == 11
					&& telEdit.getText().toString().startsWith("1")) {
			} else {
				showToast(R.string.addressPhoneNumAlert);
				return;
			}
		} else {
			showToast(R.string.addressEmptyAlert);
			return;
		}
		// The mode is read from the intent on every save, so it cannot change while the screen is
		// open.
		final int flag = getIntent().getIntExtra(ADD_OR_UPDATE_KEY, -1);
		if (ADD_MODE == flag) {
			// 添加
			AddressAddRequest request = new AddressAddRequest();
			if (streetId != null)
				request.addressStreetId = streetId.trim();
			if (lng != null && lat != null) {
				request.lng = lng.trim();
				request.lat = lat.trim();
			}
			request.addressCity = cityName;
			request.addressStreetName = streetName;
			request.lng = lng;
			request.lat = lat;
			request.addressCommunity = Tools.replaceAllBlack(communityEdit
					.getText().toString().trim());
			request.shopId = shopId;
			request.addressUser = Tools.replaceAllBlack(nameEdit.getText()
					.toString().trim());
			request.addressUserTel = (telEdit.getText().toString().trim());
			// The AddressDetailResponse is handled in inflateContentViews, which returns the saved
			// address and closes the screen.
			DataServer.asyncGetData(request, AddressDetailResponse.class,
					basicHandler);
		} else if (UPDATE_MODE == flag) {
			// 修改
			AddressModifyRequest request = new AddressModifyRequest();
			// Without addressDetail the modify request carries no addressId.
			if (addressDetail != null)
				request.addressId = addressDetail.addressId;
			if (lng != null && lat != null) {
				request.lng = lng.trim();
				request.lat = lat.trim();
			}
			if (streetId != null)
				request.addressStreetId = streetId.trim();
			request.lng = lng;
			request.lat = lat;
			request.addressCity = cityName;
			request.addressStreetName = streetName;
			request.addressCommunity = Tools.replaceAllBlack(communityEdit
					.getText().toString().trim());
			request.shopId = shopId;
			request.addressUser = Tools.replaceAllBlack(nameEdit.getText()
					.toString().trim());
			request.addressUserTel = telEdit.getText().toString().trim();
			DataServer.asyncGetData(request, AddressDetailResponse.class,
					basicHandler);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name passed here must match the one ended in onPause so the analytics page
		// timing pairs up.
		MobclickAgent.onPageStart("地址详情页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("地址详情页");
		MobclickAgent.onPause(this);
	}
}

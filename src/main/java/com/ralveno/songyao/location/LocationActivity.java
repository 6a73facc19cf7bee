/*
 * Lets the user pick a delivery street and shop in several ways: by keyword search in a chosen
 * city, from search history, from a saved address (logged-in users only) or, in mode 3, from the
 * device location. Searches, the address list and reverse-coordinate lookups go through
 * DataServer, and inflateContentViews routes each response type either to its list or to
 * locationState. The "from" extra decides the outcome of a pick: modes 1 and 2 return the street
 * in the result Intent, while other modes write it to AddressPreferences and finish with
 * RESULT_OK. locationState decides what a tap on the locate button does.
 */
package com.ralveno.songyao.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.address.AddressListAdapter;
import com.ralveno.songyao.bean.location.LocationSearchHistoryBean;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.request.AddressListRequest;
import com.ralveno.songyao.request.CoordinateRequest;
import com.ralveno.songyao.request.LocationRemindRequest;
import com.ralveno.songyao.response.AddressListResponse;
import com.ralveno.songyao.response.CoordinateResponse;
import com.ralveno.songyao.response.LocationRemindResponse;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.DeviceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 药店选择页
 *
 */
public class LocationActivity extends BaseActivity implements OnItemClickListener, BDLocationListener {

	private TextView cityView;
	private EditText searchInput2;
	private TextView searchButton;
	private Button locateButton;
	private ListView historyListView, addressListView;
	/**
	 * Package-visible, like clearInputView, because LocationSearchWatcher reads both in its
	 * constructor.
	 */
	ListView remindListView;
	private TextView historyTitle;

	/**
	 * Both lists share one adapter type. History beans are added to historyList, so they are
	 * LocationRemind instances, and click handling treats both lists alike.
	 */
	private LocationRemindAdapter historyAdapter, remindAdapter;

	private AddressListAdapter addressAdapter;

	private ArrayList<LocationRemindResponse.LocationRemind> historyList, remindList;
	private LocationClient locationClient;
	View clearInputView;
	private TextView cleanHistoryView;

	/**
	 * Caller mode from the Intent. Modes 1 and 2 return the pick in the result, and mode 3 also
	 * starts locating. Any other value, including the default -1, stores the pick in
	 * AddressPreferences; onNewIntent can replace it.
	 */
	private int from = -1;

	/**
	 * Created on the first search and reused afterwards; city and wd are overwritten on each send.
	 */
	private LocationRemindRequest remindRequest;
	/**
	 * Set only by a successful CoordinateResponse, and read only in the LOCATION_SUCCESS_DELIVERY
	 * case, which that same response sets.
	 */
	private CoordinateResponse.Shop shop;
	/**
	 * Street name plus street number from the last fix, saved as the street when the located shop
	 * is accepted.
	 */
	private String streetAddress;

	/**
	 * A fix moves LOCATION to LOCATION_SUCCESS or LOCATION_FAIL. The coordinate response then
	 * moves LOCATION_SUCCESS to LOCATION_SUCCESS_DELIVERY or LOCATION_SUCCESS_NO_DELIVERY. In
	 * LOCATION and LOCATION_SUCCESS, a tap on the locate button does nothing.
	 */
	private LocationState locationState = LocationState.LOCATION;

	/**
	 * 初始化页面控件
	 */
	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.location, null);

		contentView.findViewById(R.id.searchBack).setOnClickListener(this);
		cityView = (TextView) contentView.findViewById(R.id.location_city);
		historyTitle = (TextView) contentView.findViewById(R.id.location_history_tv);
		searchInput2 = (EditText) contentView.findViewById(R.id.location_wd);
		searchButton = (TextView) contentView.findViewById(R.id.search);
		locateButton = (Button) contentView.findViewById(R.id.locationTV);
		cleanHistoryView = (TextView) contentView.findViewById(R.id.clean_history_search);
		historyListView = (ListView) contentView.findViewById(R.id.location_history_listview);
		addressListView = (ListView) contentView.findViewById(R.id.address_listview);
		remindListView = (ListView) contentView.findViewById(R.id.location_remind_listview);
		clearInputView = contentView.findViewById(R.id.wd_delete);

		remindList = new ArrayList<LocationRemindResponse.LocationRemind>();
		historyList = new ArrayList<LocationRemindResponse.LocationRemind>();

		remindAdapter = new LocationRemindAdapter(this, remindList);
		historyAdapter = new LocationRemindAdapter(this, historyList);
		historyListView.setAdapter(historyAdapter);
		remindListView.setAdapter(remindAdapter);

		// One listener serves all three lists; onItemClick tells them apart by the parent's id.
		historyListView.setOnItemClickListener(this);
		remindListView.setOnItemClickListener(this);
		addressListView.setOnItemClickListener(this);

		searchButton.setOnClickListener(this);
		locateButton.setOnClickListener(this);
		cityView.setOnClickListener(this);
		clearInputView.setOnClickListener(this);
		cleanHistoryView.setOnClickListener(this);

		// The watcher copies clearInputView and remindListView when it is built, so both must be
		// looked up before this line.
		searchInput2.addTextChangedListener(new LocationSearchWatcher(this));

		searchInput2.setOnKeyListener(new LocationKeyListener(this));

		return contentView;
	}

	/**
	 * 处理页面完成时的逻辑
	 */
	@Override
	public void handleCreate() {
		hideTitleLay();
		from = getIntent().getIntExtra("from", from);
		// Only mode 3 shows the locate button and starts a fix at once.
		if (3 == from) {
			locateButton.setVisibility(View.VISIBLE);
			startLocating();
		}

		// Without a chosen shop, the stored city is reset to the default before anything reads it.
		// In modes other than 1 and 2, the city view then shows that default.
		if (TextUtils.isEmpty(AddressPreferences.getShopId())) {
			AddressPreferences.setCity("北京市");
			AddressPreferences.setCityId("0101");
		}
		// The city's id goes in the view's tag, which searchLocation uses as the search city. The
		// view's text is what a pick records as the city name.
		if (from == 1 || from == 2) {
			cityView.setText(getIntent().getStringExtra("cityName"));
			cityView.setTag(getIntent().getStringExtra("cityId"));
		} else {
			if (!TextUtils.isEmpty(AddressPreferences.getCity()) && !TextUtils.isEmpty(AddressPreferences.getCityId())) {
				cityView.setText(AddressPreferences.getCity());
				cityView.setTag(AddressPreferences.getCityId());
			}
		}
		refreshHistory();
		// Saved addresses are offered only to logged-in users, and not in modes 1 and 2.
		if (NAccountManager.hasLogin() && from != 1 && from != 2)
			DataServer.asyncGetData(new AddressListRequest(), AddressListResponse.class, basicHandler);

	}

	/**
	 * 刷新界面控件
	 */
	@Override
	protected void inflateContentViews(Object data) {
		if (data instanceof CoordinateResponse) {// 反向坐标解析
			CoordinateResponse coordinateResponse = (CoordinateResponse) data;
			// Any failure, including a success code with no data, ends in NO_DELIVERY. The button
			// keeps showing the address, and the next tap reports the outcome.
			if (coordinateResponse.code == 0 && coordinateResponse.data != null) {
				shop = coordinateResponse.data;
				locationState = LocationState.LOCATION_SUCCESS_DELIVERY;
			} else {
				locationState = LocationState.LOCATION_SUCCESS_NO_DELIVERY;
			}
		} else if (data instanceof LocationRemindResponse) {// 坐标筛选列表
			LocationRemindResponse remindResponse = (LocationRemindResponse) data;
			if (remindResponse.code == 0) {
				// Success with no suggestions is treated like out-of-range: the dialog shows, and
				// the earlier suggestion list keeps its visibility.
				if (remindResponse.data != null && remindResponse.data.size() > 0) {
					remindList.clear();
					remindList.addAll(remindResponse.data);
					remindListView.setVisibility(View.VISIBLE);
					remindAdapter.notifyDataSetChanged();
				} else {
					showNoDeliveryDialog();
				}
			} else {
				// Positive codes show the no-delivery dialog; negative codes only hide the
				// suggestions.
				if(remindResponse.code > 0){ //不在配送范围内
					showNoDeliveryDialog();
				}
				remindListView.setVisibility(View.GONE);
			}
		} else if (data instanceof AddressListResponse) { // 地址筛选列表
			AddressListResponse response = (AddressListResponse) data;
			if (response.code == 0 && response.data != null && response.data.size() > 0) {
				addressListView.setVisibility(View.VISIBLE);

				// A fresh adapter is built for each response. Address-list clicks read from it, so
				// clicks made before the first response are ignored.
				addressAdapter = new AddressListAdapter(this, response.data);
				addressAdapter.enableSelection();
				addressListView.setAdapter(addressAdapter);
			}
		}
	}

	/**
	 * 刷新搜索历史列表
	 */
	final void refreshHistory(){
		// Rebuilt from SearchHistoryDao on each call: at start, on restart, after clearing, and
		// whenever the search box is emptied.
		historyList.clear();
		ArrayList<LocationSearchHistoryBean> historyBeans = SearchHistoryDao.getSearchHistory();
		historyList.addAll(historyBeans);
		// The clear link and the title hide when there is no history.
		if (historyList.size() > 0) {
			cleanHistoryView.setVisibility(View.VISIBLE);
			historyTitle.setVisibility(View.VISIBLE);
		} else {
			cleanHistoryView.setVisibility(View.GONE);
			historyTitle.setVisibility(View.GONE);
		}
		historyAdapter.notifyDataSetChanged();
	}

	/**
	 * 监听点击事件
	 */
	@Override
	protected void customOnClick(View v) {

		switch (v.getId()) {
		// 点击搜索
		case R.id.search:
			searchLocation();
			break;
		// 点击返回
		case R.id.searchBack:
			goBack();
			break;
		// 选择城市
		case R.id.location_city:
			Intent city = new Intent(this, CityListActivity.class);
			// The street picker of an address form (modes 1 and 2) takes the city back in the
			// result (city list mode 1), so the current city stays; otherwise mode 2 makes the city
			// list store its choice in AddressPreferences. Request code 1001 is matched in
			// onActivityResult.
			city.putExtra("from", from == 1 || from == 2 ? 1 : 2);
			startActivityForResult(city, 1001);
			break;
		case R.id.wd_delete:
			searchInput2.setText("");
			hideKeyboard();
			break;
		// 更新定位
		case R.id.locationTV:
			switch (locationState) {
				case LOCATION_FAIL:
					startLocating();
					break;
				case LOCATION_SUCCESS_NO_DELIVERY:
					Toast.makeText(this,R.string.location_no_delivery,Toast.LENGTH_SHORT).show();
					break;
				case LOCATION_SUCCESS_DELIVERY:
					// All three shop fields must be present. Otherwise the state drops to
					// NO_DELIVERY, so later taps go straight to the toast.
					if (!TextUtils.isEmpty(shop.shopId) && !TextUtils.isEmpty(shop.cityName) && !TextUtils.isEmpty(shop.cityId)) {
						AddressPreferences.setShopId(shop.shopId);
						AddressPreferences.setCity(shop.cityName);
						AddressPreferences.setCityId(shop.cityId);
						AddressPreferences.setStreet(streetAddress);
						// A located pick does not come from the street or address lists, so those
						// ids are blanked.
						AddressPreferences.setStreetId("");
						AddressPreferences.setAddressId("");
						setResult(RESULT_OK);
						finish();
					}else{
						locationState = LocationState.LOCATION_SUCCESS_NO_DELIVERY;
						Toast.makeText(this,R.string.location_no_delivery,Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
			}
			break;
		case R.id.clean_history_search:
			ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(this);
			dialogBuilder.setTitle(getString(R.string.prompt)).setMessage("确定清除搜索历史吗？").setOkText(getString(R.string.ok))
					.setCancelText(getString(R.string.cancel)).setListener(new SearchHistoryClearCallback(this)).show();
			break;

		default:
			break;
		}
	}

	private void startLocating() {
		// The client is built, configured and given this listener once. stopLocating nulls it, so
		// the next call builds a new one.
		if (locationClient == null) {
			locationClient = new LocationClient(this);
			locationClient = LocationClientConfig.configure(locationClient);
			locationClient.registerLocationListener(this);
		}
		// Does nothing while a fix is running. Otherwise it resets the state and the button text
		// before asking for a single fix.
		if (!locationClient.isStarted()) {
			locationState = LocationState.LOCATION;
			locateButton.setText(getString(R.string.location));
			locationClient.start();
			locationClient.requestLocation();
		}
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// When the input method is active, the keyboard is hidden from the search box's window;
		// otherwise the soft input is toggled.
		if (searchInput2 != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(searchInput2.getWindowToken(), 0);
		} else {
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	final void searchLocation() {
		hideKeyboard();
		if (remindRequest == null)
			remindRequest = new LocationRemindRequest();
		// The city is checked before the keyword, so with neither set only the no-city toast
		// shows. The keyword is trimmed: "  pharmacy " is sent as "pharmacy" and is also handed to
		// remindAdapter.
		if (TextUtils.isEmpty((String) cityView.getTag())) {
			Toast.makeText(this, R.string.no_city_alert, Toast.LENGTH_SHORT).show();
		} else {
			remindRequest.city = (String) cityView.getTag();
			if (TextUtils.isEmpty(searchInput2.getText().toString().trim())) {
				Toast.makeText(this, R.string.search_alert, Toast.LENGTH_SHORT).show();
			} else {
				remindRequest.wd = searchInput2.getText().toString().trim();
				remindAdapter.setKeyword(searchInput2.getText().toString().trim());
				DataServer.asyncGetData(remindRequest, LocationRemindResponse.class, basicHandler);
			}
		}
	}

	private void stopLocating() {
		if (locationClient != null) {
			// Unregistering and then nulling the field means the next startLocating registers
			// exactly one listener, on a fresh client.
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
			locationClient = null;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A fix without a street counts as failure, since the street is what gets stored.
		if (location == null || TextUtils.isEmpty(location.getStreet())) {
			locationState = LocationState.LOCATION_FAIL;
			locateButton.setText(getString(R.string.location_fail));
		} else {
			locationState = LocationState.LOCATION_SUCCESS;
			locateButton.setText(location.getAddrStr());

			Drawable drawable = getResources().getDrawable(R.drawable.location_yes);
			// setCompoundDrawables uses the drawable's own bounds, so they must be set first or
			// the icon is not drawn.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			locateButton.setCompoundDrawables(drawable, null, null, null);

			// Reverse lookup of the coordinates; its CoordinateResponse decides whether the
			// located spot has a delivering shop.
			streetAddress = location.getStreet()+location.getStreetNumber();
			CoordinateRequest req = new CoordinateRequest();
			req.lng = location.getLongitude();
			req.lat = location.getLatitude();
			DataServer.asyncGetData(req, CoordinateResponse.class, this.basicHandler);
		}
		// Each start yields one fix, because the client is stopped after any result, success or
		// not.
		stopLocating();
	}

	@Override
	protected final void goBack() {
		// Leaving without a chosen shop asks for confirmation, and LocationCallback handles the
		// answer. Back presses also come here.
		if (TextUtils.isEmpty(AddressPreferences.getShopId())) {
			ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(this);
			dialogBuilder.setTitle(getString(R.string.prompt)).setMessage(getString(R.string.location_finish_alert_msg))
					.setOkText(getString(R.string.location_finish_alert_sbkk))
					.setCancelText(getString(R.string.location_finish_alert_qtdz)).setListener(new LocationCallback(this)).show();
		} else {
			super.goBack();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1001:
			// City-list mode 1 returns extras. Its mode 2 saves the city in AddressPreferences and
			// returns RESULT_OK with no Intent. A cancel leaves the city unchanged.
			if (resultCode == RESULT_OK && data != null) {
				cityView.setText(data.getStringExtra("cityName"));
				cityView.setTag(data.getStringExtra("cityId"));
			} else if (resultCode == RESULT_OK) {
				cityView.setText(AddressPreferences.getCity());
				cityView.setTag(AddressPreferences.getCityId());
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		switch (parent.getId()) {
		// 点击历史项
		case R.id.location_history_listview:
		case R.id.location_remind_listview:
			final LocationRemindResponse.LocationRemind history = (LocationRemindResponse.LocationRemind) parent.getAdapter().getItem(position);
			// Mode 1 returns result code 1 with the pick and records no history.
			if (1 == from) {
				Intent data = new Intent();
				data.putExtra(AddressPreferences.cityKey, cityView.getText().toString());
				data.putExtra(AddressPreferences.streetKey, history.addrStr);
				data.putExtra(AddressPreferences.shopIdKey, history.shopId);
				data.putExtra(AddressPreferences.streetIdKey, history.streetId);
				setResult(1, data);
				finish();
			} else if (2 == from) {
				Intent data = new Intent();
				data.putExtra(AddressPreferences.cityKey, cityView.getText().toString());
				data.putExtra(AddressPreferences.streetKey, history.addrStr);
				data.putExtra(AddressPreferences.shopIdKey, history.shopId);
				data.putExtra(AddressPreferences.streetIdKey, history.streetId);
				setResult(2, data);
				LocationSearchHistoryBean locationSearchHistoryBean = new LocationSearchHistoryBean();
				locationSearchHistoryBean.city = cityView.getText().toString();
				locationSearchHistoryBean.addrStr = history.addrStr;
				locationSearchHistoryBean.shopId = history.shopId;
				locationSearchHistoryBean.streetId = history.streetId;
				SearchHistoryDao.saveSearchHistory(locationSearchHistoryBean);
				finish();
			} else {
				AddressPreferences.setStreet(history.addrStr);
				AddressPreferences.setShopId(history.shopId);
				AddressPreferences.setCity(cityView.getText().toString());
				AddressPreferences.setStreetId(history.streetId);
				AddressPreferences.setAddressId("");
				LocationSearchHistoryBean locationSearchHistoryBean = new LocationSearchHistoryBean();
				locationSearchHistoryBean.city = cityView.getText().toString();
				locationSearchHistoryBean.addrStr = history.addrStr;
				locationSearchHistoryBean.shopId = history.shopId;
				locationSearchHistoryBean.streetId = history.streetId;
				SearchHistoryDao.saveSearchHistory(locationSearchHistoryBean);

				setResult(RESULT_OK);
				finish();
			}
			break;
		// 点击地址列表
		case R.id.address_listview:
			if (addressAdapter != null) {
				final AddressListResponse.AddressDetail selectedAddress = addressAdapter.getAddress(position);
				// A saved address with no shop is rejected with the no-delivery toast.
				if (TextUtils.isEmpty(selectedAddress.shopId)) {
					Toast.makeText(this,R.string.location_no_delivery,Toast.LENGTH_SHORT).show();
				} else {

					AddressPreferences.setStreet(selectedAddress.addressStreet);
					AddressPreferences.setShopId(selectedAddress.shopId);
					AddressPreferences.setCity(selectedAddress.addressCity);
					AddressPreferences.setStreetId(selectedAddress.addressStreetId);
					// The city id is the first four characters of the street id: for example,
					// "ABCD12" gives "ABCD". A null or shorter street id leaves the stored city id
					// as it is.
					if (selectedAddress.addressStreetId != null && selectedAddress.addressStreetId.length() >= 4) {
						AddressPreferences.setCityId(selectedAddress.addressStreetId.substring(0, 4));
					}
					AddressPreferences.setAddressId(selectedAddress.addressId);

					setResult(RESULT_OK);
					finish();
				}
			}
			break;
		}
	}

	/**
	 * 该函数在activity已存在的时候被调用。使能够处理在intent中添加的新参数。
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// Only the mode is updated and handleCreate does not run again; a missing extra resets the
		// mode to -1.
		from = intent.getIntExtra("from", -1);
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		stopLocating();
	}

	@Override
	protected void onStop() {
		// Stops locating whenever the screen is no longer visible.
		stopLocating();
		super.onStop();
	}

	Dialog noDeliveryDialog;

	private void showNoDeliveryDialog(){
		// Built once and reused for later out-of-range results.
		if(noDeliveryDialog == null){
			noDeliveryDialog = new Dialog(this, R.style.customDialogStyle);
			noDeliveryDialog.setCancelable(true);
			noDeliveryDialog.setCanceledOnTouchOutside(true);
			View contentView = getLayoutInflater().inflate(R.layout.no_delivery_alert,null);
			noDeliveryDialog.setContentView(contentView);
			Window window = noDeliveryDialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			// The dialog is four fifths of the screen width: for example, a 1080 px screen gives
			// 864 px.
			params.width = DeviceUtils.getScreenWidth() * 4 / 5;
			window.setAttributes(params);

			contentView.findViewById(R.id.xzqtdz).setOnClickListener(new DismissClickListener(this));
			contentView.findViewById(R.id.ckzcddz).setOnClickListener(new ShopMapClickListener(this));

		}
		noDeliveryDialog.show();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one in onResume so the tracked start and end pair up.
		MobclickAgent.onPageEnd("选择药店");
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onRestart() {
		// Reloads history each time the activity comes back from the stopped state.
		refreshHistory();
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选择药店");
		MobclickAgent.onResume(this);
	}
}

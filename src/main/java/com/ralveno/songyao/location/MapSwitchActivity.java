/*
 * Shows a map for choosing a location. It draws one marker for the location passed in the intent
 * and one for the saved current coordinates, with text for each. Choosing the passed location
 * saves it through AddressUtils and returns RESULT_OK, while choosing the saved address only
 * closes the screen. A keyword search sends a location-list request whose reply reaches
 * inflateContentViews through basicHandler; that method then fills the result list or opens a
 * no-delivery dialog. The address-list entry, shown only to logged-in users, opens MapPickActivity
 * and passes its RESULT_OK back to the caller.
 */
package com.ralveno.songyao.location;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.request.LocationListRequest;
import com.ralveno.songyao.response.LocationInfoResponse;
import com.ralveno.songyao.response.LocationListResponse;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.DeviceUtils;

import java.util.ArrayList;

public class MapSwitchActivity extends BaseActivity {

	private MapView mapView;
	private EditText searchInput;
	private TextView searchButton;
	private TextView currentLocationText;
	private TextView currentAddressText;
	View clearButton;

	ListView searchListView;

	private ArrayList<LocationListResponse.LocationSearchResultBean> searchResults;
	private LocationSearchAdapter searchAdapter;

	private LocationListRequest locationRequest;

	/**
	 * May be null; then no marker or text is set for it and the currentLocationSet tap does
	 * nothing.
	 */
	private LocationInfoResponse.LocationInfo currentLocation;

    public static final String SHOPS_MAP_URL = "http://www.pharmacy.example/h5/shopsmap.html";
    /**
     * Built on first need and reused for later empty search results.
     */
    Dialog noDeliveryDialog;

    @Override
	public void handleCreate() {
		setTitleVisibility(View.GONE);
		if (getIntent() != null) {
			// The extra must hold a LocationInfoResponse.LocationInfo; any other Serializable type
			// would fail the cast.
			currentLocation = (LocationInfoResponse.LocationInfo) getIntent().getSerializableExtra("locationInfo");
		}
		searchInput.addTextChangedListener(new SwitchSearchTextWatcher(this));
		searchInput.setOnKeyListener(new SwitchSearchKeyListener(this));
		contentView.findViewById(R.id.back).setOnClickListener(this);

		BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.gps_icon);
		if (currentLocation != null) {
			// An empty district is left out, giving city + address instead of city + district +
			// address.
			if (TextUtils.isEmpty(currentLocation.district)) {
				currentLocationText.setText(currentLocation.city + currentLocation.address);
			} else {
				currentLocationText.setText(currentLocation.city + currentLocation.district + currentLocation.address);
			}
			try {
				// Unparsable coordinates skip only this marker; the rest of setup continues.
				LatLng shopPoint = new LatLng(Double.valueOf(currentLocation.lat), Double.valueOf(currentLocation.lng));
				MarkerOptions markerOptions = new MarkerOptions().position(shopPoint).icon(markerIcon);
				mapView.getMap().addOverlay(markerOptions);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// Second marker, at the saved current coordinates, with the same icon; it is caught
			// separately, so one bad pair does not block the other marker.
			LatLng point = new LatLng(Double.valueOf(LocationPrefs.getCurrentLat()), Double.valueOf(LocationPrefs.getCurrentLng()));
			MarkerOptions markerOptions = new MarkerOptions().position(point).icon(markerIcon);
			mapView.getMap().addOverlay(markerOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without a street, only city and district are shown; otherwise the saved full address is
		// used.
		if (TextUtils.isEmpty(LocationPrefs.getStreet())) {
			currentAddressText.setText(LocationPrefs.getCity() + LocationPrefs.getDistrict());
		} else {
			currentAddressText.setText(LocationPrefs.getAddress());
		}
	}

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.map_switch, null);
		mapView = (MapView) contentView.findViewById(R.id.mapViewSwitch);
		searchInput = (EditText) contentView.findViewById(R.id.location_wd);
		searchButton = (TextView) contentView.findViewById(R.id.search);
		currentLocationText = (TextView) contentView.findViewById(R.id.currentLocation);
		currentAddressText = (TextView) contentView.findViewById(R.id.currentAddress);
		clearButton = contentView.findViewById(R.id.wd_delete);
		searchListView = (ListView) contentView.findViewById(R.id.listViewSearch);
		mapView.showZoomControls(false);
		searchButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		contentView.findViewById(R.id.currentLocationSet).setOnClickListener(this);
		contentView.findViewById(R.id.currentAddressSet).setOnClickListener(this);
        // Logged-out users do not see the address-list entry at all.
        if (NAccountManager.hasLogin()) {
            contentView.findViewById(R.id.addressList).setOnClickListener(this);
        } else {
            contentView.findViewById(R.id.addressList).setVisibility(View.GONE);
        }
		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.search:
				search();
				break;
			case R.id.wd_delete:
				searchInput.setText("");
				toggleKeyboard(true);
				break;
			case R.id.addressList:
				Intent intent = new Intent(this, MapPickActivity.class);
				if (currentLocation != null) {
					intent.putExtra("cityName", currentLocation.city);
				}
				// The key and value match MapPickActivityOld's MAP_MODE_KEY and MODE_SEARCH;
				// request code 9528 is matched again in onActivityResult.
				intent.putExtra("map_mode_key", 4);
				startActivityForResult(intent, 9528);
				break;
			case R.id.currentLocationSet:
				if (currentLocation != null) {
					// This is the only place the chosen location is saved and RESULT_OK is
					// returned.
					AddressUtils.saveLocation(currentLocation);
					setResult(Activity.RESULT_OK);
					finish();
				}
				break;
			case R.id.currentAddressSet:
				// Closes without setting a result.
				finish();
				break;
		}
	}

	final void search() {
		if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
			showToast(R.string.search_alert);
		} else {
			if (locationRequest == null) {
				locationRequest = new LocationListRequest();
			}
			// Unlike MapPickActivityOld.search, the city always comes from the saved preferences,
			// with no intent or default-city fallback.
			locationRequest.city = LocationPrefs.getCity();
			locationRequest.keyword = searchInput.getText().toString().trim();
			DataServer.asyncGetData(locationRequest, LocationListResponse.class, basicHandler);
        }
    }

    @Override
    protected void inflateContentViews(Object data) {
        super.inflateContentViews(data);
        if (data instanceof LocationListResponse) {
            LocationListResponse response = (LocationListResponse) data;
            if (response != null && response.code == 0) {
                if (response.data != null && response.data.size() > 0) {
                    if (searchAdapter == null) {
                        searchResults = new ArrayList<>();
                        searchAdapter = new LocationSearchAdapter(this, searchResults);
                        searchListView.setAdapter(searchAdapter);
                    }
                    searchResults.clear();
                    searchResults.addAll(response.data);
                    searchAdapter.notifyDataSetChanged();
                    searchListView.setVisibility(View.VISIBLE);
                } else {
                    // An empty successful result opens the no-delivery dialog instead of a toast.
                    searchListView.setVisibility(View.GONE);
                    showNoDeliveryDialog();
                }
            } else {
                searchListView.setVisibility(View.GONE);
                // response is non-null here because data passed the instanceof check; the server
                // message is shown only when present.
                if (!TextUtils.isEmpty(response.msg)) {
                    showToast(response.msg);
                }
            }
        }
    }

    /**
     * Hides the keyboard when asked and the input method is active; in every other case it toggles
     * the keyboard.
     */
    public void toggleKeyboard(boolean hide) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hide && searchInput != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } else {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showNoDeliveryDialog() {
		// The dialog is built once; later calls only show it again.
		if (noDeliveryDialog == null) {
			noDeliveryDialog = new Dialog(this, R.style.customDialogStyle);
			noDeliveryDialog.setCancelable(true);
			noDeliveryDialog.setCanceledOnTouchOutside(true);
			View dialogView = getLayoutInflater().inflate(R.layout.no_delivery_alert, null);
			noDeliveryDialog.setContentView(dialogView);
			Window dialogWindow = noDeliveryDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Width is four fifths of the screen. Integer math multiplies before dividing, so a
            // 1080 px screen gives 864 px.
            lp.width = DeviceUtils.getScreenWidth() * 4 / 5;
            dialogWindow.setAttributes(lp);
            dialogView.findViewById(R.id.xzqtdz).setOnClickListener(new NoDeliveryOtherAddressListener(this));
            dialogView.findViewById(R.id.ckzcddz).setOnClickListener(new NoDeliveryShopMapListener(this));
        }
        noDeliveryDialog.show();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the address list started with code 9528 is passed straight back and
		// this screen closes; any other result leaves it open.
		if (requestCode == 9528 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
    }

	@Override
	protected void onDestroy() {
		// MapView's own onDestroy is forwarded before the base teardown.
		mapView.onDestroy();
		super.onDestroy();
	}

}

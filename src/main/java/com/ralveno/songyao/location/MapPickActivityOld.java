/*
 * Shows a map screen whose content depends on a mode read from the launching intent. In map-pick
 * mode it centres the map on the saved coordinates and loads nearby places into a list. In address
 * and search modes it loads an address list for a city and drops a marker for each address. In
 * city-shops mode it loads the shops for a city, marks them and lists them. Every request goes
 * through DataServer with the shared basicHandler, and replies come back to inflateContentViews,
 * which dispatches on the response type. initContentView must run before handleCreate, because
 * handleCreate uses the views it looks up.
 */
package com.ralveno.songyao.location;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralveno.songyao.R;
import com.ralveno.songyao.address.AddressListAdapter;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.push.JPushReceiver;
import com.ralveno.songyao.request.AddressListRequest;
import com.ralveno.songyao.request.CityShopListRequest;
import com.ralveno.songyao.request.LocationListRequest;
import com.ralveno.songyao.request.MapPickListRequest;
import com.ralveno.songyao.response.AddressListResponse;
import com.ralveno.songyao.response.CityShopListResponse;
import com.ralveno.songyao.response.LocationInfoResponse;
import com.ralveno.songyao.response.LocationListResponse;
import com.ralveno.songyao.response.MapPickListResponse;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;

public class MapPickActivityOld extends BaseActivity {

    /**
     * Intent extra key holding one of the MODE_ constants; when it is absent, handleCreate falls
     * back to MODE_MAP_PICK.
     */
    public static final String MAP_MODE_KEY = "map_mode_key";

    /**
     * These modes decide which request handleCreate sends, and therefore which branch of
     * inflateContentViews fills the list.
     */
    public static final int MODE_ADDRESS = 1;
    public static final int MODE_CITY_SHOPS = 2;
    public static final int MODE_MAP_PICK = 3;
    public static final int MODE_SEARCH = 4;

    /**
     * Overwritten in handleCreate from the intent, then read again by onRestart and by the
     * search-button handler for analytics.
     */
    public int mode = MODE_MAP_PICK;

    MapView mapView;
    ImageView pickIconView;
    ImageView pickPointView;

    private TextView searchButton;
    View clearButton;
    private EditText searchInput;

    private ListView pickListView;
    ListView searchListView;
    private View pickLayout;

    TranslateAnimation pickAnimation;

    /**
     * Created only in map-pick mode, the only mode that requests a MapPickListResponse; it is
     * cleared and refilled in place so mapPickAdapter keeps the same list.
     */
    private ArrayList<LocationInfoResponse.LocationInfo> mapPickItems;
    private MapPickListAdapter mapPickAdapter;

    /**
     * Created for address and search modes; it is cleared and refilled in place on each
     * AddressListResponse, so addressAdapter keeps the same list.
     */
    private ArrayList<AddressListResponse.AddressDetail> addressItems;
    private AddressListAdapter addressAdapter;

    /**
     * Created lazily, together with searchAdapter, on the first non-empty search result.
     */
    private ArrayList<LocationListResponse.LocationSearchResultBean> searchResults;
    private LocationSearchAdapter searchAdapter;

    /**
     * Reused across searches; city and keyword are overwritten before every send.
     */
    private LocationListRequest locationRequest;

    /**
     * Loaded on first use and shared by the address and city-shop marker loops.
     */
    private BitmapDescriptor markerIcon;

    int[] screenLocation = new int[2];
    Point viewPoint = new Point();
    private Dialog dialog;

    public static final String SHOPS_MAP_URL = "http://www.pharmacy.example/h5/shopsmap.html";

    @Override
    public void handleCreate() {
        setTitleVisibility(View.GONE);
        if (getIntent() != null) {
            // A missing extra keeps the default, so an intent without map_mode_key gives mode 3,
            // map pick.
            mode = getIntent().getIntExtra(MAP_MODE_KEY, MODE_MAP_PICK);
        }
        // The pick panel belongs to map-pick mode; every other mode hides it.
        if (mode != MODE_MAP_PICK) {
            pickLayout.setVisibility(View.GONE);
        }
        // City-shops mode sends no analytics event, here or in onRestart.
        if (mode == MODE_ADDRESS) {
            AnalyticsTracker.getInstance().trackAddressMode();
        } else if (mode == MODE_MAP_PICK) {
            AnalyticsTracker.getInstance().trackMapPickMode();
        } else if (mode == MODE_SEARCH) {
            AnalyticsTracker.getInstance().trackSearchMode();
        }
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnKeyListener(new SearchKeyListener(this));
        contentView.findViewById(R.id.back).setOnClickListener(this);
        pickPointView.getViewTreeObserver().addOnGlobalLayoutListener(new PickPointLayoutListener(this));
        pickIconView.getViewTreeObserver().addOnGlobalLayoutListener(new PickIconLayoutListener(this));
        if (mode == MODE_MAP_PICK) {
            mapPickItems = new ArrayList<>();
            mapPickAdapter = new MapPickListAdapter(this, mapPickItems);
            pickListView.setAdapter(mapPickAdapter);
            mapView.getMap().setOnMapStatusChangeListener(new PickMapStatusChangeListener(this));

            // With no saved coordinates, nothing is centred or requested, and the pick list stays
            // empty.
            if (!TextUtils.isEmpty(LocationPrefs.getLatitude()) && !TextUtils.isEmpty(LocationPrefs.getLongitude())) {
                try {
                    // Double.valueOf throws on a non-numeric saved value; the catch skips only the
                    // recentring, and the nearby request below is still sent.
                    LatLng point = new LatLng(Double.valueOf(LocationPrefs.getLatitude()), Double.valueOf(LocationPrefs.getLongitude()));
                    // Zoom 18 is closer than the 13 used by moveMapToIntentLocation, for picking a
                    // precise point.
                    MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(18f).build());
                    mapView.getMap().setMapStatus(status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MapPickListRequest request = new MapPickListRequest();
                request.lat = LocationPrefs.getLatitude();
                request.lng = LocationPrefs.getLongitude();
                // The reply is handled in the MapPickListResponse branch of inflateContentViews.
                DataServer.asyncGetData(request, MapPickListResponse.class, basicHandler);
            }
		} else if (mode == MODE_ADDRESS || mode == MODE_SEARCH) {
            addressItems = new ArrayList<>();
            addressAdapter = new AddressListAdapter(this, addressItems);
            pickListView.setAdapter(addressAdapter);
            AddressListRequest request = new AddressListRequest();
            // A non-empty cityName extra takes precedence over the saved city.
            request.cityName = LocationPrefs.getCity();
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("cityName"))) {
                request.cityName = getIntent().getStringExtra("cityName");
            }
            DataServer.asyncGetData(request, AddressListResponse.class, basicHandler);
        } else if (mode == MODE_CITY_SHOPS) {
            // No adapter is set here; a ShopListAdapter is attached only once shops arrive.
            CityShopListRequest request = new CityShopListRequest();
            request.city = LocationPrefs.getCity();
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("cityName"))) {
                request.city = getIntent().getStringExtra("cityName");
            }
            DataServer.asyncGetData(request, CityShopListResponse.class, basicHandler);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the mode analytics from handleCreate each time the activity returns from being
        // stopped.
        if (mode == MODE_ADDRESS) {
            AnalyticsTracker.getInstance().trackAddressMode();
        } else if (mode == MODE_MAP_PICK) {
            AnalyticsTracker.getInstance().trackMapPickMode();
        } else if (mode == MODE_SEARCH) {
            AnalyticsTracker.getInstance().trackSearchMode();
        }
    }

    @Override
    public View initContentView() {
        // Looks up every view that handleCreate and the response handlers use, so it has to run
        // first.
        contentView = getLayoutInflater().inflate(R.layout.map_pick, null);
        pickIconView = (ImageView) contentView.findViewById(R.id.pickIcon);
        pickPointView = (ImageView) contentView.findViewById(R.id.pickPoint);
        mapView = (MapView) contentView.findViewById(R.id.mapViewPick);
        searchInput = (EditText) contentView.findViewById(R.id.location_wd);
        searchButton = (TextView) contentView.findViewById(R.id.search);
        clearButton = contentView.findViewById(R.id.wd_delete);
        pickListView = (ListView) contentView.findViewById(R.id.listViewPick);
        searchListView = (ListView) contentView.findViewById(R.id.listViewSearch);
        pickLayout = contentView.findViewById(R.id.pickLayout);
        mapView.showZoomControls(false);
        searchButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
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
                if (mode == MODE_SEARCH) {
                    // Only search mode reports the typed keyword to analytics before searching.
                    AnalyticsTracker.getInstance().trackSearch(searchInput.getText().toString().trim());
                }
                search();
                break;
            case R.id.wd_delete:
                // After clearing, toggleKeyboard(true) hides the keyboard when the input method is
                // active and toggles it otherwise.
                searchInput.setText("");
                toggleKeyboard(true);
                break;
        }
    }

    final void search() {
        // Blank or whitespace-only input only shows a toast and sends nothing.
        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            showToast(R.string.search_alert);
        } else {
            if (locationRequest == null) {
                locationRequest = new LocationListRequest();
            }
            // The city falls back from the intent's cityName, to the saved city, to the default
            // city. If all three are empty, the reused request keeps whatever city it already
            // held.
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("cityName"))) {
                locationRequest.city = getIntent().getStringExtra("cityName");
            } else if (!TextUtils.isEmpty(LocationPrefs.getCity())) {
                locationRequest.city = LocationPrefs.getCity();
            } else if (!TextUtils.isEmpty(LocationPrefs.getDefaultCity())) {
                locationRequest.city = LocationPrefs.getDefaultCity();
            }
            locationRequest.keyword = searchInput.getText().toString().trim();
            DataServer.asyncGetData(locationRequest, LocationListResponse.class, basicHandler);
        }
	}

	@Override
    protected void inflateContentViews(Object data) {
		super.inflateContentViews(data);
		// Dispatches on the response class, because every request on this screen shares
		// basicHandler.
		if (data instanceof MapPickListResponse) {
			MapPickListResponse response = (MapPickListResponse) data;
			// The list is cleared before the reply is checked, so a failed or empty reply empties
			// the pick list rather than keeping old places.
			mapPickItems.clear();
			if (response != null && response.code == 0 && response.data != null && response.data.size() > 0) {
				mapPickItems.addAll(response.data);
			}
			if (mapPickItems.size() > 0) {
			}
			mapPickAdapter.notifyDataSetChanged();
			// Scrolls back to the first place after each reload.
			if (mapPickAdapter.getCount() > 0) {
				pickListView.setSelection(0);
			}
		} else if (data instanceof AddressListResponse) {
			// This branch clears its list on every reply, including failures, so a failed reply
			// shows an empty list.
			addressItems.clear();
			AddressListResponse response = (AddressListResponse) data;
            if (response != null && response.code == 0) {
                if (response.data != null && response.data.size() > 0) {
                    // The empty view is set only for successful replies; a failed reply leaves it
                    // as it was.
                    contentView.findViewById(R.id.emptyview).setVisibility(View.GONE);
                    addressItems.addAll(response.data);
                    // Old markers are removed before one marker is added per address.
                    mapView.getMap().clear();
                    if (markerIcon == null) {
                        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.gps_icon);
                    }
                    for (AddressListResponse.AddressDetail addressDetail : addressItems) {
                        try {
                            // An address with an unparsable lat or lng gets no marker but stays in
                            // the list.
                            LatLng shopPoint = new LatLng(Double.valueOf(addressDetail.lat), Double.valueOf(addressDetail.lng));
                            MarkerOptions markerOptions = new MarkerOptions().position(shopPoint).icon(markerIcon);
                            mapView.getMap().addOverlay(markerOptions);
                        } catch (Exception e) {
                            e.toString();
                        }
                    }
                } else {
                    contentView.findViewById(R.id.emptyview).setVisibility(View.VISIBLE);
                }
                // After any successful reply, even one with no addresses, the map moves to the
                // intent's lat and lng if they were given.
                moveMapToIntentLocation();
            }
            addressAdapter.notifyDataSetChanged();
        } else if (data instanceof CityShopListResponse) {
            CityShopListResponse response = (CityShopListResponse) data;
            // A failed or empty reply leaves the existing markers and the list adapter untouched.
            if (response != null && response.code == 0) {
                if (response.data != null && response.data.size() > 0) {
                    mapView.getMap().clear();
                    if (markerIcon == null) {
                        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.gps_icon);
                    }
                    for (CityShopListResponse.Shop shop : response.data) {
                        try {
                            LatLng shopPoint = new LatLng(Double.valueOf(shop.lat), Double.valueOf(shop.lng));
                            MarkerOptions markerOptions = new MarkerOptions().position(shopPoint).icon(markerIcon);
                            mapView.getMap().addOverlay(markerOptions);
                        } catch (Exception e) {
                            e.toString();
                        }
                    }
                    // A new adapter is built over the response's own list on each successful,
                    // non-empty reply.
                    pickListView.setAdapter(new ShopListAdapter(this, response.data));
                }
                moveMapToIntentLocation();
            }
        } else if (data instanceof LocationListResponse) {
			LocationListResponse response = (LocationListResponse) data;
            if (response != null && response.code == 0) {
                if (response.data != null && response.data.size() > 0) {
                    // The search list and its adapter are created on the first non-empty result
                    // and reused afterwards.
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
                    // A successful but empty result hides the list and shows the no-delivery
                    // toast.
                    searchListView.setVisibility(View.GONE);
                    showNoDeliveryToast();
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
     * With hide true and an active input method, the keyboard is hidden from the search field's
     * window. In every other case, including hide false, it is toggled, which can show or hide it.
     */
    public void toggleKeyboard(boolean hide) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (hide && searchInput != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        } else {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // MapView's own onDestroy is forwarded so the map releases its resources before the base
        // teardown.
        mapView.onDestroy();
        super.onDestroy();
    }

    private void showNoDeliveryToast() {
        showToast(R.string.location_nodelivery_toast);
    }

    // When opened from a push notification, start the push target instead if one can be built.
    @Override
    public void startActivity(Intent intent) {
        // While the launching intent carries isFormPush, the intent passed in is dropped whenever
        // a push intent can be built from pushBean. It is started as requested only when no push
        // intent results.
        if (getIntent() != null && getIntent().getBooleanExtra("isFormPush", false)) {
            Intent realIntent = JPushReceiver.buildPushIntent(this, (JPushReceiver.PushBean) getIntent().getSerializableExtra("pushBean"));
            if (realIntent != null) {
                super.startActivity(realIntent);
                return;
            }
        }
        super.startActivity(intent);
    }

	/**
	 * Recentres at zoom 13 on the intent's lat and lng extras, which must both be non-empty; a
	 * non-numeric value is caught and the map stays where it was.
	 */
	private void moveMapToIntentLocation() {
		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("lng")) && !TextUtils.isEmpty(getIntent().getStringExtra("lat"))) {
			try {
				LatLng point = new LatLng(Double.valueOf(getIntent().getStringExtra("lat")), Double.valueOf(getIntent().getStringExtra("lng")));
				MapStatusUpdate status = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).zoom(13f).build());
				mapView.getMap().setMapStatus(status);
			} catch (Exception e) {
				e.printStackTrace();
		    }
        }
    }

}

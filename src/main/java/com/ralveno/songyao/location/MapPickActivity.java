/*
 * Lets the user pick a location on a Baidu map in one of four modes, which the launching intent
 * selects. handleCreate chooses the starting city and coordinates from intent extras, then from
 * saved preferences, then from the last device fix. In map mode it centres the map and fetches
 * nearby places after every pan. In the other modes it loads saved addresses or city shops and
 * drops a marker for each. Every network reply comes back through inflateContentViews, which
 * dispatches on the response class. Searches, the saved-address list and the city picker run as
 * child activities, and onActivityResult either saves the choice itself or forwards it to the
 * caller, depending on fromSource.
 */
package com.ralveno.songyao.location;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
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
import com.ralveno.songyao.address.AddressListActivity;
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
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.log.NLog;

import java.util.ArrayList;

/**
 * Implements BDLocationListener so that the activity itself receives device fixes. startLocating
 * registers it and stopLocating unregisters it after each fix.
 */
public class MapPickActivity extends BaseActivity implements BDLocationListener {
    /**
     * Mode values are read from the MAP_MODE_KEY_NAME extra, and MODE_MAP is the default. Every
     * mode other than MODE_MAP hides the pick layout and skips the nearby-place requests.
     */
    public static final int MODE_ADDRESS_LIST = 1;
    public static final int MODE_SEARCH = 4;
    public static final int MODE_MAP = 3;

    public static final int MODE_CITY_SHOP = 2;
    /**
     * Extra keys read in handleCreate. The lat and lng keys are also read from the city picker's
     * result in onActivityResult.
     */
    public static final String MAP_MODE_KEY_NAME = "map_mode_key";
    public static final String MAP_LAT_KEY_NAME = "map_lat_key";
    public static final String MAP_LNG_KEY_NAME = "map_lng_key";
    public static final String MAP_STREET_KEY_NAME = "map_street_key";

    /**
     * Both codes lead to the same branch in onActivityResult. The city picker uses the literal
     * code 2001 instead.
     */
    private final int requestLocationCode = 1001, requestAddressCode = 1002;


    public int mapMode = MODE_MAP;

    public static final String FROM_KEY = "from";
    /**
     * With FROM_DEFAULT, this activity saves the picked location itself and finishes with a bare
     * RESULT_OK. Any other value forwards the child's result intent unchanged to the caller.
     * FROM_DEFAULT is also required for the saved-address entry to be shown.
     */
    public static final int FROM_CITY = 1, FROM_SHOP = 2, FROM_DEFAULT = 3;

    public int fromSource = FROM_DEFAULT;

    MapView mapView;
    ImageView pickPointView, pickIconView;
    private View pickLayout;
    private ListView pickListView;
    ListView searchListView;

    /**
     * locationXY receives the pick icon's screen position once, after its first layout. point
     * receives the pick marker's centre, measured relative to its parent layout.
     */
    int[] locationXY = new int[2];
    Point point = new Point();

    private EditText searchEdit;
    private LocationClient locationClient;
    private TextView searchButton, cityText;
    View clearButton;

    /**
     * cityName is replaced in handleCreate and passed to the search activity. The coordinates are
     * kept as strings and parsed with Double.valueOf just before use.
     */
    private String cityName = "北京市";
    private String streetKeyword = "";
    private String latitudeText = "", longitudeText = "";


    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.map_pick, null);
        pickIconView = (ImageView) contentView.findViewById(R.id.pickIcon);
        pickPointView = (ImageView) contentView.findViewById(R.id.pickPoint);
        mapView = (MapView) contentView.findViewById(R.id.mapViewPick);
        searchEdit = (EditText) contentView.findViewById(R.id.location_wd);
        cityText = (TextView) contentView.findViewById(R.id.city);
        searchButton = (TextView) contentView.findViewById(R.id.search);
        clearButton = contentView.findViewById(R.id.wd_delete);
        pickListView = (ListView) contentView.findViewById(R.id.listViewPick);
        searchListView = (ListView) contentView.findViewById(R.id.listViewSearch);
        pickLayout = contentView.findViewById(R.id.pickLayout);

        // The zoom buttons are hidden, so zooming works only by gesture.
        mapView.showZoomControls(false);
        // The activity is the listener for all of these views; the ids they carry are matched in
        // customOnClick.
        searchButton.setOnClickListener(this);
        cityText.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        contentView.findViewById(R.id.gpsError).setOnClickListener(this);
        contentView.findViewById(R.id.baidumap_location).setOnClickListener(this);

        return contentView;
    }

    @Override
    protected void customOnClick(View v) {
        // Matches the clicked view by id. A search keyword is sent to analytics only in search
        // mode, and in every mode startSearch then validates it.
        super.customOnClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                if (mapMode == MODE_SEARCH) {//搜索模式
                    AnalyticsTracker.getInstance().trackSearchKeyword(searchEdit.getText().toString().trim());
                }
                startSearch();
                break;
            case R.id.wd_delete:
                // Clearing the box also hides the keyboard, since toggleKeyboard(true) hides it
                // whenever the input method is active.
                searchEdit.setText("");
                toggleKeyboard(true);
                break;
            case R.id.city:
                intent = new Intent(this, CityListActivity.class);
                // FROM_CITY tells the city list where it was opened from. The result returns
                // under request code 2001.
                intent.putExtra(FROM_KEY, FROM_CITY);
                startActivityForResult(intent, 2001);
                break;
            // Both the error view and the locate button restart locating. startLocating does
            // nothing while a client is already running, so repeated taps do not stack requests.
            case R.id.gpsError:
                startLocating();
                break;
            case R.id.baidumap_location:
                startLocating();
                break;
            // Both ids open the saved-address list with fromPickLocation set. The chosen address
            // returns under requestAddressCode and is handled the same way as a search result.
            case R.id.address_list:
            case R.id.address_list_view:
                intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("fromPickLocation", true);
                startActivityForResult(intent, requestAddressCode);
                toggleKeyboard(true);
                break;
            default:
                break;
        }
    }

    /**
     * Entered from the search button and from the Enter key. Input that is whitespace only shows a
     * toast. Any other input opens the search screen with the current city and the trimmed
     * keyword, and its result returns under requestLocationCode.
     */
    final void startSearch() {
        if (TextUtils.isEmpty(searchEdit.getText().toString().trim()))
            showToast(R.string.search_alert);
        else {
            Intent intent = new Intent(this, MapLocationActivity.class);
            intent.putExtra("cityName", cityName);
            intent.putExtra("keyword_key", searchEdit.getText().toString().trim());
            startActivityForResult(intent, requestLocationCode);
        }
    }

    @Override
    public void handleCreate() {
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("cityName"))) {
            cityName = getIntent().getStringExtra("cityName");
            streetKeyword = getIntent().getStringExtra(MAP_STREET_KEY_NAME);
            latitudeText = getIntent().getStringExtra(MAP_LAT_KEY_NAME);
            longitudeText = getIntent().getStringExtra(MAP_LNG_KEY_NAME);
        } else if (!TextUtils.isEmpty(LocationPrefs.getCityName())) {
            cityName = LocationPrefs.getCityName();
            streetKeyword = LocationPrefs.getStreet();
            latitudeText = LocationPrefs.getLatitude();
            longitudeText = LocationPrefs.getLongitude();
        } else if (!TextUtils.isEmpty(LocationPrefs.getLocatedCityName())) {
            cityName = LocationPrefs.getLocatedCityName();
            latitudeText = LocationPrefs.getLocatedLatitude();
            longitudeText = LocationPrefs.getLocatedLongitude();
        } else {
            cityName = "定位失败";
        }
        cityText.setText(getString(R.string.location_city, cityName));

        setTitleBarVisibility(View.GONE);

        // The mode and source are read after the city. When the extras are missing they default to
        // MODE_MAP and FROM_DEFAULT. The literal "from" is the same key as FROM_KEY.
        if (getIntent() != null) {
            mapMode = getIntent().getIntExtra(MAP_MODE_KEY_NAME, MODE_MAP);
            fromSource = getIntent().getIntExtra("from", FROM_DEFAULT);
        }

        if (mapMode != MODE_MAP) {
            pickLayout.setVisibility(View.GONE);
        }
        // The saved-address entry appears only when FROM_DEFAULT is set, the user is logged in and
        // the mode is not search. Otherwise both entries and their divider are hidden.
        if (fromSource == FROM_DEFAULT && NAccountManager.hasLogin() && mapMode != MODE_SEARCH) {
            contentView.findViewById(R.id.address_list).setOnClickListener(this);
            contentView.findViewById(R.id.address_list_view).setOnClickListener(this);
        } else {
            findViewById(R.id.address_list).setVisibility(View.GONE);
            findViewById(R.id.address_list_view).setVisibility(View.GONE);
            findViewById(R.id.address_list_line).setVisibility(View.GONE);
        }
        // MODE_CITY_SHOP is not tracked. The same block runs again in onRestart, so each return to
        // this screen is counted again.
        if (mapMode == MODE_ADDRESS_LIST) {
            AnalyticsTracker.getInstance().trackAddressMode();
        } else if (mapMode == MODE_MAP) {
            AnalyticsTracker.getInstance().trackMapMode();
        } else if (mapMode == MODE_SEARCH) {
            AnalyticsTracker.getInstance().trackSearchMode();
        }

        // The prefill runs before the watcher is attached, so it does not fire the watcher, and
        // the clear button has to be shown by hand here.
        if (!TextUtils.isEmpty(streetKeyword)) {
            clearButton.setVisibility(View.VISIBLE);
            searchEdit.setText(streetKeyword);
        }
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        searchEdit.setOnKeyListener(new SearchKeyListener());
        contentView.findViewById(R.id.back).setOnClickListener(this);
        // Each layout listener removes itself on its first call, so it measures only once, after
        // the first layout pass.
        pickPointView.getViewTreeObserver().addOnGlobalLayoutListener(
                new PickPointLayoutListener()
        );

        pickIconView.getViewTreeObserver().addOnGlobalLayoutListener(
                new PickIconLayoutListener()
        );

        // Nearby-place requests are issued only from this branch's map listener and from moveMapTo
        // in map mode. locationInfos therefore exists whenever a MapPickListResponse arrives. If
        // the stored coordinates fail to parse, the exception is caught, the map keeps its default
        // view and no list is loaded.
        if (mapMode == MODE_MAP) {
            locationInfos = new ArrayList<LocationInfoResponse.LocationInfo>();
            locationInfoAdapter = new LocationInfoAdapter(this, locationInfos);
            pickListView.setAdapter(locationInfoAdapter);
            mapView.getMap().setOnMapStatusChangeListener(new MapStatusListener());

            if (!TextUtils.isEmpty(latitudeText) && !TextUtils.isEmpty(longitudeText)) {
                try {
                    moveMapTo(Double.valueOf(latitudeText), Double.valueOf(longitudeText));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                startLocating();
            }
        } else if (mapMode == MODE_ADDRESS_LIST || mapMode == MODE_SEARCH) {
            addressDetails = new ArrayList<AddressListResponse.AddressDetail>();
            addressAdapter = new AddressListAdapter(this, addressDetails);
            pickListView.setAdapter(addressAdapter);

            AddressListRequest request = new AddressListRequest();
            request.cityName = LocationPrefs.getCityName();
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("cityName"))) {
                request.cityName = getIntent().getStringExtra("cityName");
            }
            DataServer.asyncGetData(request, AddressListResponse.class, basicHandler);
        } else if (mapMode == MODE_CITY_SHOP) {
            CityShopListRequest request = new CityShopListRequest();
            request.city = LocationPrefs.getCityName();
            if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("cityName"))) {
                request.city = getIntent().getStringExtra("cityName");
            }
            DataServer.asyncGetData(request, CityShopListResponse.class, basicHandler);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mapMode == MODE_ADDRESS_LIST) {
            AnalyticsTracker.getInstance().trackAddressMode();
        } else if (mapMode == MODE_MAP) {
            AnalyticsTracker.getInstance().trackMapMode();
        } else if (mapMode == MODE_SEARCH) {
            AnalyticsTracker.getInstance().trackSearchMode();
        }
    }

    /**
     * The adapters hold these same list objects. Replies clear and refill them in place and then
     * call notifyDataSetChanged, so the lists must never be reassigned.
     */
    private ArrayList<LocationInfoResponse.LocationInfo> locationInfos;
    private LocationInfoAdapter locationInfoAdapter;

    private ArrayList<AddressListResponse.AddressDetail> addressDetails;
    private AddressListAdapter addressAdapter;

    /**
     * 拿位置信息列表
     */
    private void requestMapPickList(double latitude, double Longitude) {
        MapPickListRequest request = new MapPickListRequest();
        request.lat = "" + latitude;
        request.lng = "" + Longitude;
        DataServer.asyncGetData(request, MapPickListResponse.class, basicHandler);
    }


    /**
     * Created lazily from a drawable the first time markers are drawn, then shared by every
     * marker.
     */
    private BitmapDescriptor markerIcon;

    @Override
    protected void inflateContentViews(Object data) {
        super.inflateContentViews(data);
        if (data instanceof MapPickListResponse) {
            MapPickListResponse mapPickListResponse = (MapPickListResponse) data;
            // The list is cleared before the code is checked, so a failed reply empties the list.
            // Selecting item 0 scrolls the list back to the top after each refresh.
            locationInfos.clear();
            if (mapPickListResponse != null && mapPickListResponse.code == 0) {
                if (mapPickListResponse.data != null && mapPickListResponse.data.size() > 0) {
                    locationInfos.addAll(mapPickListResponse.data);
                }
            }
            if (locationInfos.size() > 0) {
            }
            locationInfoAdapter.notifyDataSetChanged();
            if (locationInfoAdapter.getCount() > 0) {
                pickListView.setSelection(0);
            }
        } else if (data instanceof AddressListResponse) {
            // On success, existing overlays are cleared and one marker is added per address.
            // Addresses whose coordinates fail to parse are skipped by the catch block. A failed
            // code still clears the list, but it leaves the empty view unchanged and does not
            // recentre the map.
            addressDetails.clear();
            AddressListResponse addressListResponse = (AddressListResponse) data;
            if (addressListResponse != null && addressListResponse.code == 0) {
                if (addressListResponse.data != null && addressListResponse.data.size() > 0) {
                    contentView.findViewById(R.id.emptyview).setVisibility(View.GONE);
                    addressDetails.addAll(addressListResponse.data);
                    mapView.getMap().clear();
                    if (markerIcon == null) {
                        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.gps_icon);
                    }
                    for (AddressListResponse.AddressDetail detail : addressDetails) {
                        try {
                            LatLng latLng = new LatLng(Double.valueOf(detail.lat), Double.valueOf(detail.lng));
                            MarkerOptions overlayOptions = new MarkerOptions()
                                    .position(latLng)//设置marker的位置
                                    .icon(markerIcon);
                            //在地图上添加Marker，并显示
                            mapView.getMap().addOverlay(overlayOptions);
                        } catch (Exception e) {
                            e.toString();
                        }
                    }
                } else {
                    //列表为空，给一个缺省页
                    contentView.findViewById(R.id.emptyview).setVisibility(View.VISIBLE);
                }
                moveMapToExtras();
            }
            addressAdapter.notifyDataSetChanged();
        } else if (data instanceof CityShopListResponse) {
            // Shops get markers the same way as addresses. The list is replaced only when data is
            // present, so an empty reply leaves the previous rows and markers in place.
            CityShopListResponse cityShopListResponse = (CityShopListResponse) data;
            if (cityShopListResponse != null && cityShopListResponse.code == 0) {
                if (cityShopListResponse.data != null && cityShopListResponse.data.size() > 0) {
                    mapView.getMap().clear();
                    if (markerIcon == null) {
                        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.gps_icon);
                    }
                    for (CityShopListResponse.Shop shop : cityShopListResponse.data) {
                        try {
                            LatLng latLng = new LatLng(Double.valueOf(shop.lat), Double.valueOf(shop.lng));
                            MarkerOptions overlayOptions = new MarkerOptions()
                                    .position(latLng)//设置marker的位置
                                    .icon(markerIcon);
                            //在地图上添加Marker，并显示
                            mapView.getMap().addOverlay(overlayOptions);
                        } catch (Exception e) {
                            e.toString();
                        }
                    }
                    pickListView.setAdapter(new ShopListAdapter(this, cityShopListResponse.data));
                }
                moveMapToExtras();
            }
        } else if (data instanceof LocationListResponse) {
            LocationListResponse response = (LocationListResponse) data;
            if (response != null && response.code == 0) {
                if (response.data != null && response.data.size() > 0) {
                    if (searchAdapter == null) {
                        this.searchResults = new ArrayList<LocationListResponse.LocationSearchResultBean>();
                        searchAdapter = new LocationSearchAdapter(this, searchResults);
                        searchListView.setAdapter(searchAdapter);
                    }
                    searchResults.clear();
                    searchResults.addAll(response.data);
                    searchAdapter.notifyDataSetChanged();
                    searchListView.setVisibility(View.VISIBLE);
                } else {
                    searchListView.setVisibility(View.GONE);
                    showNoDeliveryToast();
                }
            } else {
                searchListView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(response.msg)) {
                    showToast(response.msg);
                }
            }
        }
    }

    /**
     * Hiding needs the search box's window token. A false argument, or an inactive input method,
     * toggles the keyboard instead.
     */
    public void toggleKeyboard(boolean hide) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // True hides the keyboard when possible. False, or an inactive input method, toggles it
        // instead.
        if (hide && searchEdit != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void showNoDeliveryToast() {
        showToast(R.string.location_nodelivery_toast);
    }

    private LocationListRequest locationListRequest;

    /**
     * Acts only on the key-down Enter event, so the matching key-up does not start a second
     * search. Returning true consumes the key.
     */
    class SearchKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                startSearch();
                return true;
            }
            return false;
        }
    }

    private ArrayList<LocationListResponse.LocationSearchResultBean> searchResults;
    private LocationSearchAdapter searchAdapter;

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable edit) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * The clear button follows the text only in map mode. In other modes it keeps the state
         * that handleCreate or onActivityResult set.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mapMode == MODE_MAP) {
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void startActivity(Intent intent) {
        if (getIntent() != null && getIntent().getBooleanExtra("isFormPush", false)) {
            JPushReceiver.PushBean pushBean = (JPushReceiver.PushBean) getIntent().getSerializableExtra("pushBean");
            Intent pushIntent = JPushReceiver.buildPushIntent(this, pushBean);
            if (pushIntent != null) {
                super.startActivity(pushIntent);
                return;
            }
        }
        super.startActivity(intent);
    }


    /**
     * Reads the plain "lat" and "lng" extras, which are not the MAP_LAT_KEY_NAME and
     * MAP_LNG_KEY_NAME keys. It zooms to 13, wider than moveMapTo's 18, and requests no nearby
     * places. Missing or unparsable values leave the map unchanged.
     */
    private void moveMapToExtras() {
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra("lng")) || TextUtils.isEmpty(getIntent().getStringExtra("lat"))) {
            return;
        }
        try {
            LatLng latLng = new LatLng(Double.valueOf(getIntent().getStringExtra("lat")), Double.valueOf(getIntent().getStringExtra("lng")));
            MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(13f).build());
            mapView.getMap().setMapStatus(u);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        stopLocating();
        NLog.error("mafg", "bdLocation.getLocType()==========" + bdLocation.getLocType());
        if (bdLocation != null && (bdLocation.getLocType() == BDLocation.TypeGpsLocation || bdLocation.getLocType() == BDLocation.TypeNetWorkLocation)) {
            findViewById(R.id.gpsError).setVisibility(View.GONE);
            cityName = bdLocation.getCity();
            LocationPrefs.setLocatedCityName(cityName);
            cityText.setText(getString(R.string.location_city, cityName));

            moveMapTo(bdLocation.getLatitude(), bdLocation.getLongitude());

        } else {
            findViewById(R.id.gpsError).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivePoi(BDLocation bdLocation) {
        stopLocating();
    }

    /**
     * Builds the client on first use and registers this activity once. The setup helper returns
     * the configured client to use. The error view is hidden before each new attempt.
     */
    private void startLocating() {
        if (locationClient == null) {
            locationClient = new LocationClient(this); // 实例化LocationClient类
            locationClient = AddressUtils.setupLocationClient(locationClient);
            locationClient.registerLocationListener(this); // 注册监听函数
        }
        if (!locationClient.isStarted()) {
            findViewById(R.id.gpsError).setVisibility(View.GONE);
            locationClient.start();
            locationClient.requestLocation();
        }
    }

    /**
     * Nulling the client makes the next startLocating build and register a fresh one.
     */
    private void stopLocating() {
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * 移动地图到指定位置
     */
    private void moveMapTo(double latitude, double longitude) {
        LatLng latLng = new LatLng(latitude, longitude);
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18f).build());
        mapView.getMap().setMapStatus(u);
        if (mapMode == MODE_MAP) {
            requestMapPickList(latitude, longitude);
        }
    }

    /**
     * Only the finish callback acts. Once a pan or zoom settles, the places around the new map
     * centre are requested.
     */
    class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            if (mapStatus == null) {
                return;
            }
            requestMapPickList(mapStatus.target.latitude, mapStatus.target.longitude);
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
        }

    }

    TranslateAnimation translateAnimation;

    /**
     * Records the icon's screen position, then plays a 300 ms animation that moves the icon up by
     * its own height. For a 48 px icon that is 0 to -48 px. Because fillAfter is not set, the icon
     * returns to its place when the animation ends.
     */
    class PickIconLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            pickIconView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            pickIconView.getLocationOnScreen(locationXY);
            translateAnimation = new TranslateAnimation(0,
                    0,
                    0,
                    -pickIconView.getHeight());
            translateAnimation.setDuration(300);
            pickIconView.startAnimation(translateAnimation);
        }
    }

    /**
     * Stores the marker's centre. For example, left 100, width 40, top 200 and height 60 give the
     * point (120, 230).
     */
    class PickPointLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            pickPointView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // 记录选点中心在屏幕上的位置
            point.set(pickPointView.getLeft() + pickPointView.getWidth() / 2,
                    pickPointView.getTop() + pickPointView.getHeight() / 2);
        }
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
        stopLocating();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((requestCode == requestLocationCode || requestCode == requestAddressCode) && RESULT_OK == resultCode && data != null) {
            if (fromSource == FROM_DEFAULT) {
                if (data.getSerializableExtra("locationBean") != null) {
                    LocationItem addressOrderDetail = (LocationItem) data.getSerializableExtra("locationBean");
                    AddressUtils.saveLocation(addressOrderDetail);
                } else if (data.getSerializableExtra("orderDetail") != null) {
                    AddressListResponse.AddressDetail addressOrderDetail = (AddressListResponse.AddressDetail) data.getSerializableExtra("orderDetail");
                    AddressUtils.saveAddress(addressOrderDetail);
                }
                setResult(RESULT_OK);
                finish();
            } else {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (2001 == requestCode && RESULT_OK == resultCode && data != null && !TextUtils.isEmpty(data.getStringExtra("cityName"))) {
            cityName = data.getStringExtra("cityName");
            cityText.setText(getString(R.string.location_city, cityName));

            streetKeyword = "";
            searchEdit.setText(streetKeyword);
            clearButton.setVisibility(View.GONE);

            latitudeText = data.getStringExtra(MapPickActivity.MAP_LAT_KEY_NAME);
            longitudeText = data.getStringExtra(MapPickActivity.MAP_LNG_KEY_NAME);
            try {
                moveMapTo(Double.valueOf(latitudeText), Double.valueOf(longitudeText));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

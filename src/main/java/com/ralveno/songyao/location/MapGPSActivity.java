/*
 * Guides the user to a delivery location: it takes a location passed in the intent, or coordinates
 * saved in LocationPrefs that it sends to the server, or else a live Baidu location fix. Location
 * and default-shop requests go through DataServer with basicHandler, and the results come back in
 * inflateContentViews. That method stores locationInfo or defaultShop and calls showLocationOnMap,
 * which draws a marker and info window at the saved coordinates. The info window's confirm and
 * edit buttons, the visitor button and the city picker then move on to MainActivity,
 * MapPickActivity or a push target. When the page was opened from a push, every navigation
 * forwards the push bean.
 */
package com.ralveno.songyao.location;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.ralveno.songyao.DDApplation;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.push.JPushReceiver;
import com.ralveno.songyao.push.JPushReceiver.PushBean;
import com.ralveno.songyao.request.DefaultShopRequest;
import com.ralveno.songyao.request.ShopIdByLngLatRequest;
import com.ralveno.songyao.response.DefaultShopResponse;
import com.ralveno.songyao.response.DefaultShopResponse.DefaultShop;
import com.ralveno.songyao.response.LocationInfoResponse;
import com.ralveno.songyao.response.LocationInfoResponse.LocationInfo;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;

/**
 * 定位引导页
 */
public class MapGPSActivity extends BaseActivity implements BDLocationListener {

	public static final int REQUEST_CODE_GPS = 1001;

	private MapView mapView;

	private TextView cityText;

	private TextView addressText;

	private TextView pickText;

	private TextView visitorText;

	private View historyLine;

	private View searchLine;

	/**
	 * Created on demand by startLocation and set back to null by stopLocation, so each fix starts
	 * with a new client.
	 */
	private LocationClient locationClient;

	/**
	 * Inflated once on the first successful showLocationOnMap and reused, so its click listeners
	 * are attached only once.
	 */
	private View infoWindowView;
	/**
	 * Server result for the current coordinates; a non-empty shopId here is what enables the
	 * confirm button.
	 */
	private LocationInfo locationInfo;

	/**
	 * Kept only from a DefaultShopResponse with code 0; when null, the visitor button writes fixed
	 * fallback values instead.
	 */
	private DefaultShop defaultShop;

	@Override
	public void handleCreate() {
		// Both the push flag and a pushBean must be present before saved location, shop and
		// receiver data are cleared, so the user chooses a location again.
		if(getIntent()!=null&&getIntent().getBooleanExtra("isFormPush", false)){//如果推送打开的
			if(getIntent()!=null&&getIntent().getSerializableExtra("pushBean")!=null){//如果推送打开
				LocationPrefs.setLocationProvince("");
				LocationPrefs.setLocationCity("");
				LocationPrefs.setLocationDistrict("");
				LocationPrefs.setLocationAddress("");
				LocationPrefs.setLocationLng("");
				LocationPrefs.setLocationLat("");
				LocationPrefs.setShopId("");
				LocationPrefs.setCityCode("");
				LocationPrefs.setCityName("");
				LocationPrefs.setShopName("");
				LocationPrefs.setShopAddress("");
				LocationPrefs.setAddressId("");
				LocationPrefs.setReceiverName("");
				LocationPrefs.setReceiverPhone("");
			}
		}
		AnalyticsTracker.getInstance().trackMapShow();
		// Set true on every create and reset to false only in onBackPressed, not when this page
		// finishes after navigating.
		DDApplation.mapShowing = true;
		setBottomBarVisibility(View.GONE);

		// A location passed in the intent takes priority over saved coordinates and a live fix.
		if(getIntent()!=null&&getIntent().getSerializableExtra("locationInfo")!=null) {
			locationInfo = (LocationInfo) getIntent().getSerializableExtra("locationInfo");
		}
		if(locationInfo!=null){
			// When the passed location has no city, the saved city name is shown instead.
			if(TextUtils.isEmpty(locationInfo.city)){
				cityText.setText(LocationPrefs.getCityName());
			}else {
				cityText.setText(locationInfo.city);
			}
			showLocationOnMap();
		} else if (!TextUtils.isEmpty(LocationPrefs.getLat())&&!TextUtils.isEmpty(LocationPrefs.getLng())) {
			findViewById(R.id.gpsPrompt).setVisibility(View.GONE);
			cityText.setText(LocationPrefs.getCityName());
			ShopIdByLngLatRequest mapReq = new ShopIdByLngLatRequest();
			mapReq.lng = LocationPrefs.getLng();
			mapReq.lat = LocationPrefs.getLat();
			mapReq.address = LocationPrefs.getAddress();
			mapReq.city = LocationPrefs.getCityName();
			DataServer.asyncGetData(mapReq, LocationInfoResponse.class, basicHandler);
		} else {
			// Nothing to show yet, so a live fix is requested and its result arrives in
			// onReceiveLocation.
			startLocation();// 重新定位
		}
		// Sent only when a city is already shown; in the live-fix branch the text may still be
		// empty, and onReceiveLocation sends its own request once a city is known.
		if(!TextUtils.isEmpty(cityText.getText())){
			DefaultShopRequest locationReq = new DefaultShopRequest();
			locationReq.city = cityText.getText().toString().trim();
			DataServer.asyncGetData(locationReq, DefaultShopResponse.class, basicHandler);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AnalyticsTracker.getInstance().trackMapShow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView must follow the activity lifecycle, so resume, pause and destroy are forwarded
		// to it.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.map_gps, null);
		mapView = (MapView) contentView.findViewById(R.id.mapViewGPS);
		cityText = (TextView) contentView.findViewById(R.id.city);
		addressText = (TextView) contentView.findViewById(R.id.goToMapAddress);
		historyLine = contentView.findViewById(R.id.history_line);
		searchLine = contentView.findViewById(R.id.search_line);
		pickText = (TextView) contentView.findViewById(R.id.goToMapPick);
		visitorText = (TextView) contentView.findViewById(R.id.visitor);
		mapView.showZoomControls(false);// false关闭缩放视图
		// Guests get no recent-address entry, so that item and its dividers are hidden.
		if (!NAccountManager.hasLogin()) {
			addressText.setVisibility(View.GONE);
			historyLine.setVisibility(View.GONE);
			searchLine.setVisibility(View.GONE);
		}
		cityText.setOnClickListener(this);
		addressText.setOnClickListener(this);
		pickText.setOnClickListener(this);
		visitorText.setOnClickListener(this);
		// These two views are not kept in fields, so their listeners are attached directly here.
		contentView.findViewById(R.id.cityNo).setOnClickListener(this);
		contentView.findViewById(R.id.gpsError).setOnClickListener(this);
		return contentView;
	}

	@Override
	protected void customOnClick(final View v) {
		super.customOnClick(v);
		switch (v.getId()) {
		case R.id.cityNo:
		// Request code 9529 is the one onActivityResult checks for the chosen city.
		case R.id.city:
			// 跳到城市列表页
			Intent cityIntent = new Intent(this, CityListActivity.class);
			cityIntent.putExtra("from", 3);
			startActivityForResult(cityIntent, 9529);
			break;
		case R.id.gpsError:
			// Retrying is ignored while the client is still running, because startLocation returns
			// early in that case.
			startLocation();
			break;
		case R.id.goToMapAddress:// 近期常用地址
			// Checked again even though the entry is hidden for guests.
			if (NAccountManager.hasLogin()) {
				AnalyticsTracker.getInstance().trackRecentAddressClick();
				Intent intent = new Intent(this, MapPickActivity.class);
				intent.putExtra("map_mode_key", 1);
				// The push flag and bean are forwarded so the next page can still open the push
				// target.
				if(getIntent()!=null&&getIntent().getBooleanExtra("isFormPush", false)&&getIntent().getSerializableExtra("pushBean")!=null){//如果推送打开
					intent.putExtra("isFormPush", true);
					intent.putExtra("pushBean", (PushBean)getIntent().getSerializableExtra("pushBean"));
				}
				startActivity(intent);
			}
			break;
		case R.id.goToMapPick:// 跳到地图选点页
			AnalyticsTracker.getInstance().trackMapPickClick();
			Intent intent = new Intent(this, MapPickActivity.class);
			intent.putExtra("map_mode_key", 3);
			intent.putExtra("cityName", cityText.getText());
			if(getIntent()!=null&&getIntent().getBooleanExtra("isFormPush", false)&&getIntent().getSerializableExtra("pushBean")!=null){//如果推送打开
				intent.putExtra("isFormPush", true);
				intent.putExtra("pushBean", (PushBean)getIntent().getSerializableExtra("pushBean"));
			}
			startActivity(intent);
			break;
		case R.id.visitor:
			AnalyticsTracker.getInstance().trackVisitorClick();
			// A default shop loaded from the server is saved; otherwise fixed shop, city and code
			// values are written and the receiver fields are cleared.
			if ( defaultShop != null ) {
				AddressUtils.saveDefaultShop(defaultShop);
			} else {
				LocationPrefs.setShopId("100013");
				LocationPrefs.setCityName("\u5317\u4eac\u5e02");
				LocationPrefs.setCityCode("0101");
				LocationPrefs.setShopName("");
				LocationPrefs.setShopAddress("");
				LocationPrefs.setAddressId("");
				LocationPrefs.setReceiverName("");
				LocationPrefs.setReceiverPhone("");
				LocationPrefs.setDeliveryAddress("");
			}
			Intent inten=null;
			// When opened from a push, the push target is opened instead of MainActivity; finish()
			// keeps this page off the back stack.
			if(getIntent()!=null&&getIntent().getBooleanExtra("isFormPush", false)&&getIntent().getSerializableExtra("pushBean")!=null){//如果推送打开
				inten = JPushReceiver.buildPushIntent(this, (PushBean)getIntent().getSerializableExtra("pushBean"));
			}
			startActivity(inten==null?new Intent(this, MainActivity.class):inten); // 游客跳到主页
			finish();
			break;
		// This button lives in the info window, and its listener is attached in showLocationOnMap.
		case R.id.infowindowEdit:// 跳到地图选点页，修改地址
			Intent intent1 = new Intent(this, MapPickActivity.class);
			intent1.putExtra("map_mode_key", 3);
			intent1.putExtra("cityName", cityText.getText());  
			if(getIntent()!=null&&getIntent().getBooleanExtra("isFormPush", false)&&getIntent().getSerializableExtra("pushBean")!=null){//如果推送打开
				intent1.putExtra("isFormPush", true);
				intent1.putExtra("pushBean", (PushBean)getIntent().getSerializableExtra("pushBean"));
			}
			startActivity(intent1);
			break;
		case R.id.infowindowOK:
			// Confirming needs server location info; the displayed city name is also saved, so a
			// city picked in the list wins over the one in locationInfo.
			if (locationInfo != null) {
				AddressUtils.saveLocationInfo(locationInfo);// 存储定位地址数据
				LocationPrefs.setCityName(cityText.getText().toString());
				Intent inten1=null;
				if(getIntent()!=null&&getIntent().getBooleanExtra("isFormPush", false)&&getIntent().getSerializableExtra("pushBean")!=null){//如果推送打开
					inten1 = JPushReceiver.buildPushIntent(this, (PushBean)getIntent().getSerializableExtra("pushBean"));
				}else{
					inten1 = new Intent(this, MainActivity.class);
				}
				startActivity(inten1);
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		DDApplation.mapShowing = false;
	}

	/** 开始定位 */
	private void startLocation() {
		// The client is built once, configured by AddressUtils, and reports to this activity
		// through onReceiveLocation.
		if (locationClient == null) {
			locationClient = new LocationClient(this);
			locationClient = AddressUtils.configLocationClient(locationClient);
			locationClient.registerLocationListener(this);
		}
		// Returns when the client is null after configuration or already running, so repeated
		// retries do not start a second fix.
		if (null == locationClient || locationClient.isStarted()) {
			return;
		}
		((TextView)findViewById(R.id.gpsNo)).setText("\u6b63\u5728\u5b9a\u4f4d...");
		// The retry control is hidden while the fix runs; onReceiveLocation shows it again on
		// failure.
		findViewById(R.id.gpsError).setVisibility(View.GONE);
		findViewById(R.id.gpsNo).setVisibility(View.VISIBLE);
		locationClient.start();
		// start() runs the client and requestLocation() asks it for a fix.
		locationClient.requestLocation();
	}

	/** 停止定位 */
	private void stopLocation() {
		if (locationClient != null) {
			// The client is unregistered, stopped and set to null, which makes the next
			// startLocation build a fresh one.
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
			locationClient = null;
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Each fix is one-shot: the client is stopped on the first callback, whatever it holds.
		stopLocation();
		// A fix counts as usable only when it has a street name; anything else goes to the error
		// branch.
		if ( location != null && ! TextUtils.isEmpty(location.getStreet()) ) { 
			findViewById(R.id.gpsPrompt).setVisibility(View.GONE);
			StringBuilder strBuilder = new StringBuilder();
			// Street and number are joined with no separator, e.g. "Main St" and "12" give "Main
			// St12".
			strBuilder.append(location.getStreet()).append(location.getStreetNumber());
			final String address = strBuilder.toString();// 定位地址
			ShopIdByLngLatRequest mapReq = new ShopIdByLngLatRequest();
			// Coordinates become text by string concatenation, e.g. 116.4 becomes "116.4".
			mapReq.lng = location.getLongitude() + "";
			mapReq.lat = location.getLatitude() + "";
			mapReq.address = address;
			mapReq.city = location.getCity();
			final String city = location.getCity();
			cityText.setText(city);
			// The same fix is written to both the Location* and the Gps* preference groups.
			LocationPrefs.setLocationProvince(location.getProvince());
			LocationPrefs.setLocationCity(location.getCity());
			LocationPrefs.setLocationDistrict(location.getDistrict());
			LocationPrefs.setLocationAddress(location.getAddrStr());
			LocationPrefs.setLocationLng(location.getLongitude() + "");
			LocationPrefs.setLocationLat(location.getLatitude() + "");
			LocationPrefs.setGpsProvince(location.getProvince());
			LocationPrefs.setGpsCity(location.getCity());
			LocationPrefs.setGpsDistrict(location.getDistrict());
			LocationPrefs.setGpsAddress(location.getAddrStr());
			// The location-info request is skipped if the page is finishing, but the default-shop
			// request below is not.
			if(!isFinishing())
				DataServer.asyncGetData(mapReq, LocationInfoResponse.class, basicHandler);
			if(!TextUtils.isEmpty(city)){
				DefaultShopRequest locationReq = new DefaultShopRequest();
				locationReq.city = city;
				DataServer.asyncGetData(locationReq, DefaultShopResponse.class, basicHandler);
			}
		} else {
			((TextView)findViewById(R.id.gpsNo)).setText("\u6b64\u5730\u5740\u6682\u672a\u63d0\u4f9b\u9001\u8d27\u670d\u52a1");
			// On failure the status text is hidden and the retry control and prompt are shown.
			findViewById(R.id.gpsNo).setVisibility(View.GONE);
			findViewById(R.id.gpsError).setVisibility(View.VISIBLE);
			findViewById(R.id.gpsPrompt).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		// A POI callback only stops the client; it updates nothing.
		stopLocation();
		
	}

	/** 处理定位信息和默认门店的响应 */
	@Override
	protected void inflateContentViews(Object response) {
		super.inflateContentViews(response);
		if (response instanceof LocationInfoResponse) {
			LocationInfoResponse getLocationReq = (LocationInfoResponse) response;
			// Code 0 means success; on any other code locationInfo is cleared so no confirm button
			// is offered, and the map is redrawn either way.
			if (getLocationReq.code == 0) {
				locationInfo = getLocationReq.data;
			} else {
				locationInfo = null;
			}
			showLocationOnMap();
		} else if (response instanceof DefaultShopResponse) {
			DefaultShopResponse getLocationReq = (DefaultShopResponse) response;
			// A failed default-shop response leaves any earlier defaultShop in place.
			if (getLocationReq.code == 0) {
				defaultShop = getLocationReq.data;
			}
		}
	}

	/**
	 * 显示定位地址和city
	 */
	private void showLocationOnMap() {

		// Drawing needs saved coordinates; without them the prompt and retry control are shown.
		if(!TextUtils.isEmpty(LocationPrefs.getLat())&&!TextUtils.isEmpty(LocationPrefs.getLng())){
			// 显示在地图上
			try {
				// Malformed saved text makes Double.valueOf throw, and the catch below then skips
				// drawing entirely.
				double lat = Double.valueOf(LocationPrefs.getLat());
				double lng = Double.valueOf(LocationPrefs.getLng());
				LatLng p = new LatLng(lat, lng);
				// The map is centred on the point at zoom level 18.
				MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(p).zoom(18).build());
				mapView.getMap().setMapStatus(mapStatusUpdate);
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.gps_icon);
				MarkerOptions markerOptions = new MarkerOptions().position(p).icon(bitmap);
				mapView.getMap().addOverlay(markerOptions);
				if (infoWindowView == null) {
					infoWindowView = LayoutInflater.from(this).inflate(R.layout.map_gps_infowindow, null, false);
					infoWindowView.findViewById(R.id.infowindowEdit).setOnClickListener(this);
				}
				TextView infoWindowAddress = (TextView) infoWindowView.findViewById(R.id.infowindowAddress);
				// The info window shows the saved address, not the text of the latest fix.
				infoWindowAddress.setText(LocationPrefs.getAddress());
				if (locationInfo != null) {
					// A non-empty shopId shows the confirm button and recolours the visitor text;
					// an empty one shows the prompt instead. A null locationInfo changes neither.
					if (!TextUtils.isEmpty(locationInfo.shopId)) {
						infoWindowView.findViewById(R.id.infowindowOK).setVisibility(View.VISIBLE);
						infoWindowView.findViewById(R.id.infowindowOK).setOnClickListener(this);
						((TextView)findViewById(R.id.visitor)).setTextColor(getResources().getColor(R.color.color_4a4a4a));
					} else {
						((TextView)findViewById(R.id.gpsNo)).setText(R.string.map_gps_prompt);
						findViewById(R.id.gpsPrompt).setVisibility(View.VISIBLE);
						findViewById(R.id.gpsNo).setVisibility(View.VISIBLE);
					}
				}
				// The info window is placed 70 pixels above the marker point.
				InfoWindow mInfoWindow = new InfoWindow(infoWindowView, p, -70);
				mapView.getMap().showInfoWindow(mInfoWindow);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			findViewById(R.id.gpsPrompt).setVisibility(View.VISIBLE);
			findViewById(R.id.gpsError).setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the city list started with request code 9529, and only when it returns
		// RESULT_OK with a city name.
		if (requestCode == 9529 && resultCode == RESULT_OK) {
			if (data != null && !TextUtils.isEmpty(data.getStringExtra("cityName"))) {
				String cityName = data.getStringExtra("cityName");
				// A choice counts as the current city when one name contains the other, e.g. a
				// shown "Springfield" and a chosen "Springfield City" do nothing.
				if(!TextUtils.isEmpty(cityText.getText())&&cityName.contains(cityText.getText().toString())||cityText.getText().toString().contains(cityName)){//如果选的是原来的城市
					//什么都不做
				} else{
					//先显示地图页面，跳到选点页面
					Intent intent = new Intent(this, MapPickActivity.class);
					intent.putExtra("cityName",cityName);
					intent.putExtra("lng",data.getStringExtra("lng"));
					intent.putExtra("lat",data.getStringExtra("lat"));
					// Logged-in users open the picker in mode 1 and guests in mode 2.
					if (NAccountManager.hasLogin()) {
						intent.putExtra("map_mode_key", 1);
					} else {
						intent.putExtra("map_mode_key", 2);
					}
					if(getIntent()!=null&&getIntent().getBooleanExtra("isFormPush", false)&&getIntent().getSerializableExtra("pushBean")!=null){//如果推送打开
						intent.putExtra("isFormPush", true);
						intent.putExtra("pushBean", (PushBean)getIntent().getSerializableExtra("pushBean"));
					}
					startActivity(intent);
					
				}
			}
		}
	}

	
}

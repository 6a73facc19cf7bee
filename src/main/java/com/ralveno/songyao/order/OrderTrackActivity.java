/*
 * Shows where an order's delivery is. On create it sends one track request for the intent's
 * orderId. When the reply arrives it fills in the courier's photo, name, code and phone plus
 * temperature and humidity, puts a marker at the courier's position and centers the map there. The
 * order's start and end points are parsed once. With both points, a driving route search runs and
 * its first route is drawn in onGetDrivingRouteResult; otherwise a marker is dropped for whichever
 * point exists. The map view and the search object follow the activity's pause, resume and
 * destroy.
 */
package com.ralveno.songyao.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.request.OrderTrackRequest;
import com.ralveno.songyao.response.OrderTrackResponse;
import com.ralveno.songyao.response.OrderTrackResponse.Track;
import com.soldaren.commons.data.DataServer;

/**
 * 订单追踪
 */
public class OrderTrackActivity extends BaseActivity implements OnGetRoutePlanResultListener {

	private MapView mapView;
	private BaiduMap baiduMap;
	private ImageView deliveryImage;
	private TextView deliveryNameView;
	private TextView deliveryIdView;
	private TextView deliveryTelView;
	private TextView temperatureView;
	private TextView humidityView;
	private OrderTrackRequest trackRequest;
	private LatLng deliveryLatLng;
	private BitmapDescriptor deliveryIcon;
	private OverlayOptions deliveryMarker;
	private LatLng startPoint;
	private LatLng endPoint;
	// 驾车路线搜索
	RoutePlanSearch routeSearch = null;
	// 保存驾车路线数据的变量
	RouteLine routeLine = null;

	@Override
	public void handleCreate() {
		showTitle(getString(R.string.order_track));
		// The request is built only once, and only when the intent carries a non-empty orderId;
		// without one, no request is sent.
		if (trackRequest == null && !TextUtils.isEmpty(getIntent().getStringExtra("orderId"))) {
			trackRequest = new OrderTrackRequest();
			trackRequest.orderId = getIntent().getStringExtra("orderId");
		}

		if (trackRequest != null) {
			DataServer.asyncGetData(trackRequest, OrderTrackResponse.class, basicHandler);
		}
	}

	@Override
	protected void inflateContentViews(Object obj) {
		if (obj instanceof OrderTrackResponse) {
			OrderTrackResponse deliveryPositionResponse = (OrderTrackResponse) obj;
			// A reply with a non-zero code or no data is ignored.
			if (deliveryPositionResponse.code == 0 && deliveryPositionResponse.data != null) {
				OrderTrackResponse.Track deliveryPosition = deliveryPositionResponse.data;
				ImageLoader.getInstance().displayImage(deliveryPosition.deliveryMan.photoImage, deliveryImage);
				deliveryNameView.setText(deliveryPosition.deliveryMan.name);
				deliveryIdView.setText(deliveryPosition.deliveryMan.employeeCode);
				deliveryTelView.setText(deliveryPosition.deliveryMan.tel);
				temperatureView.setText(deliveryPosition.temperature);
				humidityView.setText(deliveryPosition.humidity);
				// Everything below sits in one try, so a null or non-numeric position string stops
				// the remaining steps, route setup included, and only prints the stack trace.
				try {
					if (deliveryPosition.deliveryPosition.split(",").length == 2) {
						// Positions are comma-separated pairs; the first part becomes the latitude
						// and the second the longitude, so "39.9,116.4" gives LatLng(39.9, 116.4).
						// A string with more or fewer than two parts is skipped.
						deliveryLatLng = new LatLng(Double.valueOf(deliveryPosition.deliveryPosition.split(",")[0]),
								Double.valueOf(deliveryPosition.deliveryPosition.split(",")[1]));
						deliveryIcon = BitmapDescriptorFactory.fromResource(R.drawable.package_location);
						deliveryMarker = new MarkerOptions().position(deliveryLatLng).icon(deliveryIcon);
						baiduMap.addOverlay(deliveryMarker);
						baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(deliveryLatLng));
					}
					// Start and end are set up only while neither point is known, so a later reply
					// does not start a second route search.
					if (startPoint == null && endPoint == null) {
						if (deliveryPosition.orderStartPosition != null && deliveryPosition.orderStartPosition.split(",").length == 2) {
							startPoint = new LatLng(Double.valueOf(deliveryPosition.orderStartPosition.split(",")[0]),
									Double.valueOf(deliveryPosition.orderStartPosition.split(",")[1]));
						}
						if (deliveryPosition.orderEndPosition != null && deliveryPosition.orderEndPosition.split(",").length == 2) {
							endPoint = new LatLng(Double.valueOf(deliveryPosition.orderEndPosition.split(",")[0]),
									Double.valueOf(deliveryPosition.orderEndPosition.split(",")[1]));
						}
						if (startPoint != null && endPoint != null) {
							// 发起驾车路线搜索
							PlanNode stNode = PlanNode.withLocation(startPoint);
							PlanNode enNode = PlanNode.withLocation(endPoint);

							// The search object is kept in a field so onDestroy can release it;
							// its result comes back to this activity's onGetDrivingRouteResult.
							routeSearch = RoutePlanSearch.newInstance();
							routeSearch.setOnGetRoutePlanResultListener(this);
							routeSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
						} else {
							// With only one usable point no route can be searched, so that point
							// alone gets its start or end marker.
							if (startPoint != null) {
								// 起点
								BitmapDescriptor bitmap_start = BitmapDescriptorFactory.fromResource(R.drawable.start);
								// 添加标记
								MarkerOptions option = new MarkerOptions().position(startPoint).icon(bitmap_start);
								baiduMap.addOverlay(option);
							}
							if (endPoint != null) {
								// 终点
								BitmapDescriptor bitmap_end = BitmapDescriptorFactory.fromResource(R.drawable.end);
								// 添加标记
								MarkerOptions option = new MarkerOptions().position(endPoint).icon(bitmap_end);
								baiduMap.addOverlay(option);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public View initContentView() {
		// Sets the views and the map that inflateContentViews writes to, so this must run before
		// any reply is handled.
		contentView = getLayoutInflater().inflate(R.layout.order_track, null);
		mapView = (MapView) contentView.findViewById(R.id.mapView);
		baiduMap = mapView.getMap();
		deliveryImage = (ImageView) contentView.findViewById(R.id.deliveryImg);
		deliveryNameView = (TextView) contentView.findViewById(R.id.delivery_name);
		deliveryIdView = (TextView) contentView.findViewById(R.id.delivery_id);
		deliveryTelView = (TextView) contentView.findViewById(R.id.delivery_tel);
		temperatureView = (TextView) contentView.findViewById(R.id.incubator_degree);
		humidityView = (TextView) contentView.findViewById(R.id.incubator_humidity);
		return contentView;
	}

	@Override
	protected void onDestroy() {
		// The search and the map view are released before super.onDestroy; routeSearch stays null
		// when no route search was started.
		if (routeSearch != null) {
			routeSearch.destroy();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		// A failed search or an empty list of routes leaves the map without a route.
		if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (result.getRouteLines().size() > 0) {
				// Only the first route line is drawn; the overlay also becomes the map's marker
				// click listener, and zoomToSpan fits the map to the route.
				DrivingRouteOverlay overlay = new DrivingRouteOverlay2(this, baiduMap);
				baiduMap.setOnMarkerClickListener(overlay);
				routeLine = result.getRouteLines().get(0);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				mapView.refreshDrawableState();
				overlay.zoomToSpan();
			}
		}
	}

	/**
	 * Only driving searches are made here, so transit results need no handling.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
	}

	/**
	 * Walking results likewise need no handling.
	 */
	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
	}

	@Override
	protected void onPause() {
		// The map view gets the pause before super.onPause, and the analytics page end pairs with
		// the page start of the same name in onResume.
		if (mapView != null) {
			mapView.onPause();
		}
		// 友盟
		com.umeng.analytics.MobclickAgent.onPageEnd("订单追踪");
		com.umeng.analytics.MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		// The map view gets onResume forwarded to keep its lifecycle in step with the activity;
		// the page name must match the one ended in onPause.
		if (mapView != null) {
			mapView.onResume();
		}

		// 友盟
		com.umeng.analytics.MobclickAgent.onPageStart("订单追踪");
		com.umeng.analytics.MobclickAgent.onResume(this);
		super.onResume();
	}
}

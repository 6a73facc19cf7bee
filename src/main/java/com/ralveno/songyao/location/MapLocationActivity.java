/*
 * Searches places by keyword within a chosen city, drops numbered markers on a Baidu map and lists
 * the results below it. initContentView inflates the layout and wires the buttons, and
 * handleCreate settles the city name, builds the overlay manager and may start a search at once.
 * search sends an async LocationListRequest through DataServer. The response comes back to
 * inflateContentViews, which rebuilds the markers and the results list shared with the adapter.
 * The city picker returns through onActivityResult and only changes the city used by the next
 * search.
 */
package com.ralveno.songyao.location;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.dialog.LocationCache;
import com.ralveno.songyao.push.JPushReceiver;
import com.ralveno.songyao.request.LocationListRequest;
import com.ralveno.songyao.response.LocationListResponse;
import com.soldaren.commons.data.DataServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/********************************
 * 类名: com.ralveno.songyao.location.MapLocationActivity
 * 描述: 封装地图查询
 ********************************
 */
public class MapLocationActivity extends BaseActivity {

    private MapView     mapView;
    private EditText    keywordInput;
    private TextView    searchButton;
    private TextView    cityText;
    View                clearButton;
    private ListView    resultList;
    private View        emptyView;
    private ImageView   emptyImage;
    private LocationResultAdapter   resultAdapter;
    private OverlayManager          overlayManager;

    private LocationListRequest request;

    LocationCache locationCache;

    /**
     * When the launching intent carries a non-empty value under this key, handleCreate fills the
     * input with it and searches immediately.
     */
    public  static final String EXTRA_KEYWORD   = "keyword_key";
    /**
     * Request code for the city picker; onActivityResult only accepts a city from a result
     * carrying this code.
     */
    public  static final int    REQUEST_CODE_CITY   = 2001;

    /**
     * Kept in step with results: both are cleared together and filled together, so index i in one
     * matches index i in the other.
     */
    final   ArrayList<Marker>   markers = new ArrayList<Marker>();
    /**
     * This same list instance is handed to the adapter, so notifyDataSetChanged alone makes new
     * results visible.
     */
    final   ArrayList<LocationListResponse.LocationSearchResultBean>   results = new ArrayList<LocationListResponse.LocationSearchResultBean>();

    // 城市查询字段
    private String cityName = "定位失败";

    /**
     * Ten numbered icons; result i uses markerDrawables[i % 10], so result 12 gets index 2,
     * gps_mark_3.
     */
    private int[] markerDrawables = {
            R.drawable.gps_mark_1,
            R.drawable.gps_mark_2,
            R.drawable.gps_mark_3,
            R.drawable.gps_mark_4,
            R.drawable.gps_mark_5,
            R.drawable.gps_mark_6,
            R.drawable.gps_mark_7,
            R.drawable.gps_mark_8,
            R.drawable.gps_mark_9,
            R.drawable.gps_mark_10
    };

    /**
     * Registers the activity itself as click listener for the search, city and clear buttons, and
     * hides the map's zoom buttons.
     */
    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.map_location, null);
        mapView     = (MapView) contentView.findViewById(R.id.mapViewLocation);
        keywordInput= (EditText) contentView.findViewById(R.id.location_wd);
        searchButton= (TextView) contentView.findViewById(R.id.search);
        cityText    = (TextView)contentView.findViewById(R.id.city);

        clearButton = contentView.findViewById(R.id.wd_delete);
        resultList  = (ListView) contentView.findViewById(R.id.listViewLocation);
        emptyView   = contentView.findViewById(R.id.emptyview);
        emptyImage  = (ImageView) contentView.findViewById(R.id.emptyImg);

        mapView.showZoomControls(false);
        searchButton.setOnClickListener(this);
        cityText.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        return contentView;
    }

    /** The result list and the empty view stay hidden until a search answers. */
    private void initViews() {
        resultList.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void handleCreate() {
        /*隐藏标题栏*/
        setTitleBarVisibility(View.GONE);
        // Both the list and the empty view start hidden until a response decides which one shows.
        initViews();

        keywordInput.addTextChangedListener(new KeywordTextWatcher(this));
        keywordInput.setOnKeyListener(new KeywordKeyListener(this));

        contentView.findViewById(R.id.back).setOnClickListener(this);

        // set city name
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("cityName"))) {
            // First non-empty source wins: the intent's cityName extra, then the stored city name,
            // then the last located city, else the placeholder text.
            cityName = getIntent().getStringExtra("cityName");
        } else if(!TextUtils.isEmpty(LocationPrefs.getCityName())) {
            cityName = LocationPrefs.getCityName();
        } else if (!TextUtils.isEmpty(LocationPrefs.getLocatedCityName())) {
            cityName = LocationPrefs.getLocatedCityName();
        } else {
            cityName = "定位失败";
        }
        cityText.setText(getString(R.string.location_city, cityName));
        // A preset keyword also shows the clear button, since the field is no longer empty.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_KEYWORD))) {
            keywordInput.setText(getIntent().getStringExtra(EXTRA_KEYWORD));
            clearButton.setVisibility(View.VISIBLE);
            search();
        }
        // The overlay manager also receives marker clicks; addToMap and zoomToSpan place and frame
        // its overlays on the map.
        overlayManager = new LocationOverlayManager(this, mapView.getMap());
        mapView.getMap().setOnMarkerClickListener(overlayManager);
        overlayManager.addToMap();
        overlayManager.zoomToSpan();
    }

    @Override
    protected void customOnClick(View view) {
        super.customOnClick(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.search:
                search();
                break;

            case R.id.wd_delete:
                keywordInput.setText("");
                // Passing true hides the keyboard when the input method is active; otherwise it
                // toggles.
                toggleKeyboard(true);
                break;

            case R.id.city:
                Intent intent = new Intent(MapLocationActivity.this, CityListActivity.class);
                // Tells the picker it was opened from here; the chosen city comes back in
                // onActivityResult.
                intent.putExtra("from", 1);
                startActivityForResult(intent, REQUEST_CODE_CITY);
                break;

            default: break;
        }
    }

    /**
     * A blank or whitespace-only keyword only shows a toast. Otherwise one request object is
     * reused, and its city and trimmed keyword are overwritten on each call before it is sent with
     * basicHandler.
     */
    final void search() {
        if (TextUtils.isEmpty(keywordInput.getText().toString().trim())) {
            showToast(R.string.search_alert);
        } else {
            if (request == null) {
                request = new LocationListRequest();
            }
            request.city    = cityName;
            request.keyword = keywordInput.getText().toString().trim();

            DataServer.asyncGetData(request, LocationListResponse.class, basicHandler);
        }
    }

    /**
     * A response with code 0 replaces all earlier markers and results. Any other code hides both
     * the list and the empty view and shows the server message if there is one.
     */
    @Override
    protected void inflateContentViews(Object obj) {
        super.inflateContentViews(obj);
        if (obj instanceof LocationListResponse) {
            LocationListResponse response = (LocationListResponse) obj;

            if (null != response && response.code == 0) {
                // remove markers
                mapView.getMap().clear();
                markers.clear();
                results.clear();

                // The adapter is created only once, on the first successful response; later
                // responses refresh it in place.
                if (null == resultAdapter) {
                    resultAdapter   = new LocationResultAdapter(this, results);
                    resultList.setAdapter(resultAdapter);
                }

                if (null != response.data && response.data.size() > 0) {
                    // The camera centres on the first result at zoom 13 before the markers are
                    // added.
                    moveMapTo(response.data.get(0).lat, response.data.get(0).lng);
                    MarkerOptions markerOptions;
                    Marker marker;

                    for (int i = 0; i < response.data.size(); i++) {
                        try {
                            LocationListResponse.LocationSearchResultBean resultBean = response.data.get(i);
                            // Icons follow the result's position in the response, not its position
                            // in results. If result 1 fails to parse, result 2 still gets
                            // gps_mark_3.
                            markerIcon = BitmapDescriptorFactory.fromResource(markerDrawables[i % 10]);

                            // Double.valueOf throws on a null or non-numeric coordinate. The catch
                            // then skips that result, so no marker or list row is added for it.
                            LatLng latLng = new LatLng(
                                    Double.valueOf(resultBean.lat),
                                    Double.valueOf(resultBean.lng));

                            markerOptions    = new MarkerOptions()
                                    .position(latLng)
                                    .icon(markerIcon);

                            marker           = (Marker) mapView.getMap().addOverlay(markerOptions);
                            markers.add(marker);
                            results.add(resultBean);

                        } catch (Exception e) {
                            e.toString();
                        }
                    }

                    // Frames the map to the overlay manager's overlays after all markers are
                    // placed.
                    overlayManager.zoomToSpan();

                    resultAdapter.notifyDataSetChanged();
                    resultList.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                } else {
                    // With no data, the empty view and its image from the response show only when
                    // emptyImg is given.
                    if (!TextUtils.isEmpty(response.emptyImg)) {
                        ImageLoader.getInstance().displayImage(response.emptyImg, emptyImage);
                        resultList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                resultList.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(response.msg)) {
                    showToast(response.msg);
                }
            }
        }
    }

    /**
     * Reassigned for each result in the marker loop; it holds only the last icon built.
     */
    private BitmapDescriptor markerIcon;

    // hides the keyboard when asked and it is active, otherwise toggles it
    public void toggleKeyboard(boolean hide) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (hide && keywordInput != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
        } else {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * When launched from a push (isFormPush) with a push bean that buildPushIntent turns into an
     * intent, every startActivity call opens that push target instead of the requested intent.
     */
    @Override
    public void startActivity(Intent intent) {
        if (getIntent() != null && getIntent().getBooleanExtra("isFormPush", false)) {
            Intent pushIntent = JPushReceiver.buildPushIntent(this,
                    (JPushReceiver.PushBean) getIntent().getSerializableExtra("pushBean"));
            if (pushIntent != null) {
                super.startActivity(pushIntent);
                return;
            }
        }
        super.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // MapView needs this lifecycle call forwarded to free its map resources.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a non-empty cityName changes the city. No search is rerun; the
        // next search uses the new city.
        if (REQUEST_CODE_CITY == requestCode && RESULT_OK == resultCode && data != null
                && !TextUtils.isEmpty(data.getStringExtra("cityName"))) {
            cityName = data.getStringExtra("cityName");
            cityText.setText(getString(R.string.location_city, cityName));
        }
    }

    /**
     * 移动到一个位置
     * @param lat   纬度
     * @param lng   经度
     *
     */
    private void moveMapTo(String lat, String lng) {
        // Parse failures in lat or lng are caught and logged, and the map keeps its current
        // position.
        try {
            LatLng latLng = new LatLng(Double.valueOf(lat), Double.valueOf(lng));
            MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(latLng)
                    .zoom(13.0f)
                    .build());
            mapView.getMap().setMapStatus(update);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Tests the map screens: the GPS guide, MapPickActivity in each of its modes, the map search, the
 * older pick screen, the switch screen and the older address screen. Each test starts the screen
 * with the extras that mode needs, acts through AddressTest's helpers, and checks the result
 * intent and LocationPrefs, plus the store for the address screen. A device location comes from
 * the LocationClient.FIX_PROPERTY system property, cleared in tearDown.
 */
package com.ralveno.songyao.address;

import static com.ralveno.songyao.address.AddressTest.back;
import static com.ralveno.songyao.address.AddressTest.click;
import static com.ralveno.songyao.orders.Screens.confirm;
import static com.ralveno.songyao.address.AddressTest.list;
import static com.ralveno.songyao.address.AddressTest.next;
import static com.ralveno.songyao.orders.Screens.row;
import static com.ralveno.songyao.orders.Screens.start;
import static com.ralveno.songyao.orders.Screens.string;
import static com.ralveno.songyao.address.AddressTest.text;
import static com.ralveno.songyao.orders.Screens.toast;
import static com.ralveno.songyao.address.AddressTest.type;
import static com.ralveno.songyao.address.AddressTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.google.gson.JsonObject;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.location.CityListActivity;
import com.ralveno.songyao.location.LocationActivity;
import com.ralveno.songyao.location.LocationItem;
import com.ralveno.songyao.location.MapGPSActivity;
import com.ralveno.songyao.location.MapLocationActivity;
import com.ralveno.songyao.location.MapPickActivity;
import com.ralveno.songyao.location.MapPickActivityOld;
import com.ralveno.songyao.location.MapSwitchActivity;
import com.ralveno.songyao.response.LocationInfoResponse.LocationInfo;
import com.ralveno.songyao.util.AddressPreferences;

import shopserver.Store;

/** The map screens, each started as its code is, over the map and location stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
	/**
	 * Store behind the server from setUp, read to check what the older address screen saved and
	 * deleted.
	 */
	Store store;

	@Before
	public void setUp() {
		store = AppTestSupport.freshServer().store();
	}

	@After
	public void tearDown() {
		System.clearProperty(LocationClient.FIX_PROPERTY);
	}

	/** Taps the row of a list whose rows handle their own taps. */
	static void tapRow(ListView list, int position) {
		// The rows handle their own clicks, so the list's item click would not reach them; a row
		// view is built from the adapter and clicked directly.
		list.getAdapter().getView(position, null, list).performClick();
		AppTestSupport.settle();
	}

	static LocationItem picked(Activity activity) {
		// A pick must finish with RESULT_OK and return the place under locationBean.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return (LocationItem) shadowOf(activity).getResultIntent().getSerializableExtra("locationBean");
	}

	@Test
	public void gpsGuideTakesTheShopOfTheFixOrTheCitysDefaultShop() throws ReflectiveOperationException {
		System.setProperty(LocationClient.FIX_PROPERTY, "39.981,116.318,北京市,中关村大街,海淀区,");
		MapGPSActivity gps = start(MapGPSActivity.class, null);
		// The info window is reached only through this private field, so renaming it breaks the
		// test with a ReflectiveOperationException.
		java.lang.reflect.Field window = MapGPSActivity.class.getDeclaredField("infoWindowView");
		window.setAccessible(true);
		View info = (View) window.get(gps);
		assertEquals("北京市海淀区中关村大街", text(info, R.id.infowindowAddress));
		assertEquals(View.VISIBLE, info.findViewById(R.id.infowindowOK).getVisibility());
		assertEquals("北京市", text(gps, R.id.city));
		// Confirming takes the shop serving the location, here 100014 at 中关村大街, stores the city
		// and opens MainActivity.
		info.findViewById(R.id.infowindowOK).performClick();
		assertEquals("100014", LocationPrefs.getShopId());
		assertEquals("北京市", LocationPrefs.getCityName());
		assertEquals(MainActivity.class.getName(), shadowOf(gps).getNextStartedActivity().getComponent().getClassName());

		// Going on as a visitor takes the stored city's default shop, 200021 for 上海市.
		LocationPrefs.setCityName("上海市");
		click(start(MapGPSActivity.class, null), R.id.visitor);
		assertEquals("200021", LocationPrefs.getShopId());
		assertEquals("上海市", LocationPrefs.getCityName());

		MapGPSActivity another = start(MapGPSActivity.class, null);
		click(another, R.id.city);
		CityListActivity cities = next(another, CityListActivity.class);
		// Flat rows: B, 北京市, S, 上海市, T, 天津市
		((ExpandableListView) view(cities, R.id.city_expandablelistview)).performItemClick(null, 1, 0);
		back(another, cities);
		// Picking a city from the guide opens the pick screen for that city, passing its name
		// under cityName.
		Intent pick = shadowOf(another).getNextStartedActivity();
		assertEquals(MapPickActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals("北京市", pick.getStringExtra("cityName"));
	}

	@Test
	public void gpsGuideAtAFixNoShopServesSaysSo() {
		System.setProperty(LocationClient.FIX_PROPERTY, "40.5,117.5,承德市,避暑山庄路,双桥区,");
		MapGPSActivity gps = start(MapGPSActivity.class, null);
		// No shop serves this location, so the guide shows its prompt instead.
		assertEquals(View.VISIBLE, view(gps, R.id.gpsNo).getVisibility());
		assertEquals(string(R.string.map_gps_prompt), text(gps, R.id.gpsNo));
	}

	@Test
	public void mapPickListsThePlacesOfTheShopAtTheCentreNearestFirst() {
		// The centre comes as latitude and longitude strings; the two places near it are listed
		// nearest first, led by 学院路.
		Intent intent = new Intent().putExtra("map_mode_key", MapPickActivity.MODE_MAP).putExtra("cityName", "北京市")
				.putExtra(MapPickActivity.MAP_LAT_KEY_NAME, "39.991").putExtra(MapPickActivity.MAP_LNG_KEY_NAME, "116.352");
		MapPickActivity pick = start(MapPickActivity.class, intent);
		ListView places = list(pick, R.id.listViewPick);
		assertEquals(2, places.getAdapter().getCount());
		assertTrue(row(places, 0, R.id.location_list).startsWith("学院路"));
		// Picking returns the place and stores its shop and street name in LocationPrefs.
		tapRow(places, 0);
		assertEquals("学院路", picked(pick).getLocationName());
		assertEquals("100014", LocationPrefs.getShopId());
		assertEquals("学院路", LocationPrefs.getStreetName());
	}

	@Test
	public void mapPickShowsTheUsersAddressesOrTheCitysShops() {
		AddressPreferences.login("10001", "13800138000");
		Intent intent = new Intent().putExtra("map_mode_key", MapPickActivity.MODE_ADDRESS_LIST).putExtra("cityName", "北京市");
		MapPickActivity addresses = start(MapPickActivity.class, intent);
		// The address-list mode shows the user's two saved addresses and hides the pick layout;
		// locating again keeps the same two rows.
		assertEquals(2, list(addresses, R.id.listViewPick).getAdapter().getCount());
		assertEquals(View.GONE, view(addresses, R.id.pickLayout).getVisibility());
		System.setProperty(LocationClient.FIX_PROPERTY, "39.981,116.318,北京市,中关村大街,海淀区,");
		click(addresses, R.id.baidumap_location);
		assertEquals(2, list(addresses, R.id.listViewPick).getAdapter().getCount());
		// The address_list button opens AddressListActivity; picking 70002 there stores its id,
		// and the pick screen finishes.
		click(addresses, R.id.address_list);
		AddressListActivity saved = next(addresses, AddressListActivity.class);
		AddressTest.tap(list(saved, R.id.address_listview), 1);
		back(addresses, saved);
		assertEquals("70002", LocationPrefs.getAddressId());
		assertTrue(addresses.isFinishing());

		// The same intent is reused in city-shop mode for 上海市, which has one shop.
		intent.putExtra("map_mode_key", MapPickActivity.MODE_CITY_SHOP).putExtra("cityName", "上海市");
		ListView shops = list(start(MapPickActivity.class, intent), R.id.listViewPick);
		assertEquals(1, shops.getAdapter().getCount());
		assertEquals("送药大药房(陆家嘴店)", row(shops, 0, R.id.location_list));
	}

	@Test
	public void mapSearchPicksAResultThatThePickScreenSaves() {
		Intent intent = new Intent().putExtra("map_mode_key", MapPickActivity.MODE_SEARCH).putExtra("cityName", "上海市");
		MapPickActivity pick = start(MapPickActivity.class, intent);
		type(pick, R.id.location_wd, "世纪");
		click(pick, R.id.search);
		// Searching opens MapLocationActivity, which shows its empty view when nothing matches and
		// the result list again after a match.
		MapLocationActivity search = next(pick, MapLocationActivity.class);
		ListView results = list(search, R.id.listViewLocation);
		assertEquals(1, results.getAdapter().getCount());
		type(search, R.id.location_wd, "长安街");
		click(search, R.id.search);
		assertEquals(View.VISIBLE, view(search, R.id.emptyview).getVisibility());
		type(search, R.id.location_wd, "世纪");
		click(search, R.id.search);
		assertEquals(View.VISIBLE, results.getVisibility());
		tapRow(results, 0);
		assertEquals("世纪大道", picked(search).getLocationName());
		// The shop is cleared before the result goes back, so 200021 below shows that the pick
		// screen stored it when it received the result.
		LocationPrefs.setShopId("");
		back(pick, search);
		assertEquals("200021", LocationPrefs.getShopId());
		assertEquals("上海市", LocationPrefs.getCityName());
		assertTrue(pick.isFinishing());
	}

	@Test
	public void oldMapPickListsPlacesAroundTheStoredFixAndSearchesTheCity() {
		// Without an intent, the older pick screen lists the places around the stored latitude and
		// longitude.
		LocationPrefs.setLocationLat("39.936");
		LocationPrefs.setLocationLng("116.455");
		MapPickActivityOld old = start(MapPickActivityOld.class, null);
		ListView places = list(old, R.id.listViewPick);
		assertEquals(2, places.getAdapter().getCount());
		assertTrue(row(places, 0, R.id.location_list).startsWith("三里屯路"));

		// In its search mode a match lists results, and a miss only toasts.
		Intent intent = new Intent().putExtra(MapPickActivityOld.MAP_MODE_KEY, MapPickActivityOld.MODE_SEARCH).putExtra("cityName", "北京市");
		MapPickActivityOld search = start(MapPickActivityOld.class, intent);
		type(search, R.id.location_wd, "学院");
		click(search, R.id.search);
		assertEquals(1, list(search, R.id.listViewSearch).getAdapter().getCount());
		type(search, R.id.location_wd, "长安街");
		click(search, R.id.search);
		assertEquals(string(R.string.location_nodelivery_toast), toast());
	}

	@Test
	public void switchKeepsTheGivenLocationOrOffersOthersWhenASearchFindsNone() {
		LocationInfo here = new LocationInfo();
		here.shopId = "200021";
		here.city = "上海市";
		here.district = "浦东新区";
		here.address = "陆家嘴环路";
		// The current label joins the given location's city, district and address.
		MapSwitchActivity change = start(MapSwitchActivity.class, new Intent().putExtra("locationInfo", here));
		assertEquals("上海市浦东新区陆家嘴环路", text(change, R.id.currentLocation));
		// Searches run in the stored city: 长安街 finds nothing and shows the dialog, and 中关村 finds
		// one result.
		LocationPrefs.setCityName("北京市");
		type(change, R.id.location_wd, "长安街");
		click(change, R.id.search);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		type(change, R.id.location_wd, "中关村");
		click(change, R.id.search);
		assertEquals(1, list(change, R.id.listViewSearch).getAdapter().getCount());

		// Keeping the current location finishes with RESULT_OK and stores its shop 200021 and
		// street.
		click(change, R.id.currentLocationSet);
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		assertEquals("200021", LocationPrefs.getShopId());
		assertEquals("陆家嘴环路", LocationPrefs.getStreetName());
	}

	@Test
	public void oldAddressScreenSavesAPlaceFromTheMapAndDeletesIt() {
		// The older screen takes city, place, coordinates and city code from LocationPrefs.
		AddressPreferences.login("10001", "13800138000");
		LocationPrefs.setCityName("北京市");
		LocationPrefs.setLocationAddress("海淀黄庄");
		LocationPrefs.setLocationLat("39.976");
		LocationPrefs.setLocationLng("116.318");
		LocationPrefs.setCityCode("0101");
		AddressDetailOldActivity add = start(AddressDetailOldActivity.class, new Intent().putExtra("add_or_update", 1));
		click(add, R.id.addr_street);
		LocationActivity streets = next(add, LocationActivity.class);
		type(streets, R.id.location_wd, "中关村");
		click(streets, R.id.search);
		assertEquals(1, list(streets, R.id.location_remind_listview).getAdapter().getCount());
		// The street search was never tapped, so the address is saved with the stored place 海淀黄庄
		// and its shop 100014.
		type(add, R.id.addr_name, "李四");
		type(add, R.id.addr_community, "8号楼");
		click(add, R.id.save);
		JsonObject saved = store.find("addresses", "addressStreet", "海淀黄庄");
		assertEquals("100014", Store.str(saved, "shopId"));
		assertEquals("北京市海淀黄庄8号楼", Store.str(saved, "addressDetail"));

		AddressDetailOldActivity edit = start(AddressDetailOldActivity.class, new Intent()
				.putExtra("orderDetail", AddressTest.seedAddress(Store.str(saved, "addressId"), "", "北京市", "海淀黄庄", "100014")));
		click(edit, R.id.rightTextView);
		confirm();
		assertNull(store.find("addresses", "addressStreet", "海淀黄庄"));
	}
}

/*
 * Tests the city list and the street and shop picker, LocationActivity, against the server started
 * in setUp, using AddressTest's helpers. A device location is given through the
 * LocationClient.FIX_PROPERTY system property, which tearDown clears so it never reaches the next
 * test. Picks are checked in AddressPreferences, the search history in SearchHistoryDao, and
 * refusals through toasts and dialogs.
 */
package com.ralveno.songyao.address;

import static com.ralveno.songyao.address.AddressTest.back;
import static com.ralveno.songyao.address.AddressTest.click;
import static com.ralveno.songyao.orders.Screens.confirm;
import static com.ralveno.songyao.address.AddressTest.list;
import static com.ralveno.songyao.address.AddressTest.next;
import static com.ralveno.songyao.orders.Screens.start;
import static com.ralveno.songyao.orders.Screens.string;
import static com.ralveno.songyao.address.AddressTest.tap;
import static com.ralveno.songyao.address.AddressTest.text;
import static com.ralveno.songyao.orders.Screens.toast;
import static com.ralveno.songyao.address.AddressTest.type;
import static com.ralveno.songyao.address.AddressTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.bean.location.LocationSearchHistoryBean;
import com.ralveno.songyao.location.CityListActivity;
import com.ralveno.songyao.location.LocationActivity;
import com.ralveno.songyao.location.SearchHistoryDao;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.view.SideBar;

/** The city list and the pharmacy choice: by a location fix, by street search, from history or saved addresses. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

	@Before
	public void setUp() {
		// No store handle is kept; these tests check only screens, preferences and history.
		AppTestSupport.server();
	}

	@After
	public void tearDown() {
		System.clearProperty(LocationClient.FIX_PROPERTY);
	}

	static LocationActivity home() {
		// from 3 is the mode these tests use as the home picker, where a pick finishes the screen;
		// from 1 is the street picker, which needs a city first.
		return start(LocationActivity.class, new Intent().putExtra("from", 3));
	}

	@Test
	public void cityListGroupsCitiesByLetterJumpsToOneAndStoresThePick() {
		// Cities are grouped under the letters B, S and T, and the last group is expanded as well.
		CityListActivity cities = start(CityListActivity.class, new Intent().putExtra("from", 2));
		ExpandableListView groups = (ExpandableListView) view(cities, R.id.city_expandablelistview);
		assertEquals(3, groups.getExpandableListAdapter().getGroupCount());
		assertTrue(groups.isGroupExpanded(2));
		assertEquals("天津市", text(groups.getExpandableListAdapter().getChildView(2, 0, true, null, groups), R.id.cityName));

		SideBar bar = (SideBar) view(cities, R.id.city_az);
		// The bar spaces 26 letters evenly, so a touch 18.5 slots down lands in the middle of the
		// 19th letter, S, whose group header is flat position 2.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 18.5f / 26, 0));
		AppTestSupport.settle();
		assertEquals("S", text(cities, R.id.letter));
		assertEquals(2, groups.getSelectedItemPosition());

		// Flat row 3 is 上海市; picking it finishes with RESULT_OK and stores city id 0201 and the
		// name.
		groups.performItemClick(null, 3, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
		assertEquals("0201", AddressPreferences.getCityId());
		assertEquals("上海市", AddressPreferences.getCity());
	}

	@Test
	public void homeLocatesTheUserAndTakesTheShopServingTheFix() {
		System.setProperty(LocationClient.FIX_PROPERTY, "39.937,116.454,北京市,三里屯路,朝阳区,");
		LocationActivity location = home();
		// The label joins city, district and street from the location.
		assertEquals("北京市朝阳区三里屯路", text(location, R.id.locationTV));
		// Tapping the label takes the shop that serves the location, here 100013 at 三里屯路.
		click(location, R.id.locationTV);
		assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
		assertEquals("100013", AddressPreferences.getShopId());
		assertEquals("0101", AddressPreferences.getCityId());
		assertEquals("三里屯路", AddressPreferences.getStreet());

		// No shop serves this location, so the tap only toasts and the screen stays open.
		System.setProperty(LocationClient.FIX_PROPERTY, "40.5,117.5,承德市,避暑山庄路,双桥区,");
		LocationActivity far = home();
		click(far, R.id.locationTV);
		assertEquals(string(R.string.location_no_delivery), toast());
		assertFalse(far.isFinishing());

		// Without any location the label shows the failure text.
		System.clearProperty(LocationClient.FIX_PROPERTY);
		assertEquals(string(R.string.location_fail), text(home(), R.id.locationTV));
	}

	@Test
	public void searchMarksTheKeywordAndThePickBecomesCurrentAndHistory() {
		LocationActivity location = home();
		// The keyword 路 matches four streets.
		type(location, R.id.location_wd, "路");
		click(location, R.id.search);
		ListView streets = list(location, R.id.location_remind_listview);
		assertEquals(View.VISIBLE, streets.getVisibility());
		assertEquals(4, streets.getAdapter().getCount());
		Spanned first = (Spanned) ((TextView) streets.getAdapter().getView(0, null, streets).findViewById(R.id.location_list)).getText();
		assertEquals("三里屯路", first.toString());
		ForegroundColorSpan red = first.getSpans(0, first.length(), ForegroundColorSpan.class)[0];
		// Only the keyword is coloured: in 三里屯路 it starts at index 3.
		assertEquals(3, first.getSpanStart(red));
		assertEquals(location.getResources().getColor(R.color.color_dc1212), red.getForegroundColor());

		// Tapping row 1 stores its street, shop and street id, puts it first in the history, and
		// finishes the screen.
		tap(streets, 1);
		assertEquals("工人体育场北路", AddressPreferences.getStreet());
		assertEquals("100013", AddressPreferences.getShopId());
		assertEquals("01010002", AddressPreferences.getStreetId());
		assertEquals("工人体育场北路", SearchHistoryDao.getSearchHistory().get(0).addrStr);
		assertTrue(location.isFinishing());
	}

	@Test
	public void noStreetOrAnUnservedCityShowsTheNoDeliveryDialog() {
		LocationActivity location = home();
		// A street with no match opens the no-delivery dialog, and its xzqtdz button closes it.
		type(location, R.id.location_wd, "长安街");
		click(location, R.id.search);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.xzqtdz).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		click(location, R.id.location_city);
		CityListActivity cities = next(location, CityListActivity.class);
		((ExpandableListView) view(cities, R.id.city_expandablelistview)).performItemClick(null, 5, 0);
		back(location, cities);
		assertEquals("天津市", text(location, R.id.location_city));
		type(location, R.id.location_wd, "路");
		click(location, R.id.search);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, view(location, R.id.location_remind_listview).getVisibility());
	}

	@Test
	public void streetPickerWithoutACityWarnsInsteadOfSearching() {
		LocationActivity picker = start(LocationActivity.class, new Intent().putExtra("from", 1));
		type(picker, R.id.location_wd, "路");
		// The reset makes sure the toast read below was raised by this click.
		ShadowToast.reset();
		click(picker, R.id.search);
		assertEquals(string(R.string.no_city_alert), toast());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void historyKeepsTheLastTenPicksNewestFirstOnceEachAndClears() throws InterruptedException {
		// Twelve distinct picks are saved, then 街道5 again with its same street id 95; the short
		// sleep spaces the saves apart in time.
		for (int i = 1; i <= 12; i++) {
			LocationSearchHistoryBean bean = new LocationSearchHistoryBean();
			bean.city = "北京市";
			bean.addrStr = "街道" + i;
			bean.shopId = "100013";
			bean.streetId = "9" + i;
			SearchHistoryDao.saveSearchHistory(bean);
			Thread.sleep(2);
		}
		LocationSearchHistoryBean again = new LocationSearchHistoryBean();
		again.addrStr = "街道5";
		again.streetId = "95";
		SearchHistoryDao.saveSearchHistory(again);

		LocationActivity location = home();
		ListView history = list(location, R.id.location_history_listview);
		// Newest first and each once: 街道5, 12, 11, 10, 9, 8, 7, 6, 4, 3, so 1 and 2 drop out and
		// 街道3 is tenth.
		assertEquals(10, history.getAdapter().getCount());
		assertEquals("街道5", com.ralveno.songyao.orders.Screens.row(history, 0, R.id.location_list));
		assertEquals("街道12", com.ralveno.songyao.orders.Screens.row(history, 1, R.id.location_list));
		assertEquals("街道3", com.ralveno.songyao.orders.Screens.row(history, 9, R.id.location_list));

		// Clearing asks first; after confirming, the list is empty, its title is hidden and a
		// toast is shown.
		click(location, R.id.clean_history_search);
		confirm();
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.GONE, view(location, R.id.location_history_tv).getVisibility());
		assertEquals(string(R.string.search_history_clear_toast), toast());
	}

	@Test
	public void loggedInUserPicksASavedAddress() {
		// A logged-in user also sees the saved addresses; row 1 is 70002, served by shop 100014
		// with street id 01010003.
		AddressPreferences.login("10001", "13800138000");
		LocationActivity location = home();
		ListView addresses = list(location, R.id.address_listview);
		assertEquals(View.VISIBLE, addresses.getVisibility());
		tap(addresses, 1);
		assertEquals("100014", AddressPreferences.getShopId());
		assertEquals("70002", AddressPreferences.getAddressId());
		assertEquals("01010003", AddressPreferences.getStreetId());
		assertEquals("0101", AddressPreferences.getCityId());
	}

	@Test
	public void leavingWithoutAShopOffersTheDefaultShop() {
		LocationActivity location = home();
		// Leaving with no shop chosen offers the default; accepting stores shop 100013 in 北京市 and
		// opens MainActivity.
		location.onBackPressed();
		confirm();
		assertEquals("100013", AddressPreferences.getShopId());
		assertEquals("北京市", AddressPreferences.getCity());
		assertEquals(MainActivity.class.getName(), shadowOf(location).getNextStartedActivity().getComponent().getClassName());
	}
}

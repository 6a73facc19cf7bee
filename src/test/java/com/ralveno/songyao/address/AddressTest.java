/*
 * Drives the address screens under Robolectric against a server store reseeded for each test, with
 * user 10001 logged in by setUp. The static helpers here are imported by LocationTest and
 * MapScreensTest as well. next and back work as a pair: next turns the parent's last
 * start-for-result into a running child, and back delivers that finished child's result code and
 * intent to the parent. Each test acts through clicks and typing, then checks the screen, the
 * store and AddressPreferences.
 */
package com.ralveno.songyao.address;

import static com.ralveno.songyao.orders.Screens.confirm;
import static com.ralveno.songyao.orders.Screens.row;
import static com.ralveno.songyao.orders.Screens.start;
import static com.ralveno.songyao.orders.Screens.string;
import static com.ralveno.songyao.orders.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.location.CityListActivity;
import com.ralveno.songyao.location.LocationActivity;
import com.ralveno.songyao.response.AddressListResponse.AddressDetail;
import com.ralveno.songyao.util.AddressPreferences;

import shopserver.Store;

/** Addresses: the list, adding, changing and deleting one, and picking one at checkout. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
	/**
	 * Store behind the server from setUp; tests read it to check what saves and deletes changed,
	 * and one test adds a user to it.
	 */
	Store store;

	@Before
	public void setUp() {
		// The assertions below rely on the seeded data this store starts with: addresses 70001 and
		// 70002 of user 10001, and 70003 of another user.
		store = AppTestSupport.freshServer().store();
		// User 10001 owns the two addresses the list and checkout tests count, and its phone
		// number is the one seedAddress uses.
		AddressPreferences.login("10001", "13800138000");
	}

	/** Starts, as its real screen, what the activity last started for a result. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Robolectric removes this entry from its queue, so each call of next takes the following
		// start-for-result, not the same one twice.
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		// Checking the class here makes a wrong target fail at this line rather than later, as a
		// cast error or a missing view.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Reusing the parent's intent passes extras such as add_or_update and resultCode through
		// to the child.
		return start(type, intent);
	}

	/** Hands the finished child's result back to the activity that started it. */
	static void back(Activity from, Activity child) {
		// The child must already have called finish, because its result code and result intent are
		// read as final here.
		assertTrue(child.isFinishing());
		// Robolectric matches the child's starting intent to the request code the parent used, and
		// calls the parent's onActivityResult with that code.
		shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppTestSupport.settle();
	}

	/** The view of the screen's own content (whose ids the title bar may repeat), else of the title bar. */
	static View view(Activity activity, int id) {
		// The cast means that view, and every helper built on it, works only on BaseActivity
		// screens.
		View content = ((BaseActivity) activity).contentView.findViewById(id);
		return content != null ? content : activity.findViewById(id);
	}

	static void click(Activity activity, int id) {
		view(activity, id).performClick();
		AppTestSupport.settle();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) view(activity, id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static ListView list(Activity activity, int id) {
		View view = view(activity, id);
		// PullToRefreshListView wraps the real ListView, so it is unwrapped to reach the adapter
		// and item clicks.
		return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
	}

	/** Taps the row, then runs the requests it sends. */
	static void tap(ListView list, int position) {
		// The null view and id 0 are acceptable because only the position matters to these tests.
		list.performItemClick(null, position, 0);
		AppTestSupport.settle();
	}

	/**
	 * Builds an AddressDetail in the form the screens take in their orderDetail extra; the
	 * consignee, phone and community are fixed, so callers supply only what identifies the address
	 * and its shop.
	 */
	static AddressDetail seedAddress(String addressId, String streetId, String city, String street, String shopId) {
		AddressDetail address = new AddressDetail();
		address.addressId = addressId;
		address.addressStreetId = streetId;
		address.addressCity = city;
		address.addressStreet = street;
		address.shopId = shopId;
		address.addressUser = "张三";
		address.addressUserTel = "13800138000";
		address.addressCommunity = "3号楼2单元501";
		return address;
	}

	@Test
	public void listShowsTheUsersAddressesAndOpensThemForEditingOrHandsOnePicked() {
		// A resultCode of -1001 opens the list for managing, where a tap opens the address for
		// editing; 300, further down, opens it for picking.
		Intent intent = new Intent().putExtra("resultCode", -1001);
		AddressListActivity manage = start(AddressListActivity.class, intent);
		ListView rows = list(manage, R.id.address_listview);
		assertEquals(2, rows.getAdapter().getCount());
		// The detail text joins city, street and community: 北京市 + 三里屯路 + 3号楼2单元501.
		assertEquals("北京市三里屯路3号楼2单元501", row(rows, 0, R.id.addr_detail));

		// The title bar's right button starts the add screen with add_or_update 1; tapping a row
		// starts it with 2 and the address in orderDetail.
		click(manage, R.id.rightTextView);
		IntentForResult add = shadowOf(manage).getNextStartedActivityForResult();
		assertEquals(AddressDetailActivity.class.getName(), add.intent.getComponent().getClassName());
		assertEquals(1, add.intent.getIntExtra("add_or_update", 0));
		tap(rows, 1);
		Intent edit = shadowOf(manage).getNextStartedActivityForResult().intent;
		assertEquals(2, edit.getIntExtra("add_or_update", 0));
		assertEquals("70002", ((AddressDetail) edit.getSerializableExtra("orderDetail")).addressId);

		// In picking mode a tap finishes with the same code 300 and stores the address, its city
		// id and its street in AddressPreferences.
		AddressListActivity pick = start(AddressListActivity.class, new Intent().putExtra("resultCode", 300));
		tap(list(pick, R.id.address_listview), 1);
		assertEquals(300, shadowOf(pick).getResultCode());
		assertEquals("70002", AddressPreferences.getAddressId());
		assertEquals("0101", AddressPreferences.getCityId());
		assertEquals("中关村大街", AddressPreferences.getStreet());
	}

	@Test
	public void userWithoutAddressesSeesTheAddPrompt() {
		// User 10003 has no addresses in the store, so the list is empty and its empty view shows
		// the prompt.
		JsonObject user = new JsonObject();
		user.addProperty("userId", "10003");
		user.addProperty("userName", "13700137000");
		store.list("users").add(user);
		AddressPreferences.login("10003", "13700137000");
		AddressListActivity manage = start(AddressListActivity.class, new Intent().putExtra("resultCode", -1001));
		View empty = list(manage, R.id.address_listview).getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals(string(R.string.please_add_address), text(empty, R.id.warning_text1));
	}

	@Test
	public void addingTakesCityAndStreetFromTheirPickersAndChecksTheConsignee() {
		AddressDetailActivity detail = start(AddressDetailActivity.class,
				new Intent().putExtra("add_or_update", 1).putExtra("resultCode", 1001));
		// Saving with nothing filled in is refused with the empty-address toast before any other
		// check.
		click(detail, R.id.save);
		assertEquals(string(R.string.addressEmptyAlert), toast());

		click(detail, R.id.addr_city);
		CityListActivity cities = next(detail, CityListActivity.class);
		// Flat rows: B, 北京市, S, 上海市, T, 天津市
		((ExpandableListView) cities.findViewById(R.id.city_expandablelistview)).performItemClick(null, 1, 0);
		back(detail, cities);
		assertEquals("北京市", text(detail, R.id.addr_city));

		click(detail, R.id.addr_street);
		LocationActivity streets = next(detail, LocationActivity.class);
		// The street picker has its own city button; choosing 上海市 (flat row 3) changes its label,
		// while the stored city id stays 0101.
		click(streets, R.id.location_city);
		cities = next(streets, CityListActivity.class);
		((ExpandableListView) cities.findViewById(R.id.city_expandablelistview)).performItemClick(null, 3, 0);
		back(streets, cities);
		assertEquals("上海市", text(streets, R.id.location_city));
		assertEquals("0101", AddressPreferences.getCityId());
		// Searching 世纪 and taking its first result carries both the city and the street back to
		// the detail screen.
		type(streets, R.id.location_wd, "世纪");
		click(streets, R.id.search);
		tap(list(streets, R.id.location_remind_listview), 0);
		back(detail, streets);
		assertEquals("上海市", text(detail, R.id.addr_city));
		assertEquals("世纪大道", text(detail, R.id.addr_street));

		// A one-letter consignee name is refused with the consignee toast even though the phone is
		// valid.
		type(detail, R.id.addr_name, "李");
		type(detail, R.id.addr_tel, "13600136000");
		type(detail, R.id.addr_community, "5号楼");
		click(detail, R.id.save);
		assertEquals(string(R.string.addressConsigneeAlert), toast());
		type(detail, R.id.addr_name, "李四");
		// A number starting with 2 is refused with the phone toast.
		type(detail, R.id.addr_tel, "23600136000");
		click(detail, R.id.save);
		assertEquals(string(R.string.addressPhoneNumAlert), toast());
		type(detail, R.id.addr_tel, "13600136000");
		click(detail, R.id.save);

		// The new address is owned by the logged-in user and takes shop 200021 from the chosen
		// street; its detail is city + street + community.
		JsonObject saved = store.find("addresses", "addressUser", "李四");
		assertEquals("10001", Store.str(saved, "userId"));
		assertEquals("200021", Store.str(saved, "shopId"));
		assertEquals("上海市世纪大道5号楼", Store.str(saved, "addressDetail"));
		// The screen finishes with the resultCode it was given and returns the saved address,
		// carrying its new id, under orderDetail.
		assertEquals(1001, shadowOf(detail).getResultCode());
		assertEquals(Store.str(saved, "addressId"),
				((AddressDetail) shadowOf(detail).getResultIntent().getSerializableExtra("orderDetail")).addressId);
	}

	@Test
	public void modifyingAndDeletingWorkOnlyOnTheUsersOwnAddress() {
		// Marking 70001 as the current address makes the delete below clear that stored id to "".
		AddressPreferences.setAddressId("70001");
		Intent intent = new Intent().putExtra("add_or_update", 2).putExtra("resultCode", 1001)
				.putExtra("orderDetail", seedAddress("70001", "01010001", "北京市", "三里屯路", "100013"));
		AddressDetailActivity edit = start(AddressDetailActivity.class, intent);
		type(edit, R.id.addr_community, "6号楼");
		click(edit, R.id.save);
		assertEquals("北京市三里屯路6号楼", Store.str(store.find("addresses", "addressId", "70001"), "addressDetail"));

		// A second screen, opened with the same intent, deletes the address; its title bar's right
		// button asks first, and confirm accepts.
		AddressDetailActivity delete = start(AddressDetailActivity.class, intent);
		click(delete, R.id.rightTextView);
		confirm();
		assertNull(store.find("addresses", "addressId", "70001"));
		assertEquals("", AddressPreferences.getAddressId());
		assertTrue(delete.isFinishing());

		// Address 70003 belongs to another user in the store, so saving it only shows a dialog and
		// the owner name stays 王五.
		Intent others = new Intent().putExtra("add_or_update", 2)
				.putExtra("orderDetail", seedAddress("70003", "02010001", "上海市", "世纪大道", "200021"));
		AddressDetailActivity foreign = start(AddressDetailActivity.class, others);
		click(foreign, R.id.save);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("王五", Store.str(store.find("addresses", "addressId", "70003"), "addressUser"));
	}

	@Test
	public void checkoutPicksASavedAddressOrEditsOneOrRefusesOneNoShopServes() {
		// A stored shop of 100014 is replaced below by the shop of whichever address is saved or
		// picked.
		AddressPreferences.setShopId("100014");
		AddressAddActivity checkout = start(AddressAddActivity.class, null);
		assertEquals(2, checkout.adapter.getCount());
		assertEquals(View.VISIBLE, checkout.findViewById(R.id.selectLocalAddressLayout).getVisibility());

		// In edit mode a tap loads the address into the form instead of picking it; positions in
		// this list run one higher than in AddressListActivity, so 1 is 70001 and 2 is 70002.
		click(checkout, R.id.editButton);
		tap(checkout.listView, 1);
		assertEquals("三里屯路", checkout.streetView.getText().toString());
		checkout.communityInput.setText("7号楼");
		// Saving updates 70001, finishes with 300 and stores that address's shop 100013, its id
		// and city id 0101.
		click(checkout, R.id.save);
		assertEquals("北京市三里屯路7号楼", Store.str(store.find("addresses", "addressId", "70001"), "addressDetail"));
		assertEquals(300, shadowOf(checkout).getResultCode());
		assertEquals("100013", AddressPreferences.getShopId());
		assertEquals("70001", AddressPreferences.getAddressId());
		assertEquals("0101", AddressPreferences.getCityId());

		// Clearing the city id shows that picking an address restores it from the address itself.
		AddressPreferences.setCityId("");
		AddressAddActivity cart = start(AddressAddActivity.class, new Intent().putExtra("resultCode", 1001));
		tap(cart.listView, 2);
		assertEquals(300, shadowOf(cart).getResultCode());
		assertEquals("70002", AddressPreferences.getAddressId());
		assertEquals("0101", AddressPreferences.getCityId());
		assertEquals("100013", AddressPreferences.getShopId());

		// an address edited and then left is not what a new one saves over
		AddressAddActivity nowhere = start(AddressAddActivity.class, null);
		click(nowhere, R.id.editButton);
		tap(nowhere.listView, 1);
		// A second tap on editButton leaves edit mode, so the add title then starts a new address
		// rather than one based on 70001.
		click(nowhere, R.id.editButton);
		click(nowhere, R.id.addAddressTitle);
		click(nowhere, R.id.addr_street);
		LocationActivity streets = next(nowhere, LocationActivity.class);
		type(streets, R.id.location_wd, "八达岭");
		click(streets, R.id.search);
		tap(list(streets, R.id.location_remind_listview), 0);
		back(nowhere, streets);
		nowhere.nameInput.setText("李四");
		nowhere.communityInput.setText("1号院");
		// The new address is stored (checked below) but is refused for delivery, so a toast shows
		// and the screen stays open.
		click(nowhere, R.id.save);
		assertEquals(string(R.string.location_no_delivery), toast());
		assertTrue(!nowhere.isFinishing());
		assertEquals("三里屯路", Store.str(store.find("addresses", "addressId", "70001"), "addressStreet"));
		assertEquals("八达岭路", Store.str(store.find("addresses", "addressUser", "李四"), "addressStreet"));
	}
}

/*
 * Tests push handling from delivery to the screen it opens, and the message list screen against
 * the test server. push fakes the whole path: the push library's custom-message delivery, the
 * broadcast it sends, and every receiver the manifest declares for it. It then returns the intent
 * of the notification that was shown. Where the push goes depends on the message type, on whether
 * a street is set and on login, so each test first sets those preferences. The list tests check
 * both the rows and the server's stored messages after marking them read, deleting and clearing.
 */
package com.ralveno.songyao.pushme;

import static com.ralveno.songyao.orders.Screens.click;
import static com.ralveno.songyao.orders.Screens.popupButton;
import static com.ralveno.songyao.orders.Screens.start;
import static com.ralveno.songyao.orders.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.DDApplation;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.me.MyPushActivity;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.utils.PreferUtils;

import shopserver.Store;

/** Push messages: the JPush receiver's notifications, and the message list screen. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * The phone number the tests log user 10001 in with; MeScreensTest imports it too.
	 */
	static final String PHONE = "13800138000";
	Store store;

	@Before
	public void setUp() {
		// Each test gets a new server, so deletions in one test never reach another.
		store = AppTestSupport.freshServer().store();
	}

	/**
	 * Delivers a custom message as the push service does, and its broadcast as the system does to the
	 * receivers the manifest declares for it; returns what the notification opens (null for none).
	 */
	static Intent push(String message) throws Exception {
		// All notifications are cancelled first, so the one read back afterward can only come from
		// this message, which is why only the first is taken.
		Application context = RuntimeEnvironment.getApplication();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		JPushInterface.deliverCustomMessage(context, message);
		List<Intent> broadcasts = shadowOf(context).getBroadcastIntents();
		// Broadcasts accumulate across calls, so the last one is the one this delivery just sent.
		Intent broadcast = broadcasts.get(broadcasts.size() - 1);
		// Receivers are created by reflection and called directly, so each declared receiver needs
		// a public no-argument constructor.
		for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(broadcast, 0)) {
			((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, broadcast);
		}
		List<Notification> shown = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// The notification's pending intent is unwrapped to the intent it would start; no
		// notification gives null.
		return shown.isEmpty() ? null : shadowOf(shown.get(0).contentIntent).getSavedIntent();
	}

	static String target(Intent intent) {
		// Strips the app's package prefix; classes outside it keep their full names.
		return intent.getComponent().getClassName().replace("com.ralveno.songyao.", "");
	}

	@Test
	public void customMessageNotifiesAndOpensWhatItsTypeNames() throws Exception {
		// With a street set and the app marked as started, a product push opens the detail screen
		// directly and sets the isFromPush flag that the Me screen later reads.
		AddressPreferences.setStreet("三里屯路");
		DDApplation.isStarted = true;
		Intent detail = push("{\"title\":\"血压计特价\",\"content\":\"直降50元\",\"type\":5,\"skuId\":\"2011\"}");
		assertEquals("detail.NewProductDetailActivity", target(detail));
		assertEquals("2011", ((ListProductBean) detail.getSerializableExtra("listbean")).sku_id);
		assertTrue(PreferUtils.getBoolean("isFromPush", false));
		Intent page = push("{\"title\":\"活动\",\"content\":\"新人专享\",\"type\":1,\"url\":\"http://m.shop.example/activity/new.html\"}");
		assertEquals("webview.WebViewActivity", target(page));
		assertEquals("http://m.shop.example/activity/new.html", page.getStringExtra("url"));
		// A type 1 message without a url opens the home screen at once instead of through the
		// notification, so the check reads the application's started activities. The NEW_TASK flag
		// is needed because it starts outside an activity.
		push("{\"title\":\"首页\",\"content\":\"看看今天的特价\",\"type\":1}");
		Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("home.HomeActivity", target(home));
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		// The message list and the orders need a login first: logged out, the Me tab opens.
		Intent me = push("{\"title\":\"消息\",\"content\":\"您有新消息\",\"type\":2}");
		assertEquals("activity.MainActivity", target(me));
		// Tab 3 of the main screen is the Me tab.
		assertEquals(3, me.getIntExtra("homeSelectPosition", 0));
		AddressPreferences.login("10001", PHONE);
		assertEquals("me.MyPushActivity", target(push("{\"title\":\"消息\",\"content\":\"您有新消息\",\"type\":2}")));
		Intent orders = push("{\"title\":\"订单\",\"content\":\"订单已送达\",\"type\":4}");
		assertEquals("order.OrderListActivity", target(orders));
		// An order push opens the order list with orderType 2.
		assertEquals(2, orders.getIntExtra("orderType", 0));
	}

	@Test
	public void aProductOrPagePushWithoutAStreetOpensFromTheMainScreen() throws Exception {
		// Without a street, the notification opens MainActivity carrying the push. Building
		// MainActivity with that intent makes it forward to the product detail, and newIntent
		// hands a second push to the running screen, which forwards to the web page.
		Intent fromProduct = push("{\"title\":\"血压计特价\",\"content\":\"直降50元\",\"type\":5,\"skuId\":\"2011\"}");
		assertEquals("activity.MainActivity", target(fromProduct));
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, fromProduct).setup();
		Intent detail = shadowOf(main.get()).getNextStartedActivity();
		assertEquals("detail.NewProductDetailActivity", target(detail));
		assertEquals("2011", ((ListProductBean) detail.getSerializableExtra("listbean")).sku_id);
		main.newIntent(push("{\"title\":\"活动\",\"content\":\"新人专享\",\"type\":1,\"url\":\"http://m.shop.example/activity/new.html\"}"));
		Intent page = shadowOf(main.get()).getNextStartedActivity();
		assertEquals("webview.WebViewActivity", target(page));
		assertEquals("http://m.shop.example/activity/new.html", page.getStringExtra("url"));
	}

	@Test
	public void messageListPagesDeletesAndClearsAndClearsTheBadge() {
		AddressPreferences.login("10001", PHONE);
		// Copies message 6 as message 8, sent five minutes and one second ago in the server's date
		// format, so it becomes the newest row. The extra second keeps it past five minutes, so it
		// shows 5分钟前 rather than a smaller figure.
		JsonObject recent = store.find("pushMessages", "id", "6").deepCopy();
		recent.addProperty("id", "8");
		recent.addProperty("sendTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 5 * 60000 - 1000)));
		store.list("pushMessages").add(recent);
		MyPushActivity screen = start(MyPushActivity.class, null);
		PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.mypush_listview);
		ListView list = pull.getRefreshableView();
		// The first page holds five rows, and opening the list marks every one of the user's
		// messages read on the server.
		assertEquals(5, list.getCount());
		for (JsonObject message : store.where("pushMessages", "userId", "10001")) {
			assertTrue(message.get("read").getAsBoolean());
		}
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("血压计特价", text(first, R.id.tv_mypush_title));
		assertEquals("5分钟前", text(first, R.id.push_time));
		// An older message shows a full date instead of a relative time.
		assertEquals("2024年6月3日", text(list.getAdapter().getView(1, null, list), R.id.push_time));

		// Pulling from the bottom end loads the next page, for seven rows.
		pull.setRefreshingFromEnd();
		AppTestSupport.settle();
		assertEquals(7, list.getCount());
		list.performItemClick(null, 0, 0);
		Intent product = shadowOf(screen).getNextStartedActivity();
		assertEquals("detail.NewProductDetailActivity", target(product));

		// A long press asks first; the left button (确定) deletes the message on the server.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		popupButton(R.id.dialog_cancel);
		assertEquals(null, store.find("pushMessages", "id", "8"));
		assertEquals(5, list.getCount());

		// Clear-all also asks first. Confirming empties the list and deletes only user 10001's
		// messages on the server, while user 10002's remain.
		click(screen, R.id.rightTextView);
		popupButton(R.id.dialog_ok);
		assertEquals(0, list.getCount());
		assertTrue(store.where("pushMessages", "userId", "10001").isEmpty());
		assertFalse(store.where("pushMessages", "userId", "10002").isEmpty());
	}

	@Test
	public void pullingDownOnceTheMessagesAreGoneEmptiesTheList() {
		AddressPreferences.login("10001", PHONE);
		PullToRefreshListView pull = (PullToRefreshListView) start(MyPushActivity.class, null).findViewById(R.id.mypush_listview);
		assertEquals(5, pull.getRefreshableView().getCount());
		// Removing through the store's list makes the server answer the next load with no
		// messages.
		store.list("pushMessages").asList().removeAll(store.where("pushMessages", "userId", "10001"));
		// The empty reply from a pull-down replaces the old rows rather than keeping them.
		pull.setRefreshing();
		AppTestSupport.settle();
		assertEquals(0, pull.getRefreshableView().getCount());
	}

	@Test
	public void withoutNetworkTheListShowsTheRetryViewThatReloadsIt() {
		AddressPreferences.login("10001", PHONE);
		// The real network info is saved so it can be restored after starting the screen with no
		// active network.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MyPushActivity screen = start(MyPushActivity.class, null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.noNetView).getVisibility());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// With the network back, tapping the retry view hides it and loads the first five
		// messages.
		click(screen, R.id.noNetView);
		assertEquals(View.GONE, screen.findViewById(R.id.noNetView).getVisibility());
		assertEquals(5, ((PullToRefreshListView) screen.findViewById(R.id.mypush_listview)).getRefreshableView().getCount());
	}
}

/*
 * Checks the Me tab screen, both on its own and as a tab of MainActivity, against a server whose
 * store is new for each test. Logged out, a tapped row asks for login, and the result of the login
 * screen is fed back so the screen opens the row tapped last. Logged in, the test checks the name,
 * the order and favorite counts, and that each row starts its screen with the expected int extra.
 * The tab case needs the TabHosting shadows so that MainActivity actually starts its child
 * screens.
 */
package com.ralveno.songyao.account;

import static com.ralveno.songyao.account.AccountTest.PHONE;
import static com.ralveno.songyao.orders.Screens.click;
import static com.ralveno.songyao.orders.Screens.confirm;
import static com.ralveno.songyao.orders.Screens.start;
import static com.ralveno.songyao.orders.Screens.text;
import static com.ralveno.songyao.account.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.TabHosting;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.me.MeActivity;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.NAccountManager;

import shopserver.Store;

/** The Me tab: logged out and in, its counts, its rows and the service call. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
	/**
	 * The store behind this test's server; the second test adds favorite records to it before the
	 * screen starts.
	 */
	Store store;

	@Before
	public void setUp() {
		store = AppTestSupport.freshServer().store();
	}

	@Test
	public void loggedOutRowAsksToLogInThenOpensTheRowTappedLast() {
		// Started without a login, so the name shows the logged-out text and the order count is
		// hidden.
		MeActivity me = start(MeActivity.class, null);
		assertEquals("未登录", text(me, R.id.tv_me_username));
		assertEquals(View.INVISIBLE, me.findViewById(R.id.tv_me_currentOrder).getVisibility());
		// The first logged-out tap shows a popup, which is dismissed; the next tap, on the address
		// row, is confirmed and starts login for a result.
		click(me, R.id.rl_me_order);
		com.ralveno.songyao.orders.Screens.popup().dismiss();
		click(me, R.id.rl_me_address);
		confirm();
		IntentForResult forLogin = shadowOf(me).getNextStartedActivityForResult();
		LoginActivity login = start(LoginActivity.class, forLogin.intent);
		type(login, R.id.username, PHONE);
		type(login, R.id.password, "123456");
		click(login, R.id.login_btn);
		assertTrue(NAccountManager.hasLogin());

		// Handing the login result back makes the screen open the row tapped last, the address
		// list, with an extra of -101 rather than the -1001 that the logged-in tap sends.
		shadowOf(me).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), null);
		Intent address = shadowOf(me).getNextStartedActivity();
		assertEquals("com.ralveno.songyao.address.AddressListActivity", address.getComponent().getClassName());
		assertEquals(-101, address.getIntExtra("resultCode", 0));
	}

	@Test
	public void loggedInShowsTheNameAndCountsAndEachRowOpensItsScreen() {
		AddressPreferences.login("10001", PHONE);
		NAccountManager.setNickName("小宋");
		// One hundred favorites push the count past what is shown in full, so it reads "99+".
		for (int i = 0; i < 100; i++) {
			JsonObject favorite = new JsonObject();
			favorite.addProperty("userId", "10001");
			favorite.addProperty("productId", String.valueOf(5000 + i));
			store.list("favorites").add(favorite);
		}
		MeActivity me = start(MeActivity.class, null);
		assertEquals("小宋", text(me, R.id.tv_me_username));
		// The order counts of 2 and 1 come from the store's initial data, since this test adds no
		// orders.
		assertEquals("2", text(me, R.id.tv_me_currentOrder));
		assertEquals("1", text(me, R.id.tv_me_uncommentNum));
		assertEquals("99+", text(me, R.id.tv_me_collectNum));

		// Each row holds the view id, the class name after the package prefix, the extra name and
		// the expected value; with an empty name and 0, getIntExtra only returns its default.
		Object[][] rows = { { R.id.rl_me_allorder, "order.OrderListActivity", "orderType", 0 },
				{ R.id.rl_me_order, "order.OrderListActivity", "orderType", 1 },
				{ R.id.rl_me_uncomment, "order.OrderListActivity", "orderType", 2 },
				{ R.id.rl_me_collect, "favorite.FavoriteActivity", "", 0 },
				{ R.id.rl_me_book, "me.ReservationActivity", "", 0 },
				{ R.id.rl_me_address, "address.AddressListActivity", "resultCode", -1001 },
				{ R.id.rl_me_discount, "activity.CouponListActivity", "", 0 },
				{ R.id.rl_me_share, "me.InviteFriendActivity", "", 0 },
				{ R.id.rightTextView, "activity.SettingActivity", "", 0 } };
		for (Object[] row : rows) {
			me.findViewById((Integer) row[0]).performClick();
			// One intent is taken per click, so a row that started nothing or started two screens
			// would throw or shift the later checks.
			Intent intent = shadowOf(me).getNextStartedActivity();
			assertEquals("com.ralveno.songyao." + row[1], intent.getComponent().getClassName());
			assertEquals(row[3], intent.getIntExtra((String) row[2], 0));
		}

		// The phone row opens a dialog showing the number, and its call button starts ACTION_CALL
		// with a tel: URI.
		me.findViewById(R.id.ll_me_phone).performClick();
		Dialog call = ShadowDialog.getLatestDialog();
		assertEquals("4000000000", ((TextView) call.findViewById(R.id.telNumber)).getText().toString());
		call.findViewById(R.id.call).performClick();
		Intent dial = shadowOf(me).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4000000000", dial.getDataString());
	}

	/**
	 * These shadows let MainActivity, a TabActivity, actually start its tab screens under
	 * Robolectric.
	 */
	@Test
	@Config(shadows = { TabHosting.RealTabHost.class, TabHosting.RealTabSpec.class, TabHosting.RealTabActivity.class,
			TabHosting.RealActivityGroup.class, TabHosting.Children.class })
	public void meIsTheFourthTabOfTheMainScreen() {
		AddressPreferences.login("10001", PHONE);
		// Position 3 selects the Me tab; getCurrentActivity returns the screen that the tab host
		// started.
		TabActivity main = start(MainActivity.class, new Intent().putExtra("homeSelectPosition", 3));
		MeActivity me = (MeActivity) main.getCurrentActivity();
		// With no nickname set, the name field shows the phone; with no favorites added, the
		// collect count stays hidden while the initial orders still show 2.
		assertEquals(PHONE, text(me, R.id.tv_me_username));
		assertEquals("2", text(me, R.id.tv_me_currentOrder));
		assertEquals(View.INVISIBLE, me.findViewById(R.id.tv_me_collectNum).getVisibility());
	}
}

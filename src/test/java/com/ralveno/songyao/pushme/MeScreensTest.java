/*
 * Exercises the Me screen and the screens it opens, against a new server each test. Login is
 * simulated by running LoginActivity for real and feeding its result code back to MyActivity,
 * which then continues to the screen that was tapped. Other tests log a user in directly through
 * preferences and check both the server's user record and the account manager after saving. The
 * unread helper counts message state in the store to confirm what the badge logic wrote back.
 */
package com.ralveno.songyao.pushme;

import static com.ralveno.songyao.account.AccountTest.smsCode;
import static com.ralveno.songyao.account.AccountTest.type;
import static com.ralveno.songyao.pushme.PushTest.PHONE;
import static com.ralveno.songyao.orders.Screens.click;
import static com.ralveno.songyao.orders.Screens.start;
import static com.ralveno.songyao.pushme.PushTest.target;
import static com.ralveno.songyao.orders.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.login.LoginForgetPwdActivity;
import com.ralveno.songyao.me.ChooseAvatarActivity;
import com.ralveno.songyao.me.MyActivity;
import com.ralveno.songyao.me.RealNameActivity;
import com.ralveno.songyao.me.UpdateLoginPhoneActivity;
import com.ralveno.songyao.payment.UnPayListActivity;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.NAccountManager;
import com.soldaren.commons.utils.PreferUtils;

import shopserver.Store;

/** The newer Me screen and what it leads to: avatar, real name, login phone, forgotten password, chat. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
	/**
	 * Replaced before every test, so the counts read here start from the same seed data.
	 */
	Store store;

	@Before
	public void setUp() {
		store = AppTestSupport.freshServer().store();
	}

	/**
	 * Counts user 10001's messages whose read flag is false.
	 */
	int unread() {
		int unread = 0;
		for (JsonObject message : store.where("pushMessages", "userId", "10001")) {
			unread += message.get("read").getAsBoolean() ? 0 : 1;
		}
		return unread;
	}

	@Test
	public void myScreenShowsBadgesAndCountsAndItsRowsOpenTheirScreens() {
		// Logged out, the screen shows the no-login layout, and tapping a row first asks for login
		// for a result instead of opening it.
		MyActivity my = start(MyActivity.class, null);
		assertEquals(View.VISIBLE, my.findViewById(R.id.hasNoLoginLayout).getVisibility());
		click(my, R.id.msgLayout);
		IntentForResult forLogin = shadowOf(my).getNextStartedActivityForResult();
		assertEquals("login.LoginActivity", target(forLogin.intent));
		LoginActivity login = start(LoginActivity.class, forLogin.intent);
		type(login, R.id.username, PHONE);
		type(login, R.id.password, "123456");
		click(login, R.id.login_btn);
		// Passing the login's own result code back is what lets MyActivity go on to the message
		// list.
		shadowOf(my).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), null);
		assertEquals("me.MyPushActivity", target(shadowOf(my).getNextStartedActivity()));

		// The badge query names no user: the device that logged in stands for its user.
		store.find("orders", "orderId", "800001").addProperty("userId", "10001");
		my = start(MyActivity.class, null);
		assertEquals("小宋", text(my, R.id.userName));
		// Three unread messages show on the badge; the same data gives unread() a value of 2 once
		// the push visit below marks one read.
		assertEquals("3", text(my, R.id.msgCount));
		assertEquals("1", text(my, R.id.unSendNum));
		assertEquals("1", text(my, R.id.waitSignedNum));
		// The unpaid badge is checked against the group count the unpaid screen itself shows, so
		// the two screens must agree rather than match a fixed number.
		ExpandableListView unpaid = ((PullToRefreshExpandableListView) start(UnPayListActivity.class, null)
				.findViewById(R.id.unpaylist_listview)).getRefreshableView();
		assertEquals(String.valueOf(unpaid.getExpandableListAdapter().getGroupCount()), text(my, R.id.unPayNum));
		// Each pair maps a row's view id to the activity it should open, named without the app's
		// package prefix as target returns it.
		Object[][] rows = { { R.id.msgLayout, "me.MyPushActivity" }, { R.id.inviteLayout, "me.InviteFriendActivity" },
				{ R.id.orderComplaintLayout, "order.ComplaintActivity" }, { R.id.userHeader, "activity.MyAccountActivity" },
				{ R.id.unSendLayout, "order.OrderListActivity" }, { R.id.unPayLayout, "payment.UnPayListActivity" },
				{ R.id.keFuOnlineLayout, "huanxin.ChatActivity" } };
		for (Object[] row : rows) {
			click(my, (Integer) row[0]);
			assertEquals(row[1], target(shadowOf(my).getNextStartedActivity()));
		}

		// A push shown since the last visit lowers the badge by one.
		PreferUtils.putBoolean("isFromPush", true);
		// Starting the screen with the push flag set marks one message read on the server and
		// stores the flag as false; the default of true in the check proves a false value was
		// really written.
		start(MyActivity.class, null);
		assertEquals(2, unread());
		assertFalse(PreferUtils.getBoolean("isFromPush", true));
	}

	@Test
	public void unsentOrdersOpenOnceTheUserHasLoggedIn() {
		// The unsent-orders row also goes through login first and then opens the order list.
		MyActivity my = start(MyActivity.class, null);
		click(my, R.id.unSendLayout);
		IntentForResult forLogin = shadowOf(my).getNextStartedActivityForResult();
		LoginActivity login = start(LoginActivity.class, forLogin.intent);
		type(login, R.id.username, PHONE);
		type(login, R.id.password, "123456");
		click(login, R.id.login_btn);
		shadowOf(my).receiveResult(forLogin.intent, shadowOf(login).getResultCode(), null);
		Intent orders = shadowOf(my).getNextStartedActivity();
		assertEquals("order.OrderListActivity", target(orders));
		// A default of 0 makes the check fail if the orderType extra is missing.
		assertEquals(6, orders.getIntExtra("orderType", 0));
	}

	@Test
	public void pickedAvatarIsKeptAndReturned() {
		// Six avatars are offered. Picking the second stores its URL in the account, returns the
		// same URL as selectUrl and closes the screen.
		ChooseAvatarActivity avatars = start(ChooseAvatarActivity.class, null);
		GridView grid = (GridView) avatars.findViewById(R.id.avatar_grid);
		assertEquals(6, grid.getCount());
		grid.performItemClick(null, 1, 1);
		assertTrue(NAccountManager.getUserAvatarUrl().endsWith("/img/avatar2.png"));
		assertEquals(NAccountManager.getUserAvatarUrl(), shadowOf(avatars).getResultIntent().getStringExtra("selectUrl"));
		assertTrue(avatars.isFinishing());
	}

	@Test
	public void realNameIsCheckedAndSaved() {
		// Logging in directly sets the user whose record the save must update.
		AddressPreferences.login("10001", PHONE);
		RealNameActivity realName = start(RealNameActivity.class, new Intent().putExtra("curRealName", "张三"));
		assertEquals("张三", text(realName, R.id.et_update_real_name));
		// A one-character name is refused with a toast; the three-character one is saved to the
		// user record, and the main screen opens on tab 3.
		type(realName, R.id.et_update_real_name, "王");
		click(realName, R.id.save);
		assertEquals("请输入正确的长度", ShadowToast.getTextOfLatestToast());
		type(realName, R.id.et_update_real_name, "王小二");
		click(realName, R.id.save);
		assertEquals("王小二", Store.str(store.find("users", "userId", "10001"), "realName"));
		Intent main = shadowOf(realName).getNextStartedActivity();
		assertEquals(3, main.getIntExtra("homeSelectPosition", 0));
	}

	@Test
	public void loginPhoneMovesWithPasswordAndCodeOfTheNewPhone() {
		AddressPreferences.login("10001", PHONE);
		UpdateLoginPhoneActivity update = start(UpdateLoginPhoneActivity.class, null);
		// A correct code with the wrong password is refused. The resubmit with the right password
		// reuses the same code, and the new phone then replaces the user name on the server and in
		// the account.
		type(update, R.id.et_pwd, "654321");
		type(update, R.id.et_phone, "13700001111");
		click(update, R.id.tv_getsmscode);
		type(update, R.id.et_sms_code, smsCode("13700001111", "4"));
		click(update, R.id.submit);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		type(update, R.id.et_pwd, "123456");
		click(update, R.id.submit);
		assertEquals("13700001111", Store.str(store.find("users", "userId", "10001"), "userName"));
		assertEquals("13700001111", NAccountManager.getUserName());
		assertEquals(3, shadowOf(update).getNextStartedActivity().getIntExtra("homeSelectPosition", 0));
	}

	@Test
	public void forgottenPasswordLogsInWithTheResetCode() {
		LoginForgetPwdActivity forget = start(LoginForgetPwdActivity.class, null);
		click(forget, R.id.getVoiceCode); // no phone yet: nothing is sent, so the button stays enabled
		assertTrue(forget.findViewById(R.id.getVoiceCode).isEnabled());
		type(forget, R.id.username, PHONE);
		// With a phone entered, the voice-code request goes out and shows the sending tip.
		click(forget, R.id.getVoiceCode);
		assertEquals(forget.getString(R.string.voice_code_sending), text(forget, R.id.voiceCodeTips));
		click(forget, R.id.get_sms_code);
		type(forget, R.id.sms_code, smsCode(PHONE, "4"));
		// The reset code alone logs in as the user who owns the phone and opens the main screen on
		// tab 3.
		click(forget, R.id.login_btn);
		assertTrue(NAccountManager.hasLogin());
		assertEquals("10001", NAccountManager.getUserId());
		assertEquals(3, shadowOf(forget).getNextStartedActivity().getIntExtra("homeSelectPosition", 0));
	}
}

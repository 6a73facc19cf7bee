/*
 * Drives the login, register, password, account and settings screens against a server whose store
 * is new for each test. Tests type into fields, click, and then read the latest toast, the next
 * started intent, NAccountManager's login state and the store's records. Screens that need a
 * signed-in user get one from AddressPreferences.login instead of going through the login screen.
 * smsCode reads codes from the server's outbox, so the code flows run without a phone. Each code
 * message type ("1" register, "3" quick login, "4" forgotten or reset password) is accepted only
 * by its own screen.
 */
package com.ralveno.songyao.account;

import static com.ralveno.songyao.orders.Screens.click;
import static com.ralveno.songyao.orders.Screens.confirm;
import static com.ralveno.songyao.orders.Screens.next;
import static com.ralveno.songyao.orders.Screens.start;
import static com.ralveno.songyao.orders.Screens.text;
import static com.ralveno.songyao.orders.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.MyAccountActivity;
import com.ralveno.songyao.activity.ResetActivity;
import com.ralveno.songyao.activity.SettingActivity;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.login.LoginQuickActivity;
import com.ralveno.songyao.login.RegisterActivity;
import com.ralveno.songyao.me.SuggestionsActivity;
import com.ralveno.songyao.me.UpdateNickActivity;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.NAccountManager;
import com.soldaren.commons.utils.MD5Util;

import shopserver.Store;

/** Login, register, SMS codes, password, account and settings screens on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/** The seed's user 10001: password 123456, nickname 小宋. */
	static final String PHONE = "13800138000";

	/**
	 * The store behind this test's server; tests read users and opinions from it and add records
	 * to it.
	 */
	Store store;

	@Before
	public void setUp() {
		// A fresh server per test keeps registrations, used codes and nickname or password changes
		// from leaking into the next test.
		store = AppTestSupport.freshServer().store();
	}

	/**
	 * Robolectric's getNextStartedActivity removes the intent it returns, so each call reads the
	 * next start; if nothing was started, the getComponent call throws.
	 */
	static String nextStarted(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	/**
	 * Sets the text directly on any TextView, which covers EditText fields, without key events.
	 */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The newest SMS code the server sent to the phone for the message type (read from its outbox). */
	public static String smsCode(String tel, String msgType) {
		// Stays null when no message matches; the quick-login test relies on that for an
		// unregistered phone.
		String code = null;
		// Reads through AppTestSupport.server() rather than the store field, so other test classes
		// can call this static method.
		for (JsonElement message : AppTestSupport.server().store().list("smsOutbox")) {
			JsonObject sms = message.getAsJsonObject();
			if (Store.str(sms, "tel").equals(tel) && Store.str(sms, "msgType").equals(msgType)) {
				// Each match overwrites code, so the last matching message in the list is the one
				// returned.
				code = Store.str(sms, "code");
			}
		}
		return code;
	}

	static Intent mode(Class<?> type, int login) {
		return new Intent().setClassName("com.ralveno.songyao", type.getName()).putExtra("login", login);
	}

	@Test
	public void passwordLoginChecksInputSendsMd5AndReturnsToCaller() {
		// No intent is passed, so the screen starts as a plain login, not in another mode.
		LoginActivity login = start(LoginActivity.class, null);
		assertEquals("登录", text(login, R.id.titleContent));
		// The checks run in this order: an empty phone, then password length (5 characters fail),
		// then phone format, then the server's password check.
		click(login, R.id.login_btn);
		assertEquals("手机号为空，请填写手机号", toast());
		type(login, R.id.username, PHONE);
		type(login, R.id.password, "12345");
		click(login, R.id.login_btn);
		assertEquals("密码必须必须是6-14位字符", toast());
		// Eight characters fall within 6 to 14, yet the test expects the same refusal, so the
		// check looks at more than the character count.
		type(login, R.id.password, "一二三四五六七八");
		click(login, R.id.login_btn);
		assertEquals("密码必须必须是6-14位字符", toast());
		// A 10-digit number is refused only once the password passes, which shows that the format
		// check follows the length check.
		type(login, R.id.username, "2380013800");
		type(login, R.id.password, "123456");
		click(login, R.id.login_btn);
		assertEquals("请输入正确的手机号", toast());
		type(login, R.id.username, PHONE);
		type(login, R.id.password, "654321");
		click(login, R.id.login_btn);
		// The server rejects the wrong password and no login state is stored.
		assertEquals("用户名或密码错误", toast());
		assertFalse(NAccountManager.hasLogin());

		type(login, R.id.password, "123456");
		click(login, R.id.login_btn);
		assertTrue(NAccountManager.hasLogin());
		assertEquals("10001", NAccountManager.getUserId());
		assertEquals(PHONE, NAccountManager.getUserName());
		assertEquals("小宋", NAccountManager.getNickName());
		// A result code of 200 and a finishing activity show that login returns to whichever
		// screen opened it.
		assertEquals(200, shadowOf(login).getResultCode());
		assertTrue(login.isFinishing());
	}

	@Test
	public void quickLoginSendsACodeCountsDownAndLogsInOnce() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.tv_login_quick);
		LoginQuickActivity quick = next(login, LoginQuickActivity.class);
		assertEquals("快速登录", text(quick, R.id.titleContent));
		type(quick, R.id.username, "13700000000");
		click(quick, R.id.get_sms_code);
		// The server refuses to send a code to an unregistered number, and the outbox stays empty
		// for it.
		assertEquals("该手机号未注册", toast());
		assertNull(smsCode("13700000000", "3"));

		type(quick, R.id.username, PHONE);
		click(quick, R.id.get_sms_code);
		assertEquals("验证码已发送，请注意查收", toast());
		// After sending, the button counts down from 60 seconds and stays disabled until the
		// countdown ends.
		AppTestSupport.waitFor(() -> text(quick, R.id.get_sms_code).equals("60秒后重新获取"));
		assertFalse(quick.findViewById(R.id.get_sms_code).isEnabled());
		String code = smsCode(PHONE, "3");
		assertEquals(6, code.length());
		// Picks a six-digit code that is certain to differ from the real one: 000001 if the real
		// code happens to be 000000.
		type(quick, R.id.sms_code, code.equals("000000") ? "000001" : "000000");
		click(quick, R.id.login_btn);
		assertEquals("验证码错误或已失效", toast());

		type(quick, R.id.sms_code, code);
		click(quick, R.id.login_btn);
		assertEquals("10001", NAccountManager.getUserId());
		Intent main = shadowOf(quick).getNextStartedActivity();
		assertEquals("com.ralveno.songyao.activity.MainActivity", main.getComponent().getClassName());
		// A successful quick login opens the main screen on tab index 3 (the Me tab in MeTabTest).
		assertEquals(3, main.getIntExtra("homeSelectPosition", 0));
		assertTrue(quick.isFinishing());

		// After logging out, the same code is refused on a new screen, so a code works only once.
		AddressPreferences.logout();
		LoginQuickActivity again = start(LoginQuickActivity.class, null);
		type(again, R.id.username, PHONE);
		type(again, R.id.sms_code, code);
		click(again, R.id.login_btn);
		assertEquals("验证码错误或已失效", toast());
		assertFalse(NAccountManager.hasLogin());
	}

	@Test
	public void forgotPasswordModeTakesOnlyACodeSentForIt() {
		LoginActivity login = start(LoginActivity.class, null);
		click(login, R.id.forget_password);
		LoginQuickActivity forgot = next(login, LoginQuickActivity.class);
		assertEquals("找回密码", text(forgot, R.id.titleContent));
		assertEquals("提交", text(forgot, R.id.login_btn));
		type(forgot, R.id.username, PHONE);
		// A code of the quick-login type, issued straight by the store, is refused in
		// forgot-password mode.
		store.sendSms(PHONE, "3");
		type(forgot, R.id.sms_code, smsCode(PHONE, "3"));
		click(forgot, R.id.login_btn);
		assertEquals("验证码错误或已失效", toast());

		// This screen's own button sends a type "4" code, and that one logs the user in.
		click(forgot, R.id.get_sms_code);
		type(forgot, R.id.sms_code, smsCode(PHONE, "4"));
		click(forgot, R.id.login_btn);
		assertEquals("10001", NAccountManager.getUserId());
		assertTrue(forgot.isFinishing());
	}

	@Test
	public void registerRefusesAKnownPhoneNeedsTheAgreementAndLogsIn() {
		LoginActivity login = start(LoginActivity.class, null);
		// The title bar's right text opens registration.
		login.findViewById(R.id.rightTextView).performClick();
		RegisterActivity register = next(login, RegisterActivity.class);
		assertEquals("注册", text(register, R.id.titleContent));
		// This view opens the agreement page in a web screen with the URL and title as extras.
		click(register, R.id.sms_pwd);
		Intent agreement = shadowOf(register).getNextStartedActivity();
		assertEquals("http://www.medshop.example/mobiledoc/xieyi.html", agreement.getStringExtra("url"));
		assertEquals("用户协议", agreement.getStringExtra("title"));

		type(register, R.id.username, PHONE);
		click(register, R.id.get_sms_code);
		assertEquals("该手机号已注册", toast());
		String phone = "13700001111";
		type(register, R.id.username, phone);
		click(register, R.id.get_sms_code);
		type(register, R.id.sms_code, smsCode(phone, "1"));
		type(register, R.id.password, "abc123");
		// The agreement box starts checked, so this first click unchecks it and registration is
		// refused; the second click checks it again.
		register.findViewById(R.id.cb).performClick();
		click(register, R.id.register);
		assertEquals("请阅读并同意用户协议", toast());
		assertFalse(NAccountManager.hasLogin());

		register.findViewById(R.id.cb).performClick();
		click(register, R.id.register);
		JsonObject user = store.find("users", "userName", phone);
		// The server stores the MD5 hex of the plain password, not the password itself.
		assertEquals(MD5Util.md5Hex("abc123"), Store.str(user, "password"));
		assertEquals(Store.str(user, "userId"), NAccountManager.getUserId());
		assertEquals(phone, NAccountManager.getUserName());
		assertEquals("com.ralveno.songyao.activity.MainActivity", nextStarted(register));
		assertTrue(register.isFinishing());
	}

	@Test
	public void accountShowsTheUserChangesTheNicknameAndLogsOut() {
		AddressPreferences.login("10001", PHONE);
		NAccountManager.setNickName("小宋");
		MyAccountActivity account = start(MyAccountActivity.class, null);
		assertEquals("小宋", text(account, R.id.tv_showname));
		assertEquals(PHONE, text(account, R.id.tv_myAccount_showphone));
		click(account, R.id.rl_myaccount_nick);
		UpdateNickActivity nick = next(account, UpdateNickActivity.class);
		EditText input = (EditText) nick.findViewById(R.id.et_update_nick);
		assertEquals("小宋", input.getText().toString());
		ViewGroup form = (ViewGroup) input.getParent();
		// Six characters fill the field, and appending a seventh leaves it unchanged, so input is
		// capped at six characters.
		input.setText("宋宋宋宋宋宋");
		input.setSelection(6);
		input.getText().append("宋");
		assertEquals("宋宋宋宋宋宋", input.getText().toString());
		// Each pair is a refused nickname and the toast it should raise: too short, containing a
		// space, and ASCII letters only.
		String[][] refused = { { "宋", "请输入正确的长度" }, { "ab c", "昵称格式不正确" }, { "abc", "请输入正确的长度" } };
		for (String[] nickAndToast : refused) {
			input.setText(nickAndToast[0]);
			// The save control is found by position as the field's second sibling, so a change to
			// the form layout breaks this lookup.
			form.getChildAt(1).performClick();
			assertEquals(nickAndToast[1], toast());
		}
		input.setText("宋_a1");
		form.getChildAt(1).performClick();
		// Lets the asynchronous save finish before the store and NAccountManager are checked.
		AppTestSupport.settle();
		assertEquals("宋_a1", Store.str(store.find("users", "userId", "10001"), "nickName"));
		assertEquals("宋_a1", NAccountManager.getNickName());
		assertEquals("com.ralveno.songyao.activity.MainActivity", nextStarted(nick));

		// Logout asks for confirmation first; once confirmed, the user id becomes the empty string
		// and the screen finishes.
		click(account, R.id.login_btn);
		confirm();
		assertFalse(NAccountManager.hasLogin());
		assertEquals("", NAccountManager.getUserId());
		assertTrue(account.isFinishing());
	}

	@Test
	public void resetPasswordCountsDownChecksBothFieldsAndResetsWithTheCode() {
		AddressPreferences.login("10001", PHONE);
		MyAccountActivity account = start(MyAccountActivity.class, null);
		click(account, R.id.tv_myAccount_resetPwd);
		ResetActivity reset = next(account, ResetActivity.class);
		// The phone field is filled in from the logged-in user.
		assertEquals(PHONE, text(reset, R.id.username));
		click(reset, R.id.get_sms_code);
		assertEquals("验证码已发送，请注意查收", toast());
		AppTestSupport.waitFor(() -> text(reset, R.id.get_sms_code).equals("60秒后重新获取"));
		assertFalse(reset.findViewById(R.id.get_sms_code).isEnabled());
		type(reset, R.id.password, "newpass1");
		type(reset, R.id.repassword, "newpass2");
		click(reset, R.id.btn_reset);
		// The mismatch between the two fields is reported before length is checked; in the next
		// step equal but short passwords fail on length.
		assertEquals("密码与重置密码不一致", toast());
		type(reset, R.id.password, "short");
		type(reset, R.id.repassword, "short");
		click(reset, R.id.btn_reset);
		assertEquals("密码必须必须是6-14位字符", toast());
		type(reset, R.id.password, "newpass1");
		type(reset, R.id.repassword, "newpass1");
		// Password reset accepts the type "4" code, the same type as the forgot-password flow.
		type(reset, R.id.sms_code, smsCode(PHONE, "4"));
		click(reset, R.id.btn_reset);
		assertEquals("重置密码成功", toast());
		assertTrue(reset.isFinishing());
		assertEquals(MD5Util.md5Hex("newpass1"), Store.str(store.find("users", "userId", "10001"), "password"));
	}

	@Test
	public void settingsClearCheckAboutAndFeedback() {
		AddressPreferences.login("10001", PHONE);
		SettingActivity setting = start(SettingActivity.class, null);
		assertEquals("1.0", text(setting, R.id.tv_setting_version));
		click(setting, R.id.rl_setting_clear);
		assertEquals("缓存已清除", toast());
		click(setting, R.id.rl_setting_update);
		assertEquals("已经是最新版了", toast());
		click(setting, R.id.rl_setting_aboutus);
		assertEquals("当前版本为:1.0", toast());
		click(setting, R.id.rl_setting_commonpro);
		// The common-questions row opens a web screen with this page as its url extra.
		assertEquals("http://www.pharmacy.example/mobiledoc/wenti.html",
				shadowOf(setting).getNextStartedActivity().getStringExtra("url"));

		click(setting, R.id.rl_setting_suggestions);
		SuggestionsActivity suggestions = next(setting, SuggestionsActivity.class);
		// The feedback form is prefilled with the logged-in phone, and empty content is refused.
		assertEquals(PHONE, text(suggestions, R.id.et_username));
		click(suggestions, R.id.login_btn);
		assertEquals("请输入反馈信息", toast());
		type(suggestions, R.id.et_content, "希望增加夜间配送");
		click(suggestions, R.id.login_btn);
		assertEquals("提交意见成功", toast());
		assertTrue(suggestions.isFinishing());
		// The saved opinion carries the user name and the text typed.
		JsonObject opinion = store.list("opinions").get(0).getAsJsonObject();
		assertEquals(PHONE, Store.str(opinion, "userName"));
		assertEquals("希望增加夜间配送", Store.str(opinion, "content"));
	}
}

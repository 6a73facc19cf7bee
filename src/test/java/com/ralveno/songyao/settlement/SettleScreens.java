package com.ralveno.songyao.settlement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.data.BasicRequest;
import com.soldaren.commons.data.BasicResponse;
import com.soldaren.commons.data.DataServer;

import shopserver.Store;

/** What the settlement tests share: a logged-in user, starting screens as the app does, taps and reading. */
class SettleScreens {
	Store store;

	/** The user logged in at the shop and consignee address, on a fresh server. */
	void loggedIn(String userId, String userName, String shopId, String addressId) {
		store = AppTestSupport.freshServer().store();
		AddressPreferences.login(userId, userName);
		AddressPreferences.setShopId(shopId);
		AddressPreferences.setAddressId(addressId);
	}

	/** Adds the user 10002's B2C (自营) orders waiting for payment, on the way, done and rated, and cancelled. */
	void b2cOrders() {
		store.list("orders").addAll(com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(
				getClass().getResourceAsStream("/settlement/b2c-orders.json"), java.nio.charset.StandardCharsets.UTF_8))
				.getAsJsonArray());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		AppTestSupport.settle();
		return activity;
	}

	static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** The intent the activity started last, checking its class. */
	static Intent started(Activity from, Class<?> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static <T extends Activity> T next(Activity from, Class<T> type) {
		return start(type, started(from, type));
	}

	static void click(View view) {
		view.performClick();
		AppTestSupport.settle();
	}

	static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a button of the confirm popup (ConfirmDialogBuilder) shown last: R.id.dialog_ok or dialog_cancel. */
	static void popupButton(int id) {
		click(popup().getContentView().findViewById(id));
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Sends a request as the app does and returns its parsed reply. */
	@SuppressWarnings("unchecked")
	static <T extends BasicResponse> T fetch(BasicRequest request, Class<T> type) {
		final List<Object> replies = new ArrayList<Object>();
		DataServer.asyncGetData(request, type, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.obj != null) {
					replies.add(msg.obj);
				}
			}
		});
		AppTestSupport.waitFor(() -> !replies.isEmpty());
		return (T) replies.get(0);
	}

	/** The order in the server's state. */
	com.google.gson.JsonObject order(String orderId) {
		return store.find("orders", "orderId", orderId);
	}

	static final int OK = R.id.dialog_ok;
	static final int CANCEL = R.id.dialog_cancel;
}

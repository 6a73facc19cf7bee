package com.ralveno.songyao.orders;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.data.BasicRequest;
import com.soldaren.commons.data.BasicResponse;
import com.soldaren.commons.data.DataServer;

import shopserver.Store;

/** What the orders tests share: the user, starting screens as the app does, taps and reading them. */
class Screens {
	Store store;

	/** User 10001 logged in, at the 三里屯 shop, on a fresh server. */
	void loggedIn() {
		store = AppTestSupport.freshServer().store();
		AddressPreferences.login("10001", "13800138000");
		AddressPreferences.setShopId("100013");
		AddressPreferences.setAddressId("70001");
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		AppTestSupport.settle();
		return activity;
	}

	/** Starts, as its real screen, what the activity started last (checking its class). */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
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

	static ListView list(Activity screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** Taps the OK button of the confirm popup (ConfirmDialogBuilder) shown last. */
	static void confirm() {
		click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.dialog_ok));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String string(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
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
}

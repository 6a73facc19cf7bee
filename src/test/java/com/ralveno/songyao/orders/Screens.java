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
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.data.BasicRequest;
import com.soldaren.commons.data.BasicResponse;
import com.soldaren.commons.data.DataServer;

import shopserver.Store;

/**
 * What the screen tests share: a logged-in user, starting screens as the app does, taps, drags
 * and reading them.
 */
public class Screens {
	/**
	 * Ids of the two buttons of the confirm popup.
	 */
	public static final int OK = R.id.dialog_ok;
	public static final int CANCEL = R.id.dialog_cancel;

	/**
	 * Null until loggedIn runs or a subclass sets it up.
	 */
	public Store store;

	/** User 10001 logged in, at the 三里屯 shop, on a fresh server. */
	public void loggedIn() {
		loggedIn("10001", "13800138000", "100013", "70001");
	}

	/** The user logged in at the shop and consignee address, on a fresh server. */
	public void loggedIn(String userId, String userName, String shopId, String addressId) {
		// Each call replaces the server and its store, so earlier edits are lost.
		store = AppTestSupport.freshServer().store();
		AddressPreferences.login(userId, userName);
		AddressPreferences.setShopId(shopId);
		AddressPreferences.setAddressId(addressId);
	}

	/** The order in the server's state. */
	public JsonObject order(String orderId) {
		return store.find("orders", "orderId", orderId);
	}

	/**
	 * setup() runs the screen through create, start and resume. settle then lets the first load
	 * finish before the test reads anything.
	 */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		AppTestSupport.settle();
		return activity;
	}

	public static Intent intent(Class<?> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}

	/** The intent the activity started last, checking its class. */
	public static Intent started(Activity from, Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be read
		// only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Starts, as its real screen, what the activity started last (checking its class). */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		return start(type, started(from, type));
	}

	public static void click(View view) {
		// performClick runs the listener at once, and settle lets any work it starts finish.
		view.performClick();
		AppTestSupport.settle();
	}

	public static void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	/** Drags a finger vertically across the view, as a pull down (toY > fromY) or up. */
	public static void drag(View view, float fromY, float toY) {
		// Sends down, a move halfway, a move to the end and up, 50 ms apart at x = 50. For
		// example, 100 to 500 gives y 100, 300, 500, 500 at t, t+50, t+100, t+150.
		long time = SystemClock.uptimeMillis();
		float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50 * i, actions[i], 50, ys[i], 0));
		}
		AppTestSupport.settle();
	}

	public static String text(View parent, int id) {
		// Throws ClassCastException if the id is not a TextView.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The text of the row at the position of the list. */
	public static String row(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	public static ListView list(Activity screen, int id) {
		// The adapter sits on the inner list, not on the pull-to-refresh wrapper.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	public static ExpandableListView groups(Activity screen, int id) {
		return ((PullToRefreshExpandableListView) screen.findViewById(id)).getRefreshableView();
	}

	public static PopupWindow popup() {
		// This is the last popup shown anywhere in the app, which may be an older one if the step
		// expected no popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps a button of the confirm popup (ConfirmDialogBuilder) shown last: OK or CANCEL. */
	public static void popupButton(int id) {
		click(popup().getContentView().findViewById(id));
	}

	/** Taps the OK button of the confirm popup shown last. */
	public static void confirm() {
		popupButton(OK);
	}

	public static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String string(int id, Object... args) {
		return RuntimeEnvironment.getApplication().getString(id, args);
	}

	/** Sends a request as the app does and returns its parsed reply. */
	@SuppressWarnings("unchecked")
	public static <T extends BasicResponse> T fetch(BasicRequest request, Class<T> type) {
		// Only the first message that carries an object is kept, and messages with none are
		// skipped. The unchecked cast fails at the caller if the reply is not of type T.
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

/*
 * Exercises the order screens as user 10001 against the test server's JSON store. Orders are added
 * as copies of order 900001 with a new id, status and time, so the list shows them. The tests open
 * the list, detail, tracking and rating screens with an orderId extra, or by tapping in the list,
 * and perform cancels and ratings. They then check both the screen and the stored order, coupon
 * and stock. Small helpers build list group views, read the pull-to-refresh mode by reflection and
 * read the error dialog text, so the assertions stay short.
 */
package com.ralveno.songyao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.ProductDetailActivity;
import com.ralveno.songyao.order.OrderDetailActivity;
import com.ralveno.songyao.order.OrderEvaluationActivity;
import com.ralveno.songyao.order.OrderListActivity;
import com.ralveno.songyao.order.OrderTrackActivity;
import com.soldaren.AbstractActivity;

/** The order list, detail (with cancel), delivery tracking and rating, and the order state rules. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends Screens {

	@Before
	public void setUp() {
		loggedIn();
	}

	static <T extends Activity> T open(Class<T> type, String orderId) {
		// The order screens read orderId and a from value of 1 from the intent.
		return start(type, intent(type).putExtra("orderId", orderId).putExtra("from", 1));
	}

	/** A copy of order 900001 under a new id, in the status, created at the time. */
	JsonObject addOrder(String orderId, int status, String time) {
		// deepCopy keeps edits away from order 900001. The copy goes straight into the store's
		// list, so later changes to the returned object are what the server sees.
		JsonObject order = store.find("orders", "orderId", "900001").deepCopy();
		order.addProperty("orderId", orderId);
		order.addProperty("orderStatus", status);
		order.addProperty("orderCreateTime", time);
		store.list("orders").add(order);
		return order;
	}

	static View group(ExpandableListView list, int position) {
		// Builds a group row from the adapter, expanded and with no recycled view, so that its
		// widgets can be read and clicked.
		return list.getExpandableListAdapter().getGroupView(position, true, null, list);
	}

	static Object mode(PullToRefreshBase<?> pull) throws Exception {
		// Reads the private mode field of the pull-to-refresh view by reflection.
		Field mode = PullToRefreshBase.class.getDeclaredField("mode");
		mode.setAccessible(true);
		return mode.get(pull);
	}

	static String errorShown(AbstractActivity screen) {
		// Returns the message of the activity's error dialog, taken from its Robolectric shadow.
		return shadowOf(screen.mErrorDialog).getMessage().toString();
	}

	@Test
	public void orderListPagesByTenShowsEachStatusWithItsActionAndOpensTheOrder() throws Exception {
		// Eleven confirming orders, 910010 to 910020, on days 10 to 20, push the current list past
		// one page of ten.
		for (int i = 10; i < 21; i++) {
			addOrder("9100" + i, 1, "2024-04-" + i + " 08:00:00");
		}
		OrderListActivity screen = start(OrderListActivity.class, new Intent());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.order_tab).getVisibility());
		ExpandableListView current = groups(screen, R.id.order_current_listview);
		ExpandableListAdapter adapter = current.getExpandableListAdapter();
		// Only the first ten groups arrive before any paging.
		assertEquals(10, adapter.getGroupCount());
		assertEquals("配送中", text(group(current, 0), R.id.orderStatus));
		// A delivering order offers tracking, group 1 has no action, and a confirming order offers
		// cancel.
		assertEquals("订单追踪", text(group(current, 0), R.id.isComment));
		assertEquals(View.GONE, group(current, 1).findViewById(R.id.isComment).getVisibility());
		assertEquals("药店确认中", text(group(current, 2), R.id.orderStatus));
		assertEquals("取消", text(group(current, 2), R.id.isComment));
		assertEquals("应付：¥76.80", text(adapter.getChildView(0, 2, true, null, current), R.id.pay));

		PullToRefreshExpandableListView pull = (PullToRefreshExpandableListView) screen.findViewById(R.id.order_current_listview);
		// Pulling from the end loads the next page: 13 groups in all, so the second page held 3.
		// The test then expects the list to allow only pull-from-start.
		pull.setRefreshingFromEnd();
		AppTestSupport.settle();
		assertEquals(13, adapter.getGroupCount());
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, mode(pull));

		// Group 12, the last, is 910010. Cancelling it with reason row 1 stores status 5 and
		// reason code 9.
		click(group(current, 12).findViewById(R.id.isComment));
		((ListView) dialog().findViewById(R.id.order_cancel_reason_list)).performItemClick(null, 1, 1);
		AppTestSupport.settle();
		assertEquals(string(R.string.order_cancel_success), toast());
		assertEquals(5, store.find("orders", "orderId", "910010").get("orderStatus").getAsInt());
		assertEquals("9", store.find("orders", "orderId", "910010").get("cancelReason").getAsString());

		// The tracking action of group 0 opens order 900002. Tapping the group itself opens the
		// detail screen for the same order.
		click(group(current, 0).findViewById(R.id.isComment));
		assertEquals("900002", shadowOf(screen).getNextStartedActivity().getStringExtra("orderId"));
		current.performItemClick(null, 1, 0);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("900002", detail.getStringExtra("orderId"));

		// The history tab holds finished orders: one to rate, one already rated and one cancelled,
		// with the paid amount in the child row.
		click(screen, R.id.order_history);
		ExpandableListView history = groups(screen, R.id.order_history_listview);
		assertEquals(4, history.getExpandableListAdapter().getGroupCount());
		assertEquals("评价", text(group(history, 0), R.id.isComment));
		assertEquals("已评价", text(group(history, 1), R.id.isComment));
		assertEquals("已取消", text(group(history, 2), R.id.orderStatus));
		assertEquals("实付：¥14.80", text(history.getExpandableListAdapter().getChildView(0, 1, true, null, history), R.id.pay));
		// The rate action opens the evaluation screen.
		click(group(history, 0).findViewById(R.id.isComment));
		assertEquals(OrderEvaluationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancellingAConfirmingOrderRestocksAndFreesItsCouponOnlyOnce() {
		// A confirming order with a −10.00 discount line, coupon 501 tied to it, and a personal
		// invoice.
		JsonObject order = addOrder("910001", 1, "2024-06-03 08:00:00");
		JsonObject discount = new JsonObject();
		discount.addProperty("name", "优惠券");
		discount.addProperty("totalCount", 1);
		discount.addProperty("productPrice", "-10.00");
		order.getAsJsonArray("productList").add(discount);
		order.addProperty("voucherId", "501");
		JsonObject coupon = store.find("coupons", "id", "501");
		coupon.addProperty("used", true);
		coupon.addProperty("orderId", "910001");
		order.addProperty("invoice", "个人");
		OrderDetailActivity screen = open(OrderDetailActivity.class, "910001");
		assertEquals("药店确认中", text(screen, R.id.order_status));
		assertEquals("个人", text(screen, R.id.invoice));
		assertEquals("￥-10.00", text(screen, R.id.youHuiJinE));
		// Two rows: the one product copied from 900001 plus the discount line.
		assertEquals(2, ((ListView) screen.findViewById(R.id.productList)).getCount());
		// While confirming there is no tracking, and the right title button offers cancel.
		assertEquals(View.GONE, screen.findViewById(R.id.order_track).getVisibility());
		assertEquals("取消", text(screen, R.id.rightTextView));

		click(screen, R.id.rightTextView);
		((ListView) dialog().findViewById(R.id.order_cancel_reason_list)).performItemClick(null, 0, 0);
		AppTestSupport.settle();
		assertEquals("已取消", text(screen, R.id.order_status));
		assertEquals(5, order.get("orderStatus").getAsInt());
		assertEquals("8", order.get("cancelReason").getAsString());
		assertFalse(coupon.get("used").getAsBoolean());
		assertEquals(53, store.find("goods", "goodsId", "60101").get("productStock").getAsInt());

		// A second cancel is refused with an error and stock stays at 53, so restocking happens
		// only once.
		click(screen, R.id.rightTextView);
		((ListView) dialog().findViewById(R.id.order_cancel_reason_list)).performItemClick(null, 0, 0);
		AppTestSupport.settle();
		assertEquals("该订单当前不能取消", errorShown(screen));
		assertEquals(53, store.find("goods", "goodsId", "60101").get("productStock").getAsInt());

		((ListView) screen.findViewById(R.id.productList)).performItemClick(null, 0, 0);
		// A product row opens product detail. The left button goes back to the order list with
		// CLEAR_TOP set.
		Intent product = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		click(screen, R.id.leftButton);
		Intent back = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void trackingShowsTheCourierAndHisPositionOnlyWhileDelivering() {
		// Order 900002 is being delivered, so the courier, courier id and incubator temperature
		// are shown and the map is centred on the courier.
		OrderTrackActivity screen = open(OrderTrackActivity.class, "900002");
		assertEquals("王师傅", text(screen, R.id.delivery_name));
		assertEquals("SY0801", text(screen, R.id.delivery_id));
		assertEquals("22℃", text(screen, R.id.incubator_degree));
		LatLng courier = ((MapView) screen.findViewById(R.id.mapView)).getMap().getMapStatus().target;
		assertEquals(39.93, courier.latitude, 1e-9);
		assertEquals(116.448, courier.longitude, 1e-9);

		// Order 900001 is not being delivered, so no courier name is shown.
		assertEquals("", text(open(OrderTrackActivity.class, "900001"), R.id.delivery_name));
	}

	@Test
	public void ratingADoneOrderStoresTheStarsOnceAndReturnsToTheList() {
		// Order 900003 is finished and unrated, so the submit button is visible.
		OrderEvaluationActivity screen = open(OrderEvaluationActivity.class, "900003");
		assertEquals("王师傅", text(screen, R.id.delivery_name));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.submit).getVisibility());
		((RatingBar) screen.findViewById(R.id.evaluation_all)).setRating(5);
		((RatingBar) screen.findViewById(R.id.evaluation_speed)).setRating(4);
		((RatingBar) screen.findViewById(R.id.evaluation_service)).setRating(3);
		((TextView) screen.findViewById(R.id.evaluation_mark)).setText("很准时");
		// Submit stores the three ratings and the remark on the order, sets isComment and returns
		// to the list.
		click(screen, R.id.submit);
		assertEquals(string(R.string.evaluation_success), toast());
		assertEquals(OrderListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		JsonObject order = store.find("orders", "orderId", "900003");
		assertTrue(order.get("isComment").getAsBoolean());
		assertEquals("4", order.getAsJsonObject("comment").get("deliverySpeedRate").getAsString());
		assertEquals("很准时", order.getAsJsonObject("comment").get("evaluateDetail").getAsString());

		// Rating 900003 a second time and rating 900001 are both refused, and 900001 stays
		// unrated.
		for (String orderId : new String[] {"900003", "900001"}) {
			OrderEvaluationActivity again = open(OrderEvaluationActivity.class, orderId);
			((RatingBar) again.findViewById(R.id.evaluation_all)).setRating(5);
			click(again, R.id.submit);
			assertEquals("该订单当前不能评价", errorShown(again));
		}
		assertFalse(store.find("orders", "orderId", "900001").get("isComment").getAsBoolean());
	}
}

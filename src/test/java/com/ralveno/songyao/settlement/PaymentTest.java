/*
 * Covers OnlinePaymentActivity opened from the settlement and for a B2C order, and the list of
 * unpaid orders. onlineOrder submits an order through the server, and pay picks a channel row and
 * presses pay. PayTask's result status, set through its test hook, decides how the first channel
 * ends. The tests check toasts, payment records, the screens started and that the store's order
 * status stays 0 either way.
 */
package com.ralveno.songyao.settlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.payment.PayChannelBean;
import com.ralveno.songyao.order.OrderDetailActivity;
import com.ralveno.songyao.order.OrderDetailB2CActivity;
import com.ralveno.songyao.orders.Screens;
import com.ralveno.songyao.payment.OnlinePaymentActivity;
import com.ralveno.songyao.payment.OnlinePaymentSuccessActivity;
import com.ralveno.songyao.payment.UnPayListActivity;
import com.ralveno.songyao.request.PayNowRequest;
import com.ralveno.songyao.request.UnpayRequest;
import com.ralveno.songyao.response.OrderCurrentListResponse;
import com.ralveno.songyao.response.OrderSummitResponse;
import com.alipay.sdk.app.PayTask;
import com.soldaren.commons.utils.PreferUtils;

/** Online payment (a billing service whose stand-ins answer unpaid) and the unpaid orders. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends Screens {

	@After
	public void unpaidAgain() {
		// PayTask's result status is static, so it is reset after each test; otherwise the status
		// the B2C test sets would reach the next test.
		PayTask.setResultStatusForTest("6001");
	}

	/** An order of the sku paid online, submitted as the buy-now settlement submits it. */
	static OrderSummitResponse.OrderSubmitData onlineOrder(String skuId) {
		PayNowRequest buy = new PayNowRequest();
		buy.skuId = skuId;
		buy.quantity = "1";
		buy.payType = "2";
		// The reply must have code 0; its data is what the settlement passes on as
		// OrderSubmitData.
		OrderSummitResponse made = fetch(buy, OrderSummitResponse.class);
		assertEquals(0, made.code);
		return made.data;
	}

	static void pay(Activity screen, int channel) {
		ListView channels = (ListView) screen.findViewById(R.id.lv_paymentList);
		// Selects the channel row before pressing pay; with no row selected, pay only shows a
		// toast, as the first test shows.
		channels.performItemClick(null, channel, channel);
		click(screen, R.id.pay);
	}

	@Test
	public void settlementPaymentWithAlipayOrWeChatLeavesTheOrderUnpaid() {
		loggedIn();
		OrderSummitResponse.OrderSubmitData order = onlineOrder("2005");
		// The channels come from the store's payChannels, passed as the list extra the settlement
		// uses.
		PayChannelBean[] channels = new Gson().fromJson(store.list("payChannels"), PayChannelBean[].class);
		OnlinePaymentActivity screen = start(OnlinePaymentActivity.class, intent(OnlinePaymentActivity.class)
				.putExtra("from", "fromSettle").putExtra("b2cFlag", false).putExtra("OrderSubmitData", order)
				.putExtra("payChannel", new ArrayList<PayChannelBean>(Arrays.asList(channels))));
		assertEquals("1", text(screen, R.id.tv_productNum));
		// One item at ¥14.80 for sku 2005.
		assertEquals("¥14.80", text(screen, R.id.total_pay));
		click(screen, R.id.pay);
		assertEquals("请选择支付方式", toast());

		pay(screen, 0);
		// Channel 0 answers asynchronously; with the status reset in unpaidAgain it ends in the
		// cancel toast, and a payment with id 1 is stored for the order.
		AppTestSupport.waitFor(() -> "支付已取消".equals(toast()));
		assertEquals("1", store.find("payments", "orderId", order.orderId).get("paymentId").getAsString());
		pay(screen, 1);
		// Channel 1 first checks for the WeChat package and only toasts without it; once
		// com.tencent.mm is installed, pressing pay stores a second payment and saves the order id
		// under onlineOrderId.
		assertEquals("亲，请安装微信后再来支付哦", toast());
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
		pay(screen, 1);
		assertEquals(2, store.where("payments", "orderId", order.orderId).size());
		assertEquals(order.orderId, PreferUtils.getString("onlineOrderId"));
		// The screen stays open and the order stays at status 0, so the unpaid request lists it
		// first.
		assertFalse(screen.isFinishing());
		assertEquals(0, order(order.orderId).get("orderStatus").getAsInt());
		assertEquals(order.orderId, fetch(new UnpayRequest(), OrderCurrentListResponse.class).data.orderList.get(0).orderId);

		// Back from a settlement payment opens the unpaid list and finishes the screen.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		started(screen, UnPayListActivity.class);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void b2cOrderPaymentShowsTheServersChannelsAndAPaidResultOpensTheSuccessScreen() {
		loggedIn("10002", "13900139000", "200021", "70003");
		OnlinePaymentActivity screen = start(OnlinePaymentActivity.class, intent(OnlinePaymentActivity.class)
				.putExtra("orderId", "800001").putExtra("b2cFlag", true));
		assertEquals("2024-06-05 09:30:00", text(screen, R.id.tv_payLimitTime));
		assertEquals("¥33.00", text(screen, R.id.total_pay));
		assertEquals("支付宝", ((ListView) screen.findViewById(R.id.lv_paymentList)).getAdapter().getItem(0));

		// With status 9000 set, channel 0 finishes the screen with RESULT_OK and opens the success
		// screen for the order, while the store still holds status 0.
		PayTask.setResultStatusForTest("9000");
		pay(screen, 0);
		AppTestSupport.waitFor(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("800001", started(screen, OnlinePaymentSuccessActivity.class).getStringExtra("orderId"));
		assertEquals(0, order("800001").get("orderStatus").getAsInt());
	}

	@Test
	public void unpaidListShowsTheWaitingOrdersReloadsAndOpensTheDetailByKind() {
		loggedIn("10002", "13900139000", "200021", "70003");
		// Adds an unpaid order of user 10002 to 800001, so the list shows two groups.
		String o2o = onlineOrder("2005").orderId;
		ActivityController<UnPayListActivity> controller = Robolectric.buildActivity(UnPayListActivity.class).setup();
		AppTestSupport.settle();
		UnPayListActivity screen = controller.get();
		ExpandableListView list = groups(screen, R.id.unpaylist_listview);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		// Group 0 is the new order and opens OrderDetailActivity with its id; group 1 opens the
		// B2C detail with from set to 2.
		screen.onChildClick(list, null, 0, 0, 0);
		assertEquals(o2o, started(screen, OrderDetailActivity.class).getStringExtra("orderId"));
		screen.onChildClick(list, null, 1, 0, 0);
		assertEquals(2, started(screen, OrderDetailB2CActivity.class).getIntExtra("from", 0));

		// Cancelling 800001 in the store and cycling pause and resume makes the list reload;
		// settle lets the reply arrive, leaving one group.
		order("800001").addProperty("orderStatus", 5);
		controller.pause().resume();
		AppTestSupport.settle();
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
	}
}

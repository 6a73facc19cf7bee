/*
 * Exercises the B2C order detail screen for orders 800001 to 800004, reading the buttons and
 * labels each status shows and checking that the actions change the server store. Screens that an
 * action opens are checked through the intents it starts. Popups and dialogs are driven through
 * the Screens helpers. Buying again is checked on screen, in the cart and by sending the request
 * directly. Deleting an evaluation is checked in the store and on a reopened detail.
 */
package com.ralveno.songyao.settlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.ralveno.songyao.R;
import com.ralveno.songyao.order.CommentDetailActivity;
import com.ralveno.songyao.order.ComplaintActivity;
import com.ralveno.songyao.order.OrderDetailB2CActivity;
import com.ralveno.songyao.order.OrderEvaluationDetailActivity;
import com.ralveno.songyao.order.OrderListActivity;
import com.ralveno.songyao.orders.Screens;
import com.ralveno.songyao.payment.OnlinePaymentActivity;
import com.ralveno.songyao.request.OrderBuyAgainRequest;
import com.ralveno.songyao.response.OrderCurrentListResponse.OrderBean;
import com.ralveno.songyao.response.OrderBuyAgainResponse;
import com.ralveno.songyao.shopcar.YunShopCarActivity;

import shopserver.Store;

/** The B2C order detail's buttons by status, its logistics tab, buying again and the evaluation detail. */
@RunWith(RobolectricTestRunner.class)
public class B2COrderTest extends Screens {

	@Before
	public void setUp() {
		// Every test runs as user 10002, whose orders the detail and list screens show; the helper
		// also takes the phone and two further ids.
		loggedIn("10002", "13900139000", "200021", "70003");
	}

	static OrderDetailB2CActivity detail(String orderId) {
		// The screen loads the order named by the orderId extra.
		return start(OrderDetailB2CActivity.class, intent(OrderDetailB2CActivity.class).putExtra("orderId", orderId));
	}

	@Test
	public void waitingOrderIsPaidOnlineOrCancelledWithAReason() {
		OrderDetailB2CActivity screen = detail("800001");
		assertEquals("待付款", text(screen, R.id.order_status));
		assertEquals("请在2024-06-05 09:30:00前完成支付", text(screen, R.id.payLimitTime));
		assertEquals("取消订单", text(screen, R.id.left));
		// For an order awaiting payment, the right button starts online payment for a result with
		// REQUEST_PAY, passing the same order id.
		click(screen, R.id.right);
		IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(OnlinePaymentActivity.class.getName(), pay.intent.getComponent().getClassName());
		assertEquals(OrderDetailB2CActivity.REQUEST_PAY, pay.requestCode);
		assertEquals("800001", pay.intent.getStringExtra("orderId"));

		click(screen, R.id.left);
		((ListView) dialog().findViewById(R.id.order_cancel_reason_list)).performItemClick(null, 1, 1);
		// Settle lets the cancel request and its reply run before the store and screen are
		// checked; the store then holds status 5 and the screen switches to cancelled with a
		// buy-again button.
		com.ralveno.songyao.AppTestSupport.settle();
		assertEquals(5, order("800001").get("orderStatus").getAsInt());
		assertEquals("9", Store.str(order("800001"), "cancelReason"));
		assertEquals("已取消", text(screen, R.id.order_status));
		assertEquals("再次购买", text(screen, R.id.right));
	}

	@Test
	public void deliveringOrderShowsItsTraceAndConfirmsTheReceipt() {
		OrderListActivity orders = start(OrderListActivity.class, intent(OrderListActivity.class));
		// The delivering order 800002 is the first group of the current list, and the history tab
		// holds three orders.
		assertEquals("800002", ((OrderBean) groups(orders, R.id.order_current_listview).getExpandableListAdapter().getGroup(0)).orderId);
		click(orders, R.id.order_history);
		assertEquals(3, groups(orders, R.id.order_history_listview).getExpandableListAdapter().getGroupCount());

		OrderDetailB2CActivity screen = detail("800002");
		assertEquals("追踪订单", text(screen, R.id.middle));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.notice).getVisibility());
		assertEquals("药品", text(screen, R.id.invoiceTypeTitle));
		assertEquals("我要投诉", text(screen, R.id.rightTextView));
		click(screen, R.id.rightTextView);
		started(screen, ComplaintActivity.class);
		// The trace tab lists three entries, the first marked as shipped.
		click(screen, R.id.order_locus);
		ListView trace = (ListView) screen.findViewById(R.id.locus_view);
		assertEquals(3, trace.getAdapter().getCount());
		assertEquals("已发货", text(trace.getAdapter().getView(0, null, trace), R.id.operateDesc));

		// Confirming receipt goes through a popup; after OK the store holds status 4 and the
		// screen shows completed, with evaluate on the left and buy again on the right.
		click(screen, R.id.right);
		assertEquals("确认收货吗？", text(popup().getContentView(), R.id.dialog_message));
		popupButton(OK);
		assertEquals(4, order("800002").get("orderStatus").getAsInt());
		assertEquals("已完成", text(screen, R.id.order_status));
		assertEquals("评价", text(screen, R.id.left));
		assertEquals("再次购买", text(screen, R.id.right));
		// Once the order is completed, the middle button opens a share popup that holds a WeChat
		// view.
		click(screen, R.id.middle);
		assertTrue(popup().getContentView().findViewById(R.id.wechat) != null);
	}

	@Test
	public void buyingAgainPutsWhatIsOnSaleInTheCartAndListsTheRest() {
		OrderDetailB2CActivity screen = detail("800004");
		assertEquals("联系客服", text(screen, R.id.left));
		// Buying again splits the order: the one item not on sale is listed in a popup and the
		// rest reach the server cart, here sku 2009.
		click(screen, R.id.right);
		ListView unavailable = (ListView) popup().getContentView().findViewById(R.id.exception_list);
		assertEquals(1, unavailable.getAdapter().getCount());
		assertEquals("医用外科口罩  10只", unavailable.getAdapter().getItem(0));
		assertEquals("2009", Store.str(store.find("carts", "userId", "10002"), "skuId"));
		click(popup().getContentView().findViewById(R.id.buy_again_cart));
		started(screen, YunShopCarActivity.class);

		// With goods 60309 set to goodsStatus 1 in the store, the same request sent directly
		// answers code 6043.
		store.find("goods", "goodsId", "60309").addProperty("goodsStatus", 1);
		OrderBuyAgainRequest again = new OrderBuyAgainRequest();
		again.orderId = "800004";
		assertEquals(6043, fetch(again, OrderBuyAgainResponse.class).code);
	}

	@Test
	public void evaluationDetailShowsTheRatingsAndDeletesThem() {
		OrderDetailB2CActivity screen = detail("800003");
		assertEquals("查看评价", text(screen, R.id.left));
		click(screen, R.id.left);
		OrderEvaluationDetailActivity evaluation = next(screen, OrderEvaluationDetailActivity.class);
		ListView products = (ListView) evaluation.findViewById(R.id.evaluationProductListView);
		// The last row of the product list holds the service ratings; product rows come before it,
		// the first being 健胃消食片.
		View service = products.getAdapter().getView(products.getAdapter().getCount() - 1, null, products);
		assertEquals(4f, ((RatingBar) service.findViewById(R.id.deliverSpeedScore)).getRating(), 0);
		assertEquals("物流服务：", text(service, R.id.deliverSpeedScoreTitle));
		assertEquals("送货很快，包装完好", text(service, R.id.evaluation_mark));
		View product = products.getAdapter().getView(0, null, products);
		assertEquals("健胃消食片", text(product, R.id.name));
		assertEquals("效果不错", text(product, R.id.commentContent));

		// Deleting needs the popup's OK; it sets commentDeleted in the store and opens the order
		// list, after which the reopened detail no longer offers the evaluation.
		click(evaluation, R.id.rightTextView);
		popupButton(OK);
		assertTrue(order("800003").get("commentDeleted").getAsBoolean());
		started(evaluation, OrderListActivity.class);
		assertEquals("联系客服", text(detail("800003"), R.id.left));

		// Only the toast from CommentDetailActivity's right button is checked; the store is not.
		CommentDetailActivity comment = start(CommentDetailActivity.class, intent(CommentDetailActivity.class));
		click(comment, R.id.rightTextView);
		assertEquals("点击删除", toast());
	}
}

/*
 * Drives the checkout screen through Robolectric against the test server, whose JSON store the
 * tests read back afterwards. The checkout helper fetches an order preview for the chosen cart
 * lines. It then launches the screen with that preview and the raw lines as extras, the way the
 * cart does. The tests tap through payment type, coupon, remark and invoice, then submit. They
 * check the toast, the stored order, stock, coupon use and the local cart, plus what happens on a
 * wrong-shop address, a reused preview and a stock drop.
 */
package com.ralveno.songyao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.address.AddressAddActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.db.ShopCarDao;
import com.ralveno.songyao.order.OrderListActivity;
import com.ralveno.songyao.payment.PaymentActivity;
import com.ralveno.songyao.request.PaymentRequest;
import com.ralveno.songyao.request.PaymentRequest.ShopCarListBean;
import com.ralveno.songyao.response.AddressListResponse.AddressDetail;
import com.ralveno.songyao.response.PaymentResponse;
import com.ralveno.songyao.util.AddressPreferences;

/** Checkout (PaymentActivity) as the cart opens it, and the rules of creating the order. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest extends Screens {

	@Before
	public void setUp() {
		// Every test starts as user 10001; the last test undoes this with logout so that its
		// preview fails.
		loggedIn();
	}

	/** PaymentActivity with the extras ShopCarActivity gives it after a successful order confirm. */
	static PaymentActivity checkout(ShopCarListBean... lines) {
		ArrayList<ShopCarListBean> items = new ArrayList<ShopCarListBean>(Arrays.asList(lines));
		// The preview comes from the test server before the screen exists. Asserting code 0 stops
		// a failed preview from being handed to the screen as if it were valid.
		PaymentResponse reply = fetch(new PaymentRequest(items), PaymentResponse.class);
		assertEquals(0, reply.code);
		// The reply is serialised unchanged into paymentData, and 2000 is the origin value the
		// cart passes.
		Intent intent = intent(PaymentActivity.class)
				.putExtra("paymentData", new Gson().toJson(reply)).putExtra("payment_from", 2000);
		// The raw lines go in alongside the preview, as the cart sends both.
		BaseActivity.putShopCarList(intent, items);
		return start(PaymentActivity.class, intent);
	}

	@Test
	public void cartCheckoutWithCouponRemarkAndInvoiceCreatesAnUnpaidOrderAndClearsThoseItems() {
		// Three cart rows in shop 100013, of which only the first two are checked out, so the
		// third must survive the submit.
		com.ralveno.songyao.cart.ShopCarTest.put("1004", "60104", "23.50", 99, 3, "100013");
		com.ralveno.songyao.cart.ShopCarTest.put("1005", "60105", "9.80", 99, 1, "100013");
		com.ralveno.songyao.cart.ShopCarTest.put("1001", "60101", "15.50", 99, 1, "100013");
		PaymentActivity screen = checkout(new ShopCarListBean("60104", 3), new ShopCarListBean("60105", 1));
		assertEquals("收货人：张三", text(screen, R.id.deliver_user));
		assertEquals("货到付款", text(screen, R.id.payment_type));
		// 3 × 23.50 + 1 × 9.80 = 70.50 + 9.80 = 80.30, with cash on delivery as the default
		// payment type.
		assertEquals("¥80.30", text(screen, R.id.payment_should_pay));

		click(screen, R.id.payment_pay_method_item);
		((AlertDialog) dialog()).getListView().performItemClick(null, 1, 1);
		assertEquals("在线支付", text(screen, R.id.payment_type));

		click(screen, R.id.payment_coupon_item);
		ListView coupons = (ListView) dialog().findViewById(R.id.coupon_list);
		// The dialog holds one coupon plus a final no-coupon row. Picking row 0 and confirming
		// with select applies coupon 501, and 80.30 − 10.00 leaves 70.30.
		assertEquals(2, coupons.getCount());
		assertEquals("不使用优惠券", text(coupons.getAdapter().getView(1, null, coupons), R.id.coupon_name));
		coupons.performItemClick(null, 0, 0);
		click(dialog().findViewById(R.id.select));
		assertEquals("¥70.30", text(screen, R.id.payment_should_pay));

		click(screen, R.id.payment_remark_item);
		AlertDialog remark = (AlertDialog) dialog();
		((EditText) ((ViewGroup) remark.findViewById(android.R.id.custom)).getChildAt(0)).setText("请放门口");
		click(remark.getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals("请放门口", text(screen, R.id.payment_remark));

		// Turning the invoice on reveals the invoice type choice, and personal is then picked.
		click(screen, R.id.needInvoice);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.invoice_tag).getVisibility());
		click(screen, R.id.personal);
		click(screen, R.id.payment_summit);

		// Submitting creates order 900007 and moves to the order list with orderType 1.
		assertEquals("订单提交成功", toast());
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra("orderType", 0));
		JsonObject order = store.find("orders", "orderId", "900007");
		assertEquals(1, order.get("orderStatus").getAsInt());
		assertEquals("UNPAID", order.get("payStatus").getAsString());
		assertEquals("2", order.get("payType").getAsString());
		assertEquals("501", order.get("voucherId").getAsString());
		assertEquals("个人", order.get("invoice").getAsString());
		assertEquals("请放门口", order.get("remark").getAsString());
		assertEquals("70.30", order.get("totalPay").getAsString());
		assertEquals(18, store.find("goods", "goodsId", "60104").get("productStock").getAsInt());
		assertTrue(store.find("coupons", "id", "501").get("used").getAsBoolean());
		// Only the unordered row 1001 is left in the local cart.
		List<ListProductBean> left = ShopCarDao.getInstance().findAllProducts();
		assertEquals(1, left.size());
		assertEquals("1001", left.get(0).id);
	}

	@Test
	public void pickingAnAddressOfAnotherShopRestartsCheckoutAndSubmitRechecksPreviewAndStock() {
		PaymentActivity screen = checkout(new ShopCarListBean("60104", 2));
		click(screen, R.id.payment_address_item);
		// Tapping the address row starts the address screen for a result, with 1002 in its
		// resultCode extra.
		IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(AddressAddActivity.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(1002, picker.intent.getIntExtra("resultCode", 0));
		// The returned address 70002 belongs to shop 100014 rather than the cart's 100013.
		// Checkout therefore finishes with result 500 and saves the new shop id, so the cart can
		// start over.
		shadowOf(screen).receiveResult(picker.intent, 300, new Intent().putExtra("orderDetail", address("70002")));
		assertTrue(screen.isFinishing());
		assertEquals(500, shadowOf(screen).getResultCode());
		assertEquals("100014", AddressPreferences.getShopId());

		// The original shop and address are restored so that a new preview is valid again.
		AddressPreferences.setShopId("100013");
		AddressPreferences.setAddressId("70001");
		ArrayList<ShopCarListBean> items = new ArrayList<ShopCarListBean>(Arrays.asList(new ShopCarListBean("60104", 2)));
		String preview = new Gson().toJson(fetch(new PaymentRequest(items), PaymentResponse.class));
		Intent intent = intent(PaymentActivity.class).putExtra("paymentData", preview);
		BaseActivity.putShopCarList(intent, items);
		// Two screens share one preview. The first submit consumes it, so the second is told the
		// order has expired and stays open.
		PaymentActivity first = start(PaymentActivity.class, intent);
		PaymentActivity again = start(PaymentActivity.class, intent);
		click(first, R.id.payment_summit);
		assertEquals("订单提交成功", toast());
		click(again, R.id.payment_summit);
		assertEquals("订单已失效，请重新结算", toast());
		assertFalse(again.isFinishing());

		PaymentActivity late = checkout(new ShopCarListBean("60104", 2));
		// A fresh preview for two units, after which stock drops to 1 behind it; the submit
		// rechecks stock and refuses.
		store.find("goods", "goodsId", "60104").addProperty("productStock", 1);
		click(late, R.id.payment_summit);
		assertEquals("部分商品库存不足，请重新结算", toast());
		// The expected count of user 10001's orders includes the one from the first submit and
		// none from the two refused ones.
		assertEquals(6, store.where("orders", "userId", "10001").size());
	}

	@Test
	public void anAddressPickedWhenThePreviewFailedKeepsCheckoutOpen() {
		// Opened as the multi-shop cart does, without a preview, which fails for a logged-out user.
		AddressPreferences.logout();
		Intent intent = intent(PaymentActivity.class);
		BaseActivity.putShopCarList(intent, new ArrayList<ShopCarListBean>(Arrays.asList(new ShopCarListBean("60104", 2))));
		PaymentActivity screen = start(PaymentActivity.class, intent);
		click(screen, R.id.payment_address_item);
		IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(picker.intent, 300, new Intent().putExtra("orderDetail", address("70001")));
		// Unlike the other-shop case above, an address result leaves the screen open when no
		// preview was loaded.
		assertFalse(screen.isFinishing());
	}

	AddressDetail address(String addressId) {
		// Turns the stored address JSON into the bean the address screen returns in orderDetail.
		return new Gson().fromJson(store.find("addresses", "addressId", addressId), AddressDetail.class);
	}
}

/*
 * Opens SettlementActivity the two ways shown here: from the server cart of shop 100013, with
 * payment_from 2000, the submit reply and the cart ids, and from buy-now, with payment_from 2001,
 * the reply, the sku and the count. Each test drives the screen's pickers and popups, submits, and
 * then checks both the screen started next and the order the store holds. Screens the settlement
 * starts for a result are opened for real through forResult, and their results are handed back.
 */
package com.ralveno.songyao.settlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.InvoiceInfoActivity;
import com.ralveno.songyao.order.OrderDetailActivity;
import com.ralveno.songyao.order.OrderDetailB2CActivity;
import com.ralveno.songyao.order.OrderVoucherListActivity;
import com.ralveno.songyao.order.SubmitOrderSuccessActivity;
import com.ralveno.songyao.orders.Screens;
import com.ralveno.songyao.payment.OnlinePaymentActivity;
import com.ralveno.songyao.payment.OnlinePaymentSuccessActivity;
import com.ralveno.songyao.payment.SettlementActivity;
import com.ralveno.songyao.request.BuyNowRequest;
import com.ralveno.songyao.request.YunShopCarAddRequest;
import com.ralveno.songyao.request.YunShopCarSubmitRequest;
import com.ralveno.songyao.response.OrderSummitResponse;
import com.ralveno.songyao.response.AddressListResponse.AddressDetail;
import com.ralveno.songyao.response.PaymentResponse;
import com.ralveno.songyao.response.YunShopCarAddResponse;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.utils.PreferUtils;
import com.soldaren.widget.views.WheelView;

import shopserver.Store;

/** The settlement (SettlementActivity) as the server cart and buy-now open it, its submit, and the success screens. */
@RunWith(RobolectricTestRunner.class)
public class SettlementTest extends Screens {

	/** The settlement of the user's server cart lines of the shop, opened as the cart screen opens it. */
	SettlementActivity cartSettlement(String... skuQuantities) {
		// Reads the cart of user 10001, so it needs that user logged in.
		StringBuilder cartItems = new StringBuilder();
		// Arguments come as sku, quantity pairs; an odd count makes the last i + 1 read past the
		// array.
		for (int i = 0; i < skuQuantities.length; i += 2) {
			YunShopCarAddRequest add = new YunShopCarAddRequest("100013");
			add.skuId = skuQuantities[i];
			add.quantity = skuQuantities[i + 1];
			assertEquals(0, fetch(add, YunShopCarAddResponse.class).code);
		}
		// Joins every cart line of the user, including lines there before the adds; two lines give
		// two cart ids with one comma between them and none before the first.
		for (JsonObject line : store.where("carts", "userId", "10001")) {
			cartItems.append(cartItems.length() == 0 ? "" : ",").append(Store.str(line, "cartId"));
		}
		YunShopCarSubmitRequest submit = new YunShopCarSubmitRequest("100013");
		submit.cartItems = cartItems.toString();
		// The reply must have code 0; it reaches the screen serialised as JSON under paymentData.
		PaymentResponse reply = fetch(submit, PaymentResponse.class);
		assertEquals(0, reply.code);
		return start(SettlementActivity.class, intent(SettlementActivity.class).putExtra("payment_from", 2000)
				.putExtra("paymentData", new Gson().toJson(reply)).putExtra("cartItems", submit.cartItems));
	}

	/** Opens, as its real screen, what the activity started for a result, acts on it and hands its result back. */
	static <T extends Activity> void forResult(Activity from, Class<T> type, java.util.function.Consumer<T> actions) {
		IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
		// Fails at once if the activity started something other than the expected type.
		assertEquals(type.getName(), request.intent.getComponent().getClassName());
		T screen = start(type, request.intent);
		actions.accept(screen);
		// Hands the result code and intent back as a return would; settle then lets the
		// settlement's follow-up requests finish.
		shadowOf(from).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		com.ralveno.songyao.AppTestSupport.settle();
	}

	@Test
	public void cartSettlementWithTimeCouponInvoiceAndRemarkSubmitsAnOrderThatWaitsForTheOnlinePayment() {
		loggedIn();
		// Three of sku 2004 and one of 2005 show ¥54.66 to pay, with the 50-yuan coupon already
		// chosen.
		SettlementActivity screen = cartSettlement("2004", "3", "2005", "1");
		assertEquals("收货人：张三", text(screen, R.id.deliver_user));
		RadioGroup types = (RadioGroup) screen.findViewById(R.id.payment_type);
		assertEquals("货到付款", ((RadioButton) types.getChildAt(0)).getText().toString());
		// Cash on delivery, the first radio button, is checked at the start.
		assertTrue(((RadioButton) types.getChildAt(0)).isChecked());
		assertEquals("订单满50元可用", text(screen, R.id.payment_couponname));
		assertEquals("¥54.66", text(screen, R.id.payment_should_pay));
		assertEquals("立即送达(约30分钟)", text(screen, R.id.send_date));

		click(screen, R.id.payment_send_time);
		View wheels = popup().getContentView();
		((WheelView) wheels.findViewById(R.id.view1)).setCurrentItem(1);
		click(wheels.findViewById(R.id.btn_ok));
		assertEquals("明天", text(screen, R.id.send_date));
		assertEquals("09:00-12:00", text(screen, R.id.send_time));

		// Removing the coupon shows the available-coupons hint; row 1 of the voucher list brings
		// back the same coupon and total.
		click(screen, R.id.unSelectVoucher);
		assertEquals("您有可用优惠券", text(screen, R.id.payment_couponname));
		click(screen, R.id.payment_coupon_item);
		forResult(screen, OrderVoucherListActivity.class, picker -> ((PullToRefreshListView) picker
				.findViewById(R.id.voucherListView)).getRefreshableView().performItemClick(null, 1, 1));
		assertEquals("订单满50元可用", text(screen, R.id.payment_couponname));
		assertEquals("¥54.66", text(screen, R.id.payment_should_pay));

		click(screen, R.id.payment_invoice_item);
		// A personal invoice with the first content option; the order stores invoice 个人 and
		// invoiceType 1.
		forResult(screen, InvoiceInfoActivity.class, invoice -> {
			click(invoice, R.id.self);
			click(((RadioGroup) invoice.findViewById(R.id.invoice_content)).getChildAt(0));
			click(invoice, R.id.invoice_ok);
		});
		assertEquals("个人", text(screen, R.id.payment_invoice_name));

		click(screen, R.id.payment_remark_item);
		((EditText) ((ViewGroup) popup().getContentView().findViewById(R.id.dialog_messagelayout)).getChildAt(0)).setText("请放门口");
		// The typed remark is shown and later saved, though the popup is closed with its CANCEL
		// button.
		popupButton(CANCEL);
		assertEquals("请放门口", text(screen, R.id.payment_remark));

		// The second radio, online payment, makes submit open OnlinePaymentActivity rather than
		// the success screen the cash order in the last test opens.
		click(types.getChildAt(1));
		click(screen, R.id.payment_summit);
		Intent pay = started(screen, OnlinePaymentActivity.class);
		assertEquals("fromSettle", pay.getStringExtra("from"));
		assertFalse(pay.getBooleanExtra("b2cFlag", true));
		// Both channels and the submitted order are passed on, with needOnlinePay 1 and the same
		// 54.66 total.
		assertEquals(2, ((List<?>) pay.getSerializableExtra("payChannel")).size());
		OrderSummitResponse.OrderSubmitData submitted = (OrderSummitResponse.OrderSubmitData) pay.getSerializableExtra("OrderSubmitData");
		assertEquals(1, submitted.needOnlinePay);
		assertEquals("54.66", submitted.totalPay);
		JsonObject order = order(submitted.orderId);
		// The store order is unpaid at status 0 and carries each choice made above.
		assertEquals(0, order.get("orderStatus").getAsInt());
		assertEquals("UNPAID", Store.str(order, "payStatus"));
		assertEquals("个人", Store.str(order, "invoice"));
		assertEquals("1", Store.str(order, "invoiceType"));
		assertEquals("请放门口", Store.str(order, "remark"));
		assertEquals(LocalDate.now().plusDays(1).toString(), Store.str(order, "appointDate"));
		assertEquals("1", Store.str(order, "appointIndex"));
		// Submitting also marks coupon 501 used and empties the user's cart.
		assertTrue(store.find("coupons", "id", "501").get("used").getAsBoolean());
		assertTrue(store.where("carts", "userId", "10001").isEmpty());
	}

	@Test
	public void anAddressOfAnotherShopBillsAgainAndThePreviousAddressCanBeKept() {
		loggedIn();
		SettlementActivity screen = cartSettlement("2005", "1");
		click(screen, R.id.payment_address_item);
		IntentForResult change = shadowOf(screen).getNextStartedActivityForResult();
		// The address picker is started with resultCode 1002 in its extras.
		assertEquals(1002, change.intent.getIntExtra("resultCode", 0));
		// Stands in for the picker's work: the saved address id becomes 70002, and result 300
		// carries that address's details.
		AddressPreferences.setAddressId("70002");
		AddressDetail other = new Gson().fromJson(store.find("addresses", "addressId", "70002"), AddressDetail.class);
		shadowOf(screen).receiveResult(change.intent, 300, new Intent().putExtra("orderDetail", other));
		com.ralveno.songyao.AppTestSupport.settle();
		// After the screen bills again for the other address, a popup warns that some items are
		// out of stock; OK brings back address 70001 and its text.
		assertEquals("更换地址后，部分商品暂时无货", text(popup().getContentView(), R.id.dialog_message));
		popupButton(OK);
		assertEquals("70001", AddressPreferences.getAddressId());
		assertEquals("收货地址：北京市三里屯路3号楼2单元501", text(screen, R.id.deliver_useraddress));
		// The store holds two order previews once the settlement has billed again for the other
		// address.
		assertEquals(2, store.list("orderPreviews").size());
		assertFalse(screen.isFinishing());
	}

	@Test
	public void buyNowSettlementAsksAgainWhenTheDeliveryFeeChangedAndCashOrdersOpenTheSuccessScreen() {
		loggedIn();
		BuyNowRequest buy = new BuyNowRequest();
		buy.skuId = "2005";
		buy.quantity = "2";
		PaymentResponse reply = fetch(buy, PaymentResponse.class);
		SettlementActivity screen = start(SettlementActivity.class, intent(SettlementActivity.class).putExtra("payment_from", 2001)
				.putExtra("paymentData", new Gson().toJson(reply)).putExtra("skuId", "2005").putExtra("buyCount", "2"));
		// Two of sku 2005 show ¥24.60 before the store's delivery cost is raised to 8.00.
		assertEquals("¥24.60", text(screen, R.id.payment_should_pay));
		store.find("shops", "shopId", "100013").addProperty("deliveryCost", "8.00");

		click(screen, R.id.payment_summit);
		// Submit notices the changed fee and asks first; no order is made before OK, so the user
		// still has 5 orders.
		assertEquals("配送费已变为¥8.00，是否继续提交订单？", text(popup().getContentView(), R.id.dialog_message));
		assertEquals(5, store.where("orders", "userId", "10001").size());
		popupButton(OK);
		SubmitOrderSuccessActivity success = next(screen, SubmitOrderSuccessActivity.class);
		// The new order is the user's sixth, at index 5.
		String orderId = store.where("orders", "userId", "10001").get(5).get("orderId").getAsString();
		assertEquals("订单编号：" + orderId, text(success, R.id.order_id));
		// The amount rose by 3.00, from ¥24.60 to ¥27.60, with the new fee.
		assertEquals("¥27.60", text(success, R.id.order_amount));
		assertEquals("收货人：张三", text(success, R.id.order_username));
		// This cash-on-delivery order is stored at status 1, where the online order above is
		// stored at 0.
		assertEquals(1, order(orderId).get("orderStatus").getAsInt());
		click(success, R.id.orderToDetail);
		assertEquals(orderId, started(success, OrderDetailActivity.class).getStringExtra("orderId"));

		// The success screen shows the deliverDesc saved in preferences and opens a popup.
		PreferUtils.putString("deliverDesc", "药店将尽快为您配送");
		OnlinePaymentSuccessActivity paid = start(OnlinePaymentSuccessActivity.class,
				intent(OnlinePaymentSuccessActivity.class).putExtra("orderId", "800001").putExtra("b2cFlag", true));
		assertEquals("药店将尽快为您配送", text(paid, R.id.tv_deliverDesc));
		assertTrue(popup().isShowing());
		click(paid, R.id.orderToDetail);
		assertEquals("800001", started(paid, OrderDetailB2CActivity.class).getStringExtra("orderId"));
	}
}

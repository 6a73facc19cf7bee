/*
 * Opens the coupon list as a logged-in user and checks its three tabs: available, used and
 * expired. It then redeems a voucher code typed into the header row of the available list. A popup
 * asks for confirmation, after which the new coupon is added under the header and the code is
 * bound to the user in the store. Later attempts with the same code or an unknown one only show an
 * error message in that popup.
 */
package com.ralveno.songyao.orders;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.CouponListActivity;

/** My coupons: the three tabs and redeeming a voucher code. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest extends Screens {

	@Before
	public void setUp() {
		loggedIn();
	}

	static String popupMessage() {
		// Reads the message of the popup currently showing.
		return text(popup().getContentView(), R.id.dialog_message);
	}

	@Test
	public void tabsListCouponsByStateAndAVoucherCodeRedeemsOnce() throws InterruptedException {
		// The server waits until the screen has started; the used tab is tapped once the available
		// coupons have come, before the screen handles them.
		CouponListActivity screen;
		synchronized (store) {
			screen = Robolectric.buildActivity(CouponListActivity.class, new Intent()).setup().get();
		}
		// Lets the pending list requests finish before the tabs are switched.
		AppTestSupport.awaitRequests();
		click(screen, R.id.unavailable);
		ListView used = list(screen, R.id.unavailablepulltorefresh);
		assertEquals(1, used.getCount());
		assertEquals("2024-05-18", row(used, 0, R.id.couponvalidity));
		click(screen, R.id.expired);
		assertEquals("满20减3元券", row(list(screen, R.id.expiredpulltorefresh), 0, R.id.couponname));
		click(screen, R.id.available);
		ListView available = list(screen, R.id.availablepulltorefresh);
		// Position 0 is the header holding the voucher field, so two rows mean one coupon.
		assertEquals(2, available.getCount());
		assertEquals("满50减10元券", row(available, 1, R.id.couponname));

		View header = available.getAdapter().getView(0, null, available);
		((EditText) header.findViewById(R.id.voucherCode)).setText("SONGYAO10");
		click(header.findViewById(R.id.checkVoucher));
		assertEquals("确定兑换订单满50元可用?", popupMessage());
		confirm();
		assertEquals("兑换成功", toast());
		// The new coupon lands at row 1, just under the header. The code is bound to user 10001,
		// and exactly one coupon of that name exists.
		assertEquals(3, available.getCount());
		assertEquals("新人10元券", row(available, 1, R.id.couponname));
		assertEquals("10001", store.find("voucherCodes", "voucherCode", "SONGYAO10").get("boundUserId").getAsString());
		assertEquals(1, store.where("coupons", "name", "新人10元券").size());

		// The same code again is refused as already redeemed, and a nonexistent code gets the
		// wrong-code message.
		click(header.findViewById(R.id.checkVoucher));
		assertEquals("您输入的券码已进行过兑换", popupMessage());
		((EditText) header.findViewById(R.id.voucherCode)).setText("NOSUCHCODE");
		click(header.findViewById(R.id.checkVoucher));
		assertEquals("您输入的券码不正确，请确认后再输入", popupMessage());
	}
}

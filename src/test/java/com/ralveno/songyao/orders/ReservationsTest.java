/*
 * Drives the reservation screen against a fresh test server in one ordered walk. It checks the
 * current tab, the image pager it opens, the history tab with its order link, and then cancelling
 * a pending reservation. It checks both the views and the server's stored record. Each step reads
 * rows built on demand from the list adapters, so a row reflects the adapter's data at that
 * moment.
 */
package com.ralveno.songyao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ralveno.songyao.PhotoOrder.photoimage.ImagePagerActivity;
import com.ralveno.songyao.R;
import com.ralveno.songyao.me.ReservationActivity;
import com.ralveno.songyao.order.OrderDetailActivity;

/** Photo reservations: current and history, the image viewer, cancelling a pending one, the order link. */
@RunWith(RobolectricTestRunner.class)
public class ReservationsTest extends Screens {

	@Before
	public void setUp() {
		// Runs before the test so that the store field and the screen share one newly created
		// server; the final status check reads that same store.
		loggedIn();
	}

	@Test
	public void reservationsShowTheirImagesOrderAndLetAPendingOneBeCancelled() {
		ReservationActivity screen = start(ReservationActivity.class, new Intent());
		ListView current = list(screen, R.id.reservation_current_listview);
		// One pending reservation is expected, and its order row is hidden because no order is
		// linked to it yet.
		assertEquals(1, current.getCount());
		View row = current.getAdapter().getView(0, null, current);
		assertEquals("300001", text(row, R.id.tv_reservation_shownum));
		assertEquals("待审核", text(row, R.id.tv_reservation_status));
		assertEquals(View.GONE, row.findViewById(R.id.rl_reservation_order).getVisibility());

		GridView images = (GridView) row.findViewById(R.id.gridView_reservation);
		assertEquals(2, images.getCount());
		// Position 1 is the second of its two images. The viewer intent carries every image URL,
		// so index 1 must be the tapped one, and the pager's indicator reading 2/2 confirms it
		// opened there.
		images.performItemClick(null, 1, 1);
		Intent viewer = shadowOf(screen).getNextStartedActivity();
		ArrayList<String> urls = viewer.getStringArrayListExtra(ImagePagerActivity.INTENT_IMAGE_URLS);
		assertTrue(urls.get(1).endsWith("/img/rx300001_2.png"));
		ImagePagerActivity pager = start(ImagePagerActivity.class, viewer);
		assertEquals("2/2", text(pager, R.id.indicator));
		// A tap on the full-size image closes the pager.
		click(pager, R.id.image);
		assertTrue(pager.isFinishing());

		click(screen, R.id.rb_my_history);
		ListView history = list(screen, R.id.reservation_history_listview);
		assertEquals(2, history.getCount());
		// The history row at position 1 has an order, so it shows the order number, hides the
		// cancel button and links to the order detail with that number as the orderId extra.
		View ordered = history.getAdapter().getView(1, null, history);
		assertEquals("900003", text(ordered, R.id.tv_reservation_showorder));
		assertEquals(View.GONE, ordered.findViewById(R.id.ib_reservation_cancel).getVisibility());
		click(ordered.findViewById(R.id.rl_reservation_order));
		Intent order = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("900003", order.getStringExtra("orderId"));

		click(screen, R.id.rb_my_order);
		// Back on the current tab, a newly built row supplies the cancel button, and the confirm
		// popup's OK must be tapped before the request goes out.
		click(current.getAdapter().getView(0, null, current).findViewById(R.id.ib_reservation_cancel));
		confirm();
		assertEquals("取消预约单成功", toast());
		// The adapter drops the cancelled row locally, and the server record's status becomes 3.
		assertEquals(0, current.getAdapter().getCount());
		assertEquals(3, store.find("reservations", "id", "300001").get("status").getAsInt());
	}
}

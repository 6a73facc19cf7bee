/*
 * Walks one complaint from the form to its history for the default logged-in user. The order is
 * picked on ComplaintOrderListActivity and returned to the form, a type tag and text are set, and
 * a photo is picked from the gallery as a real PNG file. Submitting uploads the photo and saves
 * the complaint in the store, which the test polls for because it completes asynchronously. A
 * direct check request then reports the order as already complained, and the history tab opens the
 * saved complaint's detail.
 */
package com.ralveno.songyao.settlement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.order.ComplaintActivity;
import com.ralveno.songyao.order.ComplaintDetailActivity;
import com.ralveno.songyao.order.ComplaintOrderListActivity;
import com.ralveno.songyao.orders.Screens;
import com.ralveno.songyao.request.ComplaintCheckRequest;
import com.ralveno.songyao.response.ComplaintCheckResponse;

import shopserver.Store;

/** A complaint: the order picked from the list, a type, text and a photo, checked, uploaded and saved; then its history. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest extends Screens {

	@Test
	public void complaintWithAPhotoIsSavedAfterTheCheckAndShowsInTheHistory() throws Exception {
		loggedIn();
		ComplaintActivity screen = start(ComplaintActivity.class, intent(ComplaintActivity.class));
		// The contact number is already filled in before any input.
		assertEquals("13800138000", text(screen, R.id.contact_tel));
		GridView tags = (GridView) screen.findViewById(R.id.complaint_tag);
		assertEquals(6, tags.getAdapter().getCount());

		click(screen, R.id.order_id);
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		ComplaintOrderListActivity orders = start(ComplaintOrderListActivity.class, pick.intent);
		ListView list = list(orders, R.id.complaint_order_listview);
		assertEquals(5, list.getAdapter().getCount());
		// Picking the first of five orders sets the list's result, which is handed to the form by
		// hand; the form then shows order 900002.
		list.performItemClick(null, 0, 0);
		shadowOf(screen).receiveResult(pick.intent, shadowOf(orders).getResultCode(), shadowOf(orders).getResultIntent());
		assertEquals("900002", text(screen, R.id.order_id));

		// Tag position 2 is the type that is saved as contextType 配送超时.
		tags.performItemClick(null, 2, 2);
		((EditText) screen.findViewById(R.id.complaint_content)).setText("送药太慢了");
		// A real 200 by 100 PNG is written to the cache dir so the Uri returned from the gallery
		// points at a file that exists.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "late.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		click(screen, R.id.img_1);
		AlertDialog choice = (AlertDialog) dialog();
		// Item 1 of the photo choice dialog opens the gallery with ACTION_PICK.
		choice.getListView().performItemClick(null, 1, 1);
		IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// The first slot's delete icon appears once the photo is set.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.img_1_delete).getVisibility());

		click(screen, R.id.complaint_submit);
		// The upload and save run asynchronously, so the test waits until the complaints list is
		// no longer empty.
		AppTestSupport.waitFor(() -> !store.list("complaints").isEmpty());
		JsonObject saved = store.list("complaints").get(0).getAsJsonObject();
		assertEquals("900002", Store.str(saved, "orderId"));
		assertEquals("配送超时", Store.str(saved, "contextType"));
		assertEquals("送药太慢了", Store.str(saved, "context"));
		// One photo gives one stored path, the URL the upload returned.
		assertEquals("/img/upload1.png", Store.str(saved, "imageUrls"));
		// The positive button of the result dialog finishes the form with RESULT_OK.
		click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());

		ComplaintCheckRequest again = new ComplaintCheckRequest();
		again.orderId = "900002";
		// A second check for the same order is answered with the already-complained message.
		assertEquals("该订单已投诉，我们会尽快处理", fetch(again, ComplaintCheckResponse.class).msg);

		ComplaintActivity history = start(ComplaintActivity.class, intent(ComplaintActivity.class));
		click(history, R.id.complaint_history);
		ListView complaints = list(history, R.id.complaint_history_listview);
		assertEquals(1, complaints.getAdapter().getCount());
		complaints.performItemClick(null, 0, 0);
		ComplaintDetailActivity detail = next(history, ComplaintDetailActivity.class);
		assertEquals("订单编号：900002", text(detail, R.id.order_id));
		assertEquals("投诉类型：配送超时", text(detail, R.id.complaint_type));
		// The detail grid shows the single uploaded image.
		assertEquals(1, ((GridView) detail.findViewById(R.id.complaint_grid)).getAdapter().getCount());
	}
}

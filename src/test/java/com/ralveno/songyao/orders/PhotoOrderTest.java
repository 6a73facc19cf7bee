/*
 * Covers the photo prescription order from a logged-out start: login, address pick, explanation
 * and photo checks, then upload into a pending reservation. The photo grid hands off to the photo
 * picker for a result and gets paths back, which are written as real files in the cache dir. The
 * Media provider stands in for the device MediaStore in the second test. Through it the picker
 * sees three images in two folders, and the test checks its selection limit, folder filter and
 * returned paths.
 */
package com.ralveno.songyao.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.PhotoOrderActivity;
import com.ralveno.songyao.activity.SelectPhotoActivity;
import com.ralveno.songyao.address.AddressAddActivity;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.me.ReservationActivity;
import com.ralveno.songyao.response.AddressListResponse.AddressDetail;
import com.ralveno.songyao.util.AddressPreferences;

/** The photo prescription order: photos from the picker, upload, reservation; and the photo picker itself. */
@RunWith(RobolectricTestRunner.class)
public class PhotoOrderTest extends Screens {
	/**
	 * Paths reported by the media provider: two share a folder and one sits in another.
	 */
	static final String[] PHOTOS = {"/sdcard/DCIM/Camera/a.jpg", "/sdcard/DCIM/Camera/b.jpg", "/sdcard/Pictures/c.jpg"};

	/** The device's MediaStore: three images, no thumbnails. */
	public static class Media extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns one row per path for image queries and an empty cursor for thumbnail URIs.
			// The _data column gets the path and any other column the 1-based index as a string,
			// so a projection of _id and _data yields rows like 1 and /sdcard/DCIM/Camera/a.jpg.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 0; i < PHOTOS.length && !uri.getPath().contains("thumbnails"); i++) {
				Object[] row = new Object[projection.length];
				for (int c = 0; c < projection.length; c++) {
					row[c] = "_data".equals(projection[c]) ? PHOTOS[i] : String.valueOf(i + 1);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		// A fresh server with no login, as the first test relies on starting logged out.
		store = AppTestSupport.freshServer().store();
	}

	static String photo(String name) throws Exception {
		// Writes fixed Base64-decoded bytes to a named file in the app cache dir and returns its
		// path. Reusing a name overwrites that file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(file.toPath(), Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
		return file.getPath();
	}

	static void tapPhoto(GridView grid, int position) {
		// Clicks with a real adapter view, then settles pending work so that the popup or dialog
		// it opens is present.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		AppTestSupport.settle();
	}

	@Test
	public void afterLoginAndAddressPickedPhotosUploadAndBecomeAPendingReservation() throws Exception {
		ActivityController<PhotoOrderActivity> controller = Robolectric.buildActivity(PhotoOrderActivity.class).setup();
		PhotoOrderActivity screen = controller.get();
		// Tapping the address while logged out asks for login. After logging in and returning
		// result 6, the screen goes straight on to the address picker.
		click(screen, R.id.tv_photo_address);
		IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		AddressPreferences.login("10001", "13800138000");
		shadowOf(screen).receiveResult(login.intent, 6, null);
		IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(AddressAddActivity.class.getName(), picker.intent.getComponent().getClassName());
		AddressDetail address = new Gson().fromJson(store.find("addresses", "addressId", "70001"), AddressDetail.class);
		// Result 300 carries address 70001, whose consignee is then shown.
		shadowOf(screen).receiveResult(picker.intent, 300, new Intent().putExtra("orderDetail", address));
		assertEquals("张三", text(screen, R.id.tv_photo_showpeople));

		// Submit checks the explanation before the photos.
		click(screen, R.id.photo_submit);
		assertEquals(string(R.string.shopDesc_none), toast());
		((EditText) screen.findViewById(R.id.et_photo_explain)).setText("咳嗽三天，请药师推荐止咳药");
		click(screen, R.id.photo_submit);
		assertEquals(string(R.string.photo_none), toast());

		GridView grid = (GridView) screen.findViewById(R.id.gridView);
		// Position 0 is the add tile. It opens a popup whose phone-photo entry starts the picker
		// for a result.
		tapPhoto(grid, 0);
		click(popup().getContentView().findViewById(R.id.phonePhoto));
		IntentForResult select = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(SelectPhotoActivity.class.getName(), select.intent.getComponent().getClassName());
		// The screen is stopped while the picker is in front.
		controller.pause().stop();
		ArrayList<String> picked = new ArrayList<String>(Arrays.asList(photo("p1.png"), photo("p2.png"), photo("p3.png")));
		// As on a device, the pick comes back after the screen has started again, before it resumes.
		controller.restart();
		shadowOf(screen).receiveResult(select.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("loadimagepath", picked));
		controller.resume();
		// Three photos plus the add tile make four, and 3 added with 5 left means a limit of 8.
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(text(screen, R.id.tv_photo_remaining).startsWith("已添加3张图片,还可添加5张"));
		// Tapping position 0 and confirming removes one photo, leaving 2 added and 6 left.
		tapPhoto(grid, 0);
		confirm();
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(text(screen, R.id.tv_photo_remaining).startsWith("已添加2张图片,还可添加6张"));

		click(screen, R.id.photo_submit);
		// The test waits until the screen is finishing before checking the toast and the next
		// screen.
		AppTestSupport.waitFor(screen::isFinishing);
		assertEquals("上传预约单成功", toast());
		assertEquals(ReservationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Reservation 300004 is pending (status 1) for pharmacy 100013, with two image URLs
		// matching the two uploads.
		JsonObject reservation = store.find("reservations", "id", "300004");
		assertEquals("10001", reservation.get("userId").getAsString());
		assertEquals(1, reservation.get("status").getAsInt());
		assertEquals("咳嗽三天，请药师推荐止咳药", reservation.get("remark").getAsString());
		assertEquals("100013", reservation.get("pharmacyId").getAsString());
		assertEquals(2, reservation.getAsJsonArray("imgUrls").size());
		assertEquals(2, store.list("uploads").size());
	}

	@Test
	public void pickerGroupsMediaStoreImagesByFolderAndReturnsAtMostTheAllowedCount() {
		// Registers the fake provider under the MediaStore authority so that the picker's queries
		// reach it.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		SelectPhotoActivity screen = start(SelectPhotoActivity.class, new Intent().putExtra("maxCount", 2));
		GridView grid = (GridView) screen.findViewById(R.id.photogridview);
		assertEquals(3, grid.getCount());
		// With maxCount 2, selecting all three is refused on the third with a toast, and that box
		// stays unchecked.
		for (int i = 0; i < 3; i++) {
			click(grid.getAdapter().getView(i, null, grid).findViewById(R.id.select));
		}
		assertEquals("最多选2张", toast());
		assertTrue(!((CheckBox) grid.getAdapter().getView(2, null, grid).findViewById(R.id.select)).isChecked());

		click(screen, R.id.cameragroup);
		// The folder list has three entries although the paths span two folders. Position 2
		// filters the grid to the single image under Pictures.
		ListView folders = (ListView) popup().getContentView();
		assertEquals(3, folders.getCount());
		folders.performItemClick(null, 2, 2);
		assertEquals("Pictures", text(screen, R.id.cameragroup));
		assertEquals(1, grid.getAdapter().getCount());

		// Confirm returns the two paths chosen earlier, even though the grid now shows another
		// folder.
		click(screen, R.id.confirm);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals(Arrays.asList(PHOTOS[0], PHOTOS[1]), shadowOf(screen).getResultIntent().getStringArrayListExtra("loadimagepath"));
	}
}

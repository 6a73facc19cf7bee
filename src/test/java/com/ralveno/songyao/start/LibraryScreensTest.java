/*
 * Checks that the core library's screens are declared and work inside this app. The example screen
 * must show the server's first brand image, and must stay up with no image when the brand list is
 * empty. A crash on a background thread must write an error report to external storage. It must
 * also start the error dialog, carrying the very throwable, and that dialog's detail view must
 * show the crash message.
 */
package com.ralveno.songyao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.StartShot;
import com.ralveno.songyao.orders.Screens;
import com.soldaren.MainActivity;
import com.soldaren.R;
import com.soldaren.commons.errorreport.ErrorReportDialogActivity;
import com.soldaren.commons.utils.PhoneFs;

/** The core library's own screens: its example screen and the crash report. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {

	/**
	 * resolveActivity returns null when no declared activity matches the intent, so this fails for
	 * a screen missing from the manifest.
	 */
	private static void assertRegistered(Intent intent) {
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
	}

	/**
	 * NATIVE graphics mode makes Robolectric decode real pixels, which the pixel comparison below
	 * needs.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void exampleScreenShowsTheFirstBrandImageOfTheServer() throws Exception {
		int port = AppTestSupport.server().port();
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getName());
		assertRegistered(intent);
		ImageView image = (ImageView) StartShot.start(intent).findViewById(R.id.test_iv);
		// The image loads asynchronously, so the test polls until a drawable is set.
		AppTestSupport.waitFor(() -> image.getDrawable() != null);
		Bitmap named = BitmapFactory.decodeStream(new URL("http://127.0.0.1:" + port + "/img/brand301.png").openStream());
		// Only the top-left pixel is compared: enough to tell the served image from another one.
		assertEquals(named.getPixel(0, 0), ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));

		// Without brands the group's list comes empty: the screen stays up, without an image.
		AppTestSupport.server().store().list("brands").asList().clear();
		// The finally block restores a fresh server even if the assertion fails, so the emptied
		// brand list does not leak into other tests.
		try {
			assertNull(((ImageView) StartShot.start(intent).findViewById(R.id.test_iv)).getDrawable());
		} finally {
			AppTestSupport.freshServer();
		}
	}

	@Test
	public void uncaughtExceptionWritesTheReportAndOpensTheDialog() throws Exception {
		IllegalStateException crash = new IllegalStateException("crash on a worker");
		Thread worker = new Thread(() -> {
			throw crash;
		});
		worker.start();
		// The uncaught-exception handler runs on the worker before it ends, so after join the
		// report and the started activity are in place.
		worker.join();
		String report = new String(Files.readAllBytes(new File(PhoneFs.getExternalStorageDirectory(), "noodle/err.log").toPath()));
		assertTrue(report.contains("crash on a worker"));
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertRegistered(intent);
		// assertSame requires the very throwable thrown, not an equal copy.
		assertSame(crash, intent.getSerializableExtra(ErrorReportDialogActivity.KEY_THROWABLE));
		ErrorReportDialogActivity dialog = Screens.start(ErrorReportDialogActivity.class, intent);
		Screens.click(dialog, R.id.error_report_detail);
		assertTrue(Screens.text(dialog, R.id.exception_context).contains("crash on a worker"));
	}
}

package com.ralveno.songyao;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The start command: {@code mvn -q test -Dtest=StartShot}. It starts the stand-in shop server in this JVM,
 * runs the launcher activity named in the manifest with a location fix (the property baidu.location, by
 * default a street that the seed's shop 100013 serves), lets the splash timer run, taps through the
 * welcome pages, prints the texts the main screen shows and writes its picture to target/start.png.
 * Its helpers take the tests along the same path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHosting.RealTabHost.class, TabHosting.RealTabSpec.class, TabHosting.RealTabActivity.class, TabHosting.RealActivityGroup.class, TabHosting.Children.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartShot {

	/** 三里屯路 in Beijing, inside shop 100013's delivery radius. */
	public static final String FIX = "39.9365,116.4551,北京市,三里屯路,朝阳区,北京市";

	@Test
	public void start() throws Exception {
		// A fix set on the command line wins over the default.
		if (System.getProperty(LocationClient.FIX_PROPERTY) == null) {
			System.setProperty(LocationClient.FIX_PROPERTY, FIX);
		}
		Activity splash = launch();
		// Advances the main looper's clock by 3 s so the splash timer fires without waiting in
		// real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Activity activity = next(splash);
		// The splash may start either the welcome pages or the main screen; both paths are
		// handled.
		if (activity.getClass().getSimpleName().equals("WelcomeActivity")) {
			activity = next(tapThroughWelcome(activity));
		}
		View root = activity.getWindow().getDecorView();
		// Waits for images first, so the picture includes what they load.
		waitForImages(root);
		System.out.println("== " + activity.getClass().getName());
		for (String text : texts(root, new ArrayList<String>())) {
			System.out.println(text);
		}
		// Drawn at the decor view's laid-out size. NATIVE graphics mode makes the drawn pixels
		// real.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: target/start.png");
	}

	/** Starts the server and the manifest's launcher activity, and lets its requests and location fix come in. */
	public static Activity launch() {
		AppTestSupport.server();
		Context context = RuntimeEnvironment.getApplication();
		return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Runs the activity that the given one started last. */
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with the screen's name when it started nothing.
		assertNotNull(from.getClass().getSimpleName() + " started nothing", intent);
		return start(intent);
	}

	/** Builds, shows and settles the activity that the intent names. */
	public static Activity start(Intent intent) {
		try {
			// Uses Screens.start, so this run and the tests create and settle screens the same
			// way.
			return com.ralveno.songyao.orders.Screens.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Swipes to each welcome page in turn and taps the last one; returns the welcome activity. */
	public static Activity tapThroughWelcome(Activity welcome) {
		ViewPager pager = find(welcome.getWindow().getDecorView(), ViewPager.class);
		// Each page is made current once, so the pager creates it. The last page's view then
		// exists to be clicked.
		for (int page = 0; page < pager.getAdapter().getCount(); page++) {
			pager.setCurrentItem(page);
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Only pages with a click listener are tapped; other children are left alone.
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		return welcome;
	}

	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		// Depth-first in child order; returns the first match, or null when there is none.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The texts of the TextViews (buttons included) that are shown, in the view tree's order. */
	public static List<String> texts(View view, List<String> out) {
		// A view that is not shown is skipped along with its whole subtree, since isShown also
		// checks its ancestors.
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}

	/** Lets the image loader finish the images of the shown ImageViews (five seconds at most). */
	private static void waitForImages(View root) throws InterruptedException {
		// Gives up after 5 s even if images are still loading, so a stuck load cannot hang the
		// run.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end && loading(root); ) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean loading(View view) {
		// A non-null loading URI means the loader has not yet finished or cancelled this view's
		// image.
		if (view instanceof ImageView && ImageLoader.getInstance().getLoadingUriForView((ImageView) view) != null) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (loading(((ViewGroup) view).getChildAt(i))) {
				return true;
			}
		}
		return false;
	}
}

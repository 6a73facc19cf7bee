/*
 * Robolectric tests of the launch path: the splash finds a shop from a location fix and stores it
 * in preferences, then leaves by a timer to the welcome pages or to main, and main's tabs host
 * their screens. setUp injects the fix as a system property that the location client reads, and
 * tearDown clears it so tests do not leak it into each other. The TabHosting shadows in @Config
 * let the real tab host start child activities. StartShot launches the splash and follows each
 * started intent to the next activity.
 */
package com.ralveno.songyao.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.DDApplation;
import com.ralveno.songyao.R;
import com.ralveno.songyao.StartShot;
import com.ralveno.songyao.TabHosting;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.activity.SplashActivity;
import com.ralveno.songyao.location.LocationActivity;
import com.ralveno.songyao.orders.Screens;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.utils.PreferUtils;

/** The app from its launcher to the main screen, and the main screen's tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHosting.RealTabHost.class, TabHosting.RealTabSpec.class, TabHosting.RealTabActivity.class, TabHosting.RealActivityGroup.class, TabHosting.Children.class})
public class StartTest {

	// The main class is compared by name, since tests get it back through started intents and
	// TabActivity casts.
	private static final String MAIN = "com.ralveno.songyao.activity.MainActivity";

	@Before
	public void setUp() {
		System.setProperty(LocationClient.FIX_PROPERTY, StartShot.FIX);
		// Shop 200021 is preset so the tests can see the lookup replace it with 100013 or clear
		// it.
		AddressPreferences.setShopId("200021");
	}

	@After
	public void tearDown() {
		System.clearProperty(LocationClient.FIX_PROPERTY);
	}

	private static void idle(int millis) {
		// idleFor moves the main looper's clock forward and runs every delayed post that falls due
		// within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void firstRunGoesThroughTheWelcomePagesToMain() {
		Activity splash = StartShot.launch();
		assertEquals("100013", AddressPreferences.getShopId());
		assertEquals("北京市", AddressPreferences.getCity());
		assertTrue(PreferUtils.getString("Brand", "").contains("同仁堂"));
		assertFalse(DDApplation.adverList.isEmpty());
		assertEquals(AppTestSupport.server().store().list("adverts").size(), DDApplation.adverList.size());
		// At 2900 ms nothing has started, and 100 ms later the splash has finished, so its timed
		// jump falls between 2.9 and 3 seconds.
		idle(2900);
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(100);
		assertTrue(splash.isFinishing());
		Activity welcome = StartShot.next(splash);
		assertEquals("WelcomeActivity", welcome.getClass().getSimpleName());
		assertEquals(3, StartShot.find(welcome.getWindow().getDecorView(), android.support.v4.view.ViewPager.class).getAdapter().getCount());
		StartShot.tapThroughWelcome(welcome);
		// Tapping through the welcome pages clears the first-run flag, so later launches skip
		// them.
		assertFalse(PreferUtils.getBoolean("isFirst", true));
		assertTrue(welcome.isFinishing());
		Activity main = StartShot.next(welcome);
		assertEquals(MAIN, main.getClass().getName());
		assertTrue(DDApplation.isStarted);
	}

	@Test
	public void laterRunGoesStraightToMain() {
		PreferUtils.putBoolean("isFirst", false);
		Activity splash = StartShot.launch();
		idle(3000);
		assertEquals(MAIN, StartShot.next(splash).getClass().getName());
	}

	@Test
	public void aShopLookupAnsweredAfterTheTimedJumpStillStoresTheShop() {
		Activity splash;
		// The server answers under the store's lock, so the lookup waits until the splash has gone.
		synchronized (AppTestSupport.server().store()) {
			splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			idle(3000);
			assertTrue(splash.isFinishing());
		}
		// Once the lock is released, settle lets the delayed shop reply run after the splash has
		// finished.
		AppTestSupport.settle();
		assertEquals("100013", AddressPreferences.getShopId());
		assertEquals("北京市", AddressPreferences.getCity());
	}

	@Test
	public void storedAddressIsClearedAndOnlyAServedFixSetsAShop() {
		// With this other fix no shop is stored, and the preset 200021 is cleared to empty as
		// well.
		System.setProperty(LocationClient.FIX_PROPERTY, "39.13,117.2,天津市,南京路");
		StartShot.launch();
		assertEquals("", AddressPreferences.getShopId());
		assertEquals("", AddressPreferences.getCity());
	}

	@Test
	public void homeLabelShowsTheLocatedStreetAndThenThePickedOne() {
		PreferUtils.putBoolean("isFirst", false);
		Activity splash = StartShot.launch();
		idle(3000);
		// Main is built from the intent the splash started, and the home screen is the tab's
		// current child activity.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		Activity home = main.get().getLocalActivityManager().getCurrentActivity();
		assertEquals("三里屯路", Screens.text(home, R.id.location_tv));
		assertNull(Screens.popup());

		Screens.click(home, R.id.location_tv);
		View picker = Screens.next(home, LocationActivity.class).contentView;
		((TextView) picker.findViewById(R.id.location_wd)).setText("路");
		Screens.click(picker.findViewById(R.id.search));
		((ListView) picker.findViewById(R.id.location_remind_listview)).performItemClick(null, 1, 0);
		AppTestSupport.settle();
		// Pausing and resuming main refreshes the home label with the picked street.
		main.pause().resume();
		assertEquals("工人体育场北路", Screens.text(home, R.id.location_tv));
	}

	@Test
	public void withoutAShopTheHomeOffersTheDefaultOneOrAnotherStreet() {
		// With no fix at all, the home screen pops up the dialog offering the default street.
		System.clearProperty(LocationClient.FIX_PROPERTY);
		PreferUtils.putBoolean("isFirst", false);
		Activity splash = StartShot.launch();
		idle(3000);
		Activity home = ((TabActivity) StartShot.next(splash)).getLocalActivityManager().getCurrentActivity();
		assertEquals(Screens.string(R.string.location_finish_alert_msg), Screens.text(Screens.popup().getContentView(), R.id.dialog_message));
		Screens.confirm();
		assertEquals(Screens.string(R.string.location_default_street), Screens.text(home, R.id.location_tv));
	}

	@Test
	public void eachTabOpensItsScreen() {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), MAIN);
		TabActivity main = (TabActivity) StartShot.start(intent);
		int[] radios = {R.id.radio_home, R.id.radio_fav, R.id.radio_shopcar, R.id.radio_my};
		String[] screens = {"home.HomeActivity", "category.CategoryActivity", "activity.ShopCarActivity", "me.MeActivity"};
		// The order 1, 2, 3, 0 ends on the home tab, so every click moves to a different tab.
		for (int tab : new int[] {1, 2, 3, 0}) {
			main.findViewById(radios[tab]).performClick();
			AppTestSupport.settle();
			assertEquals(tab, main.getTabHost().getCurrentTab());
			assertEquals("com.ralveno.songyao." + screens[tab], main.getLocalActivityManager().getCurrentActivity().getClass().getName());
		}
		// Other screens open the main screen on a tab through homeSelectPosition.
		TabActivity onMe = (TabActivity) StartShot.start(intent.putExtra("homeSelectPosition", 3));
		// homeSelectPosition 3 opens main directly on the fourth tab.
		assertEquals(3, onMe.getTabHost().getCurrentTab());
	}
}

/*
 * Drives the home screen and the screens it opens, one test per area, against a fake server that
 * setUp resets. The areas are banners and the category grid with auto-scroll and pull to refresh,
 * home and category hosted as tabs of MainActivity, the entry buttons and the back confirmation, a
 * barcode scan through a shadowed camera, the promotion list with its paging, and the web page
 * with its JavaScript bridge. Every test starts from a reset store and a freshly started
 * HomeActivity, so shop 100013 is in effect unless a test chooses another. Outcomes are read
 * mostly as the next started activity and its extras, or as text in views, dialogs and popups.
 */
package com.ralveno.songyao.browse;

import static com.ralveno.songyao.orders.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.TabHosting;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.activity.PhotoOrderActivity;
import com.ralveno.songyao.activity.ProductDetailActivity;
import com.ralveno.songyao.activity.ProductListActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.home.HomeActivity;
import com.ralveno.songyao.location.LocationActivity;
import com.ralveno.songyao.qrcode.zxing.libs.CaptureActivity;
import com.ralveno.songyao.sale.SaleActivity;
import com.ralveno.songyao.search.SearchActivity;
import com.ralveno.songyao.util.AddressPreferences;
import com.ralveno.songyao.webview.WebViewActivity;
import com.ralveno.songyao.webview.WebViewJSI;

/** The home tab (banners, categories, entries) and the screens it opens: scanner, promotions, web page. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * The screen under test. setUp replaces it before each test, and the entries test rebuilds it
	 * once more so a newly stored street is read at setup.
	 */
	private HomeActivity home;

	@Before
	public void setUp() {
		// The server is reset before the activity starts, so its first requests see the seeded
		// data and not what an earlier test changed.
		AppTestSupport.freshServer();
		home = com.ralveno.songyao.orders.Screens.start(HomeActivity.class, null);
	}

	/** A text of the latest popup window (the app's confirm dialogs are popups). */
	static String popupText(int id) {
		// Screens.popup is taken as the most recent popup. The assertion fails if it is not
		// showing, so callers also use this just to prove a confirmation opened.
		PopupWindow popup = com.ralveno.songyao.orders.Screens.popup();
		assertTrue(popup.isShowing());
		return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
	}

	@Test
	public void homeShowsBannersAndCategoriesOfTheDefaultShop() {
		// With no location chosen the app uses shop 100013, whose seeded data gives three banner
		// dots and eight category cells.
		assertEquals("100013", AddressPreferences.getShopId());
		assertEquals(View.VISIBLE, home.findViewById(R.id.localLayout).getVisibility());
		assertEquals(3, ((LinearLayout) home.findViewById(R.id.pointLayout)).getChildCount());
		GridView grid = (GridView) home.findViewById(R.id.categoryGridView);
		assertEquals(8, grid.getAdapter().getCount());

		// The pager advances itself on a timer. Idling the main looper for six seconds runs enough
		// scheduled work to move it from page 0 to page 1.
		ViewPager pager = (ViewPager) home.findViewById(R.id.home_ad);
		assertEquals(0, pager.getCurrentItem());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(1, pager.getCurrentItem());
		// only the first banner has a link
		int linked = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).performClick()) {
				linked++;
			}
		}
		assertEquals(1, linked);
		// The linked banner opens a web page whose url ends with its detail image path.
		assertTrue(started(home, WebViewActivity.class).getStringExtra("url").endsWith("/img/banner1_detail.png"));

		// Grid position 0 carries category id 11 and its display name to the product list.
		grid.performItemClick(null, 0, 0);
		Intent list = started(home, ProductListActivity.class);
		assertEquals("11", list.getStringExtra("categoryid"));
		assertEquals("感冒发烧", list.getStringExtra("categoryName"));

		// pull to refresh reads the server again
		AppTestSupport.server().store().list("banners").remove(2);
		((PullToRefreshScrollView) home.findViewById(R.id.scroll_layout)).setRefreshing();
		// settle lets the refresh request and its callback finish. With one dot per banner,
		// removing the third seeded banner leaves two dots.
		AppTestSupport.settle();
		assertEquals(2, ((LinearLayout) home.findViewById(R.id.pointLayout)).getChildCount());
	}

	/**
	 * The TabHosting shadows are installed so MainActivity's tab host runs its child activities,
	 * which the test then reaches through the local activity manager.
	 */
	@Test
	@Config(shadows = {TabHosting.RealTabHost.class, TabHosting.RealTabSpec.class, TabHosting.RealTabActivity.class,
			TabHosting.RealActivityGroup.class, TabHosting.Children.class})
	public void homeAndCategoryWorkAsTabsOfTheMainScreen() {
		MainActivity main = com.ralveno.songyao.orders.Screens.start(MainActivity.class, null);
		// The first tab is the home screen, recognised by its three banner dots.
		Activity tab = main.getLocalActivityManager().getCurrentActivity();
		assertEquals(3, ((LinearLayout) tab.findViewById(R.id.pointLayout)).getChildCount());
		// radio_fav switches to the category tab, recognised by its three level-one tabs.
		main.findViewById(R.id.radio_fav).performClick();
		AppTestSupport.settle();
		tab = main.getLocalActivityManager().getCurrentActivity();
		assertEquals(3, ((RadioGroup) tab.findViewById(R.id.categoryTab)).getChildCount());
		// back on the category tab goes to the home tab
		tab.onBackPressed();
		// Back restarts MainActivity on position 0. The default of -1 makes a missing extra fail
		// the check.
		assertEquals(0, started(tab, MainActivity.class).getIntExtra("homeSelectPosition", -1));
	}

	@Test
	public void entriesOpenTheirScreensAndBackAsksFirst() {
		home.findViewById(R.id.search_input).performClick();
		started(home, SearchActivity.class);
		home.findViewById(R.id.ll_photo_order).performClick();
		started(home, PhotoOrderActivity.class);
		home.findViewById(R.id.goToSale).performClick();
		started(home, SaleActivity.class);
		home.findViewById(R.id.callKeFu).performClick();
		// The service entry shows a dialog whose number is the service_phone string.
		assertEquals(home.getString(R.string.service_phone),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.telNumber)).getText().toString());

		// the label shows the chosen street
		AddressPreferences.setStreet("工人体育场北路");
		// The activity is rebuilt after the street is stored, so that its setup reads the new
		// value.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.location_left).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.location_tv).getVisibility());
		assertEquals("工人体育场北路", ((TextView) home.findViewById(R.id.location_tv)).getText().toString());
		home.findViewById(R.id.location_tv).performClick();
		// The extra from, set to 3, tells the location screen which caller opened it. The default
		// 0 makes a missing extra fail.
		assertEquals(3, started(home, LocationActivity.class).getIntExtra("from", 0));

		// Back does not finish the home screen at once. It shows the exit confirmation popup
		// instead.
		home.onBackPressed();
		assertFalse(home.isFinishing());
		assertEquals(home.getString(R.string.exit_alert), popupText(R.id.dialog_message));
	}

	@Test
	public void scannedBarcodeOpensTheProductDetail() throws Exception {
		home.findViewById(R.id.ll_zxing_order).performClick();
		Intent scan = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The capture screen is built from the very intent the home screen started for a result,
		// so its result can be handed back at the end.
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// The fake holder does not fire its callbacks itself. Calling surfaceCreated by hand lets
		// the screen open the camera, start the preview and request autofocus.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// The camera is read from the private field camera by reflection.
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);
		assertTrue(shadowOf(camera).isPreviewing());
		assertTrue(shadowOf(camera).hasRequestedAutoFocus());

		Camera.Size size = camera.getParameters().getPreviewSize();
		// width times height bytes give one luminance byte per pixel. Filled with 0xFF, the frame
		// is a blank white image.
		byte[] frame = new byte[size.width * size.height];
		Arrays.fill(frame, (byte) 0xFF);
		// A clone is handed over so that drawing into frame later does not change the buffer
		// already passed. A blank frame holds no code, so the screen keeps scanning.
		shadowOf(camera).invokePreviewCallback(frame.clone());
		assertFalse(capture.isFinishing());

		// A Code 128 code of the number, sized about half the frame's width and a third of its
		// height, is centred in the frame. For example, if the writer returns 320 by 160 for a 640
		// by 480 preview, then left is (640-320)/2 = 160 and top is (480-160)/2 = 160.
		BitMatrix code = new Code128Writer().encode("6900005550001", BarcodeFormat.CODE_128, size.width / 2, size.height / 3);
		int left = (size.width - code.getWidth()) / 2;
		int top = (size.height - code.getHeight()) / 2;
		for (int y = 0; y < code.getHeight(); y++) {
			for (int x = 0; x < code.getWidth(); x++) {
				if (code.get(x, y)) {
					// Each set module becomes 0, black in luminance, at row top+y and column
					// left+x of the row-major frame.
					frame[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		// A decodable frame finishes the capture screen with RESULT_OK and the decoded digits in
		// the text extra.
		assertTrue(capture.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		Intent result = shadowOf(capture).getResultIntent();
		assertEquals("6900005550001", result.getStringExtra("text"));

		// Handing that result back to the home screen opens the product detail for that barcode.
		shadowOf(home).receiveResult(scan, Activity.RESULT_OK, result);
		assertEquals("6900005550001", started(home, ProductDetailActivity.class).getStringExtra("barCode"));
	}

	@Test
	public void saleListsThePromotionsOfTheShopEachOpeningItsProduct() {
		home.findViewById(R.id.goToSale).performClick();
		SaleActivity sale = com.ralveno.songyao.orders.Screens.next(home, SaleActivity.class);
		ListView list = ((PullToRefreshListView) sale.findViewById(R.id.pulltorefresh)).getRefreshableView();
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 picks a promotion whose product has sku 2008, passed to the detail screen as
		// a serialized bean.
		list.performItemClick(null, 1, 1);
		ListProductBean bean = (ListProductBean) started(sale, ProductDetailActivity.class).getSerializableExtra("listbean");
		assertEquals("维生素C咀嚼片", bean.name);
		assertEquals("2008", bean.sku_id);

		// every goods of the shop on promotion: 15 a page, a pull down reloads, a pull up pages on
		for (JsonObject goods : AppTestSupport.server().store().where("goods", "shopId", "100013")) {
			// Flagging every goods of the shop as a promotion gives more rows than one page of 15
			// can hold.
			goods.addProperty("promotionFlag", "2");
		}
		PullToRefreshListView pull = (PullToRefreshListView) sale.findViewById(R.id.pulltorefresh);
		pull.setRefreshing();
		AppTestSupport.settle();
		assertEquals(15, list.getAdapter().getCount());
		// Pulling from the end asks for the next page. After it the adapter holds every goods of
		// the shop, so two pages cover them all.
		pull.setRefreshingFromEnd();
		AppTestSupport.settle();
		assertEquals(AppTestSupport.server().store().where("goods", "shopId", "100013").size(), list.getAdapter().getCount());

		// a shop without promotions says so
		AddressPreferences.setShopId("200021");
		// Shop 200021 has no promotions, so the list shows its empty view with the sale_none text.
		sale = com.ralveno.songyao.orders.Screens.start(SaleActivity.class, null);
		list = ((PullToRefreshListView) sale.findViewById(R.id.pulltorefresh)).getRefreshableView();
		assertTrue(list.getEmptyView().isShown());
		assertEquals(sale.getString(R.string.sale_none), ((TextView) list.getEmptyView().findViewById(R.id.warning_text1)).getText().toString());
	}

	@Test
	public void webPageShowsItsUrlAndTitleAndItsBridgeReachesTheScreens() {
		String url = "http://product.shop.example/img/banner1_detail.png";
		// Robolectric's WebView shadow records the url instead of fetching it, so only the
		// recorded value is compared.
		Intent intent = new Intent(home, WebViewActivity.class).putExtra("url", url);
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webview);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		// The shadow delivers no page titles, so onReceivedTitle is called directly to check that
		// the title bar follows the page.
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "活动详情");
		assertEquals("活动详情", ((TextView) web.findViewById(R.id.titleContent)).getText().toString());
		assertEquals(View.GONE, web.findViewById(R.id.title_search_input_layout).getVisibility());

		// The bridge is the object the screen registered under JSI. Its message codes, as checked
		// here, open detail (10002), a category list (10003), an org code list (10004), set the
		// title (10005) and open a count dialog (10001).
		WebViewJSI jsi = (WebViewJSI) shadowOf(view).getJavascriptInterface("JSI");
		assertEquals("100013", jsi.getShopId());
		jsi.sendMessage(10002, "{\"id\":\"1001\",\"skuId\":\"2001\",\"name\":\"999感冒灵颗粒\"}");
		assertEquals("2001", ((ListProductBean) started(web, ProductDetailActivity.class).getSerializableExtra("listbean")).sku_id);
		jsi.sendMessage(10003, "{\"categoryId\":\"12\"}");
		assertEquals("12", started(web, ProductListActivity.class).getStringExtra("categoryid"));
		jsi.sendMessage(10004, "{\"orgCode\":\"0201\"}");
		assertEquals("0201", started(web, ProductListActivity.class).getStringExtra("orgcode"));
		jsi.sendMessage(10005, "{\"title\":\"新品上市\"}");
		// Unlike the other messages, the title change only shows once settle has run pending work.
		AppTestSupport.settle();
		assertEquals("新品上市", ((TextView) web.findViewById(R.id.titleContent)).getText().toString());
		jsi.sendMessage(10001, "{\"id\":\"1008\",\"skuId\":\"2008\",\"goodsId\":\"60108\",\"shopId\":\"100013\",\"productStock\":61,\"quantityLimit\":99}");
		// For goods with stock and a limit, the count dialog starts at 1.
		assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.curCount)).getText().toString());
	}
}

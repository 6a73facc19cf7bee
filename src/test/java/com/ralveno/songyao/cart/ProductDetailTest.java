/*
 * Drives the product detail screen against a fresh server store, opening it either with a list
 * bean that carries a product and SKU id or with a scanned barcode. Each test starts the activity
 * through the shared Screens helpers and works its views and dialogs. It then checks what the
 * screen shows, which activity it starts next, and what was written to the server store or the
 * local cart. setUp must run before any screen starts, because the shop order, prices and the
 * cart's shop id all depend on the shop it selects. The helpers build the detail intent, drive the
 * buy-count dialog and mark a user as logged in.
 */
package com.ralveno.songyao.cart;

import static com.ralveno.songyao.orders.Screens.click;
import static com.ralveno.songyao.orders.Screens.confirm;
import static com.ralveno.songyao.orders.Screens.intent;
import static com.ralveno.songyao.orders.Screens.row;
import static com.ralveno.songyao.orders.Screens.start;
import static com.ralveno.songyao.orders.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.ProductDetailActivity;
import com.ralveno.songyao.activity.ShopInfoActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.db.ShopCarDao;
import com.ralveno.songyao.favorite.FavoriteActivity;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.util.AddressPreferences;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import shopserver.Store;

/** Product detail (from a list bean or a scan), its shops, related products, cart, buy now, shop page, favourites. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
	/**
	 * Server data for the current test. Tests edit records in it before a screen starts and read
	 * order previews and favourites back from it afterwards.
	 */
	Store store;

	@Before
	public void setUp() {
		// A new server for each test, so favourites, order previews and goods edits made by one
		// test never reach the next.
		store = AppTestSupport.freshServer().store();
		// The detail lists this shop first, and a cart line records its id, so the "100013" checks
		// below depend on this call.
		AddressPreferences.setShopId("100013");
	}

	/**
	 * Only id and sku_id are set; the name, prices and shops asserted later come from the server.
	 * The bean travels under the "listbean" extra, the same key that the related-product and
	 * favourite taps are checked for.
	 */
	static ProductDetailActivity detail(String id, String skuId) {
		ListProductBean bean = new ListProductBean();
		bean.id = id;
		bean.sku_id = skuId;
		return start(ProductDetailActivity.class, intent(ProductDetailActivity.class).putExtra("listbean", bean));
	}

	/** Taps the count dialog's plus (or minus) button the given number of times, then its confirm button. */
	static String countDialog(int plus, int minus) {
		// Takes the most recently shown dialog, so it must be called straight after the tap that
		// opens the count dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int i = 0; i < plus; i++) {
			dialog.findViewById(R.id.plusOne).performClick();
		}
		for (int i = 0; i < minus; i++) {
			dialog.findViewById(R.id.lessOne).performClick();
		}
		// Read before the confirm tap, so the value is what the dialog showed when confirmed. The
		// count starts at 1, so three plus taps and one minus tap give 3. When a limit stops it,
		// six plus taps still return only 5.
		String count = ((TextView) dialog.findViewById(R.id.curCount)).getText().toString();
		click(dialog.findViewById(R.id.returnCount));
		return count;
	}

	static void login() {
		// Sets only the login preferences; no login screen runs and the server is not called.
		AddressPreferences.login("10001", "13800138000");
	}

	@Test
	public void detailShowsTheProductItsShopsAndRelatedProductsByKeyword() {
		ProductDetailActivity detail = detail("1001", "2001");
		assertEquals("999感冒灵颗粒", text(detail, R.id.product_name));
		assertEquals("¥15.50", text(detail, R.id.shop_price));
		ViewPager images = (ViewPager) detail.findViewById(R.id.productlistimage);
		ViewPager shops = (ViewPager) detail.findViewById(R.id.product_shops);
		assertEquals(1, images.getAdapter().getCount());
		// The shops of the city that sell it, this one first; paging to a shop shows its price.
		assertEquals(2, shops.getAdapter().getCount());
		shops.setCurrentItem(1);
		assertEquals("¥16.00", text(detail, R.id.shop_price));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.promotionDesc).getVisibility());
		assertEquals("限时特价，每人限购2件", text(detail, R.id.promotionDesc));
		// A non-prescription product shows the cart bar; the barcode test checks the reverse for a
		// prescription drug.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.otcLayout).getVisibility());
		assertEquals("添加收藏", text(detail, R.id.rightTextView));

		// Related products share a keyword; a keyword check box narrows them to it.
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.detailListView)).getRefreshableView();
		// The list's adapter also counts header views, so they are subtracted to leave only the
		// related-product rows (3 here, 2 after the keyword filter).
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
		GridView keywords = (GridView) detail.findViewById(R.id.keywordGridView);
		assertEquals(2, keywords.getAdapter().getCount());
		// Position 1 is the second keyword. getView builds a new check box from the adapter, and
		// tapping it cuts the related rows from 3 to 2.
		CheckBox fever = (CheckBox) keywords.getAdapter().getView(1, null, keywords);
		assertEquals("发烧", fever.getText().toString());
		click(fever);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		// The position counts header views too, since it is the list's own numbering.
		list.performItemClick(null, 1, 0);
		ListProductBean related = (ListProductBean) shadowOf(detail).getNextStartedActivity().getSerializableExtra("listbean");
		assertEquals("复方氨酚烷胺胶囊", related.name);

		// A pull down loads the detail again without doubling the image pages.
		((PullToRefreshListView) detail.findViewById(R.id.detailListView)).setRefreshing();
		// Lets the reload finish. Checking for one image page afterwards shows the pages were
		// replaced rather than appended to.
		AppTestSupport.settle();
		assertEquals(1, images.getAdapter().getCount());
		assertEquals("¥15.50", text(detail, R.id.shop_price));
	}

	@Test
	public void scanOpensTheDetailByBarcodeAndItsShopAndInstructionPages() {
		// The barcode extra replaces the list bean; the product is looked up by its code.
		ProductDetailActivity detail = start(ProductDetailActivity.class,
				intent(ProductDetailActivity.class).putExtra("barCode", "6900005550015"));
		assertEquals("阿莫西林胶囊", text(detail, R.id.product_name));
		// A prescription drug: the call and upload bar in place of the cart bar.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.noOtcLayout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.otcLayout).getVisibility());
		// Opens a dialog listing the shop's phone numbers. The number dialled has no dash, while
		// the shop page shows it as "010-64160001".
		click(detail.findViewById(R.id.callShop));
		ListView phones = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.phoneNum);
		assertEquals(1, phones.getAdapter().getCount());
		phones.performItemClick(null, 0, 0);
		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01064160001", call.getDataString());

		click(detail.findViewById(R.id.product_instruction));
		// The instruction page URL carries id 1015, the product the barcode resolved to.
		assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("url").endsWith("productInstruction.htm?id=1015"));
		ViewPager shops = (ViewPager) detail.findViewById(R.id.product_shops);
		click(shops.getChildAt(0));
		// The intent the detail sent is fed straight into start, so the shop page runs with
		// exactly those extras.
		ShopInfoActivity shop = start(ShopInfoActivity.class, shadowOf(detail).getNextStartedActivity());
		assertEquals("送药大药房(三里屯店)", text(shop, R.id.shop_name));
		assertEquals("010-64160001", text(shop, R.id.shop_tel));
		assertEquals(1, ((ViewPager) shop.findViewById(R.id.shop_qualification)).getAdapter().getCount());
		click(((android.view.ViewGroup) shop.findViewById(R.id.imageLayout)).getChildAt(0).findViewById(R.id.imageUrl));
		Intent preview = shadowOf(shop).getNextStartedActivity();
		assertTrue(preview.getComponent().getClassName().endsWith("ImagePagerActivity"));
		click(shop.findViewById(R.id.view_allproduct));
		// "View all products" passes on the shop id that setUp selected.
		assertEquals("100013", shadowOf(shop).getNextStartedActivity().getStringExtra("shopId"));
	}

	@Test
	public void unknownProductClosesTheDetail() {
		// No product in the store has this barcode.
		ProductDetailActivity detail = start(ProductDetailActivity.class,
				intent(ProductDetailActivity.class).putExtra("barCode", "0000"));
		assertEquals("暂无该商品的详情", ShadowToast.getTextOfLatestToast());
		// The screen only finishes after the main looper advances 500 ms, so the toast appears
		// first.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void addToCartCountStaysWithinTheStockLeftAndTheBadgeShowsTheCartSize() {
		// The blood pressure meter: 6 in stock, at most 5 a purchase.
		ProductDetailActivity detail = detail("1011", "2011");
		click(detail.findViewById(R.id.addToShopCar));
		// Six plus taps stop at 5, the per-purchase limit, which is below the 6 in stock. The
		// capped tap shows the limit toast, and the confirm tap then shows the success toast last.
		assertEquals("5", countDialog(6, 0));
		assertTrue(ShadowToast.showedToast("您已达到最大购买量"));
		assertEquals("成功加入购物车", ShadowToast.getTextOfLatestToast());
		// The cart checked here is the local one in ShopCarDao, not the server store.
		List<ListProductBean> cart = ShopCarDao.getInstance().findAllProducts();
		assertEquals(1, cart.size());
		assertEquals(5, cart.get(0).buyCount);
		assertEquals("60111", cart.get(0).goodsId);
		assertEquals("100013", cart.get(0).shopId);
		// The badge counts cart lines (1), not units (5).
		assertEquals("1", text(detail, R.id.shopCarCount));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.shopCarCount).getVisibility());

		// Nothing left to add: no dialog, only the toast.
		Dialog before = ShadowDialog.getLatestDialog();
		click(detail.findViewById(R.id.addToShopCar));
		assertEquals(before, ShadowDialog.getLatestDialog());
		assertEquals("您已达到最大购买量", ShadowToast.getTextOfLatestToast());
		click(detail.findViewById(R.id.goToShopCar));
		// The cart is opened by starting an activity with tab position 2.
		assertEquals(2, shadowOf(detail).getNextStartedActivity().getIntExtra("homeSelectPosition", -1));
	}

	@Test
	public void pagingToAShopWithoutThePromotionLetsItsStockBeBought() {
		// The first shop limits the granules to 2 by its promotion; the second has none.
		store.find("goods", "goodsId", "60201").addProperty("promotionFlag", "");
		ProductDetailActivity detail = detail("1001", "2001");
		((ViewPager) detail.findViewById(R.id.product_shops)).setCurrentItem(1);
		assertEquals(View.GONE, detail.findViewById(R.id.promotionDesc).getVisibility());
		click(detail.findViewById(R.id.addToShopCar));
		// Starting at 1, three plus taps reach 4, which is past the limit of 2 that the promotion
		// would have set.
		assertEquals("4", countDialog(3, 0));
	}

	@Test
	public void buyNowLogsInThenConfirmsTheOrderAndOpensPayment() {
		ProductDetailActivity detail = detail("1005", "2005");
		click(detail.findViewById(R.id.buyNow));
		// With no user logged in, buy now first starts the login screen for a result.
		IntentForResult forLogin = shadowOf(detail).getNextStartedActivityForResult();
		assertTrue(forLogin.intent.getComponent().getClassName().endsWith("LoginActivity"));
		// Login state is written before the result comes back, so the detail finds a logged-in
		// user when it handles the result code 200 and opens the count dialog.
		login();
		shadowOf(detail).receiveResult(forLogin.intent, 200, null);
		assertEquals("3", countDialog(3, 1));
		IntentForResult payment = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals("com.ralveno.songyao.payment.PaymentActivity", payment.intent.getComponent().getClassName());
		// The payment screen is started for result 300 and marked as coming from 2001.
		assertEquals(300, payment.requestCode);
		assertEquals(2001, payment.intent.getIntExtra("payment_from", 0));
		assertEquals(1, ((List<?>) payment.intent.getSerializableExtra("shopcarlist")).size());
		assertTrue(payment.intent.getStringExtra("paymentData").contains("健胃消食片"));
		// The confirm posts an order preview to the server. Three units give a totalPrice of 29.40
		// (9.80 each), and totalPay is 5.00 more.
		JsonObject preview = store.list("orderPreviews").get(0).getAsJsonObject();
		assertEquals("10001", Store.str(preview, "userId"));
		assertEquals("29.40", Store.str(preview, "totalPrice"));
		assertEquals("34.40", Store.str(preview, "totalPay"));
		// Buy now sends the product straight to payment and leaves the local cart empty.
		assertTrue(ShopCarDao.getInstance().findAllProducts().isEmpty());
	}

	@Test
	public void favouritesAreAddedOnTheDetailListedWithPagingOpenedAndDeleted() {
		// A guest's favourite is kept for the device and becomes the user's at login.
		ProductDetailActivity detail = detail("1001", "2001");
		click(detail.findViewById(R.id.rightTextView));
		assertEquals("取消收藏", text(detail, R.id.rightTextView));
		// A guest favourite is stored under a user id that starts with "device:".
		assertTrue(Store.str(store.find("favorites", "productId", "1001"), "userId").startsWith("device:"));
		// Built through a controller that is kept, so the same list can later be taken through
		// stop, restart and resume.
		ActivityController<FavoriteActivity> guestList = Robolectric.buildActivity(FavoriteActivity.class).setup();
		AppTestSupport.settle();
		ListView guestRows = ((PullToRefreshListView) guestList.get().findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		assertEquals(1, guestRows.getAdapter().getCount());
		LoginActivity login = start(LoginActivity.class, null);
		((TextView) login.findViewById(R.id.username)).setText("13800138000");
		((TextView) login.findViewById(R.id.password)).setText("123456");
		click(login.findViewById(R.id.login_btn));
		// Logging in moves the device favourite over to user 10001.
		assertEquals(1, store.where("favorites", "userId", "10001").size());
		// Back on the list opened as a guest, it shows the user's favourites.
		guestList.pause().stop().restart().start().resume();
		AppTestSupport.settle();
		assertEquals(1, guestRows.getAdapter().getCount());
		click(detail.findViewById(R.id.rightTextView));
		assertEquals("添加收藏", text(detail, R.id.rightTextView));
		assertTrue(store.where("favorites", "userId", "10001").isEmpty());

		// Twelve favourites for products 1001 to 1012, two more than the ten rows of the first
		// page.
		for (int id = 1001; id <= 1012; id++) {
			JsonObject favorite = new JsonObject();
			favorite.addProperty("userId", "10001");
			favorite.addProperty("productId", String.valueOf(id));
			store.list("favorites").add(favorite);
		}
		FavoriteActivity favorites = start(FavoriteActivity.class, null);
		PullToRefreshListView refresh = (PullToRefreshListView) favorites.findViewById(R.id.pullToRefreshListView);
		ListView list = refresh.getRefreshableView();
		assertEquals(10, list.getAdapter().getCount());
		// A pull from the end loads the remaining 2 rows, for 12 in all.
		refresh.setRefreshingFromEnd();
		AppTestSupport.settle();
		assertEquals(12, list.getAdapter().getCount());
		// Newest first: the first row is the last one added. A tap opens that row, a long press deletes it.
		list.performItemClick(null, 0, 0);
		assertEquals("1012", ((ListProductBean) shadowOf(favorites).getNextStartedActivity().getSerializableExtra("listbean")).id);
		View row = list.getAdapter().getView(0, null, list);
		((AdapterView.OnItemLongClickListener) favorites).onItemLongClick(list, row, 0, 0);
		// Accepts the delete confirmation, which removes the row from the list and from the store.
		confirm();
		assertEquals(11, list.getAdapter().getCount());
		assertEquals("1011", ((ListProductBean) list.getAdapter().getItem(0)).id);
		// Row 0 is now product 1011, shown at ¥299.00.
		assertEquals("¥299.00", row(list, 0, R.id.price));
		assertEquals(11, store.where("favorites", "userId", "10001").size());
		assertTrue(store.where("favorites", "productId", "1012").isEmpty());
	}
}

/*
 * Robolectric tests that drive the newer product detail, the spec picker, the server-backed carts,
 * the older local cart and the one-key add or buy screens, then check both the views and the rows
 * in the store inherited from Screens. Each test starts logged in, seeds cart lines with line()
 * where it needs them, starts an activity from an intent, clicks views and reads back texts,
 * started intents and store records. Robolectric does not pass results between activities that
 * were started separately. A flow across two screens therefore pulls the child's intent with
 * started(), starts the child from it, and hands the child's result back with receiveResult, in
 * that order.
 */
package com.ralveno.songyao.servercart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.orders.Screens;
import com.ralveno.songyao.activity.ShopCar2Activity;
import com.ralveno.songyao.bean.comment.CommentContentBean;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.product.ProductDetailShopBean;
import com.ralveno.songyao.db.ShopCarDao;
import com.ralveno.songyao.detail.NewProductDetailActivity;
import com.ralveno.songyao.onekeyshopcar.OneKeyToShopCarActivity;
import com.ralveno.songyao.payment.PaymentActivity;
import com.ralveno.songyao.payment.SettlementActivity;
import com.ralveno.songyao.product.AttributeActivity;
import com.ralveno.songyao.response.RelatedProductResponse;
import com.ralveno.songyao.shopcar.YunMultipleShopCarActivity;
import com.ralveno.songyao.shopcar.YunShopCar2Activity;
import com.ralveno.songyao.shopcar.YunShopCarActivity;
import com.ralveno.songyao.util.AddressPreferences;
import com.soldaren.commons.data.DataServer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import shopserver.Store;

/** The newer product detail, the spec picker, the server carts, the older local cart and one-key add or buy. */
@RunWith(RobolectricTestRunner.class)
public class ServerCartTest extends Screens {

	/** User 10001 logged in, with address 70001 of the 三里屯 shop. */
	@Before
	public void setUp() {
		loggedIn();
		// The detail screen shows this address text under goToAddressLeft, so the first test
		// checks for the same string.
		AddressPreferences.setAddressDetail("北京市三里屯路3号楼2单元501");
	}

	/** The intent the activity started last for a result, checking its class and request code. */
	static Intent started(Activity from, Class<?> type, int requestCode) {
		// The shadow hands out each started-for-result intent only once, so a later call sees the
		// next one. If nothing was started, next is null and the method throws a
		// NullPointerException rather than failing an assertion.
		IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), next.intent.getComponent().getClassName());
		assertEquals(requestCode, next.requestCode);
		return next.intent;
	}

	/**
	 * The detail and one-key screens read this bean from their "listbean" extra. Only the sku and
	 * the shop are set, and callers may pass a null shopId.
	 */
	static ListProductBean product(String skuId, String shopId) {
		ListProductBean bean = new ListProductBean();
		bean.sku_id = skuId;
		bean.shopId = shopId;
		return bean;
	}

	static NewProductDetailActivity detail(String skuId, String shopId) {
		// With a null shopId the first test still sees shop 100013's offer and cart line, so the
		// screen picks a shop without the extra.
		return start(NewProductDetailActivity.class, intent(NewProductDetailActivity.class).putExtra("listbean", product(skuId, shopId)));
	}

	/** Scrolls the list to its end and drags a finger up across it. */
	static void pullUp(PullToRefreshListView pull) {
		// Selecting the last row puts the list at its end, which a pull up needs. settle then runs
		// the pending layout work before the drag starts.
		pull.getRefreshableView().setSelection(pull.getRefreshableView().getCount() - 1);
		AppTestSupport.settle();
		drag(pull, 400, 20);
	}

	/** A cart line of user 10001. */
	JsonObject line(String cartId, String shopId, String skuId, int quantity, int selected) {
		// The fields are the ones the cart screens and asserts read from "carts". selected is 1
		// for ticked and 0 for unticked, and quantity is stored as a number.
		JsonObject line = new JsonObject();
		line.addProperty("cartId", cartId);
		line.addProperty("userId", "10001");
		line.addProperty("shopId", shopId);
		line.addProperty("skuId", skuId);
		line.addProperty("quantity", quantity);
		line.addProperty("selected", selected);
		// The line goes straight into the store's "carts" list, so it must be added before the
		// cart activity starts and loads its data.
		store.list("carts").add(line);
		return line;
	}

	@Test
	public void detailShowsTheShopsOfferCommentsAndVideoAndAddsTheChosenTierToTheServerCart() {
		// No shop is passed here, yet the later asserts expect shop 100013 on the page and in the
		// cart line.
		NewProductDetailActivity detail = detail("2004", null);
		assertEquals("强力枇杷露", text(detail, R.id.productName));
		assertEquals("¥23.50", text(detail, R.id.productPrice));
		assertEquals("送药大药房(三里屯店)", text(detail, R.id.shopName));
		assertEquals("北京市三里屯路3号楼2单元501", text(detail, R.id.goToAddressLeft));
		assertEquals("立即送达(约30分钟)", text(detail, R.id.tv_delivery));
		// The shop's two whole-order promotions, the buy-more tiers and two of the 21 comments.
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.huoDongExpand)).getChildCount());
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.expandBuyMoreList)).getChildCount());
		assertEquals("21", text(detail, R.id.commentTotalCount));
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.partCommentLayout)).getChildCount());

		// The video address comes in Base64; once decoded the player starts.
		click(detail.findViewById(R.id.getVideoUrl));
		assertEquals(View.GONE, detail.findViewById(R.id.getVideoUrl).getVisibility());
		assertEquals(View.GONE, ((JCVideoPlayer) detail.findViewById(R.id.videocontroller)).ivStart.getVisibility());

		// The panel shows 20 comments a page; a pull up at the list's end loads the last one, then asks no more.
		click(detail.findViewById(R.id.seeAllComment));
		PullToRefreshListView pull = (PullToRefreshListView) detail.findViewById(R.id.commentListView);
		ListView comments = pull.getRefreshableView();
		assertEquals(20, comments.getAdapter().getCount());
		pullUp(pull);
		assertEquals(21, comments.getAdapter().getCount());
		assertEquals("送货准时", ((CommentContentBean) comments.getAdapter().getItem(20)).commentContent);
		// A 22nd comment on the server: a request past the end would show its count.
		store.list("productComments").add(store.find("productComments", "id", "4").deepCopy());
		pullUp(pull);
		// Since the count stays at 21 although 22 comments now exist, the second pull made no
		// request.
		assertEquals("商品评价（21）", text(detail, R.id.allCommentCount));

		// The tier of 2 items is chosen, so 2 go to the cart; the badge count comes from the server.
		click(((ViewGroup) detail.findViewById(R.id.expandBuyMoreList)).getChildAt(1));
		click(detail.findViewById(R.id.addToShopCar));
		// store.find returns the first row matching skuId 2004; the cart was empty, so this is the
		// line the add created.
		JsonObject added = store.find("carts", "skuId", "2004");
		assertEquals(2, added.get("quantity").getAsInt());
		assertEquals("100013", Store.str(added, "shopId"));
		// The badge keeps its count as a view tag under R.id.shopCarNum, so the check reads the
		// tag and not the text.
		assertEquals(2, detail.findViewById(R.id.shopCarCount).getTag(R.id.shopCarNum));

		click(detail.findViewById(R.id.goToShopCar));
		// The cart is opened with a plain startActivity, so getNextStartedActivity is used here
		// instead of started().
		Intent cart = shadowOf(detail).getNextStartedActivity();
		assertEquals(YunShopCarActivity.class.getName(), cart.getComponent().getClassName());
		assertTrue(cart.getBooleanExtra("fromDetail", false));
	}

	@Test
	public void detailOpensItsPagesCallsTheShopSharesAndKeepsTheFavourite() {
		// A prescription drug: its prescription page and the upload in place of the cart.
		NewProductDetailActivity detail = detail("2015", "100013");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.uploadChuFang).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.addToShopCar).getVisibility());
		click(detail.findViewById(R.id.seechufangDetail));
		// The prescription link carries the product id 1015, not the sku 2015 the screen was
		// opened with.
		assertEquals("http://m.shop.example/chufang.html?id=1015", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
		click(detail.findViewById(R.id.seeDescriptionDetail));
		assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("url").endsWith("productInstruction.htm?id=1015"));
		click(detail.findViewById(R.id.shopinfo));
		assertEquals("100013", shadowOf(detail).getNextStartedActivity().getStringExtra("shopId"));
		click(detail.findViewById(R.id.shop_tel));
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.phoneNum)).performItemClick(null, 0, 0);
		assertEquals("010-64160001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.telNumber)).getText().toString());
		click(detail.findViewById(R.id.shareBtn));
		assertTrue(popup().isShowing());

		// The favourite toggles on each click. The first click adds a favourites row for user
		// 10001, and the second removes it, so find then returns null.
		click(detail.findViewById(R.id.subscribe));
		assertEquals("取消收藏", text(detail, R.id.subscribe));
		assertEquals("1015", Store.str(store.find("favorites", "userId", "10001"), "productId"));
		click(detail.findViewById(R.id.subscribe));
		assertEquals("添加收藏", text(detail, R.id.subscribe));
		assertNull(store.find("favorites", "userId", "10001"));
	}

	@Test
	public void detailOpenedOfflineLoadsOnRetryAndAReloadShowsTheNewImagePages() {
		// The current network info is kept so it can be restored after the offline start.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network, the screen shows noNetView instead of loading the product.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		NewProductDetailActivity detail = detail("2004", null);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.noNetView).getVisibility());
		// The network must be back before the retry click, or the retry would find the device
		// offline again.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		click(detail, R.id.noNetView);
		assertEquals("强力枇杷露", text(detail, R.id.productName));

		// A pull down loads the detail again: the pager shows the new pages, not the old ones.
		ViewPager images = (ViewPager) detail.findViewById(R.id.productlistimage);
		((PullToRefreshListView) detail.findViewById(R.id.pullToRefreshListView)).setRefreshing();
		AppTestSupport.settle();
		// A single child that is the first of detail.imageLayouts shows the pager was rebuilt from
		// the reload, with nothing appended to the old pages.
		assertEquals(1, images.getChildCount());
		assertEquals(detail.imageLayouts.get(0), images.getChildAt(0));
	}

	@Test
	public void relatedProductsWithoutKeywordsAreListedWithoutTheKeywordTabs() {
		// An empty keywords array on product 2004 leaves the screen no keyword tabs to show.
		store.find("products", "skuId", "2004").add("keywords", new JsonArray());
		NewProductDetailActivity detail = detail("2004", null);
		// The related-products reply is built by hand and delivered with sendMessage, the way the
		// screen's data server would deliver it, without a network call.
		RelatedProductResponse related = new Gson().fromJson(
				"{code:0,data:{pageNo:1,totalPageNo:1,productList:[{name:'川贝枇杷膏'}]}}", RelatedProductResponse.class);
		// The error code is set to DataServer's success value so the message counts as a
		// successful data reply.
		related.setErrCode(DataServer.GET_DATA_CODE_SUC);
		detail.sendMessage(DataServer.MSG_WHAT_DATA_DONE, related);
		// sendMessage only posts to the main looper, so idle must run it before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		// The adapter also counts the detail's header rows, so they are subtracted to leave the
		// related products only.
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertEquals(View.GONE, detail.findViewById(R.id.relatedGrid).getVisibility());
	}

	@Test
	public void aScannedProductThatTheShopDoesNotStockCanStillBeKeptAsAFavourite() {
		// Shop 100014 is the current shop, which has no spec of the scanned product; the cart add
		// therefore gives the toast.
		AddressPreferences.setShopId("100014");
		Intent scan = intent(NewProductDetailActivity.class);
		// The barcode goes into the intent in place of a "listbean", so the screen looks the
		// product up by its code.
		NewProductDetailActivity.putScanCode(scan, "6900005550003");
		NewProductDetailActivity detail = start(NewProductDetailActivity.class, scan);
		assertEquals("复方氨酚烷胺胶囊", text(detail, R.id.productName));
		click(detail.findViewById(R.id.subscribe));
		assertEquals("1003", Store.str(store.find("favorites", "userId", "10001"), "productId"));
		click(detail.findViewById(R.id.addToShopCar));
		assertEquals("无可用规格可选~", toast());
	}

	@Test
	public void aRelatedKeywordThatNoOtherProductHasEmptiesTheRelatedList() {
		NewProductDetailActivity detail = detail("2008", "100013");
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.pullToRefreshListView)).getRefreshableView();
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		GridView keywords = (GridView) detail.findViewById(R.id.relatedGrid);
		// The keyword cell is built straight from the adapter, because the grid need not have laid
		// out its children. Clicking its curProduct view applies the keyword filter.
		View vitaminC = keywords.getAdapter().getView(1, null, keywords);
		assertEquals("维生素C", ((TextView) vitaminC.findViewById(R.id.curProduct)).getText().toString());
		click(vitaminC.findViewById(R.id.curProduct));
		assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}

	@Test
	public void specPickerChoosesTheSkuOfTwoRowsAddsItAndReturnsTheChoice() {
		// The seed's blood pressure meters: 型号 HEM-7121 or HEM-7111, 规格 1台.
		NewProductDetailActivity detail = detail("2011", "100013");
		assertEquals("请选择规格", text(detail, R.id.guiGe));
		// All comments before a spec is chosen: those of the product shown.
		JsonObject comment = store.find("productComments", "id", "4").deepCopy();
		comment.addProperty("skuId", "2011");
		store.list("productComments").add(comment);
		click(detail.findViewById(R.id.seeAllComment));
		assertEquals(1, ((PullToRefreshListView) detail.findViewById(R.id.commentListView)).getRefreshableView().getAdapter().getCount());
		click(detail.findViewById(R.id.goToSelectGuiGe));
		// The picker is opened for request code 100, and the detail later takes its choice back
		// under that request.
		Intent pick = started(detail, AttributeActivity.class, 100);
		AttributeActivity picker = start(AttributeActivity.class, pick);
		// Back from the address page that a login from the picker opened (request 2), it stays.
		shadowOf(picker).callOnActivityResult(2, 300, null);
		assertFalse(picker.isFinishing());
		assertEquals("型号", text(picker, R.id.attributeName1));
		assertEquals("规格", text(picker, R.id.attributeName2));
		GridView models = (GridView) picker.findViewById(R.id.attributeGridView1);
		GridView sizes = (GridView) picker.findViewById(R.id.attributeGridView2);
		// Model at position 1 with size at position 0 resolves to sku 2016, HEM-7111 1台, priced
		// 239.00 as the later asserts show.
		click(models.getAdapter().getView(1, null, models));
		click(sizes.getAdapter().getView(0, null, sizes));
		assertEquals("¥239.00", text(picker, R.id.productPrice));

		// Adding goes through the one-key screen, whose result shows on the picker's badge.
		click(picker.findViewById(R.id.addToShopCar));
		// The add starts the one-key screen for request 701, and starting it from that intent
		// writes a quantity 1 line for sku 2016.
		Intent add = started(picker, OneKeyToShopCarActivity.class, 701);
		OneKeyToShopCarActivity oneKey = start(OneKeyToShopCarActivity.class, add);
		assertEquals(1, store.find("carts", "skuId", "2016").get("quantity").getAsInt());
		// The one-key result is handed to the picker by hand; its count is what the picker's badge
		// then shows.
		shadowOf(picker).receiveResult(add, shadowOf(oneKey).getResultCode(), shadowOf(oneKey).getResultIntent());
		assertEquals("1", text(picker, R.id.shopCarNum));

		// Back from the picker returns RESULT_OK with the chosen spec under
		// "product_attribute_key" rather than cancelling.
		picker.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		ProductDetailShopBean choice = (ProductDetailShopBean) shadowOf(picker).getResultIntent().getSerializableExtra("product_attribute_key");
		assertEquals("2016", choice.skuId);
		// Fed to the detail, the choice replaces "请选择规格" with the spec text and carries over the
		// badge count.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("HEM-7111 1台", text(detail, R.id.guiGe));
		assertEquals("1", text(detail, R.id.shopCarCount));
	}

	@Test
	public void serverCartShowsItsBlocksAndPromotionsAndSelectsChangesDeletesAndSettles() {
		line("1", "100013", "2001", 2, 1);
		line("2", "100013", "2004", 2, 1);
		line("3", "100013", "2013", 1, 1);
		line("4", "100014", "2002", 1, 1);
		YunShopCarActivity cart = start(YunShopCarActivity.class, intent(YunShopCarActivity.class).putExtra("fromDetail", true));
		assertEquals("送药大药房(三里屯店)", text(cart, R.id.shop_name));
		ExpandableListView list = groups(cart, R.id.shopCarListView);
		// The promoted item heads its own block; both whole-order promotions show below.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals(2, ((ViewGroup) cart.findViewById(R.id.promotionLayout)).getChildCount());
		// 31.00 + 47.00 (less 8%) + 25.00: one full 50 takes 10 off, free delivery from 39.
		assertEquals("¥103.00", text(cart, R.id.totalPrice));
		// The discount is 3.76, which is 8% of 47.00, plus 10.00 from the full-50 cut, giving
		// 13.76. The pay is 103.00 − 13.76 = 89.24, with no delivery fee above 39.
		assertEquals("¥- 13.76", text(cart, R.id.voucherPrice));
		assertEquals("¥0.00", text(cart, R.id.costPrice));
		assertEquals("¥89.24", text(cart, R.id.totalPay));
		// The shop's best sellers are recommended below; select-all clears and restores the selection.
		assertEquals(View.VISIBLE, cart.findViewById(R.id.recommendPanel).getVisibility());
		// Every line starts ticked, so the first select-all click clears them all and writes
		// selected 0 to the store; the second ticks them again.
		click(cart.findViewById(R.id.checkBtn));
		assertEquals(0, store.find("carts", "cartId", "2").get("selected").getAsInt());
		assertEquals("¥0.00", text(cart, R.id.totalPrice));
		click(cart.findViewById(R.id.checkBtn));
		assertEquals("¥103.00", text(cart, R.id.totalPrice));

		// Leaving out the promoted item, then one more plaster.
		click(list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.itemCheck));
		assertEquals(0, store.find("carts", "cartId", "1").get("selected").getAsInt());
		// Without the 31.00 line: 72.00 − 13.76 = 58.24. Both promotions still apply, since 72.00
		// is over 50.
		assertEquals("¥72.00", text(cart, R.id.totalPrice));
		assertEquals("¥58.24", text(cart, R.id.totalPay));
		click(list.getExpandableListAdapter().getChildView(1, 1, false, null, list).findViewById(R.id.plusOne));
		assertEquals(2, store.find("carts", "cartId", "3").get("quantity").getAsInt());

		// Edit mode: the settle button deletes the marked items after a confirm.
		click(cart.findViewById(R.id.rightTextView));
		click(list.getExpandableListAdapter().getChildView(1, 1, false, null, list).findViewById(R.id.itemCheck));
		click(cart.findViewById(R.id.goToSettle));
		confirm();
		assertNull(store.find("carts", "cartId", "3"));
		click(cart.findViewById(R.id.rightTextView));

		// Taken off the shelf meanwhile (6015): the cart says so and its totals leave it out.
		store.find("goods", "goodsId", "60104").addProperty("goodsStatus", 1);
		click(cart.findViewById(R.id.goToSettle));
		assertEquals("部分商品已失效，请重新确认", ShadowToast.getTextOfLatestToast());
		// No settlement is started while an item has gone invalid.
		assertNull(shadowOf(cart).getNextStartedActivityForResult());
		assertEquals("¥0.00", text(cart, R.id.totalPrice));
		store.find("goods", "goodsId", "60104").addProperty("goodsStatus", 0);
		// After the goods are restored, the line is ticked again, since the invalid refresh had
		// left it out.
		click(list.getExpandableListAdapter().getChildView(1, 0, false, null, list).findViewById(R.id.itemCheck));
		click(cart.findViewById(R.id.goToSettle));
		Intent settle = started(cart, SettlementActivity.class, 300);
		// Settling from the cart sends payment_from 2000; the one-key buy sends 2001.
		assertEquals(2000, settle.getIntExtra("payment_from", 0));
		// cartItems holds the cart id of the one selected line, here "2".
		assertEquals("2", settle.getStringExtra("cartItems"));
		// 47.00 less 8% is 43.24. Under 50 the 10.00 cut no longer applies, and 47.00 is still
		// over the free-delivery 39.
		assertTrue(settle.getStringExtra("paymentData").contains("\"totalPay\":\"43.24\""));
	}

	@Test
	public void olderServerCartListsTheItemsTotalsTheCheckedAndChangesCounts() {
		// The plaster is stored unselected; the screen ticks every line and totals them all.
		line("1", "100013", "2004", 2, 1);
		// The plaster is stored unselected, yet 58.24 = 47.00 + 25.00 − 13.76 shows this screen
		// ticks and totals both lines.
		line("2", "100013", "2013", 1, 0);
		YunShopCar2Activity cart = start(YunShopCar2Activity.class, intent(YunShopCar2Activity.class));
		ListView list = list(cart, R.id.shopCarListView);
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount());
		assertEquals("58.24", text(cart, R.id.totalPay));
		assertEquals("已优惠¥13.76", text(cart, R.id.voucherPrice));
		// Positions include the header rows ahead of the items, so position 2 is the plaster's
		// row.
		View plaster = list.getAdapter().getView(2, null, list);
		click(plaster.findViewById(R.id.itemCheck));
		// Unticking the plaster leaves 47.00 less 8%, which is 43.24. Under 50 there is no 10.00
		// cut.
		assertEquals("43.24", text(cart, R.id.totalPay));
		click(plaster.findViewById(R.id.plusOne));
		assertEquals(2, store.find("carts", "cartId", "2").get("quantity").getAsInt());
	}

	@Test
	public void multipleShopCartShowsEachShopWithItsOwnSubtotalAndTheTotalsInTheirPlaces() {
		line("1", "100013", "2001", 2, 1);
		line("2", "100014", "2002", 1, 0);
		YunMultipleShopCarActivity cart = start(YunMultipleShopCarActivity.class, intent(YunMultipleShopCarActivity.class));
		ExpandableListView list = groups(cart, R.id.shopCarListView);
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("31.00", ((com.ralveno.songyao.bean.yunshopcar.YunShopCarMultipleAdapterData) list.getExpandableListAdapter().getGroup(0)).price);
		assertEquals("商品合计¥31.00", text(cart, R.id.totalPrice));
		// 31.00 is below the free-delivery mark of 39, so 5.00 is added to make 36.00.
		assertEquals("实付：¥36.00", text(cart, R.id.totalPay));
		// Ticking the second shop takes its item into the selection.
		click(list.getExpandableListAdapter().getGroupView(1, true, null, list).findViewById(R.id.shopCheck));
		assertEquals(1, store.find("carts", "cartId", "2").get("selected").getAsInt());
		// The shop check selects its unselected line in the store, and the total grows from 31.00
		// to 43.50, so sku 2002 adds 12.50.
		assertEquals("商品合计¥43.50", text(cart, R.id.totalPrice));
	}

	@Test
	public void olderCartTotalsPriceTimesCountAndDeletesWhatIsMarked() {
		AddressPreferences.setShopId("100013");
		// The local cart keeps its items in ShopCarDao for the current shop. 15.50 × 2 + 25.00 × 1
		// gives 56.0, which the screen prints as a double.
		com.ralveno.songyao.cart.ShopCarTest.put("1001", "60101", "15.50", 2, 2, "100013");
		com.ralveno.songyao.cart.ShopCarTest.put("1013", "60113", "25.00", 99, 1, "100013");
		ActivityController<ShopCar2Activity> controller = Robolectric.buildActivity(ShopCar2Activity.class, intent(ShopCar2Activity.class)).setup();
		ShopCar2Activity cart = controller.get();
		assertEquals("56.0", text(cart, R.id.shopcar_total_price));
		click(cart.findViewById(R.id.rightTextView));
		ViewGroup content = (ViewGroup) cart.findViewById(R.id.shopcar_content);
		click(content.getChildAt(2));
		// In edit mode the settle button deletes the marked row, leaving only item 1001 in the
		// DAO.
		click(cart.findViewById(R.id.shopcar_gotosettle));
		assertEquals(1, ShopCarDao.getInstance().findCurShopProducts().size());
		assertEquals("1001", ShopCarDao.getInstance().findCurShopProducts().get(0).id);
		click(cart.findViewById(R.id.rightTextView));
		// Back after adding a product elsewhere, the cart reloads out of delete mode.
		com.ralveno.songyao.cart.ShopCarTest.put("1005", "60105", "9.80", 99, 1, "100013");
		// Pausing and resuming makes the cart reload; it then shows the new item and comes back
		// out of edit mode.
		controller.pause().resume();
		assertEquals("编辑", text(cart, R.id.rightTextView));
		assertEquals("去结算", text(cart, R.id.shopcar_gotosettle));
		click(cart.findViewById(R.id.shopcar_gotosettle));
		// This cart goes to PaymentActivity with a plain startActivity, not for a result.
		assertEquals(PaymentActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void oneKeyBuysNowIntoSettlementOrAsksForAnAddressFirst() {
		// Buy now for 2 of sku 2004 at 23.50: 47.00 less 8% gives the 43.24 checked below.
		Intent buy = intent(OneKeyToShopCarActivity.class).putExtra("listbean", product("2004", "100013"))
				.putExtra(OneKeyToShopCarActivity.EXTRA_BUY_NOW, true).putExtra(OneKeyToShopCarActivity.EXTRA_BUY_COUNT, "2")
				.putExtra(OneKeyToShopCarActivity.EXTRA_SHOP_ID, "100013");
		OneKeyToShopCarActivity oneKey = start(OneKeyToShopCarActivity.class, buy);
		Intent settle = shadowOf(oneKey).getNextStartedActivity();
		assertEquals(SettlementActivity.class.getName(), settle.getComponent().getClassName());
		assertEquals(2001, settle.getIntExtra("payment_from", 0));
		assertTrue(settle.getStringExtra("paymentData").contains("\"totalPay\":\"43.24\""));
		// After starting settlement, the one-key screen finishes itself.
		assertTrue(oneKey.isFinishing());

		// An empty address id makes the add path ask for an address before touching the cart.
		AddressPreferences.setAddressId("");
		// The same intent is reused with BUY_NOW false, which turns the buy into a cart add.
		oneKey = start(OneKeyToShopCarActivity.class, buy.putExtra(OneKeyToShopCarActivity.EXTRA_BUY_NOW, false));
		// Advancing the clock by 200 ms lets a delayed step show the confirm dialog that the next
		// call accepts.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
		confirm();
		Intent address = started(oneKey, com.ralveno.songyao.address.AddressAddActivity.class, 2);
		// Nothing is added while no address is chosen.
		assertNull(store.find("carts", "skuId", "2004"));
		// The address page returns 300 once an address of this shop is chosen: the add goes on.
		AddressPreferences.setAddressId("70001");
		shadowOf(oneKey).receiveResult(address, 300, null);
		AppTestSupport.settle();
		assertEquals(2, store.find("carts", "skuId", "2004").get("quantity").getAsInt());
		// The result passes the cart count back under "shopCarNuM", which the picker's badge shows
		// in the spec test.
		assertEquals(2, shadowOf(oneKey).getResultIntent().getIntExtra("shopCarNuM", 0));
	}
}

/*
 * Exercises the cart screen, alone and as a tab of MainActivity. put writes rows straight into the
 * local cart database, and the server is reset with shop 100013 chosen. Helpers build rows through
 * the expandable list's adapter and read saved rows back from the database, so each test checks
 * both the screen and what was stored. Settling needs a login and then follows the server's
 * answer. Error codes rewrite the affected row's limit, price or status and start no payment,
 * while a clean answer opens payment.
 */
package com.ralveno.songyao.cart;

import static com.ralveno.songyao.orders.Screens.click;
import static com.ralveno.songyao.orders.Screens.confirm;
import static com.ralveno.songyao.orders.Screens.intent;
import static com.ralveno.songyao.orders.Screens.start;
import static com.ralveno.songyao.orders.Screens.text;
import static com.ralveno.songyao.cart.ProductDetailTest.countDialog;
import static com.ralveno.songyao.cart.ProductDetailTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.TabHosting;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.activity.ShopCarActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.db.ShopCarDao;
import com.ralveno.songyao.util.AddressPreferences;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import shopserver.Store;

/** The cart tab: the local cart by shop, editing, the check with the shop, and settling with its error codes. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHosting.RealTabHost.class, TabHosting.RealTabSpec.class, TabHosting.RealTabActivity.class,
		TabHosting.RealActivityGroup.class, TabHosting.Children.class})
public class ShopCarTest {
	// The reset server's store. Tests change it to lower stock or to take goods off the shelf.
	Store store;

	@Before
	public void setUp() {
		store = AppTestSupport.freshServer().store();
		AddressPreferences.setShopId("100013");
	}

	/** A cart row as the detail screen writes it: product 10xx is sku 20xx. */
	public static void put(String id, String goodsId, String price, int max, int count, String shopId) {
		ListProductBean bean = new ListProductBean();
		bean.id = id;
		// The sku is the id with its first character replaced by 2, so 1001 becomes 2001.
		bean.sku_id = "2" + id.substring(1);
		bean.goodsId = goodsId;
		bean.name = "商品" + id;
		bean.productPrice = price;
		bean.maxCount = max;
		bean.shopId = shopId;
		bean.shopName = "店" + shopId;
		ShopCarDao.getInstance().addProduct(bean, count);
	}

	static ExpandableListAdapter rows(Activity cart) {
		return ((PullToRefreshExpandableListView) cart.findViewById(R.id.shopcar_expandlistview)).getRefreshableView()
				.getExpandableListAdapter();
	}

	static View row(Activity cart, int group, int child) {
		ExpandableListView list = ((PullToRefreshExpandableListView) cart.findViewById(R.id.shopcar_expandlistview)).getRefreshableView();
		// A child view is built fresh from the adapter with no view to reuse, so it reflects the
		// cart's current rows.
		return rows(cart).getChildView(group, child, false, null, list);
	}

	// Finds the saved row by product id. It returns null once the row has been deleted.
	static ListProductBean saved(String id) {
		for (ListProductBean bean : ShopCarDao.getInstance().findAllProducts()) {
			if (bean.id.equals(id)) {
				return bean;
			}
		}
		return null;
	}

	static Intent started() {
		// The application shadow is read because the start can come from a tab child rather than
		// from the activity the test holds.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void cartTabGroupsTheLocalCartByShopEditsCountsAndDeletesUntilEmpty() {
		put("1001", "60101", "15.50", 2, 1, "100013");
		put("1005", "60105", "9.80", 99, 2, "100013");
		TabActivity main = start(MainActivity.class,
				intent(MainActivity.class).putExtra("homeSelectPosition", 2));
		Activity cart = main.getLocalActivityManager().getCurrentActivity();
		assertTrue(cart instanceof ShopCarActivity);
		assertEquals(1, rows(cart).getGroupCount());
		assertEquals(2, rows(cart).getChildrenCount(0));
		assertEquals("店100013", ((TextView) rows(cart).getGroupView(0, true, null, null).findViewById(R.id.shopcar_shopname)).getText().toString());
		// The total is 15.50 x 1 + 9.80 x 2 = 35.10.
		assertEquals("¥35.10", text(cart, R.id.shopcar_total_price));

		// The count dialog stays within the row's limit and saves the new count.
		click(row(cart, 0, 0).findViewById(R.id.shopcar_productcount));
		// The count cannot pass the row's limit of 2, so the total becomes 15.50 x 2 + 19.60 =
		// 50.60.
		assertEquals("2", countDialog(3, 0));
		assertEquals(2, saved("1001").buyCount);
		assertEquals("¥50.60", text(cart, R.id.shopcar_total_price));

		// Edit mode shows the delete buttons; a delete and a long press each delete after a confirm.
		click(cart.findViewById(R.id.rightTextView));
		assertEquals("完成", text(cart, R.id.rightTextView));
		View first = row(cart, 0, 0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.shopcar_delete).getVisibility());
		click(first.findViewById(R.id.shopcar_delete));
		confirm();
		assertEquals(null, saved("1001"));
		// Only the 9.80 x 2 row remains, so the total is 19.60.
		assertEquals("¥19.60", text(cart, R.id.shopcar_total_price));
		row(cart, 0, 0).performLongClick();
		confirm();
		assertTrue(ShopCarDao.getInstance().findAllProducts().isEmpty());
		assertEquals(View.VISIBLE, cart.findViewById(R.id.emptyShopCar).getVisibility());
		click(cart.findViewById(R.id.selectProduct));
		// The empty cart's button goes back to MainActivity on position 0.
		assertEquals(0, started().getIntExtra("homeSelectPosition", -1));
	}

	@Test
	public void rowsOfAnotherShopMoveToTheCurrentOneAndAPullChecksThemWithIt() {
		// Shop 100014 is chosen while the rows belong to 100013, so opening the cart moves them to
		// the chosen shop.
		AddressPreferences.setShopId("100014");
		put("1001", "60101", "15.50", 2, 1, "100013");
		put("1003", "60103", "18.80", 9, 1, "100013");
		ShopCarActivity cart = start(ShopCarActivity.class, null);
		ListProductBean sold = saved("1001");
		// Row 1001 takes shop 100014's goods id, price and stock limit from the server.
		assertEquals("100014", sold.shopId);
		assertEquals("送药大药房(中关村店)", sold.shopName);
		assertEquals("16.00", sold.productPrice);
		assertEquals("60201", sold.goodsId);
		assertEquals(52, sold.maxCount);
		// Not sold here: nothing more can be bought, and the row says so.
		assertEquals(0, saved("1003").maxCount);
		assertEquals(View.VISIBLE, row(cart, 0, 1).findViewById(R.id.errorLayout).getVisibility());
		assertEquals("0", ((TextView) row(cart, 0, 1).findViewById(R.id.curStock)).getText().toString());
		login();
		click(cart.findViewById(R.id.shopcar_gotosettle));
		// One row that cannot be bought is enough to block settling.
		assertEquals("购物车存在无法提交商品，请查看后再提交", ShadowToast.getTextOfLatestToast());

		// The shop lowers its stock: a pull brings the new limit.
		store.find("goods", "goodsId", "60201").addProperty("productStock", 1);
		((PullToRefreshExpandableListView) cart.findViewById(R.id.shopcar_expandlistview)).setRefreshing();
		AppTestSupport.settle();
		assertEquals(1, saved("1001").maxCount);
	}

	@Test
	public void settleAndTheAddressRowAskForALoginFirstThenPaymentOpens() {
		put("1005", "60105", "9.80", 99, 2, "100013");
		ShopCarActivity cart = start(ShopCarActivity.class, null);
		// With no login there is no address, so the row prompts the user to fill one in.
		assertEquals("去填写", text(cart, R.id.goToAddressRight));
		click(cart.findViewById(R.id.goToAddress));
		IntentForResult forLogin = shadowOf(cart).getNextStartedActivityForResult();
		// The address row asks for a login with request code 200, while settling asks with 100.
		assertEquals(200, forLogin.requestCode);
		click(cart.findViewById(R.id.shopcar_gotosettle));
		forLogin = shadowOf(cart).getNextStartedActivityForResult();
		assertEquals(100, forLogin.requestCode);
		assertTrue(forLogin.intent.getComponent().getClassName().endsWith("LoginActivity"));
		login();
		// Returning from login resumes the settle that asked for it, and opens payment with the
		// one row and the user's address in its data.
		shadowOf(cart).receiveResult(forLogin.intent, 200, null);
		AppTestSupport.settle();
		IntentForResult payment = shadowOf(cart).getNextStartedActivityForResult();
		assertEquals("com.ralveno.songyao.payment.PaymentActivity", payment.intent.getComponent().getClassName());
		assertEquals(2000, payment.intent.getIntExtra("payment_from", 0));
		assertEquals(1, ((List<?>) payment.intent.getSerializableExtra("shopcarlist")).size());
		assertTrue(payment.intent.getStringExtra("paymentData").contains("三里屯路3号楼2单元501"));
		// Once logged in, the address row opens the address add screen directly.
		click(cart.findViewById(R.id.goToAddress));
		assertTrue(shadowOf(cart).getNextStartedActivityForResult().intent.getComponent().getClassName().endsWith("AddressAddActivity"));
	}

	/** A cart with one row, settled by the logged-in user. */
	static ShopCarActivity settle(String id, String goodsId, int max, int count) {
		// Any earlier row for the product is deleted first, so that put stores the given count.
		// Every call uses price 1.00 and shop 100013.
		ShopCarDao.getInstance().deleteProduct(id, "2" + id.substring(1));
		put(id, goodsId, "1.00", max, count, "100013");
		ShopCarActivity cart = start(ShopCarActivity.class, null);
		click(cart.findViewById(R.id.shopcar_gotosettle));
		return cart;
	}

	@Test
	public void settleErrorCodesUpdateTheCart() {
		login();
		// 6005: over the promotion's limit of 2; 6017: with the 2 the user bought before.
		for (int count : new int[] {3, 1}) {
			ShopCarActivity cart = settle("1001", "60101", 5, count);
			assertEquals(count == 3 ? "特价商品超出限购数量" : "特价商品每人限购，您已购买过", ShadowToast.getTextOfLatestToast());
			assertEquals("特例品", ((TextView) row(cart, 0, 0).findViewById(R.id.curStock)).getText().toString());
			// An error answer starts no payment screen.
			assertEquals(null, shadowOf(cart).getNextStartedActivityForResult());
		}
		// Row 1001 is removed so that the next settle sees only its own row.
		ShopCarDao.getInstance().deleteProduct("1001", "2001");
		// 6008: 10 wanted, 9 in stock: the row gets the shop's limit and price.
		ShopCarActivity cart = settle("1003", "60103", 99, 10);
		assertEquals(9, saved("1003").maxCount);
		assertEquals("18.80", saved("1003").productPrice);
		assertEquals("9", ((TextView) row(cart, 0, 0).findViewById(R.id.curStock)).getText().toString());
		ShopCarDao.getInstance().deleteProduct("1003", "2003");
		// 6015: taken off the shelf: the row can't be bought any more.
		store.find("goods", "goodsId", "60105").addProperty("goodsStatus", 1);
		settle("1005", "60105", 99, 1);
		// The row's limit drops to 0, and a toast asks the user to check the cart again.
		assertEquals(0, saved("1005").maxCount);
		assertEquals("部分商品已失效，请重新确认", ShadowToast.getTextOfLatestToast());
	}
}

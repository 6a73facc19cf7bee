/*
 * Opens the product list in its four modes, each chosen by the single intent extra passed in:
 * categoryid, keyword, shopId or orgcode. It runs against a reset server with shop 100013 chosen.
 * Helpers read the listed names off the adapter and the server's per-word search counter, so tests
 * can check both what is shown and how many searches reached the server. Sorting, paging by pull,
 * the filter screen's result and the address strip's login step are each driven through the real
 * views and checked after settle.
 */
package com.ralveno.songyao.browse;

import static com.ralveno.songyao.orders.Screens.click;
import static com.ralveno.songyao.orders.Screens.drag;
import static com.ralveno.songyao.orders.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.ProductDetailActivity;
import com.ralveno.songyao.activity.ProductListActivity;
import com.ralveno.songyao.address.AddressAddActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.filter.FilterActivity;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.response.BrandResponse;
import com.ralveno.songyao.response.SearchRemindResponse.SearchRemindItem;
import com.ralveno.songyao.search.SearchHistory;
import com.ralveno.songyao.util.AddressPreferences;
import com.ralveno.songyao.util.FilterParam;
import com.soldaren.commons.utils.PreferUtils;

import shopserver.Store;

/** The product list in its four modes, its sorting, paging, filter and address strip. */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

	/**
	 * Kept from the last open so that a test can drive the activity's lifecycle, as the shop test
	 * does to simulate a return.
	 */
	private ActivityController<ProductListActivity> controller;

	@Before
	public void setUp() {
		AppTestSupport.freshServer();
		AddressPreferences.setShopId("100013");
	}

	private ProductListActivity open(String extra, String value) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class).putExtra(extra, value);
		// setup runs create, start and resume. settle then lets the first list request finish, so
		// the adapter is filled when open returns.
		controller = Robolectric.buildActivity(ProductListActivity.class, intent).setup();
		AppTestSupport.settle();
		return controller.get();
	}

	static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.pulltorefresh)).getRefreshableView();
	}

	/**
	 * Reads every adapter item as a ListProductBean in display order.
	 */
	static List<String> names(Activity activity) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list(activity).getAdapter().getCount(); i++) {
			names.add(((ListProductBean) list(activity).getAdapter().getItem(i)).name);
		}
		return names;
	}

	private static int searches(String word) {
		// The server keeps one count record per searched word. A missing record means no search
		// yet, so 0.
		JsonObject counted = AppTestSupport.server().store().find("searchCounts", "word", word);
		return counted == null ? 0 : counted.get("count").getAsInt();
	}

	@Test
	public void categoryListSortsByPriceBothWaysAndBySales() {
		ProductListActivity activity = open("categoryid", "11");
		List<String> seeded = Arrays.asList("999感冒灵颗粒", "板蓝根颗粒", "复方氨酚烷胺胶囊");
		// With no sort chosen, category 11 lists in the server's seeded order.
		assertEquals(seeded, names(activity));
		// The first price click sorts ascending and the second descending, as the reversed name
		// order shows.
		click(activity, R.id.orderby_price);
		assertEquals(Arrays.asList("板蓝根颗粒", "999感冒灵颗粒", "复方氨酚烷胺胶囊"), names(activity));
		click(activity, R.id.orderby_price);
		assertEquals(Arrays.asList("复方氨酚烷胺胶囊", "999感冒灵颗粒", "板蓝根颗粒"), names(activity));
		click(activity, R.id.orderby_count);
		assertEquals(Arrays.asList("999感冒灵颗粒", "板蓝根颗粒", "复方氨酚烷胺胶囊"), names(activity));
		// Returning to default order restores the seeded sequence.
		click(activity, R.id.orderby_default);
		assertEquals(seeded, names(activity));

		list(activity).performItemClick(null, 1, 1);
		ListProductBean bean = (ListProductBean) started(activity, ProductDetailActivity.class).getSerializableExtra("listbean");
		// The bean carries sku 2002 and its price as a string with two decimals.
		assertEquals("2002", bean.sku_id);
		assertEquals("12.00", bean.productPrice);
	}

	@Test
	public void keywordModeSuggestsAndSearchesFromItsTitleBoxAndStopsAtTheLastPage() {
		ProductListActivity activity = open("keyword", "感冒");
		assertEquals(Arrays.asList("999感冒灵颗粒", "板蓝根颗粒", "复方氨酚烷胺胶囊"), names(activity));
		EditText box = (EditText) activity.findViewById(R.id.title_search_input);
		// Keyword mode shows the title search box, prefilled with the keyword.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.title_search_input_layout).getVisibility());
		assertEquals("感冒", box.getText().toString());

		// Typing in the box asks for suggestions, which appear in a popup after settle.
		box.setText("维生");
		AppTestSupport.settle();
		PopupWindow popup = com.ralveno.songyao.orders.Screens.popup();
		assertTrue(popup.isShowing());
		ListView suggestions = (ListView) popup.getContentView().findViewById(R.id.popwindow_list);
		assertEquals("维生素", ((SearchRemindItem) suggestions.getAdapter().getItem(0)).keywordName);

		// Enter searches what the box holds
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		AppTestSupport.settle();
		assertEquals(Arrays.asList("维生素C咀嚼片", "多种维生素片", "碳酸钙D3片"), names(activity));
		// One search stores the word at the head of the history and counts one request on the
		// server.
		assertEquals("维生", SearchHistory.getHistory().get(0));
		assertEquals(1, searches("维生"));

		// one page only: a pull down reloads it, a pull up asks for no more
		View pull = activity.findViewById(R.id.pulltorefresh);
		// Dragging from y 20 to 400 pulls down and reloads, which is a second search. Dragging
		// from 400 to 20 sends none, since the three results fit one page.
		drag(pull, 20, 400);
		assertEquals(2, searches("维生"));
		drag(pull, 400, 20);
		assertEquals(2, searches("维生"));
		assertEquals(3, names(activity).size());
	}

	/** The shop's goods on sale. */
	private static int onSale(String shopId) {
		// goodsStatus 0 counts as on sale. ShopCarTest sets it to 1 to take goods off the shelf.
		return (int) AppTestSupport.server().store().where("goods", "shopId", shopId).stream()
				.filter(goods -> goods.get("goodsStatus").getAsInt() == 0).count();
	}

	@Test
	public void shopListPagesOnAndKeepsItsShop() {
		Store store = AppTestSupport.server().store();
		// Deep copies of product 1001 and goods 60101 with new ids add one more on-sale row to
		// shop 100013 without changing the originals.
		JsonObject product = store.find("products", "id", "1001").deepCopy();
		product.addProperty("id", "9901");
		product.addProperty("skuId", "9902");
		product.addProperty("name", "感冒清热颗粒");
		store.list("products").add(product);
		JsonObject goods = store.find("goods", "goodsId", "60101").deepCopy();
		goods.addProperty("goodsId", "9903");
		goods.addProperty("skuId", "9902");
		store.list("goods").add(goods);
		int count = onSale("100013");
		// This range needs exactly two pages: more than 15 to require a second one, and at most 30
		// so that one pull up brings the rest.
		assertTrue(count > 15 && count <= 30);

		ProductListActivity activity = open("shopId", "100013");
		assertEquals(15, names(activity).size());
		((PullToRefreshListView) activity.findViewById(R.id.pulltorefresh)).setRefreshingFromEnd();
		AppTestSupport.settle();
		assertEquals(count, names(activity).size());
		assertTrue(names(activity).contains("感冒清热颗粒"));

		// all products of another shop than the chosen one stay that shop's after a return
		activity = open("shopId", "100014");
		// A full pause-to-resume cycle mimics coming back to the screen. The list must still hold
		// shop 100014's goods and not those of the chosen shop 100013.
		controller.pause().stop().restart().start().resume();
		AppTestSupport.settle();
		// One page is at most 15, or fewer when that shop has fewer goods on sale.
		assertEquals(Math.min(15, onSale("100014")), names(activity).size());
		for (int i = 0; i < names(activity).size(); i++) {
			assertEquals("100014", ((ListProductBean) list(activity).getAdapter().getItem(i)).shopId);
		}
	}

	@Test
	public void filterNarrowsTheListByTypeAndBrand() {
		// Org code 01 lists seven products before filtering.
		ProductListActivity activity = open("orgcode", "01");
		assertEquals(7, names(activity).size());
		click(activity, R.id.rightTextView);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(FilterActivity.class.getName(), intent.getComponent().getClassName());

		FilterActivity filter = com.ralveno.songyao.orders.Screens.start(FilterActivity.class, intent);
		// the brand list is fetched once and cached as JSON
		BrandResponse cached = new Gson().fromJson(PreferUtils.getString("Brand", ""), BrandResponse.class);
		assertEquals(9, cached.data.size());

		ExpandableListView brandList = (ExpandableListView) filter.findViewById(R.id.filterListView);
		// The filter groups sit in a header view of the brand list, reached as the adapter's view
		// 0.
		ExpandableListView groups = (ExpandableListView) ((HeaderViewListAdapter) brandList.getAdapter()).getView(0, null, brandList);
		assertEquals(2, groups.getExpandableListAdapter().getGroupCount());
		groups.expandGroup(0);
		// 药品类型: 全部, 处方药, 非处方药
		groups.performItemClick(null, 3, 0);
		groups.performItemClick(null, 4, 0);
		// Choosing a type shows the sideBar view beside the brand list.
		assertEquals(View.VISIBLE, filter.findViewById(R.id.sideBar).getVisibility());
		brandList.performItemClick(null, 2, 0);
		click(filter, R.id.rightTextView);
		Intent result = shadowOf(filter).getResultIntent();
		// Result code 100 carries a FilterParam whose map holds the chosen brandId and otcMark.
		assertEquals(100, shadowOf(filter).getResultCode());
		FilterParam param = (FilterParam) result.getSerializableExtra("param");
		assertEquals("301", param.getMap().get("brandId"));
		assertEquals("1", param.getMap().get("otcMark"));

		// Handing the result back reloads the list with both filters, leaving one product.
		shadowOf(activity).receiveResult(intent, 100, result);
		AppTestSupport.settle();
		assertEquals(Arrays.asList("板蓝根颗粒"), names(activity));
	}

	@Test
	public void addressStripOpensTheAddressPickerAfterLogin() {
		ProductListActivity activity = open("categoryid", "14");
		// With no saved address, the strip shows the noaddress text.
		assertEquals(activity.getString(R.string.noaddress), ((TextView) activity.findViewById(R.id.goToAddressLeft)).getText().toString());
		click(activity, R.id.goToAddress);
		Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Returning from login with code 200 and no data goes on to the address add screen.
		shadowOf(activity).receiveResult(login, 200, null);
		started(activity, AddressAddActivity.class);

		// Once logged in, the strip opens the address add screen without asking for a login.
		AddressPreferences.login("10001", "13800138000");
		click(activity, R.id.goToAddress);
		started(activity, AddressAddActivity.class);
	}
}

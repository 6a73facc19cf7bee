/*
 * Exercises the category, composite-list, mall, course-deal, advert, filter, H5-search, history
 * and page-layout screens. It reaches start, intent, click, text, list, started, next, confirm,
 * loggedIn and store through its Screens superclass. setUp logs user 10001 in and adds a server
 * cart line of 3 units at shop 100013, so several screens show "3" on their cart badge. The local
 * helpers read product names out of adapters to check order, find views by their text, check that
 * grid cells are not clipped, and use reflection to read private fields and call
 * JavaScript-interface methods.
 */
package com.ralveno.songyao.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralveno.songyao.AppTestSupport;
import com.ralveno.songyao.DDApplation;
import com.ralveno.songyao.R;
import com.ralveno.songyao.orders.Screens;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.activity.ProductListActivity;
import com.ralveno.songyao.activity.ZongHeFenLeiListActivity;
import com.ralveno.songyao.advertise.AdvertiseActivity;
import com.ralveno.songyao.bean.filterinfo.ChildFilterInfoBean;
import com.ralveno.songyao.bean.filterinfo.FilterInfoBean;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.brows.BrowsHistoryActivity;
import com.ralveno.songyao.category.Category1Activity;
import com.ralveno.songyao.category.Category2Activity;
import com.ralveno.songyao.category.Category3Activity;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.detail.NewProductDetailActivity;
import com.ralveno.songyao.filter.NewFilterActivity;
import com.ralveno.songyao.home.CycleViewPagerFragment;
import com.ralveno.songyao.home.fragment.UEUGActivity;
import com.ralveno.songyao.home.fragment.UEUGMainActivity;
import com.ralveno.songyao.recommend.ScrollLayout;
import com.ralveno.songyao.request.AdverRequest;
import com.ralveno.songyao.response.AdverResponse;
import com.ralveno.songyao.response.BrandResponse;
import com.ralveno.songyao.search.SearchH5Activity;
import com.ralveno.songyao.search.SearchHistory;
import com.ralveno.songyao.util.FilterParam;
import com.ralveno.songyao.webview.WebViewActivity;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.PreferUtils;
import com.soldaren.view.CustomExpandableListView;


/**
 * The older category screens, the composite list, the mall and course-deal pages, the adverts, the
 * newer filter, the H5 search and the browse history, each started by its intent.
 */
@RunWith(RobolectricTestRunner.class)
public class MallTest extends Screens {

	/** User 10001 logged in at the 三里屯 shop, with three items in the server cart. */
	@Before
	public void setUp() {
		// Login comes first, and the cart line is keyed to the same user 10001. Its quantity of 3
		// is what the cart badges show.
		loggedIn();
		JsonObject line = new JsonObject();
		line.addProperty("userId", "10001");
		line.addProperty("shopId", "100013");
		line.addProperty("skuId", "2001");
		line.addProperty("quantity", 3);
		store.list("carts").add(line);
	}

	/** The names of the products an adapter view shows. */
	static List<String> names(AdapterView<?> list) {
		return names(list.getAdapter());
	}

	static List<String> names(Adapter adapter) {
		List<String> names = new ArrayList<String>();
		// Items that are not product beans are skipped, so the result holds only product names, in
		// adapter order.
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof ListProductBean) {
				names.add(((ListProductBean) item).name);
			}
		}
		return names;
	}

	/** The first view under root showing the text. */
	static View find(View root, String text) {
		// Searches depth-first with the parent before its children, and returns the first match or
		// null. Tests use the null to assert that a text is absent.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = find(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Each cell of the product grid under root shows its name, price and add button whole. */
	static void cellsShowTheirText(View root) {
		// StartShot.find is given the GridView class, and its result is used as the grid to check.
		AdapterView<?> grid = com.ralveno.songyao.StartShot.find(root, android.widget.GridView.class);
		// Guards against a check that passes with no laid-out cells at all.
		assertTrue(grid.getChildCount() > 0);
		for (int i = 0; i < grid.getChildCount(); i++) {
			for (int id : new int[] {R.id.productname, R.id.price, R.id.addToCart}) {
				TextView text = (TextView) grid.getChildAt(i).findViewById(id);
				// Only laid-out children are checked. A width at least as wide as the measured
				// text means the label is not cut off.
				assertTrue(text.getWidth() >= text.getPaint().measureText(text.getText().toString()));
			}
		}
	}

	@Test
	public void categoryScreensDrillDownSortPageAndOpenProducts() {
		Category1Activity top = start(Category1Activity.class, intent(Category1Activity.class));
		ListView list = list(top, R.id.category_listview);
		AdapterView<?> grid = (AdapterView<?>) top.findViewById(R.id.category_gridview);
		// hot picks first, then the three top categories; the shop's goods, best sellers first
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("医用外科口罩", names(list).get(0));
		// The list holds every goods record of shop 100013.
		assertEquals(store.where("goods", "shopId", "100013").size(), names(list).size());
		assertEquals("3", text(top, R.id.shopCarNum));

		// The first price tap puts 健胃消食片 first and the second tap puts the blood pressure meter
		// first, so repeated taps flip the order.
		click(top.findViewById(R.id.orderby_price));
		assertEquals("健胃消食片", names(list).get(0));
		click(top.findViewById(R.id.orderby_price));
		assertEquals("电子血压计HEM-7121", names(list).get(0));

		list.performItemClick(null, 1, 0);
		assertEquals("电子血压计HEM-7121", ((ListProductBean) started(top, NewProductDetailActivity.class).getSerializableExtra("listbean")).name);
		// a scanned code (request 702) opens its product
		shadowOf(top).callOnActivityResult(702, Activity.RESULT_OK, new Intent().putExtra("text", "6900005550004"));
		assertEquals("6900005550004", started(top, NewProductDetailActivity.class).getStringExtra("productid"));

		// five more goods make a second page: a pull-up appends it; a sort shows the first page
		// alone again, and the pull-up after it brings the second
		for (int i = 0; i < 5; i++) {
			// Copied deeply, so changing the goodsId leaves record 60112 untouched.
			JsonObject goods = store.find("goods", "goodsId", "60112").deepCopy();
			goods.addProperty("goodsId", "6990" + i);
			store.list("goods").add(goods);
		}
		click(top.findViewById(R.id.orderby_count));
		PullToRefreshListView pull = (PullToRefreshListView) top.findViewById(R.id.category_listview);
		pull.setRefreshingFromEnd();
		AppTestSupport.settle();
		// The 16 original goods plus 5 copies make 21: a first page of 20 and a second page of 1.
		assertEquals(21, names(list).size());
		click(top.findViewById(R.id.orderby_price));
		// A new sort goes back to the first page alone, with 20 rows.
		assertEquals(20, names(list).size());
		pull.setRefreshingFromEnd();
		AppTestSupport.settle();
		assertEquals(21, names(list).size());

		// Position 1 follows the hot-picks cell, so it opens the first top category.
		grid.performItemClick(null, 1, 0);
		Category2Activity second = next(top, Category2Activity.class);
		ListView list2 = list(second, R.id.category_listview);
		assertEquals("中西药品", text(second, R.id.text_category_title));
		assertEquals("[999感冒灵颗粒, 板蓝根颗粒, 复方氨酚烷胺胶囊, 强力枇杷露, 健胃消食片, 斯达舒维U颠茄铝胶囊, 阿莫西林胶囊]", names(list2).toString());

		((AdapterView<?>) second.findViewById(R.id.category_gridview)).performItemClick(null, 1, 0);
		Category3Activity third = next(second, Category3Activity.class);
		ListView list3 = list(third, R.id.category_listview);
		assertEquals("中西药品", text(third, R.id.title1));
		assertEquals("感冒咳嗽", text(third, R.id.title2));
		assertEquals("[999感冒灵颗粒, 板蓝根颗粒, 复方氨酚烷胺胶囊, 强力枇杷露]", names(list3).toString());
		((AdapterView<?>) third.findViewById(R.id.category_gridview)).performItemClick(null, 2, 0);
		// Lets the filtered load finish before the list is read.
		AppTestSupport.settle();
		assertEquals("[强力枇杷露]", names(list3).toString());
	}

	@Test
	public void compositeListFiltersByTheTappedTagSortsAndSwitchesStyle() {
		JsonArray tags = store.find("composites", "compositeId", "1").getAsJsonArray("tags");
		// Forty extra tags, all searching one keyword, push the tag rows past the two that show
		// while collapsed.
		for (int i = 0; i < 40; i++) {
			JsonObject tag = new JsonObject();
			tag.addProperty("symptoms", "维生素" + i);
			tag.addProperty("searchs", "维生素");
			tags.add(tag);
		}
		ZongHeFenLeiListActivity screen = start(ZongHeFenLeiListActivity.class, intent(ZongHeFenLeiListActivity.class).putExtra("compositeId", "1"));
		AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.headergridview);
		ViewGroup rows = (ViewGroup) screen.findViewById(R.id.linearlayout_horizontal);
		// six tags found something (头痛 did not), then the forty more: two rows until expanded
		assertEquals(null, find(rows, "头痛"));
		// Collapsed, only 2 rows show; expanded, there are 4.
		assertEquals(2, rows.getChildCount());
		click(screen.findViewById(R.id.showAllLay));
		assertEquals(4, rows.getChildCount());
		assertEquals("收起", text(screen, R.id.showAll));
		// a tap on a tag reloads the tags, and every row stays shown
		click(find(rows, "感冒"));
		assertEquals(View.VISIBLE, rows.getChildAt(3).getVisibility());
		click(screen.findViewById(R.id.showAllLay));
		// Collapsing again hides the rows from index 2 on.
		assertEquals(View.GONE, rows.getChildAt(2).getVisibility());

		// the first tag's products; a tapped tag filters and stays selected, and sorting keeps it
		assertEquals("[999感冒灵颗粒, 板蓝根颗粒, 复方氨酚烷胺胶囊]", names(grid).toString());
		cellsShowTheirText(grid);
		assertEquals("3", text(screen, R.id.shopCarNum));
		click(find(rows, "咳嗽"));
		assertEquals("[强力枇杷露]", names(grid).toString());
		// The selected tag is drawn in white and the others are not.
		int white = screen.getResources().getColor(R.color.white);
		assertEquals(white, ((TextView) find(rows, "咳嗽")).getCurrentTextColor());
		assertFalse(white == ((TextView) find(rows, "感冒")).getCurrentTextColor());
		click(find(rows, "感冒"));
		click(screen.findViewById(R.id.orderby_price));
		assertEquals("[板蓝根颗粒, 999感冒灵颗粒, 复方氨酚烷胺胶囊]", names(grid).toString());
		click(screen.findViewById(R.id.orderby_count));
		assertEquals("[999感冒灵颗粒, 板蓝根颗粒, 复方氨酚烷胺胶囊]", names(grid).toString());

		// Switches the grid to one column and relabels the button.
		click(screen.findViewById(R.id.showStyle));
		assertEquals(1, ((android.widget.GridView) grid).getNumColumns());
		assertEquals("大图", text(screen, R.id.showStyle));
		cellsShowTheirText(grid);
		click(screen.findViewById(R.id.search));
		started(screen, SearchH5Activity.class);
	}

	@Test
	public void mallPageShowsItsSectionsAndLoadsTheHotPicksOfATappedSymptom() {
		MallActivity mall = start(MallActivity.class, intent(MallActivity.class));
		// The banner is a fragment, found through the activity's support fragment manager.
		CycleViewPagerFragment banner = (CycleViewPagerFragment) mall.getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		// two banners, with a copy of each at the far end for the loop
		assertEquals(4, ((ViewPager) banner.getContentView()).getAdapter().getCount());
		assertEquals(1, ((ViewPager) mall.findViewById(R.id.ueugViewPager)).getAdapter().getCount());
		assertEquals("满99元包邮", text(mall, R.id.mallNotice));
		assertEquals(View.VISIBLE, mall.findViewById(R.id.themeSaleView).getVisibility());
		assertEquals("3", text(mall, R.id.shopCarNum));

		// hot picks: the symptoms with mall goods, the first one's products; a tapped one loads its own
		ViewGroup hot = (ViewGroup) mall.findViewById(R.id.hotSaleLayout);
		// cartAnimator goes to the Adapter overload of names, so it holds the hot-pick products.
		assertEquals("[999感冒灵颗粒, 板蓝根颗粒, 复方氨酚烷胺胶囊]", names(mall.cartAnimator).toString());
		cellsShowTheirText(hot);
		click(find(hot, "维生素"));
		assertEquals("[维生素C咀嚼片, 多种维生素片]", names(mall.cartAnimator).toString());

		// a sale tile's page tells its section; the search box opens the mall's search page
		click(((ViewGroup) ((ViewGroup) mall.findViewById(R.id.flashSaleLayout)).getChildAt(1)).getChildAt(0));
		assertEquals("http://m.shop.example/mall/flash1.html?biCode=0", started(mall, WebViewActivity.class).getStringExtra("url"));
		click(mall.findViewById(R.id.search_input));
		assertEquals("http://m.shop.example/search.html", started(mall, WebViewActivity.class).getStringExtra("url"));
	}

	@Test
	public void courseDealPagesListTheShopsCourseOffersAndAddToTheCart() {
		UEUGActivity page = start(UEUGActivity.class, intent(UEUGActivity.class));
		assertTrue(find(page.findViewById(R.id.ueug_fragment), "疗程装购买更优惠，坚持用药效果更好") != null);
		assertTrue(find(page.findViewById(R.id.ueug_fragment), "疗程装3盒 共¥41.85 立省¥4.65") != null);
		cellsShowTheirText(page.findViewById(R.id.ueug_fragment));

		UEUGMainActivity main = start(UEUGMainActivity.class, intent(UEUGMainActivity.class));
		assertEquals("[999感冒灵颗粒, 强力枇杷露, 维生素C咀嚼片, 碳酸钙D3片]", names(main.shopCartAnimator).toString());
		cellsShowTheirText(main.findViewById(R.id.ueugViewPager));
		// Item 1 carries its course-deal promotion text in promotionMsg.
		assertEquals("疗程装2盒 共¥43.24 立省¥3.76", main.shopCartAnimator.getItem(1).promotionMsg);
		View cell = main.shopCartAnimator.getView(1, null, null);
		// The add button on a cell built by getView starts an activity for result 701 with that
		// product under "listbean".
		click(cell.findViewById(R.id.addToCart));
		ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(701, add.requestCode);
		assertEquals("强力枇杷露", ((ListProductBean) add.intent.getSerializableExtra("listbean")).name);
		// The new cart count comes back as "shopCarNuM". The badge shows it only after the main
		// looper has advanced.
		shadowOf(main).callOnActivityResult(701, Activity.RESULT_OK, new Intent().putExtra("shopCarNuM", 5));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("5", text(main, R.id.shopCarNum));
	}

	@Test
	public void advertsShowTheBannerRepliesAndMoveOnToTheMainScreen() {
		// adverList is a static list on the application, so it is cleared and then filled from the
		// server's advert response, giving two banners.
		DDApplation.adverList.clear();
		DDApplation.adverList.addAll(DataServer.getData(new AdverRequest(), AdverResponse.class).data);
		AdvertiseActivity ads = start(AdvertiseActivity.class, intent(AdvertiseActivity.class));
		ViewPager pager = (ViewPager) ads.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		click(pager.getChildAt(0));
		assertEquals("http://m.shop.example/activity/advert1.html", started(ads, WebViewActivity.class).getStringExtra("url"));
		// After five seconds the screen starts the main screen and finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		started(ads, MainActivity.class);
		assertTrue(ads.isFinishing());
	}

	@Test
	public void newFilterPicksOptionsAndBrandsResetsAndReturnsTheChoice() {
		// A filter type keyed "otcMark" with two options. The option picked is kept under that key
		// in the selected parameters.
		FilterInfoBean type = new FilterInfoBean();
		type.key = "otcMark";
		type.name = "药品类型";
		type.childList = new ArrayList<ChildFilterInfoBean>();
		for (String[] option : new String[][] {{"1", "非处方药"}, {"2", "医疗器械"}}) {
			ChildFilterInfoBean child = new ChildFilterInfoBean();
			child.id = option[0];
			child.name = option[1];
			type.childList.add(child);
		}
		ArrayList<FilterInfoBean> filters = new ArrayList<FilterInfoBean>();
		filters.add(type);
		NewFilterActivity filter = start(NewFilterActivity.class, intent(NewFilterActivity.class).putExtra("filterinfolist", filters));
		// no brands cached: they come from the server and are cached as JSON
		assertEquals(0, new Gson().fromJson(PreferUtils.getString("Brand"), BrandResponse.class).code);

		ExpandableListView brands = (ExpandableListView) filter.findViewById(R.id.filterListView);
		ExpandableListView groups = com.ralveno.songyao.StartShot.find(brands, CustomExpandableListView.class);
		@SuppressWarnings("unchecked")
		Map<String, String> chosen = (Map<String, String>) field(filter, "selectedParams");
		click(find(groups, "非处方药"));
		assertEquals("1", chosen.get("otcMark"));
		// the brand group opens the brands, A to Z with the letter bar; a tapped brand is chosen
		groups.performItemClick(null, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)), 0);
		assertEquals(View.VISIBLE, filter.findViewById(R.id.sideBar).getVisibility());
		// The brands come in 9 letter groups. The first brand in group 6 has id 307.
		assertEquals(9, brands.getExpandableListAdapter().getGroupCount());
		brands.expandGroup(6);
		brands.performItemClick(null, brands.getFlatListPosition(ExpandableListView.getPackedPositionForChild(6, 0)), 0);
		assertEquals("307", chosen.get("brandId"));

		// Reset sets each chosen value to an empty string rather than removing the key.
		click(filter.findViewById(R.id.leftTextView));
		assertEquals("", chosen.get("otcMark"));
		assertEquals("", chosen.get("brandId"));
		click(find(groups, "医疗器械"));
		click(filter.findViewById(R.id.rightTextView));
		// Confirming returns result code 100 with the choices in a FilterParam under "param".
		assertEquals(100, shadowOf(filter).getResultCode());
		assertEquals("2", ((FilterParam) shadowOf(filter).getResultIntent().getSerializableExtra("param")).getMap().get("otcMark"));
	}

	@Test
	public void aPageLayoutWithoutAListenerRedrawsToSnapToItsPage() {
		// Two child pages at 720 by 400. The invalidation flag is cleared so that only the snap
		// itself can set it.
		ScrollLayout pages = new ScrollLayout(RuntimeEnvironment.getApplication(), null);
		pages.addView(new View(RuntimeEnvironment.getApplication()));
		pages.addView(new View(RuntimeEnvironment.getApplication()));
		pages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		pages.layout(0, 0, 720, 400);
		shadowOf(pages).clearWasInvalidated();
		pages.snapToScreen(1);
		assertEquals(1, pages.getCurScreen());
		assertTrue(shadowOf(pages).wasInvalidated());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void h5SearchShowsHotWordsRecommendationsAndItsHistoryPage() {
		SearchH5Activity search = start(SearchH5Activity.class, intent(SearchH5Activity.class));
		ViewGroup hot = (ViewGroup) search.findViewById(R.id.hot_search);
		assertEquals("感冒灵", ((TextView) hot.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, search.findViewById(R.id.recommendPanel).getVisibility());
		// the recommendations' first page shows whole (real text sizes: native graphics)
		ViewGroup pages = (ViewGroup) search.findViewById(R.id.recommendLayout);
		// Native graphics give real text sizes, so these heights measure the actual content.
		assertTrue(pages.getChildAt(0).getHeight() > 0);
		assertTrue(pages.getHeight() >= pages.getChildAt(0).getHeight());
		assertEquals(View.GONE, search.findViewById(R.id.history_layout).getVisibility());

		click(hot.getChildAt(1));
		assertEquals("板蓝根", started(search, ProductListActivity.class).getStringExtra("keyword"));
		// the page reports it has loaded: it gets the history, and a tapped word is searched
		WebView page = (WebView) search.findViewById(R.id.search_history);
		// The page's JavaScript interface is registered under the name "JSI".
		Object jsi = shadowOf(page).getJavascriptInterface("JSI");
		call(jsi, "htmlOnload");
		// On load the page is sent the search history, which holds the word from the earlier
		// hot-word tap.
		assertEquals("javascript:showHistory([\"板蓝根\"])", shadowOf(page).getLastLoadedUrl());
		assertEquals(View.VISIBLE, search.findViewById(R.id.history_layout).getVisibility());
		call(jsi, "historySearch", "板蓝根");
		assertEquals("板蓝根", started(search, ProductListActivity.class).getStringExtra("keyword"));

		// debug keywords switch modes and search nothing
		((TextView) search.findViewById(R.id.search_input)).setText("多店铺开");
		click(search.findViewById(R.id.searchView).findViewById(R.id.search));
		// This keyword sets multiple-shop support to 1, and no activity is started.
		assertEquals(1, LocationPrefs.getMultipleShopSupport());
		assertEquals(null, shadowOf(search).getNextStartedActivity());

		click(search.findViewById(R.id.clean_history_search));
		confirm();
		// Clearing after the confirmation empties the stored history and hides its panel.
		assertEquals(0, SearchHistory.getHistory().size());
		assertEquals(View.GONE, search.findViewById(R.id.history_layout).getVisibility());
	}

	/**
	 * Finds only fields declared on the object's own runtime class, not its superclasses. A lookup
	 * failure fails the test as an AssertionError.
	 */
	static Object field(Object target, String name) {
		try {
			java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(target);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Every parameter is typed as String, and getMethod finds only public methods. The settle
	 * afterwards lets work posted by the call finish before the caller asserts.
	 */
	static void call(Object target, String method, String... args) {
		try {
			Class<?>[] types = new Class<?>[args.length];
			java.util.Arrays.fill(types, String.class);
			java.lang.reflect.Method m = target.getClass().getMethod(method, types);
			m.setAccessible(true);
			m.invoke(target, (Object[]) args);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		AppTestSupport.settle();
	}

	@Test
	public void browseHistoryListsDeletesOneAndClearsTheUsersViews() {
		BrowsHistoryActivity history = start(BrowsHistoryActivity.class, intent(BrowsHistoryActivity.class));
		ListView list = list(history, R.id.pullToRefreshListView);
		// User 10001's three viewed products, in the order the screen lists them.
		assertEquals("[电子血压计HEM-7121, 维生素C咀嚼片, 强力枇杷露]", names(list).toString());
		assertEquals("3", text(history, R.id.shopCarNum));
		list.performItemClick(null, 2, 0);
		assertEquals("强力枇杷露", ((ListProductBean) started(history, NewProductDetailActivity.class).getSerializableExtra("listbean")).name);

		// The long press on position 1 deletes 维生素C咀嚼片 once the confirmation is accepted.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		confirm();
		assertEquals("[电子血压计HEM-7121, 强力枇杷露]", names(list).toString());
		assertEquals(2, store.where("previewHistory", "userId", "10001").size());

		// Clearing removes only the logged-in user's records, so user 10002's single record stays.
		click(history.findViewById(R.id.rightTextView));
		confirm();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, store.where("previewHistory", "userId", "10001").size());
		assertEquals(1, store.where("previewHistory", "userId", "10002").size());
	}
}

/*
 * Runs the search screen, where a keyword is either a hidden setting command or opens the product
 * list, and which shows search history in a local HTML page along with hot-word buttons and
 * recommended products. initContentView wires the views, the search listener and the JavaScript
 * bridge that the history page calls back through, and handleCreate then starts two async
 * requests. Those responses come back through inflateContentViews, which tells them apart by
 * class. Typed input and history taps from the page both go through onSearchSubmit into
 * handleSearchInput.
 */
package com.ralveno.songyao.search;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.ProductListActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.config.EnvConfig;
import com.ralveno.songyao.detail.NewProductDetailActivity;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.recommend.RecommendAdapter;
import com.ralveno.songyao.request.RecommendRequest;
import com.ralveno.songyao.request.SearchHotRequest;
import com.ralveno.songyao.response.RecommendResponse;
import com.ralveno.songyao.response.SearchHotResponse;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchH5Activity extends BaseActivity implements AdapterView.OnItemClickListener, SearchView.SearchListener {
	private SearchView searchView;
	private Button cleanHistoryButton;
	private LinearLayout hotSearchLayout;
	// 热词数据
	private ArrayList<String> hotSearchWords = new ArrayList<String>();

	private List<ListProductBean> recommendProducts = new ArrayList<ListProductBean>();

	/**
	 * Loaded into historyWebView from the app's assets; the page calls back into Java through the
	 * object registered as "JSI".
	 */
	private String historyUrl = "file:///android_asset/searchHistory/history.html";

	private PageLoadJsInterface pageLoadInterface;
	private HistoryJsInterface historyInterface;

	SearchWebview historyWebView;
	View historyLayout;

	/**
	 * Message 1 is sent on creation, on every resume and whenever the history page reports that it
	 * has loaded.
	 */
	Handler handler = new SearchHandler(this);

	private RecommendAdapter recommendAdapter;

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.search_h5, null);
		searchView = (SearchView) contentView.findViewById(R.id.searchView);
		historyWebView = (SearchWebview) contentView.findViewById(R.id.search_history);
		historyLayout = contentView.findViewById(R.id.history_layout);
		cleanHistoryButton = (Button) contentView.findViewById(R.id.clean_history_search);
		searchView.setSearchListener(this);
		hotSearchLayout = (LinearLayout) contentView.findViewById(R.id.hot_search);
		historyWebView.getSettings().setJavaScriptEnabled(true);
		if (pageLoadInterface == null) {
            pageLoadInterface = new PageLoadJsInterface();
        }
        // The bridge must be registered before loadUrl, because a WebView only exposes added
        // interfaces to pages loaded after the call.
        historyWebView.addJavascriptInterface(pageLoadInterface, "JSI");
		historyWebView.requestFocus();
		historyWebView.loadUrl(historyUrl);

		if (historyInterface == null) {
            historyInterface = new HistoryJsInterface();
        }

		cleanHistoryButton.setOnClickListener(this);
		return contentView;
	}

	@Override
	public void handleCreate() {
		initTitleBar();
		AnalyticsTracker.getInstance().trackSearchPage();
		setTitleBarVisibility(View.GONE);
        handler.sendEmptyMessage(1);
		recommendAdapter = new RecommendAdapter(this);
		RecommendRequest recommendRequest = new RecommendRequest();

		// Both requests run in parallel and may arrive in either order; each response type is
		// handled by its own branch, so neither depends on the other.
		DataServer.asyncGetData(new SearchHotRequest(), SearchHotResponse.class, basicHandler);
		DataServer.asyncGetData(recommendRequest, RecommendResponse.class, basicHandler);
	}

	@Override
	protected void inflateContentViews(final Object content) {
		super.inflateContentViews(content);
		if (content instanceof SearchHotResponse) {
			SearchHotResponse hotResponse = (SearchHotResponse) content;
			// A failed or empty hot-word response leaves the previous words and buttons in place.
			if (hotResponse.code == 0 && hotResponse.data != null && hotResponse.data.size() > 0) {
				hotSearchWords = hotResponse.data;
				buildHotSearchButtons();
			}
		} else if (content instanceof RecommendResponse) {
			RecommendResponse res = (RecommendResponse) content;
			if (res != null && res.code == 0) {
				// When data is null, the adapter keeps whatever it showed before.
				if (res.data != null) {
					if(res.data!=null){
						recommendProducts = res.data.list;
					}
					recommendAdapter.setData(recommendProducts, 1);
				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The "text" extra is used directly as a product id to open the detail page; results
		// without it are ignored.
		if (data != null) {
			String barcode = data.getStringExtra("text");
			if (!TextUtils.isEmpty(barcode)) {
				Intent productIntent = new Intent(SearchH5Activity.this, NewProductDetailActivity.class);
				putProductId(productIntent, barcode);
				startActivity(productIntent);
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Strips the brackets from List.toString: [milk, tea] gives "milk, tea", and an empty list
	 * gives an empty string.
	 */
	public String listToText(ArrayList<String> list) {
		return list.toString().substring(1, list.toString().length() - 1);
	}

	@Override
	public void onSearchSubmit(String keyword) {
		// The keyword is tracked before any validation, so blank keywords are recorded too, even
		// though handleSearchInput then ignores them.
		AnalyticsTracker.getInstance().trackSearchKeyword(keyword);
		handleSearchInput(keyword);
	}

	/**
	 * The page's JavaScript calls these methods on a WebView background thread, not the main
	 * thread.
	 */
	class PageLoadJsInterface {
		@JavascriptInterface
		public void htmlOnload() {
			handler.sendEmptyMessage(1);
		}

		@JavascriptInterface
		public void historySearch(String word) {
			AnalyticsTracker.getInstance().trackHistoryPageSearch(word);
			onSearchSubmit(word);
		}
	}

	/**
	 * Has the same two callbacks as PageLoadJsInterface, but records a different analytics event,
	 * and its htmlOnload does nothing.
	 */
	class HistoryJsInterface {
		@JavascriptInterface
		public void historySearch(String word) {
			AnalyticsTracker.getInstance().trackHistorySearch(word);
			onSearchSubmit(word);
		}

		@JavascriptInterface
		public void htmlOnload() {
		}
	}

	@Override
	public void showProgressDialog() {
		CommonUtils.showProgress(this, true, 0);
	}

	// 特定关键词用作调试开关，其余关键词进入商品列表搜索
	private void handleSearchInput(String keyword) {
		// The keyword must be non-null. Whitespace-only input does nothing, and commands compare
		// trimmed text, so " 手动档 " still switches the mode.
		if (!TextUtils.isEmpty(keyword.trim())) {
			if ("#4000000000".equals(keyword.trim())) {
				int loadedEnv = EnvConfig.currentEnv;
				// The array order matches the checked index, so EnvConfig.currentEnv 0, 1 or 2
				// preselects test, development or online respectively.
				final String[] items = new String[] { "测试环境", "开发环境", "线上环境" };

				new AlertDialog.Builder(this).setSingleChoiceItems(items, loadedEnv, new EnvChoiceListener(this,loadedEnv)).show();
			} else if ("手动档".equals(keyword.trim())) {
				LocationPrefs.setManualMode(true);
			} else if ("自动档".equals(keyword.trim())) {
				LocationPrefs.setManualMode(false);
			} else if ("多店铺开".equals(keyword.trim())) {
				LocationPrefs.setMultiShop(1);
				showToast("多店铺支持");
			} else if ("多店铺关".equals(keyword.trim())) {
				LocationPrefs.setMultiShop(0);
				showToast("多店铺关闭支持");
			} else {

				// The untrimmed keyword is logged, while the trimmed one is passed to the product
				// list.
				SearchLogger.record(keyword);

				Intent intent = new Intent(this, ProductListActivity.class);
				putSearchKeyword(intent, keyword.trim());
				startActivity(intent);
			}
		}
	}

	@Override
	protected void onRestart() {
		AnalyticsTracker.getInstance().trackSearchPage();
		super.onRestart();
	}

	public void buildHotSearchButtons() {
		// Clearing first keeps a repeated response from appending duplicate buttons.
		hotSearchLayout.removeAllViews();
		for (String hotSearchWord : hotSearchWords) {
			LinearLayout.LayoutParams hotLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

			TextView hotWord = new TextView(this);
			hotWord.setText(hotSearchWord);

			// ColorStateList uses the first entry whose states match, so the pressed/not-pressed
			// pair decides the colour: color_ffa662 while pressed, color_948f8f otherwise.
			int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, // pressed
					new int[] { -android.R.attr.state_pressed }, // not pressed
					new int[] { android.R.attr.state_focused }, // focused
					new int[] { -android.R.attr.state_focused } // unfocused
			};

			int[] colors = new int[] { getResources().getColor(R.color.color_ffa662), getResources().getColor(R.color.color_948f8f),
					getResources().getColor(R.color.color_ffa662), getResources().getColor(R.color.color_948f8f) };
			ColorStateList mColorStateList = new ColorStateList(states, colors);
			hotWord.setTextColor(mColorStateList);
			hotWord.setGravity(Gravity.CENTER);
			// getDimensionPixelSize already returns pixels, so the unit is PX to avoid scaling the
			// size a second time.
			hotWord.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_26));
			hotWord.setBackgroundResource(R.drawable.search_h5_hot_selector);
			hotWord.setOnClickListener(new HotWordClickListener(this, hotWord));
			hotWord.setPadding(CommonUtils.dpToPx(20), CommonUtils.dpToPx(16), CommonUtils.dpToPx(20), CommonUtils.dpToPx(16));
			// A right margin alone spaces adjacent buttons 20dp apart.
			hotLayoutParams.setMargins(0, 0, CommonUtils.dpToPx(20), 0);
			hotWord.setLayoutParams(hotLayoutParams);
			hotSearchLayout.addView(hotWord);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void customOnClick(View v) {
		// History is cleared only through ClearHistoryListener, once the user answers the
		// confirmation dialog.
		if (v == cleanHistoryButton) {
			AnalyticsTracker.getInstance().trackClearHistory();
			new ConfirmDialogBuilder(this).withTitle(getString(R.string.prompt)).withMessage("确定清除搜索历史吗？").withPositiveText(getString(R.string.ok)).withNegativeText(getString(R.string.cancel)).withListener(new ClearHistoryListener(this)).show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        handler.sendEmptyMessage(1);

		// Paired with onPageEnd in onPause, so each visible period is reported as one view of the
		// search page.
		MobclickAgent.onPageStart("搜索页");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("搜索页");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// 处理公共返回逻辑
		super.onBackPressed();
		// This is tracked after super, so the event is recorded once the activity has already
		// begun finishing.
		AnalyticsTracker.getInstance().trackSearchBack();
	}

}

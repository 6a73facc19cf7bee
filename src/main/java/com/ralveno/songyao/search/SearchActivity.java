/*
 * Runs the native search screen: a SearchView input, a grid of hot words from the server and a
 * grid of past searches. handleCreate requests the hot words and posts message 1 so SearchHandler
 * fills the history grid; onRestart posts it again so the grid reflects words added since. Typed
 * queries and taps on either grid go through performSearch, which saves the word and opens
 * ProductListActivity. The clear button confirms through ClearHistoryListener, which posts to the
 * same handler.
 */
package com.ralveno.songyao.search;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.ProductListActivity;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.request.SearchHotRequest;
import com.ralveno.songyao.response.SearchHotResponse;
import com.ralveno.songyao.url.ServerUrls;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements GridView.OnItemClickListener, SearchCallback {

	private SearchView searchView;
	private GridView hotGrid;
	GridView historyGrid;
	Button cleanHistoryButton;
	TextView historyTitle;

	/**
	 * Shared with ClearHistoryListener; SearchHandler reaches historyGrid, historyTitle and
	 * cleanHistoryButton through their package access.
	 */
	Handler handler = new SearchHandler(this);

	@Override
	public final void onSearch(String query) {
		performSearch(query);
	}

	@Override
	public void handleCreate() {
		hideTitleLay();
		// 获取服务器上最新的热词
		DataServer.asyncGetData(new SearchHotRequest(), SearchHotResponse.class, basicHandler);
		// 首次获取历史搜索数据
		handler.sendEmptyMessage(1);
	}

	/**
	 * 根据服务器返回的响应刷新界面，加载热词
	 */
	@Override
	protected void inflateContentViews(Object viewData) {
		if (viewData instanceof SearchHotResponse) {
			SearchHotResponse response = (SearchHotResponse) viewData;
			// An empty list is skipped because joinKeywords would turn it into one empty cell.
			if (response.code == 0 && response.data != null && response.data.size() > 0) {
				String records = joinKeywords(response.data);
				hotGrid.setAdapter(new KeywordGridAdapter(this, records.split(",")));
			}
		}
	}

	/**
	 * 格式化关键字列表，去掉首尾的方括号
	 */
	public static String joinKeywords(ArrayList<String> list) {
		// ArrayList.toString gives "[a, b]"; cutting the outer brackets leaves "a, b", which
		// callers split on commas into "a" and " b", and KeywordGridAdapter trims for display. An
		// empty list gives "", which splits into one empty string.
		String records = list.toString();
		int first = records.indexOf("[");
		int last = records.lastIndexOf("]");
		records = records.substring(first + 1, last);
		return records;
	}

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.search, null);
		historyTitle = (TextView) contentView.findViewById(R.id.searchHistoryTitle);
		hotGrid = (GridView) contentView.findViewById(R.id.search_hot);
		historyGrid = (GridView) contentView.findViewById(R.id.search_history);
		// A transparent ColorDrawable removes the press highlight on both grids.
		hotGrid.setSelector(new ColorDrawable(0));
		historyGrid.setSelector(new ColorDrawable(0));
		searchView = (SearchView) contentView.findViewById(R.id.searchView);
		cleanHistoryButton = (Button) contentView.findViewById(R.id.clean_history_search);
		searchView.setSearchListener(this);
		hotGrid.setOnItemClickListener(this);
		historyGrid.setOnItemClickListener(this);
		cleanHistoryButton.setOnClickListener(this);
		return contentView;
	}

	@Override
	protected void customOnClick(View v) {
		if (v == cleanHistoryButton) {
			new ConfirmDialogBuilder(this).setTitle(getString(R.string.prompt)).setMessage("确定清除搜索历史吗？")
					.setPositiveButton(getString(R.string.ok)).setNegativeButton(getString(R.string.cancel))
					.setListener(new ClearHistoryListener(this)).show();
		}
	}

	/**
	 * 执行搜索,将关键字传入商品列表
	 */
	private void performSearch(String keyword) {
		// Blank or whitespace-only input is ignored before anything is saved.
		if (TextUtils.isEmpty(keyword.trim())) {
			return;
		}
		if ("#4000000000".equals(keyword.trim())) { // 彩蛋，切换线上或测试环境
			// Preselects item 0 in the test environment and item 1 otherwise; that value becomes
			// the listener's index for spotting a change. This keyword is not saved to history.
			int selection = ServerUrls.isTestEnv ? 0 : 1;
			String[] items = new String[] { "测试环境", "线上环境" };
			new AlertDialog.Builder(this).setSingleChoiceItems(items, selection, new EnvironmentDialogListener(this, selection)).show();
			return;
		}
		// History receives the keyword before trimming; the intent gets the trimmed copy.
		SearchHistory.addKeyword(keyword);
		Intent intent = new Intent(this, ProductListActivity.class);
		keyword = keyword.trim();
		if (!TextUtils.isEmpty(keyword)) {
			intent.putExtra("keyword", keyword);
		}
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Serves both grids, since each KeywordGridAdapter's getItem returns the word string.
		String keyword = "" + parent.getAdapter().getItem(position);
		performSearch(keyword);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("搜索页");
		MobclickAgent.onPause(SearchActivity.this);
	}

	@Override
	protected void onRestart() {
		// Refreshes history on every return, e.g. after a search from this screen added a word.
		handler.sendEmptyMessage(1);
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("搜索页");
		MobclickAgent.onResume(SearchActivity.this);
	}
}

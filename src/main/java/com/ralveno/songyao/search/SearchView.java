/*
 * A search bar view with a keyword box, clear, back and search buttons, and a suggestion popup
 * below it. SearchKeyListener and SearchTextWatcher are attached to the input; requestRemindWords
 * sends text to the server with remindCallback as the reply handler, and showRemindResult refills
 * remindItems from a SearchRemindResponse and shows or hides the popup. Pressing search sets
 * submitFlag, closes the popup and passes the text to the SearchCallback given to
 * setSearchListener. The static helpers take the view as a parameter.
 */
package com.ralveno.songyao.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.request.SearchRemindRequest;
import com.ralveno.songyao.response.SearchRemindResponse;
import com.ralveno.songyao.response.SearchRemindResponse.SearchRemindItem;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;

public class SearchView extends LinearLayout implements View.OnClickListener {

	ImageView clearButton;
	Context context;
	EditText searchInput;
	private ListView remindList;
	private TextView searchButton;
	PopupWindow remindPopup;

	/**
	 * Set true by the search button and markSubmitted; cleared only through setSubmitFlag.
	 */
	boolean submitFlag = false;
	SearchCallback listener;
	ArrayList<SearchRemindItem> remindItems = new ArrayList<SearchRemindItem>();
	SearchRemindAdapter remindAdapter;
	SearchHandler2 remindCallback = new SearchHandler2(this);
	private boolean needClear = false;
	/**
	 * Receives the input's screen coordinates when suggestions arrive.
	 */
	int[] location = new int[2];

	public SearchView(Context c, AttributeSet attrs) {
		super(c, attrs);
		this.context = c;
		View v = LayoutInflater.from(context).inflate(R.layout.searchview, this, true);
		View back = v.findViewById(R.id.searchBack);
		back.setOnClickListener(this);
		searchInput = (EditText) v.findViewById(R.id.search_input);
		// Focus and the soft keyboard are requested as soon as the view is built.
		searchInput.requestFocus();
		InputMethodManager imManager = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
		imManager.showSoftInput(searchInput, 0);
		clearButton = (ImageView) v.findViewById(R.id.search_input_delete);
		searchButton = (TextView) v.findViewById(R.id.search);
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchInput.setOnKeyListener(new SearchKeyListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));

		// 初始化下拉提示
		View popupView = LayoutInflater.from(context).inflate(R.layout.search_remind_popupwindow, null);
		remindList = (ListView) popupView.findViewById(R.id.popwindow_list);
		remindAdapter = new SearchRemindAdapter(this, context, remindItems);
		remindList.setAdapter(remindAdapter);
		// Full width, content height. It is not focusable, so key presses stay in the input while
		// suggestions show; with a background set and outside touches enabled, a tap outside
		// dismisses it.
		remindPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		remindPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		remindPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		remindPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
		remindPopup.setOutsideTouchable(true);
		remindPopup.setFocusable(false);
		remindPopup.update();
		remindList.setOnTouchListener(new SearchTouchListener(this));

	}

	/**
	 * 根据输入框内容在服务器获取相关的关键字
	 */
	static void requestRemindWords(SearchView view, CharSequence text) {
		SearchRemindRequest request = new SearchRemindRequest();
		// String.valueOf turns a null text into "null".
		request.wd = String.valueOf(text);
		DataServer.asyncGetData(request, SearchRemindResponse.class, view.remindCallback);
	}

	/**
	 * 显示服务器返回的相关关键字，没有数据时关闭下拉提示
	 */
	static void showRemindResult(SearchView view, Object data) {
		if (data instanceof SearchRemindResponse) {
			SearchRemindResponse response = (SearchRemindResponse) data;
			// A null or empty suggestion list closes the popup and leaves the old items in place.
			if (response.data != null && response.data.size() != 0) {
				view.remindItems.clear();
				view.remindItems.addAll(response.data);
				if (view.searchInput != null) {
					view.searchInput.getLocationOnScreen(view.location);
				}
				view.remindAdapter.setItems(view.remindItems);
				view.remindAdapter.notifyDataSetChanged();
				// The popup opens under the whole view only while the input holds non-blank text,
				// so a reply arriving after the box was cleared shows nothing.
				if (view.searchInput != null && view.searchInput.getText().toString().trim().length() > 0
						&& view.remindPopup != null && view != null) {
					view.remindPopup.showAsDropDown(view, 0, 0);
				}
			} else {
				view.dismissRemindPopup();
			}
		}
	}

	/**
	 * 标记已提交搜索
	 */
	static boolean markSubmitted(SearchView view) {
		view.submitFlag = true;
		return true;
	}

	/**
	 * 设置是否需要清空原数据
	 * 
	 * @param clear
	 *            true:需要清空原数据. false:不需要清空原数据
	 */
	private void setNeedClear(boolean clear) {
		needClear = clear;
	}

	/**
	 * 将获取到的相关关键字加入到集合中
	 * 
	 * @param list
	 *            关键字集合
	 */
	private void setRemindData(ArrayList<SearchRemindItem> list) {
		// needClear decides between replacing and appending; a null list leaves the items as they
		// are after any clear.
		if (needClear) {
			remindItems.clear();
		}
		if (list != null) {
			remindItems.addAll(list);
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public final void hideKeyboard() {
		InputMethodManager inputMananger = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard from the input's window when the input method is active; otherwise it
		// toggles the soft input instead.
		if ((searchInput != null) && inputMananger.isActive()) {
			inputMananger.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		} else {
			inputMananger.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 销毁下拉提示
	 */
	public final void dismissRemindPopup() {
		// Does nothing when the popup is null or already hidden.
		boolean isShowing = remindPopup != null ? remindPopup.isShowing() : false;
		if (isShowing) {
			remindPopup.dismiss();
		}
	}

	public EditText getEditText() {
		return searchInput == null ? null : searchInput;
	}

	public boolean getSubmitFlag() {
		return submitFlag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_input_delete:
			searchInput.setText("");
			break;
		case R.id.searchBack:
			((Activity) context).finish();
			break;
		case R.id.search:
			hideKeyboard();
			// The trimmed text decides emptiness, but the listener receives the untrimmed text;
			// SearchActivity trims it again.
			String keyword = searchInput.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				// Blank input shows a toast and leaves submitFlag and the popup unchanged.
				Toast.makeText(context, R.string.search_alert, Toast.LENGTH_SHORT).show();
				break;
			}
			submitFlag = true;
			dismissRemindPopup();
			if (listener != null) {
				listener.onSearch(searchInput.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	public void setKeyWordContent(String text) {
		searchInput.setText(text);
		// The clear button is shown whatever text was passed, even an empty one.
		clearButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The search callback under the name SearchH5Activity implements: a submitted keyword goes to
	 * onSearchSubmit.
	 */
	public interface SearchListener extends SearchCallback {
		void onSearchSubmit(String keyword);

		@Override
		default void onSearch(String keyword) {
			onSearchSubmit(keyword);
		}
	}

	/**
	 * Accepts any SearchCallback, so both SearchActivity and SearchListener implementations fit.
	 */
	public void setSearchListener(SearchCallback callback) {
		listener = callback;
	}

	public void setSubmitFlag(boolean flag) {
		submitFlag = flag;
	}

}

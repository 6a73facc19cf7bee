/*
 * Shows a pull-to-refresh product list and loads pages of products from one request object that is
 * kept between calls. The launch extras decide whether the list comes from a keyword search, an
 * org code, a category or the whole shop. If a keyword is given, the search bar also offers
 * suggestions in a drop-down popup. Sorting, the filter screen, returning from login and address
 * changes in onStart each change that request and send it again. Every response arrives in
 * inflateContentViews, which routes it by its type.
 */
package com.ralveno.songyao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.address.AddressAddActivity;
import com.ralveno.songyao.adapter.ProductAdapter;
import com.ralveno.songyao.bean.filterinfo.FilterInfoBean;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.filter.FilterActivity;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.request.ProductListRequest;
import com.ralveno.songyao.request.SearchRemindRequest;
import com.ralveno.songyao.response.ProductListResponse;
import com.ralveno.songyao.response.ProductListResponse.ProductListData;
import com.ralveno.songyao.response.SearchRemindResponse;
import com.ralveno.songyao.response.SearchRemindResponse.SearchRemindItem;
import com.ralveno.songyao.search.SearchHistory;
import com.ralveno.songyao.util.AddressPreferences;
import com.ralveno.songyao.util.FilterParam;
import com.ralveno.songyao.util.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductListActivity extends BaseActivity {
	private List<FilterInfoBean> filterInfoList;
	private PullToRefreshListView pullToRefreshList;
	ListView productListView;
	private FilterParam filterParam;
	ProductListRequest productRequest;
	private ProductAdapter productAdapter;
	String categoryId ;
	List<ListProductBean> productList = new ArrayList<ListProductBean>();
	private RelativeLayout addressLayout;
	private TextView addressLeftText;
	private TextView addressRightText;

	// 搜索提醒
	private ListView searchRemindList;
	private PopupWindow searchRemindPopup;
	private SearchRemindAdapter searchRemindAdapter;
	private ArrayList<SearchRemindItem> searchRemindItems = new ArrayList<SearchRemindResponse.SearchRemindItem>();

	@Override
	protected final void onSearchTextChanged(String input) {
		super.onSearchTextChanged(input);

		// A true skipSearchRemind blocks the suggestion request for one text change only, because
		// the flag is cleared at the end of every call.
		if(!skipSearchRemind){
			input = input.trim();
			// 如果为空，或只多了个空格，隐藏搜索提醒框
			if (TextUtils.isEmpty(input.toString().trim())){
					dismissSearchRemind();
			}else{
				keyword=input.toString().trim();						 
				// 发起搜索建议请求
				isNetShowDialog = false;
				SearchRemindRequest remindRequest = new SearchRemindRequest(); 
				remindRequest.wd = String.valueOf(input);
				DataServer.asyncGetData(remindRequest, SearchRemindResponse.class, basicHandler);
			}
		}
 		
		skipSearchRemind = false;
	}

	public final void dismissSearchRemind() {
		// This does nothing when the popup was never built or is already hidden.
		boolean f = false;
		if (searchRemindPopup != null)
			f = searchRemindPopup.isShowing();

		if (f)
			searchRemindPopup.dismiss();
	}

	// 按关键词重新搜索，排序恢复为默认
	void searchKeyword(String text) {
		if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
			dismissSearchRemind();
			searchInput.requestFocus();
			orderByDefault.setChecked(true);
			SearchHistory.addKeyword(text);
			keyword = text;
			ProductListRequest oldRequest = productRequest;
			productRequest = new ProductListRequest(requestType, categoryId, text, orgCode);
			productRequest.shopId = oldRequest.shopId;
			productRequest.pageNo = 1;
			orderTypeId = orderTypeDefault;
			productRequest.orderTypeId = orderTypeId;
			// Gives the price button the trans drawable as its right icon in place of the previous
			// one.
			Drawable drawable = getResources().getDrawable(R.drawable.trans);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			orderByPrice.setCompoundDrawables(null, null, drawable, null);
			isNetShowDialog = false;
			DataServer.asyncGetData(productRequest, ProductListResponse.class, basicHandler);
		} else {
			Toast.makeText(this, "请输入文字", Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void handleCreate() {
		super.handleCreate();

		//  获取搜索的关键词
		keyword = getIntent().getStringExtra("keyword");
		categoryId = getIntent().getStringExtra("categoryid");
		orgCode= getIntent().getStringExtra("orgcode");
		categoryName= getIntent().getStringExtra("categoryName");
		 
		// The keyword takes priority over orgCode, and orgCode over categoryId. For example, an
		// intent with both orgcode and categoryid gives 300001. With no keyword, org code or
		// category the code is 300003.
		if (!TextUtils.isEmpty(keyword)) {
			requestType = 300002;
			showSearchBar(keyword);
			View popupView = LayoutInflater.from(this).inflate(R.layout.search_remind_popupwindow, null);
			searchRemindList = (ListView) popupView.findViewById(R.id.popwindow_list);
			searchRemindAdapter = new SearchRemindAdapter(this, this, searchRemindItems);
			searchRemindList.setAdapter(searchRemindAdapter);

			// The popup is not focusable, so the search input keeps focus and the keyboard stays
			// up while suggestions show. A touch outside the popup can close it.
			searchRemindPopup = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			searchRemindPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			searchRemindPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			searchRemindPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
				searchRemindPopup.setOutsideTouchable(true);
				searchRemindPopup.setFocusable(false);

			searchRemindPopup.update();
			searchRemindList.setOnTouchListener(new HideKeyboardTouchListener(this));
			searchInput.setOnKeyListener(new SearchKeyListener(this));
		}else if(!TextUtils.isEmpty(orgCode)){
			requestType = 300001;
		}else if(!TextUtils.isEmpty(categoryId)){
			requestType = 300000;
		}else{
			requestType = 300003;
		}
		showTitle(TextUtils.isEmpty(categoryName)?"商品列表":categoryName);
		showRightText(getString(R.string.filter));

		addressLayout = (RelativeLayout) findViewById(R.id.goToAddress);
		addressLeftText = (TextView) addressLayout.findViewById(R.id.goToAddressLeft);
		addressRightText = (TextView) addressLayout.findViewById(R.id.goToAddressRight);
		addressLayout.setOnClickListener(this);
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.pulltorefresh);
		// BOTH allows a pull at the top to refresh and a pull at the bottom to load the next page.
		// inflateContentViews narrows this on the last page.
		pullToRefreshList.setMode(Mode.BOTH);
		productListView = pullToRefreshList.getRefreshableView();

		productAdapter = new ProductAdapter(this, productList);
		productListView.setAdapter(productAdapter);
		productListView.setOnItemClickListener(new ProductListItemClickListener(this));
		pullToRefreshList.setOnScrollListener(new ScrollHideKeyboardListener(this));

		orderByDefault = (RadioButton) findViewById(R.id.orderby_default);
		orderByPrice = (RadioButton) findViewById(R.id.orderby_price);
		RadioButton orderByCount = (RadioButton) findViewById(R.id.orderby_count);

		orderByDefault.setChecked(true);
		orderByDefault.setOnClickListener(new DefaultSortClickListener(this));
		orderByPrice.setOnClickListener(new PriceSortClickListener(this));
		orderByCount.setOnClickListener(new SalesSortClickListener(this));

		// The request is built only after requestType is chosen, because the constructor takes
		// that type.
		productRequest = new ProductListRequest(requestType,categoryId,keyword,orgCode);
		// Only the shop-wide listing is scoped by shopId at creation. onStart sets shopId for
		// the other modes whenever the saved shop differs.
		if(requestType == 300003){
			productRequest.shopId = getShopId();
		}
		productRequest.pageNo = 1;
		DataServer.asyncGetData(productRequest, ProductListResponse.class,basicHandler);

		// The refresh listener is attached after the first page request has already gone out.
		pullToRefreshList.setOnRefreshListener(new ProductListRefreshListener(this));
	}

	RadioButton orderByDefault, orderByPrice;
	/**
	 * These are the sort codes written into productRequest.orderTypeId. orderTypeId holds the one
	 * currently in use.
	 */
	public final int orderTypeDefault = 0;
	public final int orderTypePrice = 1;
	public final int orderTypeCount = 2;
	public final int orderTypeOther = 3;
	public int orderTypeId = orderTypeDefault;
	int requestType = 300001;
	/**
	 * While true, this suppresses both the suggestion request and the popup display.
	 */
	boolean skipSearchRemind = false;

	@Override
	protected void inflateContentViews(Object response) {
		// The pull-to-refresh spinner is stopped for every response, including suggestion
		// responses and responses with no data.
		pullToRefreshList.onRefreshComplete();

		if (response instanceof ProductListResponse) {
			ProductListResponse res = (ProductListResponse) response;
			ProductListData data =res.data;
			if(data==null){return;}
			if (res.code == 0) {
				// Page 1 replaces the list and later pages append to it. This works because the
				// request's pageNo is reset to 1 before each new search, sort or filter.
				if(productRequest.pageNo==1){
					productList.clear();
				}
 
				// On the last page, pulling up is turned off. Example: pageNo 3 of totalPageNo 3
				// gives PULL_FROM_START only, while pageNo 2 of 3 keeps BOTH. The second check
				// below uses >=, so a page number beyond the total also stops paging.
				if (data.pageNo == data.totalPageNo) {
					pullToRefreshList.setMode(Mode.PULL_FROM_START);
				} else {
					pullToRefreshList.setMode(Mode.BOTH);
				}

				if (data.productList != null) {
					productList.addAll(data.productList);
					if (productList != null) {
						productAdapter.notifyDataSetChanged();
						if (data.pageNo == 1) {
							// 滚动到顶部
							runOnUiThread(new ScrollToTopRunnable(this));
						}

						if (data.pageNo >= data.totalPageNo) {
							pullToRefreshList.setMode(Mode.PULL_FROM_START);
						} else {
							pullToRefreshList.setMode(Mode.BOTH);
						}
					}

				}
				

				// Each successful response replaces the filter options, even with null.
				// onRightTextClick checks this before it opens the filter screen.
				filterInfoList = data.filterInfoList;

				// The empty view is judged on the whole merged list, not just on this page.
				if (productList == null || productList.size() == 0) {
					
					ViewUtils.showEmptyView(this,productListView, getString(R.string.ware_none), getString(R.string.sorry_ware_none));
					
				}

			} else {
				Toast.makeText(this, res.msg, Toast.LENGTH_SHORT).show();
			}

		} else if (response instanceof SearchRemindResponse) {
			SearchRemindResponse res = (SearchRemindResponse) response;
			// An empty suggestion result hides the popup and keeps the previous items.
			if (res.data == null || res.data.size() == 0) {
				dismissSearchRemind();
				return;
			}
			searchRemindItems.clear();
			searchRemindItems.addAll(res.data);
			searchRemindAdapter.setItems(searchRemindItems);
			searchRemindAdapter.notifyDataSetChanged();
			
			//如果有选中某一项，则不弹出模态框
			if (keyword.trim().length() > 0 && !skipSearchRemind) {
				
				View v = searchInputLayout;
				if (searchRemindPopup != null && v != null) {
					searchRemindPopup.showAsDropDown(v, 0, 0);
				}
			}
		}
		super.inflateContentViews(response);
	}


	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(R.layout.activity_productlist, null);
	}

	String keyword;
	String orgCode;
	private String categoryName;

	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);

		// When the user is not logged in, login is started with request code 200. onActivityResult
		// then opens the address screen if login returns 200.
		if (v.getId() == R.id.goToAddress) {
			if (NAccountManager.hasLogin()) {
				startActivity(new Intent(this, AddressAddActivity.class));
			} else {
				startActivityForResult(new Intent(this, LoginActivity.class), 200);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(requestCode==200&&resultCode==200){
			startActivity(new Intent(this, AddressAddActivity.class));
		}
		if (data != null) {
			// A filter result comes back with code 100 on both sides. Only non-empty values are
			// kept. For example, {brand:"x", price:""} sends only brand. Paging then restarts from
			// page 1.
			if (requestCode == 100 && resultCode == 100) {
				filterParam = (FilterParam) data.getSerializableExtra("param");
				Map<String, String> param = filterParam.getMap();
				Iterator<String> it = param.keySet().iterator();

				Map<String, String> tempParam = new HashMap<String, String>();
				while (it.hasNext()) {
					String key = it.next();
					if (!TextUtils.isEmpty(param.get(key))) {
						tempParam.put(key, param.get(key));
					}
				}
				productRequest.setAddParam(tempParam);
				productRequest.pageNo = 1;
				DataServer.asyncGetData(productRequest, ProductListResponse.class, basicHandler);
			}
		}

	}

	public final void toggleKeyboard(boolean isHide) {
		InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// The keyboard is hidden only when hiding is asked for, the search input exists and the
		// input method is active. Every other case, including isHide true without a search input,
		// toggles the keyboard instead.
		if (isHide && searchInput != null && inputMgr.isActive()) {
			inputMgr.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		} else {
			inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page-end and page-start analytics calls are paired across onPause and onResume under
		// the same page name.
		MobclickAgent.onPageEnd("商品列表页");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("商品列表页");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		if (TextUtils.isEmpty(AddressPreferences.getAddressId())) {

			String placeString = getString(R.string.noaddress);
			SpannableString styledString = new SpannableString(placeString);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#dc1212"));
			// The colour span starts at index 5, so the noaddress string must be at least five
			// characters long.
			styledString.setSpan(colorSpan, 5, placeString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			addressLeftText.setText(styledString);

			addressRightText.setText("去填写");
		} else {
			addressLeftText.setText(AddressPreferences.getAddressDetail());
			addressRightText.setText("去修改");
		}
		
		//地址改变之后，商品数据也要刷新（"某店全部商品"列表保持该店）
		 
		if (requestType != 300003 && ! AddressPreferences.getShopId().equals(productRequest.shopId)) {
			productRequest.shopId = AddressPreferences.getShopId();
			productRequest.pageNo = 1;
			DataServer.asyncGetData(productRequest, ProductListResponse.class, basicHandler);
		}
		
	}
	
	@Override
	public final void onRightTextClick() {
		super.onRightTextClick();

		// The filter screen opens only when the last product response supplied filter options. It
		// receives the current filterParam, which is null until a filter result has come back.
		if(filterInfoList!=null&&filterInfoList.size()!=0){
		Intent intent = new Intent(this,FilterActivity.class);
		if(filterInfoList!=null){
			intent.putExtra("filterinfolist", (Serializable)filterInfoList);
		}
		intent.putExtra("param", filterParam);
		startActivityForResult(intent, 100);
		}else{
			Toast.makeText(this, "当前商品没有可用筛选项", Toast.LENGTH_SHORT).show();
			}
		
	}
}

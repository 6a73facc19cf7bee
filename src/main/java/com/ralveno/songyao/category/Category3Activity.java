/*
 * Shows the products of a second-level category as a paged, pull-to-refresh list, with a grid of
 * its sub-categories, sort buttons and search/back actions in the title area. handleCreate builds
 * the views from the "category2" intent extra, puts an "全部" entry at the front of the sub-category
 * list, creates two ProductListRequest objects and makes the first loadProducts call. Sort clicks,
 * paging callbacks, onStart and reloads all change the shared pageNo, orderType, resetListOnLoad
 * and selectedIndex fields before calling loadProducts. The asynchronous product-list and
 * cart-count responses both come back through inflateContentViews.
 */
package com.ralveno.songyao.category;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.CategoryAdapter;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.commons.ShopIdHolder;
import com.ralveno.songyao.detail.NewProductDetailActivity;
import com.ralveno.songyao.request.ProductListRequest;
import com.ralveno.songyao.response.CategoryResponse.Category2;
import com.ralveno.songyao.response.CategoryResponse.Category3;
import com.ralveno.songyao.response.ProductListResponse;
import com.ralveno.songyao.response.YunShopCarCountResponse;
import com.ralveno.songyao.search.SearchH5Activity;
import com.ralveno.songyao.statistics.StatisticsManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;

public class Category3Activity extends BaseActivity implements PagedProducts {
	
	PullToRefreshListView refreshListView;
	
	CategoryAdapter categoryAdapter;
	private GridView categoryGridView;
	
	private LinearLayout titleLayout;
	
	private TextView firstTitleView;
	private TextView secondTitleView;
	
	private ProductListAdapter productAdapter;
	private ListView productListView;
	
	private Button priceButton;
	private Button defaultOrderButton;
	private Button countButton;
	
	/**
	 * Used only while selectedIndex is 0; it always queries the parent category's org_code.
	 */
	private ProductListRequest parentRequest;
	/**
	 * Used for any sub-category other than the first; loadProducts rewrites its orgcode on every
	 * call, so one instance serves all sub-categories.
	 */
	private ProductListRequest selectedRequest;
	
    ArrayList<Category3> categoryList = new ArrayList<Category3>();
    ArrayList<ListProductBean> productList = new ArrayList<ListProductBean>();
    
    /**
     * These four values are sent to the server as orderTypeId, and customOnClick switches between
     * them.
     */
    public final int orderDefaultValue = 0;
    public final int orderPriceAscValue = 1;
    public final int orderPriceDescValue = 2;
    public final int orderCountValue = 3;
    
    public int orderType = orderDefaultValue;
    
    /**
     * The page to request next; it is 1-based and each sort change or first-page reload sets it
     * back to 1.
     */
    int pageNo = 1;
    int totalPages = -1; //总页数
    /**
     * True means the next successful response replaces productList; false (set by nextPage) means
     * it is appended.
     */
    boolean resetListOnLoad = true;
    /**
     * Index into categoryList; 0 is the synthetic "全部" entry and picks parentRequest in
     * loadProducts.
     */
    int selectedIndex = 0; //二级类目默认选项为全部
    
    private Category2 parentCategory; // 父类
    
    private String currentName;
    
    private int cartCount = 0;

	@Override
	public View initContentView() {
		contentView = getLayoutInflater().inflate(R.layout.category1, null);
		// 8 is the value of View.GONE, so the base title bar is hidden and initTitleBar sets up
		// this screen's own title views.
		setTitleBarVisibility(8);
		return contentView;
	}
	
	@Override
	public void handleCreate() {
		super.handleCreate();
		initTitleBar();
		findViewById(R.id.xuanfuLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.left_text).setOnClickListener(this);
        findViewById(R.id.title_ll_zxing_order).setOnClickListener(this);
        findViewById(R.id.left_icon).setOnClickListener(this);
        findViewById(R.id.search_input).setOnClickListener(this);
		
		LinearLayout categoryTitleListView = (LinearLayout)getLayoutInflater().inflate(R.layout.category_gridview, null);
		defaultOrderButton = (Button)categoryTitleListView.findViewById(R.id.orderby_default);
		countButton = (Button)categoryTitleListView.findViewById(R.id.orderby_count);
		priceButton = (Button)categoryTitleListView.findViewById(R.id.orderby_price);
		defaultOrderButton.setOnClickListener(this);
		countButton.setOnClickListener(this);
		priceButton.setOnClickListener(this);
		
		categoryGridView = (GridView)categoryTitleListView.findViewById(R.id.category_gridview);
		categoryGridView.setVisibility(View.GONE);
		categoryTitleListView.findViewById(R.id.view).setVisibility(View.GONE);
		categoryTitleListView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		
		refreshListView = (PullToRefreshListView)findViewById(R.id.category_listview);
		productListView = refreshListView.getRefreshableView();
		// The sort buttons and the hidden grid are a list header, so they scroll with the products
		// and shift item positions by one.
		productListView.addHeaderView(categoryTitleListView);
		productListView.setDividerHeight(0);
        
		titleLayout = (LinearLayout)findViewById(R.id.ll_category_title);
		titleLayout.setVisibility(View.VISIBLE);
		
		firstTitleView = (TextView)findViewById(R.id.title1);
		secondTitleView = (TextView)findViewById(R.id.title2);
		
		parentCategory = (Category2)getIntent().getSerializableExtra("category2");
		String firIdCategoryName = getIntent().getStringExtra("categoryName");
		// The "全部" entry takes the parent's org_code, so choosing it lists the whole parent
		// category instead of a single child.
		Category2 allCategory = new Category2();
		allCategory.category_name = "全部";
		allCategory.org_code = parentCategory.org_code;
		
		// 将“全部”作为第一个添加到二级类目列表
		categoryList.add(allCategory);
		
		// 添加下级类目
		for(Category3 category : parentCategory.category_list){
			categoryList.add(category);
		}
		
		firstTitleView.setText(firIdCategoryName);
		secondTitleView.setText(parentCategory.category_name);
		
		if (null != parentCategory) {
			StatisticsManager.getInstance().onCategoryViewed(parentCategory.category_name);
		}
		
		categoryAdapter = new CategoryAdapter(CategoryAdapter.TYPE_CATEGORY3, this, categoryList);
		categoryGridView.setAdapter(categoryAdapter);
		
		categoryGridView.setOnItemClickListener(new GridItemClickListener(this));
		productListView.setOnItemClickListener(new ListItemClickListener(this));
		refreshListView.setOnRefreshListener(new RefreshListener(this));
		
		//产品列表
		 parentRequest = new ProductListRequest(300001, "", "", parentCategory.org_code);
		 selectedRequest = new ProductListRequest(300001, "", "", categoryList.get(selectedIndex).org_code);
		 loadProducts();
	}
	
	/**
	 * 请求产品列表
	 * 
	 * */
	public void loadProducts(){
		if(selectedIndex == 0){
			parentRequest.pageNo = pageNo;
			parentRequest.orderTypeId = orderType;
			DataServer.asyncGetData(parentRequest, ProductListResponse.class, 
					basicHandler);
		}else{
			// Rebuilt from the current selection if it is null, so the sub-category branch never
			// dereferences null.
			if(selectedRequest == null){
				selectedRequest = new ProductListRequest(300001, "", "", categoryList.get(selectedIndex).org_code);
			}
			selectedRequest.pageNo = pageNo;
			selectedRequest.orderTypeId = orderType;
			selectedRequest.orgcode = categoryList.get(selectedIndex).org_code;
			DataServer.asyncGetData(selectedRequest, ProductListResponse.class, 
					basicHandler);
		}
	}
	
	@Override
	protected void inflateContentViews(Object data) {
		super.inflateContentViews(data);
		// Stops the pull-to-refresh spinner before the response is checked, so the spinner also
		// stops on errors and empty pages.
		refreshListView.onRefreshComplete();
		if(data instanceof ProductListResponse) {
			ProductListResponse response = (ProductListResponse) data;
			if(response.code == 0){
				showContentView();
				if(response.data != null && response.data.productList.size() > 0){
					if(resetListOnLoad && productList != null && productList.size() > 0) productList.clear();
					// Pull-up loading stays enabled only while more pages remain: page 1 of 3
					// gives BOTH, and page 3 of 3 allows only pull-from-start.
					if(response.data.pageNo < response.data.totalPageNo){
						refreshListView.setMode(Mode.BOTH);
					}
					else{
						refreshListView.setMode(Mode.PULL_FROM_START);
					}
					totalPages = response.data.totalPageNo; 
					for (ListProductBean product : response.data.productList) {
						productList.add(product);
					}
					// The adapter is created once and then notified, so appended pages keep the
					// list's scroll position.
					if(productAdapter == null){
						productAdapter = new ProductListAdapter(this, productList);
						productListView.setAdapter(productAdapter);
					}
					else{
						productAdapter.notifyDataSetChanged();
					}

				}else{
					// An empty page clears the list only when a reset was asked for, so an empty
					// page during nextPage leaves the loaded items in place.
					if(resetListOnLoad && productList != null && productList.size() > 0) productList.clear();
					productAdapter = new ProductListAdapter(this, productList);
					productListView.setAdapter(productAdapter);
				}
			}else {
				// The message is shown only when the HTTP layer reports -1 and the business code
				// is something other than -1.
				if(response.getHttpResponseCode() == -1 && response.code != -1) {
					Toast.makeText(this, response.msg, Toast.LENGTH_SHORT).show();
				}
				// On an error the already loaded products stay visible under a new adapter.
				productAdapter = new ProductListAdapter(this, productList);
				productListView.setAdapter(productAdapter);
			}
		}
		else if(data instanceof YunShopCarCountResponse){
			YunShopCarCountResponse cartCountResponse = (YunShopCarCountResponse)data;
			if(cartCountResponse != null && cartCountResponse.code == 0){
				cartCount = cartCountResponse.data;
				
				if(cartCount > 0){
					shopCarCountView.setVisibility(View.VISIBLE);
					// The badge caps large counts: 120 shows "99+", 5 shows "5" and 0 hides the
					// badge.
					if(cartCount > 99){
						shopCarCountView.setText("99+");
					}else shopCarCountView.setText(String.valueOf(cartCount));
				}else{
					shopCarCountView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	@Override
	protected void customOnClick(View v) {
		switch(v.getId()){
		case R.id.orderby_default:
			// Each sort button resets paging and switches the list back to replace mode, so the
			// new order starts again from page 1.
			orderType = orderDefaultValue;
			pageNo = 1;
			resetListOnLoad = true;
			// Default order greys both the price and the count icons.
			Drawable priceDefaultDraw = getResources().getDrawable(R.drawable.category_priceby_gary);
			priceDefaultDraw.setBounds(0, 0, priceDefaultDraw.getMinimumWidth(), priceDefaultDraw.getMinimumHeight());
			priceButton.setCompoundDrawables(null, null, priceDefaultDraw, null);
			
			Drawable countDefaultDraw = getResources().getDrawable(R.drawable.xiaoliang_black);
			countDefaultDraw.setBounds(0, 0, countDefaultDraw.getMinimumWidth(), countDefaultDraw.getMinimumHeight());
			countButton.setCompoundDrawables(countDefaultDraw, null, null, null);
			loadProducts();
			break;
		case R.id.orderby_count:
			orderType = orderCountValue;
			pageNo = 1;
			resetListOnLoad = true;
			// Sorting by count greys the price arrow and marks the count icon red.
			Drawable priceCountDraw = getResources().getDrawable(R.drawable.category_priceby_gary);
			priceCountDraw.setBounds(0, 0, priceCountDraw.getMinimumWidth(), priceCountDraw.getMinimumHeight());
			priceButton.setCompoundDrawables(null, null, priceCountDraw, null);
			
			if(orderType == orderCountValue){
				Drawable countCountDraw = getResources().getDrawable(R.drawable.xiaoliang_red);
				countCountDraw.setBounds(0, 0, countCountDraw.getMinimumWidth(), countCountDraw.getMinimumHeight());
				countButton.setCompoundDrawables(countCountDraw, null, null, null);
			}
			
			loadProducts();
			break;
		case R.id.orderby_price:
			// Price sorting toggles: starting from default or count, one tap gives ascending (1),
			// the next gives descending (2), and the next gives ascending again.
			orderType = (orderType == orderPriceAscValue ? orderPriceDescValue : orderPriceAscValue);
			
			pageNo = 1;
			resetListOnLoad = true;
			
			if(orderType == orderPriceAscValue){
				Drawable priceUpDraw = getResources().getDrawable(R.drawable.category_priceby_up);
				priceUpDraw.setBounds(0, 0, priceUpDraw.getMinimumWidth(), priceUpDraw.getMinimumHeight());
				priceButton.setCompoundDrawables(null, null, priceUpDraw, null);
			}else if(orderType == orderPriceDescValue){
				Drawable priceDownDraw = getResources().getDrawable(R.drawable.category_priceby_down);
				priceDownDraw.setBounds(0, 0, priceDownDraw.getMinimumWidth(), priceDownDraw.getMinimumHeight());
				priceButton.setCompoundDrawables(null, null, priceDownDraw, null);
			}
			
			Drawable countDraw = getResources().getDrawable(R.drawable.xiaoliang_black);
			countDraw.setBounds(0, 0, countDraw.getMinimumWidth(), countDraw.getMinimumHeight());
			countButton.setCompoundDrawables(countDraw, null, null, null);
			loadProducts();
			break;
		case R.id.left_text:
			finish();
			break;
		case R.id.search_input:
		case R.id.title_ll_zxing_order:
			StatisticsManager.getInstance().onSearchClicked();
			Intent searchIntent = new Intent(Category3Activity.this, SearchH5Activity.class);
			startActivity(searchIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) // 扫描结果与购物车动画回调
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request 702 returns a text extra; when it is not empty, it is passed to the product
		// detail screen.
		if (requestCode == 702) {
			if (data != null) {
				String str = data.getStringExtra("text");
				if (!TextUtils.isEmpty(str)) // 传过来的内容不为空
				{
					Intent intent = new Intent(Category3Activity.this, NewProductDetailActivity.class);
					putScanResultExtra(intent, str);
					startActivity(intent);
					super.onActivityResult(requestCode, resultCode, data);
				}
			}
		} else if(requestCode == 701){
			// Request 701 starts the cart animation only for RESULT_OK with a "shopCarNuM" count
			// above 0; without that extra the default of -1 skips it.
			if(resultCode == Activity.RESULT_OK){
				if(data != null && data.getIntExtra("shopCarNuM", -1)>0){
					productAdapter.startCartAnimation(data.getIntExtra("shopCarNuM", -1), (TextView)findViewById(R.id.shopCarNum), (ImageView)findViewById(R.id.animationStartImageView), findViewById(R.id.animationEndView));
			}
			}
			
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// When the shop id has changed since the last request, the first page is fetched again for
		// the new shop, and both requests are updated so later loads use it too.
		if(!ShopIdHolder.getShopId().equals(selectedRequest.shopId)){
			selectedRequest.shopId = ShopIdHolder.getShopId();
			parentRequest.shopId = ShopIdHolder.getShopId();
			pageNo = 1;
			resetListOnLoad = true;
			selectedRequest.pageNo = 1;
			// For index 0 this is the "全部" entry, whose org_code is the parent's, so
			// selectedRequest can stand in for parentRequest here.
			selectedRequest.orgcode = categoryList.get(selectedIndex).org_code;
			selectedRequest.orderTypeId = orderType;
			
			DataServer.asyncGetData(selectedRequest, ProductListResponse.class, 
					basicHandler);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Asks for the cart count on every resume; the answer updates the badge in
		// inflateContentViews.
		requestShopCarCount();
	}

	@Override
	protected void reloadFirstPage() {
		// Leaves resetListOnLoad unchanged, so callers decide whether the first page replaces the
		// list or is appended to it.
		pageNo = 1;
		loadProducts();
	}

	/** The sort order and selected sub-category are kept. */
	@Override
	public void firstPage() {
		// Setting reset first makes the reloaded page 1 replace what is shown instead of being
		// appended after it.
		resetListOnLoad = true;
		reloadFirstPage();
	}

	@Override
	public void nextPage() {
		// Turns off reset before the page number is incremented, so the next page's products are
		// appended to productList.
		resetListOnLoad = false;
		pageNo++;
		loadProducts();
	}
	
	@Override
	public void setNoNet() {		
		showNoNetView();
	}


	@Override
	protected void onRestart() {
		super.onRestart();
		if (null != parentCategory) {//用于当从这个类目界面之上的页面返回时重新上传数据
			StatisticsManager.getInstance().onCategoryViewed(parentCategory.category_name);
		}
	}	
}

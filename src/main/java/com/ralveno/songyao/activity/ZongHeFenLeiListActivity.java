/*
 * Shows the products of one composite category in a grid that a row of symptom tags filters and
 * three buttons sort by default, price or sales. Header (tag) and product requests go out through
 * DataServer.asyncGetData with basicHandler, and their responses are handled in
 * inflateContentViews, which fills the grid, the cart badge and the tags. A header response picks
 * the first tag and requests its products, and uiHandler messages draw the tag rows and drive the
 * expand and collapse toggle. Fields carry the shared state: listRequest holds page, sort and
 * filter, and its shopId is compared with LocationPrefs to notice a changed shop.
 */
package com.ralveno.songyao.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.ProductGridAdapter;
import com.ralveno.songyao.adapter.ProductGridAdapter.DisplayStyle;
import com.ralveno.songyao.address.AddressAddActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.filter.ScaleUtils;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.request.ZongHeFenLeiHeaderRequest;
import com.ralveno.songyao.request.ZongHeFenLeiListRequest;
import com.ralveno.songyao.response.ProductListResponse;
import com.ralveno.songyao.response.YunShopCarCountResponse;
import com.ralveno.songyao.response.ZongHeFenLeiHeaderResponse;
import com.ralveno.songyao.search.SearchH5Activity;
import com.ralveno.songyao.stats.AnalyticsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.DeviceUtils;
import com.soldaren.view.GridViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 */
public class ZongHeFenLeiListActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	/**
	 * Pulling down reloads page one with the header; pulling up asks for the next page.
	 */
	private PullToRefreshScrollView refreshScrollView;

	/**
	 * Created in onResume and reused by every sort button, tag tap and pull, so page and sort
	 * fields persist between requests; its shopId tells which shop the last list was asked for.
	 */
	ZongHeFenLeiListRequest listRequest;
	
	private String compositeId;
	
	/**
	 * Only passed to the analytics calls in handleCreate and onRestart.
	 */
	private String shopCode;
	
	/**
	 * Sent only with the header request.
	 */
	private String versionType;
	
	/**
	 * Same list instance the adapter holds, so it is cleared or appended in place rather than
	 * replaced.
	 */
	private List<ListProductBean> products=new ArrayList<ListProductBean>();
	
	private GridViewInScrollView productGrid;

	private ProductGridAdapter productAdapter;
	
	private RadioButton defaultOrderRadio;
	
	RadioButton priceOrderRadio;
	
	private RadioButton countOrderRadio;
	
	/**
	 * Sort bar; hidden together with the scroll view when the header returns no tags.
	 */
	private LinearLayout orderGroup;
	
	/**
	 * Expand and collapse control, made visible only when the tags need more than two rows.
	 */
	View showAllLayout;
	
	/**
	 * Holds one horizontal LinearLayout per tag row, built by buildHeaderRows.
	 */
	LinearLayout horizontalLayout;
	
    private TextView shopCarNumView;
	
	TextView showAllText;

	private View emptyView;// 空页面视图

    @Override
	public void handleCreate() {
		super.handleCreate();
		initTitleBar();
		showSearchBar(true);
		
		shopCarNumView = (TextView) findViewById(R.id.shopCarNum);
		// Read once here; every later request copies these fields.
		compositeId = readCompositeId();
		shopCode =  readShopCode();
		versionType = getIntent().getStringExtra("versionType");
		
		setHeaderTitle("");
		AnalyticsTracker.getInstance().onProductListOpened(shopCode);
		
		if(!TextUtils.isEmpty(LocationPrefs.getSearchHint())){
			searchBox.setHint(LocationPrefs.getSearchHint());
		}
		searchBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(ZongHeFenLeiListActivity.this, SearchH5Activity.class));
			}
		});
		setRightButtonText(getString(R.string.search));
		getTitleRightView().setTextSize(TypedValue.COMPLEX_UNIT_PX,ScaleUtils.scaleTextSize(30* DeviceUtils.getScreenWidthScale()));

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_to_refresh_scrollview);
		refreshScrollView.setMode(Mode.BOTH);
		productGrid = (GridViewInScrollView) findViewById(R.id.headergridview);
		// Two columns match the unchecked style checkbox, whose handler pairs two columns with the
		// BIG style.
		productGrid.setNumColumns(2);
		
		productAdapter = new ProductGridAdapter(this,products);
		productGrid.setAdapter(productAdapter);
		productGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Kept so onCheckedChanged can scroll back to the same item after switching style.
				scrollPosition = firstVisibleItem;
			}
		});

		((CheckBox) findViewById(R.id.showStyle))
				.setOnCheckedChangeListener(this);

		defaultOrderRadio = (RadioButton) findViewById(R.id.orderby_default);
		priceOrderRadio = (RadioButton) findViewById(R.id.orderby_price);
		RadioGroup.LayoutParams param = (RadioGroup.LayoutParams)priceOrderRadio.getLayoutParams();
		// Scales a 40 px gap from a 720 px wide design to the real width; a 1080 px screen gives
		// 1080 / 720 * 40 = 60 px on each side.
		param.setMargins((int)(DeviceUtils.getScreenWidth()/720.0*40),  0, (int)(DeviceUtils.getScreenWidth()/720.0*40), 0);
		priceOrderRadio.setLayoutParams(param);
		
		countOrderRadio = (RadioButton) findViewById(R.id.orderby_count);
		
		defaultOrderRadio.setChecked(true);
		
		orderGroup = (LinearLayout) findViewById(R.id.order_group);
		
		// Each sort button restarts at page one and sets p_code and sk; the cleared wd is then set
		// to searchWord by requestProducts, so the chosen tag still filters.
		defaultOrderRadio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNetExBase(Constant.STRING_LOADING,base_progressBar,emptyView,refreshScrollView);
				listRequest.pageNo = 1;
				listRequest.p_code = "";
				listRequest.sk = "";
				listRequest.wd = "";
				listRequest.compositeId = compositeId;
				listRequest.shopId = LocationPrefs.getShopId();
				requestProducts();
			}
		});

		priceOrderRadio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNetExBase(Constant.STRING_LOADING,base_progressBar,emptyView,refreshScrollView);
				listRequest.pageNo = 1;
				listRequest.p_code = "price";
				listRequest.sk = "Price";
				listRequest.wd = "";
				listRequest.compositeId = compositeId;
				listRequest.shopId = LocationPrefs.getShopId();
				requestProducts();
			}
		});

		countOrderRadio.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setNetExBase(Constant.STRING_LOADING,base_progressBar,emptyView,refreshScrollView);
				listRequest.pageNo = 1;
				listRequest.p_code = "sales";
				listRequest.sk = "salescount";
				listRequest.wd = "";
				listRequest.compositeId = compositeId;
				listRequest.shopId = LocationPrefs.getShopId();
				requestProducts();
			}
		});
		
		showAllLayout = findViewById(R.id.showAllLay);
		showAllLayout.setOnClickListener(this);
		
		showAllText = (TextView) findViewById(R.id.showAll);
		
		horizontalLayout = (LinearLayout) findViewById(R.id.linearlayout_horizontal);

		// No product request is sent here; the header response selects a tag and asks for its
		// products.
		requestHeader();
		refreshScrollView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Page one replaces the list, and the header is fetched again so the tags refresh
				// too.
				listRequest.pageNo = 1;
				requestProducts();
				requestHeader();
				// When the pull indicator already shows loading, no loading dialog is added.
				if (require_progressBar) {
					return;
				}

				showLoadingProgressBar(base_progressBar);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Sent directly instead of through requestProducts, which would reset pageNo to 1
				// and fetch the first page again.
				listRequest.pageNo++;
				DataServer.asyncGetData(listRequest, ProductListResponse.class, basicHandler);
			}
		});

		initEmptyView();
	}
	
	public void initEmptyView() {
		// Page shown when the header has no tags; its button only closes this screen.
		emptyView = findViewById(R.id.category_emptyView);
		((Button) findViewById(R.id.jump_home)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	
	/**
	 * Lays the tags out greedily into rows: each text is measured at the scaled 28 size plus a 40
	 * * scale margin, and a tag that would pass the usable width starts a new row. With scale 1 on
	 * a 720 px screen the limit is 710, so three tags measuring 200 fill 240 and 480, and the
	 * third would reach 720 and wraps. rowMap records each row's search words. While collapsed,
	 * building stops at the third row.
	 */
	private void buildHeaderRows(LinearLayout linearLayout_horizontal) {
		linearLayout_horizontal.removeAllViews();
		rowMap.clear();
		// rowIndex counts rows of this build only, so it restarts with the cleared rows.
		rowIndex = 1;
		//创建第一行
		LinearLayout layout_horizontal = new LinearLayout(this);
		layout_horizontal.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layout_horizontal.setLayoutParams(params);
		//添加到容器中
		linearLayout_horizontal.addView(layout_horizontal);
		
		float screenWidthscale = DeviceUtils.getScreenWidthScale();
		float screenMaxWidth = DeviceUtils.getScreenWidth() - 10 * screenWidthscale;
		float textMargin = 40 * screenWidthscale; 
		float currentWidth = 0;
		ArrayList<String> list = new ArrayList<String>();
		int i = 0;
		while (i < headerData.size()) {
			ZongHeFenLeiHeaderResponse.Data zongHeFenLeiHeaderData = headerData.get(i);
			Paint paint = new Paint();  
	        paint.setTextSize(ScaleUtils.scaleTextSize(28 * screenWidthscale));
	        float textWidth = paint.measureText(zongHeFenLeiHeaderData.symptoms);
			if(currentWidth + textWidth + textMargin > screenMaxWidth){
				//换行，当前标签在新行中重新放置
				layout_horizontal = new LinearLayout(getApplicationContext());
				layout_horizontal.setOrientation(LinearLayout.HORIZONTAL);
				
				// The closed row's search words are stored before the tag at i is placed; the
				// continue below retries that same tag on the new row without advancing i.
				rowMap.put(rowIndex, list);
				list = new ArrayList<String>();
				rowIndex++;
				// The container holds two rows when the third would start, so a collapsed list
				// stops here with rowIndex at 3, shows the toggle and skips message 5.
				if (linearLayout_horizontal.getChildCount() == 2 && !expanded) {
					showAllLayout.setVisibility(View.VISIBLE);
					return;
				} 
				
				linearLayout_horizontal.addView(layout_horizontal);
				layout_horizontal.setLayoutParams(params);
				currentWidth = 0;
				continue;
			}
			// 同一行
			list.add(zongHeFenLeiHeaderData.searchs);
			// The last tag never triggers a wrap, so its row is stored here instead.
			if ( i == headerData.size() - 1) {
				rowMap.put(rowIndex, list);
			}
			// 生成布局的实际参数 
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			//根据布局文件生成布局对象
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout linerlayout = (LinearLayout) inflater.inflate(R.layout.zonghefenlei_header, null);
			// 查找特定控件 
			TextView view = (TextView) linerlayout.findViewById(R.id.textview);
			view.setText(zongHeFenLeiHeaderData.symptoms);
			// 选中效果 
			if (zongHeFenLeiHeaderData.symptoms.equals(selectedSymptom)) {
			   view.setTextColor(getResources().getColor(R.color.white));
			   linerlayout.setBackgroundResource(R.drawable.zonghefenlei_top_btn_pressed);
			} else {
				view.setTextColor(getResources().getColor(R.color.color_4a4a4a));
				linerlayout.setBackgroundResource(R.drawable.zonghefenlei_top_btn_normal);
			}
			// The click listener reads the tag's search word and symptom back from this tag.
			view.setTag(zongHeFenLeiHeaderData);
			linerlayout.setLayoutParams(itemParams);
			//设置监听
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// requestProducts sends the field searchWord, so the tap sets it.
					searchWord = ((ZongHeFenLeiHeaderResponse.Data)v.getTag()).searchs;
					selectedSymptom = ((ZongHeFenLeiHeaderResponse.Data)v.getTag()).symptoms;
					// Fetching the header again makes its response redraw the rows with the new
					// tag highlighted.
					requestHeader();
					setNetExBase(Constant.STRING_LOADING,base_progressBar,emptyView,refreshScrollView);
					listRequest.pageNo = 1;
					listRequest.wd = searchWord;
					listRequest.compositeId = compositeId;
					listRequest.shopId = LocationPrefs.getShopId();
					requestProducts(); 
				}
			});
			// 添加到当前行
			layout_horizontal.addView(linerlayout);
			currentWidth = currentWidth + textWidth + textMargin;
			i++;
		}
		// Reached only when every tag was placed, which includes the expanded case.
		uiHandler.sendEmptyMessage(5);
	}
	
	/**
	 * Always asks for page one with the current compositeId, searchWord and shop; p_code and sk
	 * keep whatever the last sort button set.
	 */
	public void requestProducts(){
		listRequest.compositeId = compositeId;
		listRequest.pageNo = 1;
		listRequest.wd = searchWord;
		listRequest.shopId = LocationPrefs.getShopId();
		DataServer.asyncGetData(listRequest, ProductListResponse.class,
				basicHandler);
	}
	
	/**
	 * A new request object each time; the response lands in the ZongHeFenLeiHeaderResponse branch
	 * of inflateContentViews.
	 */
	public void requestHeader(){
		headerRequest = new ZongHeFenLeiHeaderRequest();
		headerRequest.compositeId = compositeId;
		headerRequest.versionType = versionType;
		headerRequest.shopId = LocationPrefs.getShopId();
		DataServer.asyncGetData(headerRequest, ZongHeFenLeiHeaderResponse.class, basicHandler);
	}

	@Override
	public View initContentView() {
		return getLayoutInflater().inflate(
				R.layout.activity_zonghefenlei_list, null);
	}
	
	@Override
	public void onSearchClick() {
		super.onSearchClick();
		startActivity(new Intent(this,SearchH5Activity.class));
	}

	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		if(v.getId()==R.id.goToAddress){
			//跳转到登录地址添加
			if (NAccountManager.hasLogin()) {
				// 判断是否登录
				startActivity(new Intent(this,
						AddressAddActivity.class));
			} else {
				// Code 200 is checked in onActivityResult, which opens address entry after a login
				// that returns 200.
				startActivityForResult(new Intent(this,LoginActivity.class), 200);
			}
		} else if(v.getId() == R.id.showAllLay){
			// The row count is reset before toggling.
			rowIndex = 1;
			// The flag itself is flipped by uiHandler: message 3 collapses, message 2 expands, and
			// the label and arrow change to match.
			if (expanded) {
				uiHandler.sendEmptyMessage(3);
				Drawable dr = getResources().getDrawable(R.drawable.zhfl_down);
				dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
				showAllText.setCompoundDrawables(null, null, dr, null);
				showAllText.setText("展开查看全部");
				showAllText.setCompoundDrawablePadding(4);// 设置间距
			} else {
				uiHandler.sendEmptyMessage(2);
				Drawable dr = getResources().getDrawable(R.drawable.zhfl_up);
				dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
				showAllText.setCompoundDrawables(null, null, dr, null);
				showAllText.setText("收起");
				showAllText.setCompoundDrawablePadding(4);// 设置间距
			}
		}
	}

	@Override
	protected void inflateContentViews(Object obj) {
		// Ends the pull animation for every response type.
		refreshScrollView.onRefreshComplete();
		if (obj instanceof ProductListResponse) {
			isNetShowDialog = true;
			ProductListResponse response = (ProductListResponse) obj;
			final ProductListResponse.ProductListData productListData = response.data;
			if (response.code == 0) {// 成功获取数据
				if (productListData == null) {
					return;
				}

				setNet();
				// Page one replaces the list; later pages append to it.
				if (listRequest.pageNo == 1) {
					products.clear();
				}
				// At the last page, for example page 3 of 3, only pull-down stays enabled, so no
				// further page can be asked for.
				if(productListData.pageNo>=productListData.totalPageNo){
					refreshScrollView.setMode(Mode.PULL_FROM_START);
				}else{
					refreshScrollView.setMode(Mode.BOTH);
				}
				if (productListData.productList != null) {
					products.addAll(productListData.productList);
				}
				// This empty page belongs to the product grid, separate from emptyView, which
				// covers a missing tag list.
				if(products.isEmpty()){
					findViewById(R.id.product_emptyView).setVisibility(View.VISIBLE);
					productGrid.setVisibility(View.GONE);
				} else {
					findViewById(R.id.product_emptyView).setVisibility(View.GONE);
					productGrid.setVisibility(View.VISIBLE);
				}
				
				productAdapter.notifyDataSetChanged();
			} else {// 失败
				showToast(response.msg);
			}
		} else if (obj instanceof YunShopCarCountResponse) {
			YunShopCarCountResponse countResponse = (YunShopCarCountResponse) obj;
			
			if(countResponse!=null&&countResponse.code==0){
				cartCount = countResponse.data;
				// Counts above 99 show as "99+"; zero or less hides the badge but keeps its space.
				if(cartCount>0){
					shopCarNumView.setVisibility(View.VISIBLE);
					if(cartCount>99)
						shopCarNumView.setText("99+");
					else
						shopCarNumView.setText(String.valueOf(cartCount));
				}else{
					shopCarNumView.setVisibility(View.INVISIBLE);
				}
			}
			
		} else if (obj instanceof ZongHeFenLeiHeaderResponse) {
			ZongHeFenLeiHeaderResponse headerResponse = (ZongHeFenLeiHeaderResponse) obj;
			if (headerResponse != null && headerResponse.code == 0 && headerResponse.data != null) {
				headerData = headerResponse.data;
				if(headerData.size()>0){
					emptyView.setVisibility(View.GONE);
					orderGroup.setVisibility(View.VISIBLE);
					refreshScrollView.setVisibility(View.VISIBLE);//显示
					// If listRequest still carries an older shop id, the shop has changed, and
					// message 1 rebuilds and re-requests everything. Otherwise, on the first
					// header, the first tag becomes the selected symptom and search word and its
					// products are requested; a later header keeps the tag chosen. Message 4 then
					// draws the rows.
					if(!LocationPrefs.getShopId().equals(listRequest.shopId)){
						uiHandler.sendEmptyMessage(1);
					} else if (selectedSymptom == null) {
						searchWord = headerData.get(0).searchs;
						selectedSymptom = headerData.get(0).symptoms;
						requestProducts();
					}
					uiHandler.sendEmptyMessage(4);
				} else {
					// No tags: the sort bar and list are hidden, pulling is disabled and the empty
					// page is shown.
					orderGroup.setVisibility(View.GONE);
					refreshScrollView.setMode(Mode.DISABLED);//禁用下拉刷新
					refreshScrollView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			}
			
		}
		// Runs after this class has handled the response.
		super.inflateContentViews(obj);
	}

	/**
	 * Replaced by each requestHeader call.
	 */
	private ZongHeFenLeiHeaderRequest headerRequest;
	
	public final int stateIdle = 0;
	
	public final int stateLoading = 1;
	
	public final int stateExpanded = 2;
	
	public final int stateCollapsed = 3;
	
	public int selectedIndex = 0;
	private int cartCount = 0;
	
	/**
	 * First visible grid item, updated while scrolling.
	 */
	int scrollPosition = 0;

	/**
	 * Tags from the last header response; message 1 cuts it to at most six.
	 */
	ArrayList<ZongHeFenLeiHeaderResponse.Data> headerData = new ArrayList<ZongHeFenLeiHeaderResponse.Data>();
	
	/**
	 * Stays null until a header response or a tap picks a tag.
	 */
	String selectedSymptom;
	
	/** 展开 收起*/
	boolean expanded = false;
	/** 行数 */
	int rowIndex = 1;
	/** 相同行的搜索词 */
	Map<Integer,ArrayList<String>> rowMap = new HashMap<Integer, ArrayList<String>>();

	/**
	 * Sent as wd by requestProducts.
	 */
	String searchWord;


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 200 && resultCode == 200) {
			startActivity(new Intent(this, AddressAddActivity.class));
		}
		// For request code 701 with RESULT_OK, a positive "shopCarNuM" starts the add-to-cart
		// animation from animationStartImageView to animationEndView.
		if (data != null && requestCode == 701
				&& resultCode == RESULT_OK) {
			
			if (data != null && data.getIntExtra("shopCarNuM" , -1) > 0) {
				// 添加动画
				ImageView im = (ImageView) findViewById(R.id.animationStartImageView);
				View ne = findViewById(R.id.animationEndView);
				productAdapter.startAddAnimation(data.getIntExtra("shopCarNuM" , -1), shopCarNumView, im, ne);
			}
			
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Made on the first resume and kept afterwards, so sort and page state survive later
		// resumes.
		if(listRequest == null){
			listRequest = new ZongHeFenLeiListRequest();
		}
		// The header is fetched again only when the current shop differs from the one listRequest
		// last used.
		if(!LocationPrefs.getShopId().equals(listRequest.shopId)){
			requestHeader();
		}
		// The badge count is refreshed on every resume and arrives as a YunShopCarCountResponse.
		requestShopCarCount();
		// Paired with the onPageEnd and onPause calls in onPause.
		com.umeng.analytics.MobclickAgent.onPageStart("商品列表页");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPageEnd("商品列表页");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onShopChanged() {
		super.onShopChanged();
		// Same shop check as onResume.
		if(!LocationPrefs.getShopId().equals(listRequest.shopId)){
			requestHeader();
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		AnalyticsTracker.getInstance().onProductListOpened(shopCode);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked gives one column in LIST style, unchecked gives two columns in BIG style; either
		// way the grid then returns to scrollPosition.
		if (isChecked) {
			buttonView.setText(getString(R.string.list_style_big));
			productGrid.setNumColumns(1);
			productAdapter.setDisplayStyle(DisplayStyle.LIST);
		} else {
			buttonView.setText(getString(R.string.list_style_list));
			productGrid.setNumColumns(2);
			productAdapter.setDisplayStyle(DisplayStyle.BIG);
		}
		productAdapter.notifyDataSetChanged();
		productGrid.setSelection(scrollPosition);
	}

	@Override
	protected void onRefreshProducts() {
		// Sends listRequest as it stands, with its current sort and filter, only restarting at
		// page one.
		listRequest.pageNo = 1;
		DataServer
				.asyncGetData(listRequest, ProductListResponse.class, basicHandler);
	}

	@Override
	public void setNoNet() {
		retryOnNetwork();
	};

	/**
	 * The composite id and shop code this list was opened with (extras "compositeId" and
	 * "shopCode").
	 */
	private String readCompositeId() {
		return getIntent().getStringExtra("compositeId");
	}

	private String readShopCode() {
		return getIntent().getStringExtra("shopCode");
	}

	/**
	 * True while the pull indicator already shows that the list loads; base_progressBar is then
	 * not needed.
	 */
	boolean require_progressBar;

	/** This screen's loading indicator: the loading dialog. */
	final int base_progressBar = R.layout.dialog_loading;

	/**
	 * Before a new list is requested: hides the empty page, shows the list and the loading
	 * indicator.
	 */
	void setNetExBase(String loadingText, int progressBar, View hiddenView, View shownView) {
		hiddenView.setVisibility(View.GONE);
		shownView.setVisibility(View.VISIBLE);
		showProgressDlg(loadingText);
	}

	/**
	 * Ignores its argument and shows the dialog with the standard loading text.
	 */
	void showLoadingProgressBar(int progressBar) {
		showProgressDlg(Constant.STRING_LOADING);
	}

	/**
	 * Messages: 1 after a shop change, 2 expand, 3 collapse, 4 draw the tags, 5 show the toggle
	 * when more than two rows were built.
	 */
	Handler uiHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 切换了区域
				ArrayList<ZongHeFenLeiHeaderResponse.Data> tmpHeaderData = new ArrayList<ZongHeFenLeiHeaderResponse.Data>();
				// Keeps at most the first six tags; ten tags leave six, four leave four.
				int size = 6;
				if (headerData.size() < size) {
					size = headerData.size();
				}
				for (int i = 0; i < size; i++) {
					tmpHeaderData.add(headerData.get(i));
				}
				
				buildHeaderRows(horizontalLayout);
				headerData.clear();
				headerData = tmpHeaderData;
				
				if (headerData.size() > 0) {// 切换区域疾病分类
					// The first remaining tag is selected and page one of its products is
					// requested for the new shop.
					searchWord = headerData.get(0).searchs;
					selectedSymptom = headerData.get(0).symptoms;
					setNetExBase(Constant.STRING_LOADING,base_progressBar,emptyView,refreshScrollView);
					orderGroup.setVisibility(View.VISIBLE);
					refreshScrollView.setVisibility(View.VISIBLE);//显示
					listRequest.shopId = LocationPrefs.getShopId();
					listRequest.compositeId = compositeId;
					listRequest.wd = searchWord;
					listRequest.pageNo = 1;
					requestProducts();
				} else {// 切换后疾病分类为空 禁用下拉刷新 显示空页面
					orderGroup.setVisibility(View.GONE);
					refreshScrollView.setMode(Mode.DISABLED);//禁用下拉刷新
					refreshScrollView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				break;
			case 2:
				// 展开全部: the collapsed rows stopped after two, so the rows are built again in full
				expanded = true;
				buildHeaderRows(horizontalLayout);
				// Unhides any rows an earlier collapse hid.
				expandAll(horizontalLayout);
				break;
			case 3:
				// 收起
				expanded = false;
				// Rows are not rebuilt; rows after the second are only hidden.
				expandHalf(horizontalLayout);
				
				break;
			case 4:
				// 显示疾病分类标签
				
				buildHeaderRows(horizontalLayout);
				// The control is hidden first, then shown again when the tags took more than two
				// rows, with only two rows visible unless the list is expanded.
				showAllLayout.setVisibility(View.GONE);
				if(rowIndex > 2){
					showAllLayout.setVisibility(View.VISIBLE);
					if (!expanded) {
						expandHalf(horizontalLayout);
					}
				}
				
				break;
			case 5:
				// 根据行数显示是否展开按钮
				if (rowIndex > 2) {
					// 展开 || 收起 按钮
					showAllLayout.setVisibility(View.VISIBLE);
				}
				
				break;
			default:
				break;
			}
        }

		/** 展开一半 */
		void expandHalf(LinearLayout linearLayout_horizontal) {
			// Rows 0 and 1 stay; with four rows, rows 2 and 3 are hidden.
			for (int i = 2; i < linearLayout_horizontal.getChildCount(); i++) {
				linearLayout_horizontal.getChildAt(i).setVisibility(View.GONE);
			}
		}

		/** 展开全部 */
		void expandAll(LinearLayout linearLayout_horizontal) {
			for (int i = 0; i < linearLayout_horizontal.getChildCount(); i++) {
				linearLayout_horizontal.getChildAt(i).setVisibility(View.VISIBLE);
			}
		}
	};
	
}

/*
 * Drives the self-diagnosis screen, which switches between a body-figure view and a two-level
 * disease category list, with a paged news list and a cycling banner under the figure. At creation
 * it wires grids, lists and slide toggles to adapters built on the activity's own ArrayLists, then
 * fires three requests whose responses all come back through basicHandler into
 * inflateContentViews. That method dispatches on the response type and refills the matching lists.
 * The sex and front/back toggles swap which of four cached list triples the three grids show, so
 * both flags must stay in step with the drawn figure. News paging state lives in pageNo, symptomId
 * and one reused NewsRequest.
 */
package com.ralveno.songyao.diagnosis;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.bean.home.HomeTopBean;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.commons.view.SlideButton;
import com.ralveno.songyao.commons.view.SlideButton2;
import com.ralveno.songyao.commons.view.SlideButton2Listener;
import com.ralveno.songyao.commons.view.SlideChangeListener;
import com.ralveno.songyao.diagnosis.view.PagerSlidingTabStrip;
import com.ralveno.songyao.diagnosis.view.PagerSlidingTabStrip.TabClickListener;
import com.ralveno.songyao.home.CycleImageFactory;
import com.ralveno.songyao.home.CycleViewPagerFragment;
import com.ralveno.songyao.request.CommonRequest;
import com.ralveno.songyao.request.DiagnosisRequest;
import com.ralveno.songyao.request.NewsRequest;
import com.ralveno.songyao.response.CommonResponse;
import com.ralveno.songyao.response.CommonResponse.Common;
import com.ralveno.songyao.response.DiagnosisResponse;
import com.ralveno.songyao.response.DiagnosisResponse.DiagnosisData;
import com.ralveno.songyao.response.DiseaseCategoryResponse;
import com.ralveno.songyao.response.DiseaseCategoryResponse.DiseaseCategory1;
import com.ralveno.songyao.response.DiseaseCategoryResponse.DiseaseCategory2;
import com.ralveno.songyao.response.NewsResponse;
import com.ralveno.songyao.response.NewsResponse.Article;
import com.ralveno.songyao.response.NewsResponse.GroupCategory;
import com.ralveno.songyao.webview.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.log.NLog;
import com.soldaren.view.GridViewInScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 疾病自诊页，包含两个tab：按部位和按病症
 */
public class DiagnosisActivity extends BaseActivity implements OnItemClickListener,
		OnChildClickListener, OnGroupClickListener, OnGroupCollapseListener, OnGroupExpandListener,
		SlideChangeListener, SlideButton2Listener, TabClickListener {
	private View contentView;
	private RadioButton placeRadio;
	private RadioButton diseaseRadio;
	private RadioGroup categoryRadioGroup;
	private ListView categoryOneListView;
	private PullToRefreshExpandableListView categoryRefreshList;
	ExpandableListView categoryExpandableList; //病症的二级分类
	ScrollView placeScrollView;
	private View diseaseContainer;  //病症tab的容器
	//部位tab中的GridView
	private GridViewInScrollView topGridView;
	private GridViewInScrollView leftGridView;
	private GridViewInScrollView rightGridView;
	private GridViewInScrollView commonGridView; //常见疾病gridview
	DiagnosisGridAdapter topGridAdapter; //顶部GridView的adapter
	DiagnosisGridAdapter leftGridAdapter; //左侧GridView的adapter
	DiagnosisGridAdapter rightGridAdapter; //右侧GridView的adapter
	private CommonGridAdapter commonGridAdapter; //常见疾病的adapter
	private NewsRequest newsRequest;  //资讯请求

	private PullToRefreshScrollView positionRefreshView;

	CycleViewPagerFragment cycleBannerFragment;

	CategoryTwoAdapter categoryTwoAdapter; //二级分类的adapter
	CategoryOneAdapter categoryOneAdapter; //一级分类的adapter
	private ImageView positionImage;
	private SlideButton sexSlide;
	private SlideButton2 posSlide; //滑动按钮
	private PagerSlidingTabStrip tabStrip;
	private ListView newsListView;
	private NewsAdapter newsAdapter;
	/**
	 * Stays null until a news tab is clicked, so the first news request goes out with a null group
	 * id.
	 */
	private String symptomId; //资讯分组id
	//部位tab的缓存数据
	private ArrayList<DiagnosisData> placeTopItems = new ArrayList<DiagnosisData>();
	private ArrayList<DiagnosisData> placeLeftItems = new ArrayList<DiagnosisData>();
	private ArrayList<DiagnosisData> placeRightItems = new ArrayList<DiagnosisData>();

	/**
	 * Male front top, left and right rows; these three are the lists the grid adapters are built
	 * on in handleCreate.
	 */
	private ArrayList<DiagnosisData> sexTopItems = new ArrayList<DiagnosisData>();
	private ArrayList<DiagnosisData> manLeftItems = new ArrayList<DiagnosisData>();
	private ArrayList<DiagnosisData> manRightItems = new ArrayList<DiagnosisData>();

	/**
	 * Back-view triples for each sex, filled from the second child of each sex branch of the
	 * diagnosis response.
	 */
	private ArrayList<DiagnosisData> manBackLeftItems = new ArrayList<DiagnosisData>();
	private ArrayList<DiagnosisData> manBackRightItems = new ArrayList<DiagnosisData>();

	private ArrayList<DiagnosisData> womanBackLeftItems = new ArrayList<DiagnosisData>();
	private ArrayList<DiagnosisData> womanBackRightItems = new ArrayList<DiagnosisData>();

	private ArrayList<DiagnosisData> manBackTopItems = new ArrayList<DiagnosisData>();
	private ArrayList<DiagnosisData> womanBackTopItems = new ArrayList<DiagnosisData>();

	/**
	 * Replaced wholesale by the common-disease response list rather than copied into, so the
	 * adapter is handed the new reference through setData.
	 */
	private ArrayList<Common> commonItems = new ArrayList<Common>(); //常见疾病数据
	//疾病一、二级分类数据
	ArrayList<DiseaseCategory2> categoryTwoList = new ArrayList<DiseaseCategory2>();
	ArrayList<DiseaseCategory1> categoryOneList = new ArrayList<DiseaseCategory1>();
    //存的是展开组的index而不是id
	HashSet<Integer> expandedGroups = new HashSet<Integer>();
	/**
	 * Indexes categoryOneList; the category response loads the children of this entry into
	 * categoryTwoList.
	 */
	int selectedCategoryIndex = 0; //当前选中的一级分类
	private boolean isFemale = false; //当前是否是女性
	private boolean isBackPosition = false; //是否是背面
	private List<Article> articles = new ArrayList<Article>();
	private ArrayList<GroupCategory> groupNames = new ArrayList<GroupCategory>();
	/**
	 * Page number of the next news request; it is set back to 1 for a fresh first page, and
	 * articles are only cleared when a response arrives while it is 1.
	 */
	int pageNo = 1; //离开时的分页信息
	/**
	 * Counts responses handled by inflateContentViews across all request types; it is only ever
	 * incremented in this class.
	 */
	int loadCount = 0;

	/**
	 * bannerImages holds one more view at each end than topBannerItems, as built in showTopBanner.
	 */
	private List<ImageView> bannerImages = new ArrayList<ImageView>();
	private List<HomeTopBean> topBannerItems = new ArrayList<HomeTopBean>();
	private List<HomeTopBean> topBannerBeans = new ArrayList<HomeTopBean>();
	/**
	 * Built once with this activity and passed to the banner fragment each time the banner data is
	 * set.
	 */
	private CycleViewPagerFragment.CycleItemListener bannerListener = new BannerListener(this);
	
	@Override
	public View initContentView() { 
		contentView = getLayoutInflater().inflate(R.layout.activity_diagonsis, null);

		placeRadio = (RadioButton) contentView.findViewById(R.id.according_to_place);
		diseaseRadio = (RadioButton) contentView.findViewById(R.id.according_to_disease);
		categoryRadioGroup = (RadioGroup) contentView.findViewById(R.id.according_group);
		tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.pager_tabstrip);
		newsListView = (ListView) contentView.findViewById(R.id.news_listview);
		// Article rows are handled by onItemClick below; the adapter is built on the same articles
		// list that news responses refill.
		newsListView.setOnItemClickListener(this);
		newsAdapter = new NewsAdapter(this, articles);
		newsListView.setAdapter(newsAdapter);
		tabStrip.setOnClickTabListener(this);

		// Both radios use this activity as click listener; customOnClick handles their two ids and
		// does the tab switch.
		placeRadio.setOnClickListener(this);
		diseaseRadio.setOnClickListener(this);
		return contentView;
	}


	@Override
	public void handleCreate() {
		super.handleCreate();
		initDefaults();
		AnalyticsTracker.getInstance().trackPlacePage();
		setTitleText("症状自诊");
		// Puts the flags in the man-front state before the slide buttons below read isFemale and
		// isBackPosition.
		initSlideButtons();
		sexSlide = (SlideButton) findViewById(R.id.sex_slide);
		// The toggles start from the flags so their drawn state matches the grids' initial male
		// front lists.
		sexSlide.setToggleState(isFemale);
		sexSlide.setmChangedListener(this);
		posSlide = (SlideButton2) findViewById(R.id.pos_slide);
		posSlide.setToggleState(isBackPosition);
		posSlide.setmChangedListener(this);
		topGridView = (GridViewInScrollView) findViewById(R.id.top_gridview);
		leftGridView = (GridViewInScrollView) findViewById(R.id.left_gridview);
		rightGridView = (GridViewInScrollView) findViewById(R.id.right_gridview);
		commonGridView = (GridViewInScrollView) findViewById(R.id.common_gridview);
		topGridView.setOnItemClickListener(new TopGridItemListener(this));
		leftGridView.setOnItemClickListener(new LeftGridItemListener(this));
		rightGridView.setOnItemClickListener(new RightGridItemListener(this));

		//这里初始化男性位置数据
		topGridAdapter = new DiagnosisGridAdapter(this, sexTopItems, 1);
		leftGridAdapter = new DiagnosisGridAdapter(this, manLeftItems, 2);
		rightGridAdapter = new DiagnosisGridAdapter(this, manRightItems, 3);
		commonGridAdapter = new CommonGridAdapter(this, commonItems);
		topGridView.setAdapter(topGridAdapter);
		leftGridView.setAdapter(leftGridAdapter);
		rightGridView.setAdapter(rightGridAdapter);
		commonGridView.setAdapter(commonGridAdapter);

		positionImage = (ImageView) findViewById(R.id.position_src);
		categoryOneListView = (ListView) findViewById(R.id.category_one_listview);

		categoryRefreshList = (PullToRefreshExpandableListView) findViewById(R.id.category_expandablelistview);
		categoryExpandableList = categoryRefreshList.getRefreshableView();
		categoryExpandableList.setDividerHeight(0);
		categoryOneListView.setDividerHeight(0);

		positionRefreshView = (PullToRefreshScrollView) findViewById(R.id.position_view);
		placeScrollView = positionRefreshView.getRefreshableView();
		// Pulling starts off; a news response turns on pull from the end only while fewer articles
		// are loaded than the reported total.
		positionRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
		positionRefreshView.setOnRefreshListener(new PositionRefreshListener(this));

		diseaseContainer = findViewById(R.id.disease_view);
		// This list's mode is never enabled in this class, but each category response still
		// signals refresh completion on it.
		categoryRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);
		categoryRefreshList.setOnRefreshListener(new DiseaseRefreshListener(this));
		categoryExpandableList.setOnChildClickListener(this);
		categoryExpandableList.setOnGroupExpandListener(this);
		categoryExpandableList.setOnGroupClickListener(this);
		categoryTwoAdapter = new CategoryTwoAdapter(this, categoryTwoList);
		categoryExpandableList.setAdapter(categoryTwoAdapter);

		categoryOneListView.setOnItemClickListener(new CategoryOneItemListener(this));
		categoryOneAdapter = new CategoryOneAdapter(this, categoryOneList);
		categoryOneListView.setAdapter(categoryOneAdapter);

		// Only the three diagnosis requests start here; news is loaded from onResume and onReload.
		loadDiagnosisData();
	}


	/** The body-part tab is the one shown first. */
	private void initDefaults() {
		placeRadio.setChecked(true);
	}

	/** The figure starts as a man seen from the front. */
	private void initSlideButtons() {
		isFemale = false;
		isBackPosition = false;
	}

	/** The news of the body-part tab, from its first page again. */
	private void refreshPlaceData() {
		pageNo = 1;
		loadNewsPage();
	}

	/**
	 * Fires the category, body-part and common-disease requests together; they share basicHandler,
	 * so their responses reach inflateContentViews in whatever order they finish, and each branch
	 * there refills only its own lists.
	 */
	public void loadDiagnosisData() {
		//疾病分类数据
		DiagnosisRequest request = new DiagnosisRequest();
		request.directoryId = "2";
		//诊断信息的数据
		DiagnosisRequest request2 = new DiagnosisRequest();
		request2.directoryId = "1";  //为1，需要部位等诊断数据
		//获取常见疾病数据
		CommonRequest commonRequest = new CommonRequest();
		commonRequest.directoryId = "359";
		DataServer.asyncGetData(request, DiseaseCategoryResponse.class, basicHandler);
		DataServer.asyncGetData(request2, DiagnosisResponse.class, basicHandler);
		DataServer.asyncGetData(commonRequest, CommonResponse.class, basicHandler);
	}


	/**
	 * Reuses one NewsRequest, so a pageSize set in onResume carries into later page and tab
	 * requests.
	 */
	public void loadNewsPage() {
		if (newsRequest == null)
			newsRequest = new NewsRequest();
		newsRequest.pageNo = pageNo;
		newsRequest.groupId = symptomId;
		DataServer.asyncGetData(newsRequest, NewsResponse.class, basicHandler);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Only the visible tab is reported when the screen comes back, since customOnClick swaps
		// the tabs by visibility.
		if(placeScrollView.getVisibility()==View.VISIBLE){
			AnalyticsTracker.getInstance().trackPlacePage();
		}else if(diseaseContainer.getVisibility()==View.VISIBLE){
			AnalyticsTracker.getInstance().trackDiseasePage();
		}
	}
	
	@Override
	public void onReload() {
		super.onReload();
		refreshPlaceData();
	}


	@Override
	protected void customOnClick(View view) {
		// The radio group background swaps between left and right drawables to mark the active
		// tab, while the two content areas are shown or hidden as an opposite pair.
		switch (view.getId()) {
		case R.id.according_to_place:
		AnalyticsTracker.getInstance().trackPlaceTabClick();
		placeScrollView.setVisibility(View.VISIBLE);
		diseaseContainer.setVisibility(View.GONE);
		categoryRadioGroup.setBackgroundResource(R.drawable.main_top_btn_left);
		AnalyticsTracker.getInstance().trackPlacePage();
			break;
		case R.id.according_to_disease:
		AnalyticsTracker.getInstance().trackDiseaseTabClick();
		placeScrollView.setVisibility(View.GONE);
		diseaseContainer.setVisibility(View.VISIBLE);
		categoryRadioGroup.setBackgroundResource(R.drawable.main_top_btn_right);
		AnalyticsTracker.getInstance().trackDiseasePage();
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("疾病自诊页");
		MobclickAgent.onResume(this);
		// onResume may run before any page load has created the request, so it is built here as
		// well.
		if(newsRequest==null)
			newsRequest = new NewsRequest();
		//按离开前已加载的页数一次性重新加载
		newsRequest.pageSize = pageNo*5;
		// Example: leaving after three pages gives pageNo 3, so one request for page 1 with
		// pageSize 15 fetches all those rows again, and pageNo 1 makes the response clear articles
		// first.
		pageNo = 1;
		loadNewsPage();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("疾病自诊页");
	    MobclickAgent.onPause(this);
	}
	

	@Override
	protected void inflateContentViews(Object data){
		super.inflateContentViews(data);
        final int maxRequestCount = 4;
		if (data instanceof DiseaseCategoryResponse) {
			// Ends the refresh state before the code check, so a failed response also stops it.
			categoryRefreshList.onRefreshComplete();
			DiseaseCategoryResponse response = (DiseaseCategoryResponse) data;
			if (response.code == 0) {
				setNet();
				if (response.data != null && response.data.size() > 0) {
					int size = response.data.size();
					if (selectedCategoryIndex > size) {
					}
					//设置category数据
					categoryOneList.clear();
					// The second-level list is the children of the currently selected first-level
					// entry, so that index must lie within the fresh data.
					categoryOneList.addAll(response.data);
					categoryTwoList.clear();
					categoryTwoList.addAll(response.data.get(selectedCategoryIndex).children);

					//展开第一组
					categoryExpandableList.expandGroup(0);
					categoryOneAdapter.notifyDataSetChanged();
					categoryTwoAdapter.notifyDataSetChanged();
				}
			} else if(response.getHttpResponseCode()==-1&&response.code!=-1){
				showMessage(response.msg);
			}
		} else if (data instanceof DiagnosisResponse) {
			DiagnosisResponse response = (DiagnosisResponse) data;
			if (response != null && response.code == 0) {
				// Expected tree: data[0] is male and data[1] female; each has children front and
				// back; each of those has top, left and right entries whose children are the grid
				// items. A branch that is null or too short is skipped and leaves its cached lists
				// as they were.
				ArrayList<DiagnosisData> parent = response.data;
				if (parent != null && parent.size() >= 2) {
					//男性数据
					ArrayList<DiagnosisData> list = parent.get(0).children;
					if (list != null && list.size() >= 2) {
						//男性前面
						ArrayList<DiagnosisData> items = list.get(0).children;
						if (items != null && items.size() >= 3) {
							//设置正面数据
							sexTopItems.clear();
							manLeftItems.clear();
							manRightItems.clear();
			                
							// The male front top list is the list the top grid gets for the
							// male front view.
							sexTopItems.addAll(items.get(0).children);
							manLeftItems.addAll(items.get(1).children);
							manRightItems.addAll(items.get(2).children);
						}
                        //男性背面
						items = list.get(1).children;
						if (items != null && items.size() >= 3) {
							manBackTopItems.clear();
							manBackLeftItems.clear();
							manBackRightItems.clear();
							
							manBackTopItems.addAll(items.get(0).children);
							manBackLeftItems.addAll(items.get(1).children);
							manBackRightItems.addAll(items.get(2).children);
						}
					}
					//女性数据
					list = parent.get(1).children;
					if (list != null && list.size() >= 2) {
						//女性前面
						ArrayList<DiagnosisData> items = list.get(0).children;
						if (items != null && items.size() >= 3) {
							// Female front rows go into the place lists.
							placeTopItems.clear();
							placeLeftItems.clear();
							placeRightItems.clear();
				
							placeTopItems.addAll(items.get(0).children);
							placeLeftItems.addAll(items.get(1).children);
							placeRightItems.addAll(items.get(2).children);
						}
						//女性背面
						items = list.get(1).children;
						if (items != null && items.size() >= 3) {
							womanBackTopItems.clear();
							womanBackLeftItems.clear();
							womanBackRightItems.clear();
							
							womanBackTopItems.addAll(items.get(0).children);
							womanBackLeftItems.addAll(items.get(1).children);
							womanBackRightItems.addAll(items.get(2).children);
						}
					}
					// 刷新
					topGridAdapter.notifyDataSetChanged();
					leftGridAdapter.notifyDataSetChanged();
					rightGridAdapter.notifyDataSetChanged();
				}
			}
		} else if (data instanceof CommonResponse) {
			CommonResponse response = (CommonResponse) data;
			if (response != null && response.code == 0) {
				if(response.data != null){
				commonItems = response.data;
				}
			}
			// setData also runs when the response failed, passing the previous list again.
			commonGridAdapter.setData(commonItems);
		} else if (data instanceof NewsResponse) {
			positionRefreshView.onRefreshComplete();
			NewsResponse response = (NewsResponse) data;
			if (response != null && response.code == 0) {
				NewsResponse.Data responseData = response.data;
				if (responseData != null) {
					// Tabs are rebuilt only when the response carries group names; a response
					// without them leaves the current tabs and groupNames untouched.
					if (responseData.groupNames != null && !responseData.groupNames.isEmpty()) {
						groupNames.clear();
						groupNames.addAll(responseData.groupNames);
						tabStrip.clearTabs();
						tabStrip.setTabs(this, groupNames);
					}
					// A first page replaces the list; any later page appends to it.
					if (pageNo == 1)
						articles.clear();
					if (responseData.articleList.list != null && !responseData.articleList.list.isEmpty()) {
						
						articles.addAll(responseData.articleList.list);
						// Example: a total of 12 with 12 loaded turns pulling off; 10 of 12 leaves
						// pull-from-end on for the next page. A page with no articles changes
						// neither the list nor the mode.
						if (articles.size() == responseData.articleList.total) {
							positionRefreshView.setMode(PullToRefreshBase.Mode.DISABLED);
						} else {
							positionRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						}
					}
					newsAdapter.notifyDataSetChanged();
					if(responseData.topUrls != null && !responseData.topUrls.isEmpty()) {
						showTopBanner(responseData);
					}
					
				}
			}
		}
		loadCount++;
		if(loadCount<maxRequestCount){
			// Posted 100 ms later on basicHandler; since loadCount counts every response type and
			// is never reset, no RetryRunnable is posted from the fourth response onward.
			basicHandler.postDelayed(new RetryRunnable(this), 100);
		}
	}

	//显示banner
	@SuppressLint("NewApi")
	private void showTopBanner(NewsResponse.Data data) {
		
		// The fragment is looked up once from the layout and kept; when it is absent the banner
		// step does nothing.
		if(cycleBannerFragment==null)
			cycleBannerFragment = (CycleViewPagerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		if(cycleBannerFragment!=null){
			if (data.topUrls != null && !data.topUrls.isEmpty()) {
				
				bannerImages.clear();
				topBannerItems.clear();
				topBannerBeans.clear();
				
				topBannerBeans.addAll(data.topUrls);
				for (int i = 0; i < topBannerBeans.size(); i++) {	
					topBannerItems.add(topBannerBeans.get(i));
				}
				CommonUtils.scaleToScreen(cycleBannerFragment.getPagerView(), 1.0, 0.4166666666666667);
				// The image list wraps the items: the last item's image comes first and the first
				// item's image last, so items A, B, C give images C, A, B, C, A, five views for
				// three items.
				bannerImages.add(CycleImageFactory.createImageView(this, topBannerItems.get(topBannerItems.size()-1).imageUrl));
				for (int i = 0; i < topBannerItems.size(); i++) {
					bannerImages.add(CycleImageFactory.createImageView(this, topBannerItems.get(i).imageUrl));	
				}
				bannerImages.add(CycleImageFactory.createImageView(this, topBannerItems.get(0).imageUrl));
				cycleBannerFragment.setCycleEnabled(true);
				cycleBannerFragment.setData(bannerImages, topBannerItems, bannerListener);
				cycleBannerFragment.setAutoPlay(true);
				cycleBannerFragment.setInterval(6000);
				cycleBannerFragment.startCycle();
			}
			else{
				cycleBannerFragment.hideBanner();
			}
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Analytics use the group name, while the page title and URL come from the child at the
		// clicked position.
		AnalyticsTracker.getInstance().trackCategoryClick(categoryTwoList.get(groupPosition).name);
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", categoryTwoAdapter.getChildItem(groupPosition, childPosition).name);
		intent.putExtra("isFromDiagnosis", true);
		putUrlExtra(intent, categoryTwoAdapter.getChildItem(groupPosition, childPosition).url);
		startActivity(intent);
		//统计三级列表的点击
		AnalyticsTracker.getInstance().trackDiseaseItemClick(categoryTwoAdapter.getChildItem(groupPosition, childPosition).name);
		// Returning true marks the click as handled by this listener.
		return true;
	}


	@Override
	public void onGroupExpand(int groupPosition) {
		expandedGroups.add(groupPosition);
	}

	//没有子项的组消费点击，不做展开
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		AnalyticsTracker.getInstance().trackGroupClick(categoryTwoList.get(groupPosition).name);
		// Example: a group with 0 children returns true, so the click is consumed and nothing
		// expands; a group with 2 children returns false and the list toggles it.
		if(categoryTwoAdapter.getChildrenCount(groupPosition)>0)
			return false;
		else
			return true;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		// The int is boxed to an Integer, so this removes by value from the set.
		expandedGroups.remove(groupPosition);
	}
	
	@Override
	public void onBackPressed() {
		// Back skips the default handling; it starts MainActivity with tab extra 0 instead.
		Intent intent = new Intent(this, MainActivity.class);
		addTabExtra(intent, 0);
		startActivity(intent);
	}

	@Override
	protected void onRetry() {
		// Retry reloads the three diagnosis requests but not the news list.
		loadDiagnosisData();
	}


	@Override
	public void setNoNet() {
		showNoNetView();
	}



	@Override
	public void onSexToggled(boolean on) {
		// The back flag picks between the two triples of the chosen sex, and the figure drawable
		// changes with them so picture and grids agree; "2" is tracked for on and "1" for off.
		if (on) {
			AnalyticsTracker.getInstance().trackSex("2");
			isFemale = true;
			if(isBackPosition){
				positionImage.setBackgroundResource(R.drawable.woman_back);
				topGridAdapter.setData(womanBackTopItems);
				leftGridAdapter.setData(womanBackLeftItems);
				rightGridAdapter.setData(womanBackRightItems);
			}
			else{
				positionImage.setBackgroundResource(R.drawable.woman);
				topGridAdapter.setData(placeTopItems);
				leftGridAdapter.setData(placeLeftItems);
				rightGridAdapter.setData(placeRightItems);
			}
		} else {
			AnalyticsTracker.getInstance().trackSex("1");
			isFemale = false;
			if(isBackPosition){
				positionImage.setBackgroundResource(R.drawable.man_back);
				//男性主要用这—组数据
				topGridAdapter.setData(manBackTopItems);
				leftGridAdapter.setData(manBackLeftItems);
				rightGridAdapter.setData(manBackRightItems);
			}
			else{
				positionImage.setBackgroundResource(R.drawable.man);
				//男性主要用这—组数据
				topGridAdapter.setData(sexTopItems);
				leftGridAdapter.setData(manLeftItems);
				rightGridAdapter.setData(manRightItems);
			}
		}
	}


	@Override
	public void onPosToggled(boolean on) {
		// Mirrors onSexToggled with the roles of the two flags swapped; both methods must map each
		// of the four flag pairs to the same drawable and the same triple.
		if (on) {
//当SlideButton2 显示的是正面的时候，on的值是false 
			AnalyticsTracker.getInstance().trackPosition("2");
			isBackPosition = true;
			if(isFemale){
				positionImage.setBackgroundResource(R.drawable.woman_back);
				topGridAdapter.setData(womanBackTopItems);
				leftGridAdapter.setData(womanBackLeftItems);
				rightGridAdapter.setData(womanBackRightItems);
			}
			else{
				positionImage.setBackgroundResource(R.drawable.man_back);
				topGridAdapter.setData(manBackTopItems);
				leftGridAdapter.setData(manBackLeftItems);
				rightGridAdapter.setData(manBackRightItems);
			}
		} else {
			AnalyticsTracker.getInstance().trackPosition("1");
			isBackPosition = false;
			if(isFemale){
				positionImage.setBackgroundResource(R.drawable.woman);
				topGridAdapter.setData(placeTopItems);
				leftGridAdapter.setData(placeLeftItems);
				rightGridAdapter.setData(placeRightItems);
			}
			else{
				positionImage.setBackgroundResource(R.drawable.man);
				topGridAdapter.setData(sexTopItems);
				leftGridAdapter.setData(manLeftItems);
				rightGridAdapter.setData(manRightItems);
			}
		}
	}
	
	
	@Override
	public void onTabClick(View view, int position) {
		// Logs the tab position, then reloads from page 1 for that tab's symptomId.
		NLog.error(" = "+position);
		pageNo = 1;
		// position indexes groupNames, the list the tab strip was last built from.
		symptomId = groupNames.get(position).symptomId;
		loadNewsPage();
		AnalyticsTracker.getInstance().trackNewsTabClick(groupNames.get(position).symptomName);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position maps straight into articles, the list the news adapter was built on; an article
		// with an empty URL does nothing on click.
		Article article = articles.get(position);
		if (article != null) {
			String url = article.url;
			if (!TextUtils.isEmpty(url)) {
				AnalyticsTracker.getInstance().trackArticleClick(url);
				Intent intent = new Intent(this, WebViewActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}
	}



}

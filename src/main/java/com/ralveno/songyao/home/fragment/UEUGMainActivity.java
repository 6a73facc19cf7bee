/*
 * Builds the mall home screen: a title bar with search, scan and message entry points, a
 * pull-to-refresh scroll area, a looping top banner and a tab pager. Creation requests the mall
 * data, and every resume requests the unread badge count. Both responses arrive at
 * inflateContentViews, which either shows the banner and rebuilds the tabs or updates the badge.
 * Scroll callbacks reach onCustomScroll, which hides the title bar or changes its background alpha
 * and icons. onActivityResult handles the scanner (request 200), login (request 300) and request
 * 701 results.
 */
package com.ralveno.songyao.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.anim.CartAnimator;
import com.ralveno.songyao.bean.home.HomeTopBean;
import com.ralveno.songyao.bean.mall.MallData;
import com.ralveno.songyao.bean.mall.TopUrl;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.config.ApiUrls;
import com.ralveno.songyao.detail.NewProductDetailActivity;
import com.ralveno.songyao.home.CycleImageFactory;
import com.ralveno.songyao.home.CycleViewPagerFragment;
import com.ralveno.songyao.home.HomeTabInfo;
import com.ralveno.songyao.home.UEUGPagerSlidingTabStrip;
import com.ralveno.songyao.home.adapter.HomeTabPagerAdapter;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.me.MyPushActivity;
import com.ralveno.songyao.request.PushSeleBadgeNumRequest;
import com.ralveno.songyao.request.UEUGMainRequest;
import com.ralveno.songyao.response.HomeResponse;
import com.ralveno.songyao.response.MallResponse;
import com.ralveno.songyao.response.MyPushNumResponse;
import com.ralveno.songyao.webview.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollViewForHome;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.view.NScrollViewForHome;

import java.util.ArrayList;
import java.util.List;

/**
 * Home mall screen. Implements the pull-to-refresh scroll callback so onCustomScroll can fade the title bar
 * as the content scrolls.
 */
public class UEUGMainActivity extends BaseActivity implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnCustomScrollListener {
	private PullToRefreshScrollViewForHome pullToRefreshView;// 下拉刷新
	public ViewPager contentViewPager;
	private UEUGPagerSlidingTabStrip pagerTabStrip;
	private HomeTabPagerAdapter tabPagerAdapter;
	private ImageView logoImageView;// 首页的搜索logo
	private ImageView newsImageView;// 首页的消息
	private TextView pushMsgNumView;
	public CartAnimator shopCartAnimator;// 购物车动画
	CycleViewPagerFragment cycleFragment; // 循环布局
	/**
	 * topBeans holds the server's banner list and cycleTopBeans is a copy of it. cycleImageViews
	 * holds two more views than there are beans, with the last bean first and the first bean last.
	 */
	private List<HomeTopBean> topBeans = new ArrayList<HomeTopBean>();
	private List<ImageView> cycleImageViews = new ArrayList<ImageView>();
	private List<HomeTopBean> cycleTopBeans = new ArrayList<HomeTopBean>();
	/**
	 * Stays empty until a mall response with a bottom section arrives. Until then the search click
	 * falls back to ApiUrls.MALL_SEARCH_URL.
	 */
	private String mallSearchUrl;// 进入商城搜索页面的地址
	private LinearLayout titleLayout;

	private CycleViewPagerFragment.CycleItemListener cycleListener = new BannerItemListener(this);

	@Override
	public View initContentView() {
		View view = getLayoutInflater().inflate(R.layout.activity_new_dbmall, null);
		titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
		titleLayout.setOnClickListener(this);
		titleLayout.findViewById(R.id.clickMsgView).setOnClickListener(this);

		EditText inputEditText = (EditText) titleLayout.findViewById(R.id.search_input);
		if (!TextUtils.isEmpty(LocationPrefs.getSearchHint())) {
			inputEditText.setHint(LocationPrefs.getSearchHint());
		}

		inputEditText.setOnClickListener(this);
		logoImageView = (ImageView) titleLayout.findViewById(R.id.logoHome);
		newsImageView = (ImageView) titleLayout.findViewById(R.id.newsHome);
		pushMsgNumView = (TextView) titleLayout.findViewById(R.id.pushMsgNum);
		titleLayout.findViewById(R.id.title_ll_zxing_order).setOnClickListener(this);
		pushMsgNumView.setOnClickListener(this);

		// 测量高度
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		// Measuring with UNSPECIFIED specs gives the bar's natural height before layout. That
		// height is published in DataServer.searchHeigth and passed to the scroll view as
		// needLessHeight.
		titleLayout.measure(w, h);
		int searchHeigth = titleLayout.getMeasuredHeight();
		DataServer.searchHeigth = searchHeigth;

		pullToRefreshView = (PullToRefreshScrollViewForHome) view.findViewById(R.id.pullToRefreshListView);
		pullToRefreshView.setOnScrollListener(this);
		pullToRefreshView.setOnRefreshListener(new RefreshListener(this));
		// The custom scroll callback and needLessHeight are only wired when the refreshable view
		// is an NScrollViewForHome. Otherwise onCustomScroll is never driven from it.
		if (pullToRefreshView.getRefreshableView() instanceof NScrollViewForHome) {
			pullToRefreshView.getRefreshableView().setOnCustomScrollListener(this);
			pullToRefreshView.getRefreshableView().needLessHeight = searchHeigth;
		}

		pagerTabStrip = (UEUGPagerSlidingTabStrip) view.findViewById(R.id.pagerTabs);
		ViewPager pagerViewPager = (ViewPager) view.findViewById(R.id.ueugViewPager);
		// The adapter starts with no tabs; inflateContentViews fills it once mall data arrives.
		tabPagerAdapter = new HomeTabPagerAdapter(getSupportFragmentManager(), pagerTabStrip, pagerViewPager);

		return view;
	}

	@Override
	public void handleCreate() {
		super.handleCreate();
		AnalyticsTracker.getInstance().trackMallPageShow();
		setTitleVisibility(View.GONE);
		// The MallResponse from this request is handled in the MallResponse branch of
		// inflateContentViews.
		DataServer.asyncGetData(new UEUGMainRequest(), MallResponse.class, basicHandler);
	}

	@Override
	protected void onResume() {
		// The badge count is fetched on every resume, not only once, and shown by the
		// MyPushNumResponse branch of inflateContentViews.
		super.onResume();
		// 获取小红点
		DataServer.asyncGetData(new PushSeleBadgeNumRequest(), MyPushNumResponse.class, basicHandler);
	}

	@Override
	protected void customOnClick(View v) {
		super.customOnClick(v);
		switch (v.getId()) {
		case R.id.search_input:
			AnalyticsTracker.getInstance().trackSearchClick();
			Intent searchIntent = new Intent(UEUGMainActivity.this, WebViewActivity.class);
			// A null or empty server-supplied search URL falls back to the built-in constant.
			searchIntent.putExtra("url", TextUtils.isEmpty(mallSearchUrl) ? ApiUrls.MALL_SEARCH_URL : mallSearchUrl);
			startActivity(searchIntent);
			break;
		// Request code 200 ties the scan result to onActivityResult, which opens the product
		// detail page with the scanned text.
		case R.id.title_ll_zxing_order:
			// 扫码
			CommonUtils.startScanner(this, true, 200);
			AnalyticsTracker.getInstance().trackScanClick();
			break;
		case R.id.clickMsgView:
			AnalyticsTracker.getInstance().trackMessageClick();
			// Logged-out users go to login with request code 300. onActivityResult opens
			// MyPushActivity only if login returns result code 200.
			if (!NAccountManager.hasLogin()) {
				startActivityForResult(new Intent(this, LoginActivity.class), 300);
			} else {
				Intent intent = new Intent(this, MyPushActivity.class);
				startActivity(intent);
			}
			break;

		}

	}

	/**
	 * Strips one trailing "&", then one trailing "?", then joins biCode with "&" if a "?" remains,
	 * else with "?". For example, "a/p?x=1&" becomes "a/p?x=1&biCode=B", and "a/p?&" loses both
	 * characters and becomes "a/p?biCode=B". A null url throws NullPointerException from the
	 * StringBuilder constructor.
	 */
	public String appendBiCode(String url, String biCode) {
		StringBuilder builder = new StringBuilder(url);
		if (builder.toString().endsWith("&")) {
			builder.delete(builder.length() - 1, builder.length());
		}
		if (builder.toString().endsWith("?")) {
			builder.delete(builder.length() - 1, builder.length());
		}
		if (builder.toString().contains("?")) {
			builder.append("&").append("biCode=").append(biCode);
		} else {
			builder.append("?").append("biCode=").append(biCode);
		}
		return builder.toString();
	}

	@SuppressLint("NewApi")
	private void showTopBanners(TopUrl topUrl) {
		// The banner fragment is looked up from the layout once and then cached in the field.
		if (cycleFragment == null) {
			FragmentManager fm = getSupportFragmentManager();
			cycleFragment = (CycleViewPagerFragment) fm.findFragmentById(R.id.fragment_cycle_viewpager_content);
		}
		// An empty or null list hides the banner and returns before the previous lists are
		// cleared.
		if (topUrl.topUrls == null || topUrl.topUrls.isEmpty()) {
			cycleFragment.hide();
			return;
		}

		// Clearing first keeps repeated refreshes from piling up old banners.
		cycleImageViews.clear();
		cycleTopBeans.clear();
		topBeans.clear();
		topBeans.addAll(topUrl.topUrls);

		for (int i = 0; i < topBeans.size(); i++) {
			cycleTopBeans.add(topBeans.get(i));
		}
		CommonUtils.resizeView(cycleFragment.getBannerView(), topUrl.width, topUrl.height, 1);
		// 将最后一个ImageView添加进来
		cycleImageViews.add(CycleImageFactory.createImageView(this, cycleTopBeans.get(cycleTopBeans.size() - 1).imageUrl));
		// Together with the view added just before and the one added after, this yields [last, all
		// beans, first]. For banners A, B, C the views are C, A, B, C, A, five views for three
		// beans, so the pager can wrap at either end.
		for (int i = 0; i < cycleTopBeans.size(); i++) {
			cycleImageViews.add(CycleImageFactory.createImageView(this, cycleTopBeans.get(i).imageUrl));
		}
		// 将第一个ImageView添加进来
		cycleImageViews.add(CycleImageFactory.createImageView(this, cycleTopBeans.get(0).imageUrl));
		// 设置循环，在调用setData方法前调用
		cycleFragment.setCycle(true);
		cycleFragment.setData(cycleImageViews, cycleTopBeans, cycleListener);
		// 设置轮播
		cycleFragment.setWheel(true);
		// 设置轮播时间
		cycleFragment.setTime(6000);
		cycleFragment.startPlay();
	}

	@Override
	protected void inflateContentViews(Object data) {
		super.inflateContentViews(data);
		// The refresh indicator is stopped for every response, including badge responses and error
		// codes.
		pullToRefreshView.onRefreshComplete();
		if (data instanceof MallResponse) {
			MallResponse response = (MallResponse) data;
			// A nonzero code only shows the message, leaving the existing banner and tabs
			// unchanged.
			if (response.code != 0) {
				showToast(response.msg);
			} else {
				MallData mallData = response.data;
				if (mallData != null) {
					// The banner is updated only when topUrl is present. The tabs are cleared
					// after it either way, so a response without a bottom section leaves the pager
					// with no tabs.
					TopUrl topUrl = mallData.topUrl;
					if (topUrl != null) {
						// 顶部广告专区
						showTopBanners(topUrl);
					}
					// 删除tab
					tabPagerAdapter.clearTabs();
					// 展示tab
					if (mallData.bottom != null) {
						// This may set the URL to null, in which case the search click falls back
						// to the constant.
						mallSearchUrl = mallData.mallSearchUrl;

						// 商城
						HomeResponse.Ueug shangcheng = mallData.bottom.ueug;
						if (shangcheng != null) {
							// The single tab shown is UEUGFragment, which receives the Ueug data
							// serialized under the key "ueug".
							HomeTabInfo UEUGtabInfo = new HomeTabInfo("", "ueug", UEUGFragment.class, null, 0, 0);
							Bundle UEUG = new Bundle();
							UEUG.putSerializable("ueug", shangcheng);
							UEUGtabInfo.bundle = UEUG;
							tabPagerAdapter.addTab(UEUGtabInfo);
						}

						// showTabs runs after all addTab calls, so the strip and pager see the
						// full tab list at once.
						tabPagerAdapter.showTabs();

					}
				}
			}
		} else if (data instanceof MyPushNumResponse) {
			MyPushNumResponse myPushNumResponse = (MyPushNumResponse) data;
			if (myPushNumResponse.data != null) {
				// A badge of 0 hides the number. Any other value, negative included, is shown as
				// text.
				if (myPushNumResponse.data.badge == 0) {
					pushMsgNumView.setVisibility(View.GONE);
				} else {
					pushMsgNumView.setVisibility(View.VISIBLE);
					pushMsgNumView.setText("" + myPushNumResponse.data.badge);
				}

			}

		}
	}

	/**
	 * 改变头部的渐变色
	 */
	@Override
	public void onCustomScroll(int firstVisibleItem) {
		// A negative offset hides the title bar entirely. From 0 to 254 the background is white
		// with alpha equal to the offset, so 0 is transparent and 128 about half opaque, with the
		// normal icons. From 255 up it switches to f7f7f7, capped at alpha 242, with the selected
		// icons.
		if (firstVisibleItem < 0) {
			titleLayout.setVisibility(View.GONE);
			return;
		} else {
			titleLayout.setVisibility(View.VISIBLE);
		}

		if (firstVisibleItem < 255) {
			titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
			titleLayout.getBackground().setAlpha(Math.min(firstVisibleItem, 255));
			logoImageView.setImageResource(R.drawable.logo_home_normal);
			newsImageView.setImageResource(R.drawable.news_home_normal);
		} else {
			titleLayout.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
			titleLayout.getBackground().setAlpha(Math.min(firstVisibleItem, 242));
			logoImageView.setImageResource(R.drawable.logo_home_selected);
			newsImageView.setImageResource(R.drawable.news_home_selected);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The count is read with a default of -1, so a missing extra or a count of 0 skips the
		// cart animation.
		if (requestCode == 701 && resultCode == RESULT_OK && intent != null) {
			if (intent.getIntExtra("shopCarNuM", -1) > 0) {
				shopCartAnimator.startAnimation(intent.getIntExtra("shopCarNuM", -1), animationLayer,
						(ImageView) findViewById(R.id.animationStartImageView),
						findViewById(R.id.animationEndView));
			}
		} else if (requestCode == 200 && resultCode == RESULT_OK) {
			if (intent == null) {
				return;
			}
			// The scanner returns its result under "text"; an empty result opens nothing.
			String text = intent.getStringExtra("text");
			if (TextUtils.isEmpty(text)) {
				return;
			}
			Intent newIntent = new Intent(this, NewProductDetailActivity.class);
			putProductCode(newIntent, text);
			startActivity(newIntent);
			super.onActivityResult(requestCode, resultCode, intent);
		} else if (requestCode == 300 && resultCode == 200) {
			Intent intent2 = new Intent(this, MyPushActivity.class);
			startActivity(intent2);
		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called. Back instead starts MainActivity, passing tab index 0
		// through putMainTab.
		Intent mainIntent = new Intent(this, MainActivity.class);
		putMainTab(mainIntent, 0);
		startActivity(mainIntent);
	}
}

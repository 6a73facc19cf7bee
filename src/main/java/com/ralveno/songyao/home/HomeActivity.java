/*
 * Builds the home screen: it sizes and wires the four shortcut buttons, the ad carousel and the
 * category grid, and writes a default shop when none is stored. It then fetches home data with the
 * live or the static request, chosen by ServerUrls.isRelease. A HomeResponse result rebuilds the
 * ad ImageViews, installs a fresh AdPagerAdapter, redraws the page dots, restarts the HomeHandler
 * auto-advance timer and refreshes the category grid. The package-level fields adImageViews,
 * categoryList, locationText, handler and adPager are the state shared with the listener, adapter
 * and handler classes, which read them directly.
 */
package com.ralveno.songyao.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.PhotoOrderActivity;
import com.ralveno.songyao.activity.ProductDetailActivity;
import com.ralveno.songyao.bean.home.HomeCategoryBean;
import com.ralveno.songyao.bean.home.HomeTopBean;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.location.LocationActivity;
import com.ralveno.songyao.qrcode.zxing.libs.CaptureActivity;
import com.ralveno.songyao.request.HomeRequest;
import com.ralveno.songyao.request.HomeStaticRequest;
import com.ralveno.songyao.response.HomeResponse;
import com.ralveno.songyao.sale.SaleActivity;
import com.ralveno.songyao.search.SearchActivity;
import com.ralveno.songyao.url.ServerUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.ralveno.songyao.util.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.DeviceUtils;
import com.soldaren.view.GridViewInScrollView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页情景界面
 */
public class HomeActivity extends BaseActivity {

	/**
	 * 广告容器
	 */
	private RelativeLayout adLayout;

	/**
	 * Ad entries from the last successful response that had a non-empty list. Its size sets how
	 * many dots updatePointIndicator draws, so it stays the same length as adImageViews.
	 */
	private List<HomeTopBean> topBeans;

	/**
	 * One ImageView per ad entry, in response order. AdPagerAdapter and updatePointIndicator map
	 * any pager position onto this list with a modulo, so it must be non-empty once the pager has
	 * an adapter.
	 */
	List<ImageView> adImageViews = new ArrayList<ImageView>();

	/**
	 * Public so that HomeHandler can move it to the next page on each timer tick.
	 */
	public ViewPager adPager;

	/**
	 * 广告分页指示器
	 */
	private LinearLayout pointLayout;

	/**
	 * 广告Pager适配器
	 */
	private AdPagerAdapter adPagerAdapter;

	/**
	 * Holds the activity only through a weak reference, so delayed auto-advance messages stop
	 * acting once the activity is gone. Message 1 advances, 3 re-arms the timer and 4 syncs the
	 * page counter.
	 */
	public HomeHandler handler = new HomeHandler(new WeakReference<HomeActivity>(this));

	private ImageButton callServiceButton;
	private ImageButton zxingOrderButton;
	private ImageButton photoOrderButton;
	private ImageButton saleButton;
	private LinearLayout localLayout;
	
	/**
	 * Stays null until a successful response sets it; CategoryAdapter reports zero items until
	 * then.
	 */
	List<HomeCategoryBean> categoryList;
	private GridViewInScrollView categoryGridView;
	private CategoryAdapter categoryAdapter;
	
	private PullToRefreshScrollView scrollLayout;

	@Override
	public void handleCreate() {
		// Sets the update agent to check on any network type rather than Wi-Fi only and to show
		// its prompt automatically, then starts the check.
		com.umeng.update.UmengUpdateAgent.setDefault();
		com.umeng.update.UmengUpdateAgent.setUpdateOnlyWifi(false);
		com.umeng.update.UmengUpdateAgent.setUpdateAutoPopup(true);
		com.umeng.update.UmengUpdateAgent.update(this);
		
		hideTitleLay();
		
		localLayout = (LinearLayout) findViewById(R.id.localLayout);
		// Stays hidden until a response with code 0 makes inflateContentViews show it.
		localLayout.setVisibility(View.INVISIBLE);

		saleButton = (ImageButton) contentView.findViewById(R.id.goToSale);
		photoOrderButton = (ImageButton) contentView.findViewById(R.id.ll_photo_order);
		callServiceButton = (ImageButton) contentView.findViewById(R.id.callKeFu);
		zxingOrderButton = (ImageButton) contentView.findViewById(R.id.ll_zxing_order);
		
		locationText = (TextView) contentView.findViewById(R.id.location_tv);
		locationText.setText(AddressPreferences.getStreet());

		findViewById(R.id.title_ll_zxing_order).setOnClickListener(this);
		// The title scan button is wired but hidden; the in-content ll_zxing_order button leads to
		// the same CaptureActivity case in customOnClick.
		findViewById(R.id.title_ll_zxing_order).setVisibility(View.GONE);
		findViewById(R.id.search_btn).setVisibility(View.VISIBLE);

		// The margin scales with screen width against a 720-pixel base, and the row of four square
		// buttons leaves room for five margins. A 720-pixel screen gives a 16-pixel margin and
		// (720 - 80) / 4 = 160-pixel buttons; a 1080-pixel screen gives 24 and 240.
		final int screenWidth = DeviceUtils.getScreenWidth();
		final int buttonMargin = (int) (16.0 * screenWidth / 720);
		final int buttonWidth = (screenWidth - buttonMargin * 5) / 4;
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonWidth);
		// Each button gets half a margin on each side, so neighbouring buttons sit one full margin
		// apart; all four buttons share this params object.
		buttonLayoutParams.setMargins(buttonMargin / 2, buttonMargin, buttonMargin / 2, buttonMargin);
		saleButton.setLayoutParams(buttonLayoutParams);
		saleButton.setPadding(buttonMargin / 2, 0, buttonMargin / 2, 0);
		zxingOrderButton.setLayoutParams(buttonLayoutParams);
		photoOrderButton.setLayoutParams(buttonLayoutParams);
		callServiceButton.setLayoutParams(buttonLayoutParams);

		callServiceButton.setVisibility(View.VISIBLE);

		zxingOrderButton.setImageResource(R.drawable.home_ercode_4);
		zxingOrderButton.setBackgroundColor(Color.parseColor("#60c400"));

		callServiceButton.setImageResource(R.drawable.home_tel_4);
		callServiceButton.setBackgroundColor(Color.parseColor("#8895fd"));

		photoOrderButton.setImageResource(R.drawable.home_photo_4);
		photoOrderButton.setBackgroundColor(Color.parseColor("#ff8a44"));

		saleButton.setImageResource(R.drawable.home_activity_4);
		saleButton.setBackgroundColor(Color.parseColor("#3c98fd"));
		
		findViewById(R.id.left_icon).setOnClickListener(this);
		findViewById(R.id.search_btn).setOnClickListener(this);
		findViewById(R.id.search_input).setOnClickListener(this);

		findViewById(R.id.ll_zxing_order).setOnClickListener(this);
		
		findViewById(R.id.location_left).setOnClickListener(this);
		findViewById(R.id.location_right).setOnClickListener(this);
		
		locationText.setOnClickListener(this);
		callServiceButton.setOnClickListener(this);
		photoOrderButton.setOnClickListener(this);
		saleButton.setOnClickListener(this);

		adLayout = (RelativeLayout) findViewById(R.id.adLayout);
		adPager = (ViewPager) adLayout.findViewById(R.id.home_ad);
		pointLayout = (LinearLayout) adLayout.findViewById(R.id.pointLayout);
		ViewUtils.setRatioLayoutSize(adLayout, 1.0, 0.41666666666666666666666666666667);
		// Page changes and drag states drive both the dot indicator and the auto-advance timer
		// through AdPageChangeListener.
		adPager.setOnPageChangeListener(new AdPageChangeListener(this));
		
		categoryGridView = (GridViewInScrollView) findViewById(R.id.categoryGridView);
		// The transparent selector hides the grid's press highlight, and turning focus off keeps
		// the grid from taking focus inside the scroll view.
		categoryGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		categoryGridView.setFocusable(false);
		categoryAdapter = new CategoryAdapter(this);
		categoryGridView.setAdapter(categoryAdapter);
		categoryGridView.setOnItemClickListener(new CategoryClickListener(this));
		
		scrollLayout = (PullToRefreshScrollView) findViewById(R.id.scroll_layout);
		// Only a pull down from the top triggers ScrollRefreshListener, which repeats the same
		// home request.
		scrollLayout.setMode(Mode.PULL_FROM_START);
		scrollLayout.setOnRefreshListener(new ScrollRefreshListener(this));

		// With no stored shop, a default shop, city and city id are written so later requests
		// always have a location, and the location prompt asks whether to keep it.
		String shopId = AddressPreferences.getShopId();
		if (TextUtils.isEmpty(shopId)) {
			AddressPreferences.setShopId("100013");
			AddressPreferences.setCity("\u5317\u4eac\u5e02");
			AddressPreferences.setCityId("0101");
			basicHandler.sendEmptyMessage(300);
		}
		
		// 获取首页数据
		if (ServerUrls.isRelease) {
			// Both branches parse into HomeResponse, the only result type that inflateContentViews
			// renders; ScrollRefreshListener makes the same choice on refresh.
			DataServer.asyncGetData(new HomeRequest(), HomeResponse.class, basicHandler);
		} else {
			DataServer.asyncGetData(new HomeStaticRequest(), HomeResponse.class, basicHandler);
		}
	}
	
	/**
	 * 更新分页指示器
	 */
	void updatePointIndicator(int pos) {
		// Maps the unbounded pager position to an ad index and rebuilds every dot, highlighting
		// only that one. With three ads, position 7 gives 7 % 3 = 1, so the second dot is
		// selected.
		int index = pos % adImageViews.size();
		pointLayout.removeAllViews();
		for (int i = 0; i < topBeans.size(); i++) {
			ImageView point = new ImageView(this);
			point.setPadding(10, 10, 10, 10);
			if (index == i) {
				point.setImageDrawable(getResources().getDrawable(R.drawable.point_selected));
			} else {
				point.setImageDrawable(getResources().getDrawable(R.drawable.point_normal));
			}
			pointLayout.addView(point);
		}
	}
	
	/**
	 * 打开选择地址页
	 */
	final void startLocationActivity() {
		Intent intent = new Intent(this, LocationActivity.class);
		intent.putExtra("from", 3);
		startActivity(intent);
	}
	
	/**
	 * Package-level so that LocationPromptListener can show the default street after the prompt is
	 * confirmed.
	 */
	TextView locationText;

	/**
	 * Dispatches clicks by view id for every view that handleCreate registered with this activity.
	 * The scan buttons start CaptureActivity for a result, which onActivityResult turns into a
	 * product lookup.
	 */
	@Override
	protected void customOnClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.callKeFu:
			showCallDialog(getString(R.string.service_phone));
			break;
		case R.id.search_input:
		case R.id.search_btn:
			intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.title_ll_zxing_order:
		case R.id.ll_zxing_order:
			intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, 0);
			break;
		case R.id.ll_photo_order:
			intent = new Intent(this, PhotoOrderActivity.class);
			startActivity(intent);
			break;
		case R.id.goToSale:
			intent = new Intent(this, SaleActivity.class);
			startActivity(intent);
			break;
		// location_left expands the location bar: the text and the right arrow appear, the left
		// arrow hides and the bar stretches to full width. location_right below reverses this and
		// shrinks the bar to its content.
		case R.id.location_left:
			locationText.setVisibility(View.VISIBLE);
			findViewById(R.id.location_right).setVisibility(View.VISIBLE);
			findViewById(R.id.location_left).setVisibility(View.GONE);
			findViewById(R.id.location_layout).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			break;
		case R.id.location_tv:
			startLocationActivity();
			break;
        case R.id.location_right:
	    	locationText.setVisibility(View.GONE);
	    	findViewById(R.id.location_right).setVisibility(View.GONE);
	    	findViewById(R.id.location_left).setVisibility(View.VISIBLE);
	    	findViewById(R.id.location_layout).setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
			break;
		}
	}

	@Override
	public View initContentView() {
		View contentView = getLayoutInflater().inflate(R.layout.home, null);
		
		return contentView;
	}

	@Override
	protected void inflateContentViews(Object result) {
		super.inflateContentViews(result);
		
		// Stops the pull-to-refresh spinner on every result, including failures and other result
		// types.
		scrollLayout.onRefreshComplete();
		
		if (result instanceof HomeResponse) {
			HomeResponse response = (HomeResponse) result;
			// Only code 0 counts as success; any other code leaves the current ads and categories
			// untouched.
			if (response != null && response.code == 0) {
				localLayout.setVisibility(View.VISIBLE);
				HomeResponse.HomeResponseData data = ((HomeResponse) result).data;
				
				if (data != null) {
					topBeans = data.topUrls;
					// An empty or missing ad list keeps the old carousel. The list is rebuilt only
					// when there is at least one entry, which also keeps the pager adapter's
					// modulo from dividing by zero.
					if (topBeans != null && topBeans.size() != 0) {
						adImageViews.clear();
						// The empty-URL, loading and failure states all show the same placeholder
						// drawable.
						DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_detail).showImageOnLoading(
								R.drawable.default_detail).showImageOnFail(R.drawable.default_detail)
								.build();
						String toUrl;
						for (int i = 0; i < topBeans.size(); i++) {
							HomeTopBean topBean = topBeans.get(i);
							ImageView imageView = new ImageView(this);
							ImageLoader.getInstance().displayImage(topBean.imageUrl, imageView, options);
							imageView.setScaleType(ImageView.ScaleType.FIT_XY);
							adImageViews.add(imageView);
							toUrl = topBean.toUrl;
							// An ad without a target URL gets no click listener and does nothing
							// when tapped.
							if (!TextUtils.isEmpty(toUrl)) {
								imageView.setOnClickListener(new WebLinkClickListener(this, toUrl));
							}
						}

						// A new adapter for each response puts the pager back at item 0, so the
						// dots are reset to 0 and the handler counter is reset to match.
						adPagerAdapter = new AdPagerAdapter(this);
						adPager.setAdapter(adPagerAdapter);

						updatePointIndicator(0);

						handler.resetCounter();
						// Starts auto-advance: six seconds later, message 1 moves the pager to
						// counter + 1.
						handler.sendEmptyMessageDelayed(1, 6000);
					}
					// The field is assigned even when the list is null, but the grid is told to
					// refresh only when a new list exists.
					categoryList = data.categoryList;
					if (categoryList != null) {
						categoryAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Message 300 is sent from handleCreate after it falls back to the default shop. It shows the
	 * prompt whose two choices go to LocationPromptListener: keep the default, or pick another
	 * address.
	 */
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 300:
			new ConfirmDialogBuilder(this).setTitle(getString(R.string.prompt))
					.setMessage(getString(R.string.location_finish_alert_msg))
					.setFirstOption(getString(R.string.location_finish_alert_sbkk))
					.setSecondOption(getString(R.string.location_finish_alert_qtdz))
					.setListener(new LocationPromptListener(this)).show();
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned intent is handled whatever its request or result code. Only a non-empty
		// "text" extra opens the product page, with that text as the barcode.
		if (null != data) {
			String text = data.getStringExtra("text");
			if (!TextUtils.isEmpty(text)) {
				Intent intent = new Intent(this, ProductDetailActivity.class);
				if (!TextUtils.isEmpty(text)) {
					intent.putExtra("barCode", text);
				}
				startActivity(intent);
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back never closes the home screen directly; it asks first, and only ExitConfirmListener
		// ends the app.
		new ConfirmDialogBuilder(this).setTitle(getString(R.string.prompt))
				.setMessage(getString(R.string.exit_alert))
				.setPositiveButton(getString(R.string.ok), new ExitConfirmListener(this))
				.setCancelButton(getString(R.string.cancel)).show();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page session opened in onResume; the page name matches the one
		// passed to onPageStart there.
		com.umeng.analytics.MobclickAgent.onPageEnd("\u9996\u9875");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Back from the street picker: only a non-empty stored street replaces the shown location text.
		if (!TextUtils.isEmpty(AddressPreferences.getStreet())) {
			locationText.setText(AddressPreferences.getStreet());
		}
		com.umeng.analytics.MobclickAgent.onPageStart("\u9996\u9875");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}
}

/*
 * Shows the mall home screen. On create it requests mall data, which fills a looping image banner,
 * the search address and a single mall tab. Each resume asks for the cart count (only when logged
 * in) and the push badge. Every request goes through DataServer with basicHandler, and
 * inflateContentViews sorts the replies by type. The title bar starts search, scanning and
 * messages, and onActivityResult matches scanning and a logged-out message click by request code.
 * Scroll offsets from the pull-to-refresh view fade and restyle the title bar in onCustomScroll.
 */
package com.ralveno.songyao.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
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
import com.ralveno.songyao.animation.CartAnimator;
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
import com.ralveno.songyao.home.fragment.NetShopMallFragment;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.me.MyPushActivity;
import com.ralveno.songyao.request.MallRequest;
import com.ralveno.songyao.request.PushSeleBadgeNumRequest;
import com.ralveno.songyao.response.MallProductResponse;
import com.ralveno.songyao.response.MallResponse;
import com.ralveno.songyao.response.MyPushNumResponse;
import com.ralveno.songyao.response.YunShopCarCountResponse;
import com.ralveno.songyao.webview.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollViewForHome;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.data.FreeResponse;
import com.soldaren.view.NScrollViewForHome;

import java.util.ArrayList;
import java.util.List;

/**
 * b2cdbmall页面
 * 
 */
public class MallActivity extends BaseActivity implements PullToRefreshBase.OnCustomScrollListener {
    
    public ViewPager mallViewPager;
    
    private LinearLayout titleLayout;
    
    private ImageView logoView;
    
    private ImageView newsView;
	
	private PullToRefreshScrollViewForHome refreshView;
	private TextView pushMsgNumView;

    
    private UEUGPagerSlidingTabStrip tabStrip;
    private HomeTabPagerAdapter tabAdapter;
    
    /**
     * Search page address taken from the latest MallResponse; while it is empty, the search click
     * falls back to ApiUrls.MALL_SEARCH_URL.
     */
    private String searchUrl;
    
    /**
     * 购物车动画类
     */
    public CartAnimator cartAnimator;
    @Override
    public View initContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.activity_new_dbmall,null);
        
        titleLayout = (LinearLayout) contentView.findViewById(R.id.titleLayout);
        titleLayout.setOnClickListener(this);
        titleLayout.findViewById(R.id.clickMsgView).setOnClickListener(this);
        EditText search_input = (EditText) titleLayout.findViewById(R.id.search_input);
        if(!TextUtils.isEmpty(LocationPrefs.getSearchHint())) {
            search_input.setHint(LocationPrefs.getSearchHint());
        }
        search_input.setOnClickListener(this);
        logoView = (ImageView) titleLayout.findViewById(R.id.logoHome);
        newsView = (ImageView) titleLayout.findViewById(R.id.newsHome);
        pushMsgNumView = (TextView) titleLayout.findViewById(R.id.pushMsgNum);
        titleLayout.findViewById(R.id.title_ll_zxing_order).setOnClickListener(this);
        pushMsgNumView.setOnClickListener(this);
        // Measuring with UNSPECIFIED specs gives the title bar's natural height before layout.
        // That height is kept in DataServer.searchHeigth and given to the scroll view as
        // needLessHeight.
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        titleLayout.measure(width,height);//测量标题栏的大小
        DataServer.searchHeigth = titleLayout.getMeasuredHeight();//搜索框的高度
        
        refreshView = (PullToRefreshScrollViewForHome)contentView.findViewById(R.id.pullToRefreshListView);
        refreshView.setOnScrollListener(this);
        refreshView.setOnRefreshListener(new MallRefreshListener(this));
        
        // The custom scroll listener and needLessHeight exist only on NScrollViewForHome, hence
        // the type check.
        if(refreshView.getRefreshableView() instanceof NScrollViewForHome) {
            refreshView.getRefreshableView().setOnCustomScrollListener( this );
            refreshView.getRefreshableView().needLessHeight = DataServer.searchHeigth;
        }
        
        tabStrip = (UEUGPagerSlidingTabStrip)contentView.findViewById(R.id.pagerTabs);
        ViewPager viewPager = (ViewPager)contentView.findViewById(R.id.ueugViewPager);
        tabAdapter = new HomeTabPagerAdapter(getSupportFragmentManager(),tabStrip,viewPager);
        
        return contentView;
    }
    
    @Override
    public void handleCreate() {
        super.handleCreate();
        setTitleBarVisibility(View.GONE);
        // The loading state stays shown until the MallResponse reply arrives.
        showLoading(true);
        DataServer.asyncGetData(new MallRequest(), MallResponse.class, basicHandler);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// The cart count is requested only when logged in, but the push badge count is requested
    	// on every resume.
    	if(NAccountManager.hasLogin()) {
    		requestCartCount();
    	}
    	DataServer.asyncGetData(new PushSeleBadgeNumRequest(), MyPushNumResponse.class, basicHandler);
    }
    
    @Override
    protected void customOnClick(View v) {
        super.customOnClick(v);
        
        switch(v.getId()) {
            
            case R.id.search_input:
                AnalyticsTracker.getInstance().trackMallSearchClick();
            	Intent intent = new Intent(this,WebViewActivity.class);
            	intent.putExtra("url",TextUtils.isEmpty(searchUrl) ? ApiUrls.MALL_SEARCH_URL: searchUrl);
            	startActivity(intent);
                break;
                
            case R.id.title_ll_zxing_order:
            	// Request code 200 is matched in onActivityResult to open the scanned product.
            	CommonUtils.startScan(this, true, 200);
            	AnalyticsTracker.getInstance().trackScanClick();
                break;
            case R.id.clickMsgView:
            	AnalyticsTracker.getInstance().trackMessageClick();
            	// A logged-out user is sent to login with request code 300, and onActivityResult
            	// opens the messages page when that returns result 200.
            	if(!NAccountManager.hasLogin()) {
            		Intent intent2Login=new Intent(this,LoginActivity.class);
            		startActivityForResult(intent2Login,300);
            		return ;
            	}
            	startActivity(new Intent(this, MyPushActivity.class));
            	break;
        }
    }
    
    //cycleBanner
    private List<HomeTopBean> topBeans = new ArrayList<HomeTopBean>();
    private List<ImageView> bannerViews = new ArrayList<ImageView>();
    private List<HomeTopBean> bannerBeans = new ArrayList<HomeTopBean>();

    CycleViewPagerFragment cycleFragment;
    
    @SuppressLint("NewApi")
    private void setupBanner(TopUrl top) {
        
        // The fragment is looked up once from the layout and kept for later refreshes.
        if(cycleFragment == null) {
            cycleFragment = (CycleViewPagerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);    
        }
        
        // A null or empty list shows the fragment's default content and leaves the previous lists
        // as they were.
        if(top.topUrls == null || top.topUrls.isEmpty()) {
            cycleFragment.showDefault();
        }else {
            bannerViews.clear();
            bannerBeans.clear();
            topBeans.clear();
            topBeans.addAll(top.topUrls);
            for(int i=0; i<topBeans.size(); i++) {
                bannerBeans.add(topBeans.get(i));
            }
            // Resizes the banner area to the width and height sent by the server.
            CommonUtils.resizeView(cycleFragment.getContentView(),top.width,top.height, 1);
            // 首尾各多加一张，用于循环滚动
            bannerViews.add(CycleImageFactory.createImageView(this, bannerBeans.get(bannerBeans.size() - 1).imageUrl));
            
            // For example, with banners A, B and C the views become C, A, B, C, A (five views),
            // while bannerBeans keeps only the three real items.
            for(int j=0; j<bannerBeans.size(); j++) {
                bannerViews.add(CycleImageFactory.createImageView(this, bannerBeans.get(j).imageUrl));
            }
            bannerViews.add(CycleImageFactory.createImageView(this, bannerBeans.get(0).imageUrl));
            
            cycleFragment.setCycle(true);
            cycleFragment.setData(bannerViews, bannerBeans, bannerListener);
            cycleFragment.setAutoScroll(true);
            // 6000 is passed as the auto-scroll interval, and refresh is called only after the
            // data and options are set.
            cycleFragment.setInterval(6000);
            cycleFragment.refresh();
            
        }
        
    }
    
    /**
     * Given to the banner fragment in setupBanner to handle banner item clicks.
     */
    private CycleViewPagerFragment.CycleItemListener bannerListener = new MallBannerListener(this);
    
    @Override
    protected void inflateContentViews(Object data) {
        super.inflateContentViews(data);
        // Runs for every reply, so the pull-to-refresh indicator stops whichever request finished.
        refreshView.onRefreshComplete();
        // Replies are dispatched by type; a MallProductResponse is not handled here but is passed
        // to the listener the response itself carries.
        if (data instanceof MallResponse) {
            MallResponse mallResponse = (MallResponse)data;
            if(mallResponse.code == 0) {
                MallData mallData = mallResponse.data;
                if(mallData != null) {
                	searchUrl = mallData.mallSearchUrl;
                    TopUrl top = mallData.topUrl;
                    if(top != null) {
                        setupBanner(top);
                    }
                    
                    // Tabs are cleared before being rebuilt so a refresh does not duplicate them.
                    // At most one B2CdbMall tab is added, with the mall data as a serializable
                    // argument.
                    tabAdapter.clearTabs();
                    
                    if(mallData.bottom != null) {
                        if(mallData.bottom.b2cDdMall != null) {
                        	MallData.B2CDBMall b2cdbmall = mallData.bottom.b2cDdMall;
                            HomeTabInfo homeTabInfo = new HomeTabInfo("","B2CdbMall", NetShopMallFragment.class, null, 0, 0);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("B2CdbMall", b2cdbmall);
                            homeTabInfo.args = bundle;
                            tabAdapter.addTab(homeTabInfo);
                        }
                        
                        tabAdapter.notifyTabsChanged();
                        
                    }
                }
            }else {
                showToast(mallResponse.msg);
            }
        }else if (data instanceof MallProductResponse) {
            ((FreeResponse)data).getOnGetDataListener().onGetData(data);
        }else if (data instanceof MyPushNumResponse) {
        	MyPushNumResponse mpnr = (MyPushNumResponse)data;
        	if(mpnr.data != null){
        		// A badge of 0 hides the counter; any other value is shown as its number, for
        		// example 5 shows "5".
        		if(mpnr.data.badge == 0){
        			pushMsgNumView.setVisibility(View.GONE);

        		}else{
        			pushMsgNumView.setVisibility(View.VISIBLE);
        			pushMsgNumView.setText(""+mpnr.data.badge);
        		}
        		
        	}
        } else if (data instanceof YunShopCarCountResponse) {
			YunShopCarCountResponse r = (YunShopCarCountResponse) data;
			// Only a code-0 reply changes the counter. For example, 150 shows "99+" and 42 shows
			// "42", while 0 or less hides the counter with INVISIBLE so its space stays.
			if (r != null && r.code == 0) {
				int count = r.data;
				if (count > 0) {
					cartCountView.setVisibility(View.VISIBLE);
					if (count > 99) {
						cartCountView.setText("99+");
					} else {
						cartCountView.setText(String.valueOf(count));
					}
				} else {
					cartCountView.setVisibility(View.INVISIBLE);
				}
			}
		}
        
    }
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Request 701 returns the new cart count in "shopCarNuM"; a missing extra reads as -1,
        // which skips the animation.
        if (requestCode == 701 && resultCode == RESULT_OK && data != null) {
            //刷新购物车的数量并播放动画
			if(data.getIntExtra("shopCarNuM", -1) > 0){
				cartAnimator.playAddCartAnimation(
                        data.getIntExtra("shopCarNuM", -1),
                        cartCountView, 
                        (ImageView) findViewById(R.id.animationStartImageView), 
                        findViewById(R.id.animationEndView));
			}
        }else if(requestCode == 200 && resultCode == RESULT_OK) {
			// The scanner returns the scanned text in "text", which is passed to product detail
			// only when it is non-empty.
			if(data != null) {
			    String content=data.getStringExtra("text");
				if(!TextUtils.isEmpty(content)) {
    				Intent intent=new Intent(this, NewProductDetailActivity.class);
    				putScanCode(intent, content);
    				startActivity(intent);
    				
    				super.onActivityResult(requestCode, resultCode, data);
				}
			}
		}else if(requestCode == 300 && resultCode == 200){//消息
        	startActivity(new Intent(this, MyPushActivity.class));
        }
	}
	
	@Override
    public void onBackPressed() {
        // Back opens MainActivity at tab 0 and does not call super, so the default back handling
        // does not run.
        Intent intent=new Intent(this, MainActivity.class);
        putHomeTab(intent, 0);
        startActivity(intent);
    }
	
	/**
	 * 对biCode的特殊处理
	 * @param url
	 * @param params biCode的值
	 * @return 拼接了biCode参数的url
	 */
	public String appendBiCode(String url,String params) {
		//去掉url结尾多余的&和?
		StringBuilder urlBuilder = new StringBuilder(url);
		// Removes one trailing "&" and then one trailing "?", then joins with "&" or "?". For
		// example, "/p?x=1&" with "7" gives "/p?x=1&biCode=7", and "/p?" gives "/p?biCode=7".
		if(urlBuilder.toString().endsWith("&")) {
			urlBuilder.delete(urlBuilder.length() - 1, urlBuilder.length());
		}
		if(urlBuilder.toString().endsWith("?")) {
			urlBuilder.delete(urlBuilder.length() - 1, urlBuilder.length());
		}
		if(urlBuilder.toString().contains("?")) {
			urlBuilder.append("&").append("biCode=").append(params);
		}else {
			urlBuilder.append("?").append("biCode=").append(params);
		}
		return urlBuilder.toString();
	}
    
    @Override
    public void onCustomScroll(int dy) {
        // A negative dy hides the title bar. From 0 to 254 the bar is white with alpha dy (dy 100
        // gives alpha 100 of 255) and uses the normal icons.
        if(dy < 0 ) {
            titleLayout.setVisibility(View.GONE);
        }else {
            titleLayout.setVisibility(View.VISIBLE);
            if(dy < 255) {
                titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                titleLayout.getBackground().setAlpha(Math.min(dy, 255));
                logoView.setImageResource(R.drawable.logo_home_normal);
                newsView.setImageResource(R.drawable.news_home_normal);
            }else {
                // At 255 and above, min(dy, 242) is always 242, so the grey bar stays nearly
                // opaque and uses the selected icons.
                titleLayout.setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
                titleLayout.getBackground().setAlpha(Math.min(dy, 242));
                logoView.setImageResource(R.drawable.logo_home_selected);
                newsView.setImageResource(R.drawable.news_home_selected);
            }
        }
    }

}

/*
 * Shows one product's detail page. The activity takes a product bean or id from getProductExtra
 * and getProductIdExtra, requests the detail from the server, and binds the returned sku and its
 * first shop into a list header: image pager, price, promotions, delivery rules and shop card. A
 * pull-to-refresh list of related products sits below that header. Every server reply arrives in
 * inflateContentViews, which dispatches on the response type. Binding fills product, shopBean and
 * maxBuyCount, which the cart, buy-now and spec click handlers later read. Login, address and spec
 * screens report back through onActivityResult, and basicHandler messages drive the SMS countdown
 * and share results.
 */
package com.ralveno.songyao.detail;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.PhotoOrderActivity;
import com.ralveno.songyao.activity.ShopInfoActivity;
import com.ralveno.songyao.adapter.ProductListAdapter;
import com.ralveno.songyao.address.AddressAddActivity;
import com.ralveno.songyao.bean.detail.DeliveryInfo;
import com.ralveno.songyao.bean.detail.DetailShopInfo;
import com.ralveno.songyao.bean.detail.NewProductDetailBean;
import com.ralveno.songyao.bean.product.DetailProduct;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.product.ProductDetailShopBean;
import com.ralveno.songyao.bean.product.PromotionsBean;
import com.ralveno.songyao.bean.shop.ShopTelPhone;
import com.ralveno.songyao.commons.AppUtils;
import com.ralveno.songyao.commons.CartAnimator;
import com.ralveno.songyao.commons.ShopIdHolder;
import com.ralveno.songyao.config.ApiEndpoints;
import com.ralveno.songyao.dialog.BusinessTimeDialog;
import com.ralveno.songyao.dialog.CustomDialogBuilder;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.product.AttributeActivity;
import com.ralveno.songyao.request.CleanOnePushRequest;
import com.ralveno.songyao.request.LoginQuickRequest;
import com.ralveno.songyao.request.ProductDetailRequest;
import com.ralveno.songyao.request.RelateFavoriteUserRequest;
import com.ralveno.songyao.request.RelatedProductListRequest;
import com.ralveno.songyao.request.SMSCodeRequest;
import com.ralveno.songyao.request.SendCouponsRequest;
import com.ralveno.songyao.request.YunShopCarAddRequest;
import com.ralveno.songyao.request.YunShopCarCountRequest;
import com.ralveno.songyao.response.AddOrDelFavoriteResponse;
import com.ralveno.songyao.response.CleanOnePushResponse;
import com.ralveno.songyao.response.LoginRegisterResponse;
import com.ralveno.songyao.response.NewProductDetailResponse;
import com.ralveno.songyao.response.RelateFavoriteUserResponse;
import com.ralveno.songyao.response.RelatedProductResponse;
import com.ralveno.songyao.response.SMSCodeResponse;
import com.ralveno.songyao.response.SendCouponsResponse;
import com.ralveno.songyao.response.YunShopCarAddResponse;
import com.ralveno.songyao.response.YunShopCarCountResponse;
import com.ralveno.songyao.share.ShareClient;
import com.ralveno.songyao.share.ShareManager;
import com.ralveno.songyao.share.SharePopupWindow;
import com.ralveno.songyao.shopcar.YunShopCarActivity;
import com.ralveno.songyao.statistics.StatisticsManager;
import com.ralveno.songyao.webview.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.DeviceUtils;
import com.soldaren.commons.utils.PreferUtils;
import com.soldaren.view.GridViewInScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

//商品详情页
public class NewProductDetailActivity_2_1_0 extends BaseActivity {

    /**
     * The list whose single header holds every detail view. Its mode switches between BOTH and
     * PULL_FROM_START, so pull-up paging is only offered while more related pages, or unselected
     * keywords, exist.
     */
    private PullToRefreshListView productListView;
    private TextView shopNameView;
    private ImageView shopLogoView;
    private TextView shopAddressView;
    /**
     * Serves the layouts in imageLayouts directly as pager pages, so it must be notified after
     * bindImages rebuilds that list.
     */
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Holds one inflated page per product image and is rebuilt from scratch by bindImages, which
     * always leaves at least one entry. The add-to-cart animation reads the entry at the pager's
     * current item.
     */
    public List<RelativeLayout> imageLayouts = new ArrayList<RelativeLayout>();
    /**
     * Holds the image URLs of the latest detail. When it is null or empty, the pager shows one
     * placeholder page with no indicator dots.
     */
    List<String> imageUrls;
    private ViewPager bannerPager;
    private TextView productNameView;
    private TextView productPriceView;

    private TextView specText;
    private TextView descriptionView;
    /**
     * Backing list shared with productListAdapter. It is cleared when a fresh detail arrives and
     * when related page 1 arrives, and later pages are appended to it.
     */
    List<ListProductBean> productList = new ArrayList<ListProductBean>();

    private TextView userAddressView;

    private TextView relatedButton;
    private TextView relatedView;
    private View relatedLine;
    private View relatedGridLine;                           //推荐组件分割线
    private View shopInfoGridViewLine;
    private View relatedLine1;
    private GridViewInScrollView shopInfoGridView;
    private GridViewInScrollView relatedGrid;
    private View shopInfoGridViewView;

    private ProductListAdapter productListAdapter;   //商品列表的adapter
    /**
     * A single request object reused for every related-products call. It is created anew on each
     * detail bind, and pull-up, the related button and the keyword checkboxes then change its
     * pageNo and keyWord before resending it. It stays null until the first bind.
     */
    RelatedProductListRequest relatedRequest;
    /**
     * Filter keywords from the first related reply after a detail load. The reply handler assigns
     * it only while it is null or empty, so later pages and filtered requests do not replace the
     * keyword grid.
     */
    List<RelatedProductResponse.KeyWord> keywords;
    RelatedKeywordAdapter keywordAdapter;
    private LinearLayout pointLayout;
    private RelativeLayout addressLayout;
    /**
     * When non-empty, takes precedence over the product bean in loadProductDetail.
     */
    private String productId;
    /**
     * The user id seen at the last detail load. onResume and onAccountChanged compare it with the
     * current id and reload the detail when they differ, so login or logout refreshes the page.
     */
    private String savedUserId;
    private ImageView saleEmptyView;
    private RelativeLayout adLayout;

    private LinearLayout selectGuiGeLayout;
    private ImageView directionArrow;
    /**
     * Keeps the sku id that bindProductDetail blanks out when a spec must be chosen.
     * loadProductDetail puts it back into the bean so a reload without productId still has an sku
     * to request.
     */
    private String skuIdBackup;
    /**
     * The quantity shown in the buy-now dialog, kept between 1 and maxBuyCount by its minus and
     * plus buttons.
     */
    int buyCount;
    /**
     * Set by bindPurchaseState to the smallest of the product's maxCount, the shop's stock and,
     * when a promotion flag is present, the promotion limit.
     */
    int maxBuyCount;

    private TextView specificationsView; //显示产品规格
    private LinearLayout imageDetailLayout;
    private LinearLayout descriptionLayout;

    private SharePopupWindow sharePopup;

    /**
     * Assigned only by showQuickLoginDialog; the login reply dismisses it on success.
     */
    CustomDialogBuilder loginDialog;
    TextView getVoiceCodeButton;
    TextView voiceCodeTips;
    /**
     * Assigned only by showQuickLoginDialog, while the countdown messages in handleMessage write
     * to it, so those messages assume that dialog has been built.
     */
    private Button smsButton;

    private View businessNotice;              //营业时间通知
    private LinearLayout huoDongTag;          //活动标签
    private LinearLayout huoDongExpand;       //活动详细描述
    private LinearLayout promotionLayout;     //活动一览
    /**
     * Merges the launch bean with the latest detail. bindProductDetail creates it when the page
     * was opened with only an id. The click handlers read it without null checks, so most actions
     * assume a detail has been bound.
     */
    ListProductBean product;
    /**
     * Built from the first shop on each bind and passed to AttributeActivity as the spec-choice
     * payload. Its getAttributeType decides whether a spec must be picked before buying.
     */
    private ProductDetailShopBean shopBean;

    /**
     * Also passed by openAddressAdd as the request code, so this value selects which
     * onActivityResult branch handles the address screen's result.
     */
    protected int loginTarget = -1; //未登录情况下，登录的目的
    private static final int LOGIN_FOR_BUY = 0;
    private static final int LOGIN_FOR_CART = 2;

    /**
     * Updated from the cart-count and cart-add replies and from a spec choice, and handed to
     * AttributeActivity through shopBean.shopCarCount.
     */
    private int cartCount = 0;

    private Button addToCartButton; //加入购物车按钮
    private Button buyNowButton;
    private TextView cartCountView;
    private LinearLayout loadingLayout;
    private LinearLayout loadingErrorLayout;
    private TextView kefuPhoneView;
    private TextView yuyueButton;
    private LinearLayout noOtcLayout;
    private LinearLayout otcLayout;
    private Button uploadChuFangButton;
    private View askDoctorShuangGuiLayout;

    /**
     * True while no SMS countdown is running. The first tick disables the button and clears this
     * flag, and the final tick re-enables the button and sets it again.
     */
    private boolean smsCountingDown = true;

    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(
                R.layout.activity_new_product_detail, null);
    }

    /**
     * One message code space serves several jobs. -1 is a failed share. 20000 and 20002 are
     * successful shares that both request a coupon for product.id and differ only in the
     * isWechatShare flag they set. 1 to 59 are countdown ticks, 60 to 99 end the countdown, and
     * 100 closes the page.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case -1:
                ShareManager.isWechatShare = false;
                showToast("分享失败");
                break;
            case 20000:
                Log.e("dev", "商品分享");
                ShareManager.isWechatShare = false;
                SendCouponsRequest couponsRequest = new SendCouponsRequest();
                couponsRequest.type = 8;
                couponsRequest.productId = product.id;
                DataServer.asyncGetData(couponsRequest, SendCouponsResponse.class, basicHandler);
                break;
            case 20002:
                ShareManager.isWechatShare = true;
                SendCouponsRequest couponsRequest1 = new SendCouponsRequest();
                couponsRequest1.type = 8;
                couponsRequest1.productId = product.id;
                DataServer.asyncGetData(couponsRequest1, SendCouponsResponse.class, basicHandler);
                break;
            default:
                break;
        }

        // sendSmsCode's success posts message 1. Each tick below 60 shows 60 minus what and
        // schedules what plus 1 a second later. For example, what 1 shows 59, what 59 shows 1, and
        // what 60 restores the button text and enables it.
        if (msg.what > 0 && msg.what < 100) {
            if (msg.what < 60) {
                if (smsCountingDown) {
                    smsButton.setEnabled(false);
                    smsCountingDown = false;
                }
                smsButton.setText(getString(R.string.sms_wait, (60 - msg.what)));
                basicHandler.sendEmptyMessageDelayed(msg.what + 1, 1000);
            } else {
                smsButton.setText(getString(R.string.get_sms_code));
                smsButton.setEnabled(true);
                smsCountingDown = true;
            }
        } else if (msg.what == 100) {
            finish();
        }

    }

    /**
     * Rebuilds the dot row from scratch on every page change. The position is wrapped by the
     * number of pages, so call this only after bindImages has filled imageLayouts. The dot count
     * comes from imageUrls, so the single placeholder page has no dots.
     */
    final void updatePageIndicator(int position) {
        position = position % imageLayouts.size();

        pointLayout.removeAllViews();
        int imageCount = imageUrls == null ? 0 : imageUrls.size();
        for (int i = 0; i < imageCount; i++) {
            ImageView pointView = new ImageView(this);

            pointView.setPadding(10, 10, 10, 10);

            if (position == i) {
                pointView
                        .setImageDrawable(getResources().getDrawable((R.drawable.page_indicator_focused)));
            } else {
                pointView.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator));
            }

            pointLayout.addView(pointView);

        }
    }

    @Override
    public void handleCreate() {
        // The views must exist before any request is sent, because the replies bind straight into
        // them. The share callback added here is removed in onDestroy.
        super.handleCreate();
        initTitleBar();
        setTitleText("商品详情页");
        setRightText("分享");
        showRightButton();
        savedUserId = ShopIdHolder.getUserId();
        shareHelper = ShareManager.getShareClient(this);
        shareHelper.addCallback(ShareManager.shareCallback);

        initViews();

        loadingLayout.setVisibility(View.VISIBLE);

        product = getProductExtra();
        productId = getProductIdExtra();

        // With neither a bean nor an id there is nothing to request, so the page closes before any
        // network call.
        if (product == null && TextUtils.isEmpty(productId)) {
            showToast("未找到相关商品");
            finish();
            return;
        }

        loadProductDetail();
    }

    /**
     * Requests the cart count first; that only happens when logged in. With a productId it
     * requests by id with flag 1. Otherwise it requests by the bean's sku with flag 0, after
     * putting back skuIdBackup if binding blanked the sku for spec selection. Without either, only
     * the cart count is requested.
     */
    final void loadProductDetail() {
        refreshCartCount();
        if (!TextUtils.isEmpty(productId)) {
            DataServer.asyncGetData(new ProductDetailRequest(productId, 1),
                    NewProductDetailResponse.class, basicHandler);
        } else if (product != null) {
            if (TextUtils.isEmpty(product.sku_id) && !TextUtils.isEmpty(skuIdBackup)) {
                product.sku_id = skuIdBackup;
            }
            DataServer.asyncGetData(new ProductDetailRequest(product.sku_id, 0),
                    NewProductDetailResponse.class, basicHandler);
        }

    }

    /**
     * The reply lands in the YunShopCarCountResponse branch of inflateContentViews, which writes
     * the number into cartCountView.
     */
    private void refreshCartCount() {
        if (NAccountManager.hasLogin()) {
            DataServer.asyncGetData(new YunShopCarCountRequest(),
                    YunShopCarCountResponse.class, basicHandler);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        // The exact-class check keeps the address label and the user-change reload from running in
        // subclasses.
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("新版详情页");
        com.umeng.analytics.MobclickAgent.onResume(this);     // 统计当前Activity的耗时（页面停留时间）
        if(getClass().equals(NewProductDetailActivity_2_1_0.class)) {
            // The label uses the saved address text when an address id exists. Otherwise it uses
            // the located town with a modify prompt. If neither exists, it shows the no-address
            // string with a fill-in prompt.
            String address = ShopIdHolder.getAddressId();
            if (TextUtils.isEmpty(address)) {
                String tempLoadATown = ShopIdHolder.getLocationText();
                if (TextUtils.isEmpty(tempLoadATown)) {
                    String loadaTown = getString(R.string.noaddress);
                    SpannableString spannableString = new SpannableString(loadaTown);
                    // Colours everything from index 5 to the end red, so the noaddress string must
                    // be at least five characters long or setSpan throws.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#dc1212")), 5, loadaTown.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    addressLeftView.setText(spannableString);
                    addressRightView.setText("去填写");
                } else {
                    addressLeftView.setText(ShopIdHolder.getLocationText());
                    addressRightView.setText("去修改");
                }

            } else {
                addressLeftView.setText(ShopIdHolder.getAddressText());
                addressRightView.setText("去修改");
            }
            // A login or logout done elsewhere changes the user id, so the detail is reloaded and
            // the new id is remembered.
            if (!ShopIdHolder.getUserId().equals(savedUserId)) {
                savedUserId = ShopIdHolder.getUserId();
                loadProductDetail();
            }
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("新版详情页");
        com.umeng.analytics.MobclickAgent.onPause(this);     // 统计当前Activity的耗时（页面停留时间）
    }

    @Override
    protected void onRestart() {
        // On returning from another screen, the cart count is refreshed, since the cart may have
        // changed there, and the product view is tracked again.
        super.onRestart();
        if(getClass().equals(NewProductDetailActivity_2_1_0.class)) {
            refreshCartCount();
        }
        if (product != null) {
            StatisticsManager.getInstance().trackProductView(product.id, product.id, product.sku_id);
        }
    }

    /**
     * Wires every view and click target, then installs the header and the related-products
     * adapter. The header is added before setAdapter, which older platform versions require for
     * ListView headers.
     */
    private void initViews() {
        productListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        productListView.setMode(PullToRefreshBase.Mode.BOTH);

        productListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // This reload uses productId with flag 1 when an id was passed, otherwise the
                // sku id of the product bean, as loadProductDetail does.
                loadProductDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up pages only while keywords exist and at least one is selected. Otherwise
                // the refresh completes at once so the spinner does not hang. pageNo is advanced
                // before the reply and is not rolled back if the call fails.
                if(keywords != null && keywords.size()>0 && selectedKeywordIds !=  null && selectedKeywordIds.size()>0) {
                    relatedRequest.pageNo++;
                    DataServer.asyncGetData(relatedRequest, RelatedProductResponse.class, basicHandler);
                }else {
                    productListView.onRefreshComplete();
                }
            }
        });

        // 获取用户地址的一对控件
        addressLayout = (RelativeLayout) findViewById(R.id.goToAddress);
        addressLeftView = (TextView) addressLayout.findViewById(R.id.goToAddressLeft);
        addressRightView = (TextView) addressLayout.findViewById(R.id.goToAddressRight);
        addressLayout.setOnClickListener(this);
        // 购物车
        findViewById(R.id.goToShopCar).setOnClickListener(this);

        // The inner ListView that carries the header and the related list; its adapter positions
        // include headers.
        final ListView listView = productListView.getRefreshableView();

        addToCartButton = (Button) findViewById(R.id.addToShopCar);
        buyNowButton = (Button) findViewById(R.id.buyNow);
        addToCartButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        uploadChuFangButton = (Button) findViewById(R.id.uploadChuFang);
        uploadChuFangButton.setOnClickListener(this);
        addToCartButton.setOnClickListener(this);
        findViewById(R.id.askDoctor).setOnClickListener(this);
        findViewById(R.id.callKeFu).setOnClickListener(this);
        cartCountView = (TextView) findViewById(R.id.shopCarCount);

        askDoctorShuangGuiLayout = findViewById(R.id.askDoctorShuangGui);
        kefuPhoneView = (TextView) findViewById(R.id.kefudianhua);
        yuyueButton = (TextView) findViewById(R.id.yuyuexiadan);
        kefuPhoneView.setOnClickListener(this);
        yuyueButton.setOnClickListener(this);

        otcLayout = (LinearLayout) findViewById(R.id.otcLayout);
        noOtcLayout = (LinearLayout) findViewById(R.id.noOtcLayout);

        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        loadingErrorLayout = (LinearLayout) findViewById(R.id.loadingErrorLayout);
        loadingErrorLayout.setOnClickListener(this);

        View headerView = getLayoutInflater().inflate(R.layout.activity_productdetailheader_new, null);
        ((LinearLayout) headerView.findViewById(R.id.huoDongItem)).setOnClickListener(this);
        huoDongTag = (LinearLayout) headerView.findViewById(R.id.huoDongTag);
        promotionLayout = (LinearLayout) headerView.findViewById(R.id.promotionLayout);
        huoDongExpand = (LinearLayout) headerView.findViewById(R.id.huoDongExpand);
        directionArrow = (ImageView) headerView.findViewById(R.id.direction);
        specificationsView = (TextView) headerView.findViewById(R.id.product_specifications);
        imageDetailLayout = (LinearLayout) headerView.findViewById(R.id.imageDetail);
        imageDetailLayout.setOnClickListener(this);
        adLayout = (RelativeLayout) headerView.findViewById(R.id.adLayout);

        bannerPager = (ViewPager) adLayout.findViewById(R.id.productlistimage);
        // Sizes the banner pager by a fixed height-to-width ratio relative to its width.
        AppUtils.setViewRatio(bannerPager, 1.0, 0.7037037037037037);
        pointLayout = (LinearLayout) adLayout.findViewById(R.id.pointLayout);
        saleEmptyView = (ImageView) adLayout.findViewById(R.id.saleEmpty);

        // Only page selection matters here, and it redraws the indicator dots.
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePageIndicator(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The adapter is installed before any images exist. Its count is 0 until bindImages fills
        // imageLayouts and notifies it.
        imagePagerAdapter = new ImagePagerAdapter();
        bannerPager.setAdapter(imagePagerAdapter); // 设置图片滚动类

        productNameView = (TextView) headerView.findViewById(R.id.productName);
        productPriceView = (TextView) headerView.findViewById(R.id.productPrice);
        selectGuiGeLayout = (LinearLayout) headerView.findViewById(R.id.goToSelectGuiGe);
        specText = (TextView) headerView.findViewById(R.id.guiGe);

        descriptionView = (TextView) headerView.findViewById(R.id.product_description);
        descriptionLayout = (LinearLayout) headerView.findViewById(R.id.seeDescriptionDetail);
        descriptionLayout.setOnClickListener(this);
        headerView.findViewById(R.id.shop_tel).setOnClickListener(this);
        shopNameView = (TextView) headerView.findViewById(R.id.shopName);
        shopLogoView = (ImageView) headerView.findViewById(R.id.shopLogo);
        shopAddressView = (TextView) headerView.findViewById(R.id.shop_address);
        headerView.findViewById(R.id.seeShopInfoDetail).setOnClickListener(this);
        userAddressView = (TextView) headerView.findViewById(R.id.userAddress);
        relatedButton = (TextView) headerView.findViewById(R.id.getRelatedLayout);
        relatedButton.setOnClickListener(this);
        relatedView = (TextView) headerView.findViewById(R.id.related_view);
        relatedLine = headerView.findViewById(R.id.related_line);
        relatedGridLine = headerView.findViewById(R.id.relatedgrid_line);
        shopInfoGridViewLine = headerView.findViewById(R.id.shopInfoGridviewLine);//配送规则

        relatedLine1 = headerView.findViewById(R.id.related_line1);
        shopInfoGridView = (GridViewInScrollView) headerView.findViewById(R.id.shopInfoGridView);
        shopInfoGridViewView = headerView.findViewById(R.id.shopInfoGridViewView);
        shopInfoGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        relatedGrid = (GridViewInScrollView) headerView.findViewById(R.id.relatedGrid);

        listView.setHeaderDividersEnabled(false);
        // Marking the header as not selectable with null data keeps taps on it from behaving as
        // list items.
        listView.addHeaderView(headerView, null, false);

        businessNotice = findViewById(R.id.business_notice);
        businessNotice.setOnClickListener(this);

        // Opens another instance of this page for the tapped related product. getItem goes through
        // the list's wrapping adapter, so header positions yield the header's data, and the null
        // check skips them.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListProductBean shopInfo = (ListProductBean) parent.getAdapter().getItem(position);
                if (shopInfo != null) {
                    Serializable obj = (Serializable) shopInfo;
                    NewProductDetailActivity_2_1_0.this.startActivity(new Intent(NewProductDetailActivity_2_1_0.this, NewProductDetailActivity_2_1_0.class).putExtra(BaseActivity.EXTRA_KEY_PRODUCT, obj));
                }

            }
        });
        productListAdapter = new ProductListAdapter(this, productList);
        listView.setAdapter(productListAdapter);
    }
    /**
     * Hides the loading views first, then stops at the first missing piece: null bean, null sku
     * info, empty shop list, or null first shop. Images, name and description are bound before the
     * shop check, so a reply without shops leaves a partly filled page. Only shop 0 is used. It
     * copies sku and shop fields into product, decides spec selection, fills price, delivery and
     * promotions, and finally starts related-products page 1.
     */
    public void bindProductDetail(NewProductDetailBean productDetailBean) {
        loadingLayout.setVisibility(View.GONE);
        loadingErrorLayout.setVisibility(View.GONE);

        if (productDetailBean == null) {
            com.soldaren.commons.log.NLog.error("UI Can not refresh cause by productDetailBean is null");
            return;
        } else {
            DetailProduct productInfo = productDetailBean.skuInfo;
            List<DetailShopInfo> shopList = productDetailBean.shopList;
            if (productInfo == null) {
                com.soldaren.commons.log.NLog.error("UI Can not refresh cause by productInfo is null");
                return;
            } else {
                bindImages(productInfo);
                productNameView.setText(productInfo.name);
                descriptionView.setText(productInfo.productDescription);
                if (productInfo.imgTxtFlag == 1) {
                    imageDetailLayout.setVisibility(View.VISIBLE);
                    descriptionLayout.setVisibility(View.GONE);
                } else {
                    imageDetailLayout.setVisibility(View.GONE);
                    descriptionLayout.setVisibility(View.VISIBLE);
                }
                if (shopList == null || shopList.size() == 0) {
                    com.soldaren.commons.log.NLog.error("UI Can not refresh cause by shopList is null");
                    return;
                } else {
                    DetailShopInfo shopInfo = shopList.get(0);
                    if (shopInfo == null) {
                        com.soldaren.commons.log.NLog.error("UI Can not refresh cause by detailShopInfo is null");
                        return;
                    } else {
                        // Keeps the first shop's phone list from each bind.
                        telList = shopInfo.telList;
                        bindShopStatus(shopInfo);
                        bindPurchaseState(productInfo, shopInfo);
                        shopBean = new ProductDetailShopBean();
                        ArrayList<DetailShopInfo.AttributeBean> attrList = shopInfo.attrList;
                        shopBean.attrList = attrList;
                        shopBean.imgUrl = productInfo.imgUrl;
                        shopBean.name = productInfo.name;
                        shopBean.productPrice = shopInfo.price;
                        // Opening the page with only an id gives no bean, so one is created here
                        // to carry the merged fields.
                        if (product == null) {
                            product = new ListProductBean();
                        }
                        product.shopId = shopInfo.id;
                        product.shopName = shopInfo.name;
                        product.id = productInfo.id;
                        product.name = productInfo.name;
                        product.promotionFlag = productInfo.promotionFlag;
                        product.productPrice = shopInfo.price;
                        product.imgUrl = productInfo.imgUrl;
                        product.otcMark = productInfo.otcMark;
                        product.productSpecifications = productInfo.productSpecifications;
                        product.promotionsList = shopInfo.promotionsList; //活动标签细节
                        product.productIsFavorited = productInfo.productIsFavorited;
                        product.maxCount = productInfo.maxCount;
                        product.promotionQuantityLimit = shopInfo.promotionQuantityLimit;
                        product.sku_id = productInfo.sku_id;
                        product.productDescription = productInfo.productDescription;
                        product.inbusinessFlag = shopInfo.inbusinessFlag;
                        product.businessTime = shopInfo.businessTime;
                        refreshBusinessNotice();

                        StatisticsManager.getInstance().trackProductView(product.id, product.id, product.sku_id);

                        // When a spec must be chosen, the sku is moved into skuIdBackup and
                        // blanked in product. Add-to-cart and buy-now then open AttributeActivity
                        // until a choice comes back through onActivityResult request 100.
                        // Otherwise the server's sku is kept and the spec text shown.
                        if (shopBean.getAttributeType() != 1) { //如果没有规格选择
                            selectGuiGeLayout.setVisibility(View.VISIBLE);
                            selectGuiGeLayout.setOnClickListener(this);
                            skuIdBackup = product.sku_id;
                            product.sku_id = "";
                            specText.setText("请选择规格");
                            specText.setTextColor(getResources().getColor(R.color.color_db1313));
                        } else { //已经有规格选择
                            selectGuiGeLayout.setVisibility(View.GONE);
                            specificationsView.setVisibility(View.VISIBLE);
                            specificationsView.setText(product.productSpecifications);
                            product.sku_id = productInfo.sku_id;
                        }

                        shopNameView.setText(shopInfo.name);
                        ImageLoader.getInstance().displayImage(shopInfo.shopLogo, shopLogoView);
                        shopAddressView.setText(shopInfo.address);
                        // The string "-1" is the price value that switches to the no-price-yet
                        // text instead of a formatted price.
                        if ("-1".equals(shopInfo.price)) {
                            productPriceView.setText(getString(R.string.has_no_price_now));
                        } else {
                            AppUtils.setPrice(productPriceView, shopInfo.price);
                        }

                        // The delivery grid and its two separators show only when the shop has at
                        // least one delivery entry.
                        List<DeliveryInfo> deliveries = shopInfo.deliveryInfoList;
                        if (deliveries == null || deliveries.size() == 0) {
                            shopInfoGridView.setVisibility(View.GONE);
                            shopInfoGridViewView.setVisibility(View.GONE);
                            shopInfoGridViewLine.setVisibility(View.GONE);
                        } else {
                            shopInfoGridView.setVisibility(View.VISIBLE);
                            shopInfoGridViewLine.setVisibility(View.VISIBLE);
                            shopInfoGridViewView.setVisibility(View.VISIBLE);
                            DeliveryAdapter adapter = new DeliveryAdapter(deliveries);
                            shopInfoGridView.setAdapter(adapter);
                        }
                        bindPromotions(shopInfo);




                        // A new keyword adapter and request are made on every bind. Keywords were
                        // cleared before binding, so the grid starts empty and the first related
                        // request carries no keyword filter.
                        keywordAdapter = new RelatedKeywordAdapter();
                        relatedGrid.setAdapter(keywordAdapter);
                        relatedRequest = new RelatedProductListRequest();
                        relatedRequest.pageNo = 1;
                        relatedRequest.productId = productInfo.id;
                        relatedRequest.skuId = productInfo.sku_id;
                        DataServer.asyncGetData(relatedRequest, RelatedProductResponse.class, basicHandler);

                    }
                }
            }
        }
    }

    /**
     * Adds one tag chip to promotionLayout and one single-line description to huoDongExpand for
     * each promotion. The expanded list is hidden again on every bind and opened by the
     * huoDongItem click. With no promotions, the old child views are not removed, only hidden.
     */
    private void bindPromotions(DetailShopInfo shopInfo) {
        List<PromotionsBean> promotionsList = shopInfo.promotionsList;
        huoDongExpand.setVisibility(View.GONE);
        if (promotionsList != null && promotionsList.size() > 0) {//如果有活动
            huoDongExpand.removeAllViews();
            promotionLayout.removeAllViews();
            huoDongTag.setVisibility(View.VISIBLE);
            promotionLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < promotionsList.size(); i++) {
                //活动类型
                PromotionsBean promotionsBean = promotionsList.get(i);
                TextView  promotionText = new TextView(this);
                promotionText.setSingleLine();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(10, 0, 10, 0);
                promotionText.setLayoutParams(layoutParams);
                promotionText.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                promotionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_28));
                promotionText.setBackgroundResource(R.drawable.keyword_normal);
                promotionText.setText(promotionsBean.promotionsType);
                promotionLayout.addView(promotionText);
                //活动内容
                TextView detailTextView = new TextView(this);
                detailTextView.setSingleLine();
                detailTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_32));
                detailTextView.setTextColor(getResources().getColor(R.color.color_4a4a4a));
                detailTextView.setPadding(10, 10, 10, 10);
                detailTextView.setText(promotionsBean.promotionsDesc);
                huoDongExpand.addView(detailTextView);

            }
        } else {
            huoDongTag.setVisibility(View.GONE);
            huoDongExpand.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every pager page. A tap on an image opens LookBigImageActivity with the whole list
     * and the tapped URL. With no URLs, one placeholder page is built that shows default_detail.
     * It then resets the dots, notifies the adapter and returns to page 0.
     */
    private void bindImages(DetailProduct productInfo) {
        imageUrls = productInfo.imgUrls;
        imageLayouts.clear();
        if (imageUrls != null && imageUrls.size() != 0) {
            for (String imageUrl : imageUrls) {
                RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_top_detail,
                        null);
                ImageView img = (ImageView) layout.findViewById(R.id.imageUrl);
                final List<String> urls = imageUrls;
                final String imageUrl1 = imageUrl;
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewProductDetailActivity_2_1_0.this, LookBigImageActivity.class);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) urls);
                        intent.putExtra("image", imageUrl1);
                        startActivity(intent);
                    }
                });
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.default_detail)
                        .showImageOnLoading(R.drawable.default_detail)
                        .showImageOnFail(R.drawable.default_detail).build();
                ImageLoader.getInstance().displayImage(imageUrl,
                        img,options,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }
                        });
                imageLayouts.add(layout);
            }
        } else {
            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_top_detail, null);
            ImageView img = (ImageView) layout.findViewById(R.id.imageUrl);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.default_detail)
                    .showImageOnLoading(R.drawable.default_detail)
                    .showImageOnFail(R.drawable.default_detail).build();
            ImageLoader.getInstance().displayImage("",
                    img,options,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
            imageLayouts.add(layout);
        }
        // Page 0 is highlighted before notifying because setCurrentItem(0) does not fire
        // onPageSelected when the pager is already on page 0.
        updatePageIndicator(0);
        imagePagerAdapter.notifyDataSetChanged();
        bannerPager.setCurrentItem(0);
    }

    /**
     * Only goodsStatus 0 and 1 are handled; 1 shows the error layout, and any other value leaves
     * the error layout as it was.
     */
    private void bindShopStatus(DetailShopInfo shopInfo) {
        if (shopInfo.goodsStatus == 0) { //0正常，1异常
            loadingErrorLayout.setVisibility(View.GONE);
        } else if (shopInfo.goodsStatus == 1) {
            loadingErrorLayout.setVisibility(View.VISIBLE);
            showErrorView();
        }
    }

    //bind a button can buy or can not
    private void bindPurchaseState(DetailProduct productInfo, DetailShopInfo shopInfo) {
        if (productInfo.otcMark == 0 || productInfo.otcMark == 3) {
            if (productInfo.otcCanBuy) {
                otcLayout.setVisibility(View.GONE);
                askDoctorShuangGuiLayout.setVisibility(View.GONE);
                noOtcLayout.setVisibility(View.VISIBLE);
            } else {
                if (productInfo.otcMark == 3) {
                    noOtcLayout.setVisibility(View.GONE);
                    otcLayout.setVisibility(View.GONE);
                    askDoctorShuangGuiLayout.setVisibility(View.VISIBLE);
                } else if (productInfo.otcMark == 0) {
                    otcLayout.setVisibility(View.VISIBLE);
                    noOtcLayout.setVisibility(View.GONE);
                    askDoctorShuangGuiLayout.setVisibility(View.GONE);
                }
            }
        } else {
            otcLayout.setVisibility(View.GONE);
            askDoctorShuangGuiLayout.setVisibility(View.GONE);
            noOtcLayout.setVisibility(View.VISIBLE);
        }
        // For example, maxCount 10 and shop stock 3 give 3; a non-empty promotionFlag with limit 2
        // lowers this to 2. Stock 0 gives 0, which triggers the out-of-stock branch below.
        maxBuyCount = Math.min(productInfo.maxCount, shopInfo.quantity);
        if (!TextUtils.isEmpty(productInfo.promotionFlag)) {
            maxBuyCount = Math.min(maxBuyCount,
                    productInfo.promotionQuantityLimit);
        }
        // The id "-9" hides the share button. Further down it also disables every purchase
        // control, even when stock is available.
        if ("-9".equals(productInfo.id)) {
            titleRightView.setVisibility(View.GONE);
        }
        if (maxBuyCount <= 0) {
            showToast("本商品暂无库存，无法购买");
            saleEmptyView.setVisibility(View.VISIBLE);
            this.addToCartButton.setEnabled(false); //按钮直接无法使用
            this.uploadChuFangButton.setEnabled(false);
            this.buyNowButton.setEnabled(false);
            askDoctorShuangGuiLayout.setEnabled(false);
        } else {
            saleEmptyView.setVisibility(View.GONE);
            if (productInfo.id != null && "-9".equals(productInfo.id)) { //特殊的id
                this.addToCartButton.setEnabled(false);
                this.uploadChuFangButton.setEnabled(false);
                this.buyNowButton.setEnabled(false);
                askDoctorShuangGuiLayout.setEnabled(false);
                kefuPhoneView.setEnabled(false);
                yuyueButton.setEnabled(false);
            } else {
                this.addToCartButton.setEnabled(true);
                this.uploadChuFangButton.setEnabled(true);
                askDoctorShuangGuiLayout.setEnabled(true);
                kefuPhoneView.setEnabled(true);
                yuyueButton.setEnabled(true);
                // Add to cart stays enabled outside business hours, but buy-now is enabled only
                // when inbusinessFlag is 1.
                if (shopInfo.inbusinessFlag != 1) {
                    this.buyNowButton.setEnabled(false);
                } else {
                    this.buyNowButton.setEnabled(true);
                }
            }
        }
        businessNotice.setVisibility(shopInfo.inbusinessFlag != 1 ? View.VISIBLE : View.GONE); //营业中的情况下，不展示
    }

    /**
     * Reads product.inbusinessFlag, so it runs only after binding has created product.
     */
    public void refreshBusinessNotice() {
        if (product.inbusinessFlag != 1) {
            businessNotice.setVisibility(View.VISIBLE); //营业中的情况下，不展示
        } else {
            businessNotice.setVisibility(View.GONE);
        }
    }

    public void addToCart() {
        // The add attempt is tracked before any check, so it is recorded even when the flow then
        // stops for login or spec choice. Both strings join the user id, product id or sku, buy
        // count and price with colons.
        StatisticsManager.getInstance().trackAddToCart(ShopIdHolder.getUserId() + ":" + product.id + ":"
                + product.buyCount + ":" + product.productPrice, ShopIdHolder.getUserId() + ":" + product.sku_id + ":"
                + product.buyCount + ":" + product.productPrice);
        // Without a saved address, the address prompt opens with LOGIN_FOR_CART as the later
        // request code, and the add is retried from onActivityResult.
        if (TextUtils.isEmpty(ShopIdHolder.getAddressId())) {
            loginTarget = LOGIN_FOR_CART;
            showLoginPrompt();
            return;
        } else {
            // An empty sku means a spec must be picked first, so AttributeActivity opens with
            // request code 100 and the current cart count. When getAttributeType is 1 and the sku
            // is empty, nothing happens.
            if (TextUtils.isEmpty(product.sku_id)) {
                if (shopBean == null) {
                    showToast("无可用规格可选~");
                } else if (shopBean.getAttributeType() != 1) {
                    Intent intent = new Intent(this, AttributeActivity.class);
                    shopBean.shopCarCount = cartCount;
                    intent.putExtra("product_attribute_key", shopBean); //AttributeActivity和NewProductDetailActivity通信
                    startActivityForResult(intent, 100);
                }
            } else {
                addSkuToCart();
            }

        }
    }

    /**
     * Always adds exactly one unit of the current sku. The reply updates the cart count and plays
     * the fly-to-cart animation from the visible banner image.
     */
    private void addSkuToCart() {
        YunShopCarAddRequest request = new YunShopCarAddRequest();
        request.skuId = product.sku_id;
        request.quantity = 1 + "";
        DataServer.asyncGetData(request, YunShopCarAddResponse.class, basicHandler);
    }

    private ShareClient shareHelper;

    private void showSharePopup(View parent) {
        // The popup is built once and then reused. Its title and text come from product at that
        // first build, so later re-binds do not change them. The description text falls back to
        // the productdetail resource when the preference is empty.
        if (sharePopup == null) {
            ShareManager.setResultHandler(basicHandler);
            String productDetailContent = PreferUtils.getString("productDetailContent");
            sharePopup = new SharePopupWindow(this, shareHelper, 8, 8);
            String qqQzoneDesc = (TextUtils.isEmpty(productDetailContent)) ? getResources().getString(
                    R.string.productdetail) : productDetailContent;
            sharePopup.setShareContent(qqQzoneDesc);
            sharePopup.setShareTitle(product.name);
            sharePopup.setShareText(product.productSpecifications + "\n" + product.productDescription);

        }
        // Acts as a toggle: a second press closes an open popup instead of showing it again.
        if (sharePopup.isShowing()) {
            sharePopup.dismiss();
        } else {
            sharePopup.showAsDropDown(findViewById(R.id.title_lay));
        }
    }

    public void goBack(View view) {
        finish();
    }

    /**
     * After the base refresh, this opens or closes the share popup.
     */
    @Override
    public void refreshView() {
        super.refreshView();
        showSharePopup(getTitleRightView());
    }

    @Override
    protected void customOnClick(View view) {
        super.customOnClick(view);
        switch (view.getId()) {
            // Fills the business-time resource template with the bound shop's businessTime.
            case R.id.business_notice:
                BusinessTimeDialog businessTimeDialog = new BusinessTimeDialog(NewProductDetailActivity_2_1_0.this);
                businessTimeDialog.setContent(String.format(getString(R.string.business_time), product.businessTime)).show();
                break;

            case R.id.goToAddress:
                // Logged-in users go straight to adding an address. Others log in first with
                // request code 0, and a 200 result then opens address add. When loginTarget is
                // still -1, the negative request code makes startActivityForResult deliver no
                // result.
                if (NAccountManager.hasLogin()) {
                    openAddressAdd();
                } else {
                    loginTarget = LOGIN_FOR_BUY;
                    startActivityForResult(new Intent(this, LoginActivity.class),
                            0);
                }
                break;
            case R.id.askDoctor:
                callDoctor();
                break;
            case R.id.kefudianhua:
                callPhone("4000000000");
                break;
            // Without login, the login screen opens with request code 3, and a 200 result opens
            // the cart. The cart is opened with fromDetail set.
            case R.id.goToShopCar:
                if (!NAccountManager.hasLogin()) {
                    startActivityForResult(new Intent(this, LoginActivity.class), 3);
                    loginTarget = 3; //for cart
                } else {
                    Intent intent = new Intent(this, YunShopCarActivity.class);
                    intent.putExtra("fromDetail", true);
                    startActivity(intent);
                }
                break;
            case R.id.uploadChuFang:
            case R.id.yuyuexiadan:
                StatisticsManager.getInstance().trackPrescriptionClick();
                Intent chufangIntent = new Intent(this, PhotoOrderActivity.class);
                // Uses the bean's image URL, else the first gallery URL, else an empty string, so
                // the prescription screen always gets a non-null URL.
                String imageUrl = product.imgUrl;
                if (TextUtils.isEmpty(product.imgUrl)) {
                    if (imageUrls != null && imageUrls.size() > 0) {
                        imageUrl = imageUrls.get(0);
                    } else {
                        imageUrl = "";
                    }
                } else {
                    imageUrl = product.imgUrl;
                }
                String desc = product.name + "  " + product.productSpecifications;
                chufangIntent.putExtra("ChuFangUrl", TextUtils.isEmpty(imageUrl) ? "" :
                        imageUrl);
                chufangIntent.putExtra("ChuFangDesc", desc);
                startActivity(chufangIntent);
                break;
            case R.id.addToShopCar:
                // Logged-out users see the address prompt rather than the login screen, and
                // LOGIN_FOR_CART is recorded so the add can continue later.
                if (NAccountManager.hasLogin()) {
                    addToCart();
                } else {
                    loginTarget = LOGIN_FOR_CART;
                    showLoginPrompt();
                }
                break;
            case R.id.callKeFu:
                StatisticsManager.getInstance().trackServiceCall();
                callPhone(getString(R.string.service_phone));
                break;
            case R.id.buyNow:

                // The quantity dialog opens when an sku is already set or no spec choice is
                // needed. Otherwise the spec picker opens with request code 100, as in addToCart.
                if (!TextUtils.isEmpty(product.sku_id)
                        || shopBean.getAttributeType() == 1) {
                    buyCount = 1;
                    View contentView = LayoutInflater.from(this).inflate(
                            R.layout.dialog_modifycount, null);
                    final TextView curCountView = (TextView) contentView
                            .findViewById(R.id.curCount);
                    ImageView lessOneView = (ImageView) contentView
                            .findViewById(R.id.lessOne);
                    ImageView plusOneView = (ImageView) contentView
                            .findViewById(R.id.plusOne);
                    Button returnCountView = (Button) contentView
                            .findViewById(R.id.returnCount);
                    curCountView.setText("1");
                    final Dialog dialog = new Dialog(this, R.style.customDialogStyle);
                    dialog.setContentView(contentView);
                    Window dialogWindow = dialog.getWindow();
                    WindowManager.LayoutParams layoutParams = dialogWindow
                            .getAttributes();
                    // The dialog is four fifths of the screen width, for example 864 px on a 1080
                    // px screen.
                    layoutParams.width = DeviceUtils.getScreenWidth()
                            * 4 / 5;
                    dialogWindow.setAttributes(layoutParams);
                    dialog.show();
                    lessOneView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The minus button never goes below 1, and the plus button stops at
                            // maxBuyCount with a toast.
                            if (buyCount > 1) {
                                buyCount--;
                                curCountView.setText(buyCount + "");
                            }
                        }
                    });
                    plusOneView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (buyCount < maxBuyCount) {
                                buyCount++;
                                curCountView.setText(buyCount + "");
                            } else {
                                showToast("已达可购买的最大数量");
                            }
                        }
                    });
                    returnCountView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The chosen quantity is written into the shared product bean before
                            // it is passed to OrderActivity with its shop id, promotion flag and
                            // shop name.
                            product.buyCount = buyCount;
                            Intent intent = new Intent(NewProductDetailActivity_2_1_0.this, OrderActivity.class);
                            intent.putExtra(BaseActivity.EXTRA_KEY_PRODUCT, product);
                            intent.putExtra("shopId", product.shopId + "");
                            intent.putExtra("promotionFlag", product.promotionFlag);
                            intent.putExtra("shopName", product.shopName);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                } else {
                    Intent intent = new Intent(this, AttributeActivity.class);
                    shopBean.shopCarCount = cartCount;
                    intent.putExtra("product_attribute_key", shopBean);
                    startActivityForResult(intent, 100);
                }
                break;

            case R.id.getRelatedLayout:
                // Selects the first keyword if it is not already selected and filters by that id
                // alone, replacing any combined key. It then restarts at page 1 and refreshes the
                // checkboxes.
                if (keywords != null && keywords.size() > 0) {
                    isNetShowDialog = true;
                    if (!selectedKeywordIds.contains(keywords.get(0).id)) {
                        selectedKeywordIds.add(keywords.get(0).id);
                    }
                    keywordAdapter.notifyDataSetChanged();
                    relatedRequest.keyWord = keywords.get(0).id;
                    relatedRequest.pageNo = 1;
                    DataServer.asyncGetData(relatedRequest, RelatedProductResponse.class, basicHandler);
                }
                break;

            case R.id.seeDescriptionDetail:
                StatisticsManager.getInstance().trackDescriptionClick();
                Intent descIntent = new Intent(this, WebViewActivity.class);
                descIntent.putExtra("title", "说明书");
                // Both web pages build their URL by appending the product id to a fixed endpoint
                // prefix.
                putUrl(descIntent, ApiEndpoints.INSTRUCTION_URL + product.id);
                StatisticsManager.getInstance().trackDescriptionOpen();
                startActivity(descIntent);
                break;

            case R.id.imageDetail:
                Intent webIntent = new Intent(this, WebViewActivity.class);

                webIntent.putExtra("title", "图文详情");
                putUrl(webIntent, ApiEndpoints.IMAGE_TEXT_URL + product.id);
                startActivity(webIntent);
                break;

            // Opens the spec picker directly, request code 100. Its result updates sku, price,
            // stock and the buttons.
            case R.id.goToSelectGuiGe:
                if (shopBean == null) {
                    showToast("无可用规格可选~");
                } else {
                    Intent intent = new Intent(this, AttributeActivity.class);
                    shopBean.shopCarCount = cartCount;
                    intent.putExtra("product_attribute_key", shopBean);
                    startActivityForResult(intent, 100);
                }
                break;

            case R.id.huoDongItem:
                // Toggles the promotion details. Collapsing also re-shows the tag row and restores
                // the right-pointing arrow.
                if (huoDongExpand.getVisibility() == View.VISIBLE) { //如果可见的话
                    huoDongExpand.setVisibility(View.GONE);
                    promotionLayout.setVisibility(View.VISIBLE);
                    directionArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_detail_right));
                } else {
                    directionArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_detail_up));
                    huoDongExpand.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.seeShopInfoDetail:
                StatisticsManager.getInstance().trackShopInfoClick();
                Intent shopIntent = new Intent(this, ShopInfoActivity.class); // 点击查看店铺详情，跳转到店铺详情页。
                putShopId(shopIntent, product.shopId);//shopID
                startActivity(shopIntent);
                break;

            case R.id.shop_tel:
                callDoctor();
                break;

            default:
                break;
        }

    }

    /**
     * Taken from the first shop's phone list on each bind.
     */
    private List<ShopTelPhone> telList;

    /**
     * Shows a bottom dialog listing the given numbers. Tapping a row dismisses it and calls the
     * number read back from that row's phoneNum text. A null or empty list shows nothing, and an
     * empty title hides the title view.
     */
    public void showShopPhoneDialog(final List<ShopTelPhone> telPhoneList, String title) {
        if (telPhoneList != null && telPhoneList.size() != 0) {
            View contentView = LayoutInflater.from(this).inflate(
                    R.layout.callshop, null);
            ListView listView = (ListView) contentView.findViewById(R.id.phoneNum);
            final Button cancelBtn = (Button) contentView.findViewById(R.id.cancel);
            TextView titleView = (TextView) contentView.findViewById(R.id.title);
            if (TextUtils.isEmpty(title)) { //隐藏
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            }
            final Dialog dialog = new Dialog(this, R.style.callShopDialogStyle);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            ShopDetailTelphoneAdapter telphoneAdapter = new ShopDetailTelphoneAdapter(
                    NewProductDetailActivity_2_1_0.this, telPhoneList);
            listView.setAdapter(telphoneAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView,
                                        int position, long id) {

                    dialog.dismiss();
                    callPhone(((TextView) itemView
                            .findViewById(R.id.phoneNum)).getText()
                            .toString());
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
            dialog.setContentView(contentView);
            dialog.show();
        }
    }

    /**
     * loginTarget doubles as the request code, so onActivityResult sees 0 for buy, 2 for cart, or
     * -1, which returns no result.
     */
    final void openAddressAdd() {
        startActivityForResult(new Intent(NewProductDetailActivity_2_1_0.this, AddressAddActivity.class), loginTarget);
    }

    //未登录，显示登录提醒
    protected void showLoginPrompt() {


        // The positive button goes straight to address add without a separate login step, so the
        // result returns under the current loginTarget.
        new CustomDialogBuilder(this)
                .setTitle(getString(R.string.prompt))
                .setMessage("请先登录并设置收货地址，我们会根据收货地址，匹配您附近的药店")
                .setNegativeText("取消")
                .setPositiveText("去设置")
                .setPositiveListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAddressAdd();
                    }
                }).show();
    }

    /**
     * Builds a phone-plus-code login dialog and assigns smsButton, getVoiceCodeButton and
     * voiceCodeTips, which the SMS reply handler and countdown later use. The voice-code button is
     * disabled on tap and re-enabled when any SMS reply arrives.
     */
    final void showQuickLoginDialog() {
        View contentView = getLayoutInflater().inflate(
                R.layout.dialog_quicklogin, null);
        final EditText phoneEdit = (EditText) contentView
                .findViewById(R.id.phoneNum);
        final EditText smsCodeEdit = (EditText) contentView
                .findViewById(R.id.smsCode);
        smsButton = (Button) contentView.findViewById(R.id.smsBtn);
        voiceCodeTips = (TextView) contentView.findViewById(R.id.voiceCodeTips);
        getVoiceCodeButton = (TextView) contentView.findViewById(R.id.getVoiceCode);
        getVoiceCodeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSmsCode(phoneEdit.getText().toString(), 1);
                getVoiceCodeButton.setEnabled(false);
            }
        });
        loginDialog = new CustomDialogBuilder(this);
        loginDialog.setTitle("请验证手机号")
                .setTopImage(R.drawable.dialog_login_top).setContentView(contentView)
                .setCancelable(false).show();

        contentView.findViewById(R.id.dialog_cancel)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginDialog.dismiss();
                    }
                });
        contentView.findViewById(R.id.dialog_ok).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        quickLogin(phoneEdit.getText().toString(), smsCodeEdit
                                .getText().toString());
                    }
                });
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode(phoneEdit.getText().toString(), 0);
            }
        });
    }

    private void quickLogin(String phoneNum, String smsCode) {
        // Checks run in order: empty phone, empty code, then phone format. Only input that passes
        // all three is sent, trimmed.
        if (TextUtils.isEmpty(phoneNum.trim())) {
            showToast("手机号为空，请填写手机号");
        } else if (TextUtils.isEmpty(smsCode.trim())) {
            showToast(R.string.sms_code_alert);
        } else if (!AppUtils.isMobileNumber(phoneNum.trim())) {
            showToast(getString(R.string.register_username_reg));
        } else {

            LoginQuickRequest quickRequest = new LoginQuickRequest();
            quickRequest.userName = phoneNum.trim();
            quickRequest.smsCode = smsCode.trim();
            DataServer.asyncGetData(quickRequest,
                    LoginRegisterResponse.class, basicHandler);
        }
    }

    // 0 短信验证码，1 语音验证码
    private int smsType = 0;

    /**
     * smsType is stored before validation, so the reply branch knows whether to start the
     * countdown for SMS (0) or show the voice tip (1). The phone is sent untrimmed, with message
     * type 3.
     */
    private void sendSmsCode(String userName, int type) {
        smsType = type;
        if (TextUtils.isEmpty(userName.trim())) {
            showToast("手机号为空，请填写手机号");
        } else if (!AppUtils.isMobileNumber(userName.trim())) {
            showToast(getString(R.string.register_username_reg));
        } else {
            SMSCodeRequest codeRequest = new SMSCodeRequest();
            codeRequest.tel = userName;
            codeRequest.msgType = 3;
            codeRequest.type = type;
            DataServer.asyncGetData(codeRequest, SMSCodeResponse.class,
                    basicHandler);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the share callback that handleCreate registered, limited to this exact class
        // like the other class checks.
        if(getClass().equals(NewProductDetailActivity_2_1_0.class)){
            shareHelper.removeCallback(ShareManager.shareCallback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 (LOGIN_FOR_CART) with result 200 or OK retries the add only when the user
        // id still matches savedUserId. This runs before onResume, which reloads the page when the
        // user changed.
        if (requestCode == LOGIN_FOR_CART && (resultCode == 200 || resultCode == RESULT_OK)) {

            if (savedUserId.equals(ShopIdHolder.getUserId())) {
                addToCart();
            }

        } else if (requestCode == LOGIN_FOR_BUY && resultCode == 200) {
            openAddressAdd();
        } else if (requestCode == 3 && resultCode == 200) {
            Intent intent = new Intent(this, YunShopCarActivity.class);
            intent.putExtra("fromDetail", true);
            startActivity(intent);
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            ProductDetailShopBean productDetailShopBean = (ProductDetailShopBean) data.getSerializableExtra("product_attribute_key");
            //AttributeActivity中获取的数据
            if (productDetailShopBean != null) {
                shopBean.skuDesc = productDetailShopBean.skuDesc;
                shopBean.skuId = productDetailShopBean.skuId;
                shopBean.productPrice = productDetailShopBean.productPrice;
                shopBean.shopCarCount = productDetailShopBean.shopCarCount;
                shopBean.attributeIndexs = productDetailShopBean.attributeIndexs;
                shopBean.stock = productDetailShopBean.stock;
                if ("-1".equals(shopBean.productPrice)) {
                    productPriceView.setText(getString(R.string.has_no_price_now));
                } else {
                    AppUtils.setPriceWithColor(productPriceView, shopBean.productPrice,
                            R.color.color_ff2222);
                }
                cartCount = shopBean.shopCarCount;
                cartCountView.setText(String.valueOf(cartCount));
                product.sku_id = shopBean.skuId;
                specText.setText(shopBean.skuDesc);
                if (shopBean.stock > 0) {
                    saleEmptyView.setVisibility(View.GONE);
                    addToCartButton.setEnabled(true);
                    uploadChuFangButton.setEnabled(true);
                    if (product.inbusinessFlag != 1) {
                        buyNowButton.setEnabled(false);
                    } else {
                        buyNowButton.setEnabled(true);
                    }
                } else {
                    saleEmptyView.setVisibility(View.VISIBLE);
                    addToCartButton.setEnabled(false);
                    uploadChuFangButton.setEnabled(false);
                    buyNowButton.setEnabled(false);
                }
                refreshBusinessNotice();
            } else {
                product.sku_id = "";
                specText.setText("选择规格");
            }
        } else if (requestCode == 701 && resultCode == RESULT_OK && data != null && data.getIntExtra("shopCarNuM", -1) > 0) {
            productListAdapter.showCartAnimation(data.getIntExtra("shopCarNuM", -1), cartCountView,
                    (ImageView) findViewById(R.id.animationStartImageView), findViewById(R.id.animationEndView));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A launch marked as coming from a push clears that push on the server.
        if (intent.getBooleanExtra("isFromPush", false)) {
            DataServer.asyncGetData(new CleanOnePushRequest(), CleanOnePushResponse.class, basicHandler);
        }

    }

    /**
     * Every server reply for this page passes through here. The refresh spinner is stopped first
     * whatever the type. The branch is chosen by the response's class and then by its code, and
     * non-zero codes are ignored for the detail and related types.
     */
    @Override
    protected void inflateContentViews(Object response) {

        super.inflateContentViews(response);
        if (productListView != null) {
            productListView.onRefreshComplete();
        }
        if (response instanceof NewProductDetailResponse) {
            NewProductDetailResponse productDetailResponse = (NewProductDetailResponse) response;
            if (productDetailResponse != null) {
                switch (productDetailResponse.code) {
                    case 0:
                        onNetRestored();
                        // Keyword selections and the related list from the previous product are
                        // cleared before binding. The reply handler therefore adopts a new keyword
                        // list, and page 1 starts from an empty list.
                        if (keywords != null) {
                            keywords.clear();
                            selectedKeywordIds.clear();
                        }
                        if (productList != null) {
                            productList.clear();
                        }
                        bindProductDetail(productDetailResponse.data);
                        break;
                    default:
                        break;
                }
            }
        } else if (response instanceof RelatedProductResponse) { //获取相关商品
            RelatedProductResponse productResponse = (RelatedProductResponse) response;
            if (productResponse != null) {
                switch (productResponse.code) {
                    case 0:
                        RelatedProductResponse.RelatedProductResponseData data = productResponse.data;
                        // Keywords are adopted only while none are held, so paging and filtered
                        // requests keep the grid built from the first reply.
                        if (keywords == null || keywords.size() == 0) {
                            keywords = data.filterInfoList;
                            keywordAdapter.notifyDataSetChanged();
                        }
                        if (keywords == null || keywords.size() == 0) {
                            relatedButton.setVisibility(View.GONE);
                            relatedView.setVisibility(View.GONE);
                            relatedLine.setVisibility(View.GONE);
                            relatedGridLine.setVisibility(View.GONE);
                            relatedLine1.setVisibility(View.GONE);
                            relatedGrid.setVisibility(View.GONE);
                            productListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            productListView.setMode(PullToRefreshBase.Mode.BOTH);
                            relatedButton.setVisibility(View.VISIBLE);
                            relatedView.setVisibility(View.VISIBLE);
                            relatedLine.setVisibility(View.VISIBLE);
                            relatedGridLine.setVisibility(View.VISIBLE);
                            relatedLine1.setVisibility(View.VISIBLE);
                            relatedGrid.setVisibility(View.VISIBLE);
                        }
                        List<ListProductBean> list = data.productList;
                        // Page 1 replaces the list and later pages append to it. An empty page
                        // leaves the current items in place.
                        if (list != null && list.size() > 0) {
                            if (data.pageNo == 1) {
                                productList.clear();
                            }
                            productList.addAll(list);
                            productListAdapter.notifyDataSetChanged();
                        }
                        // For example, page 1 of 3 allows pull-up and page 3 of 3 does not. When
                        // keywords exist but none are selected, pull-up is turned back on even on
                        // the last page, and the pull-up listener then just ends the refresh.
                        if (data.pageNo < data.totalPageNo) {
                            productListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            productListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        if(keywords != null && keywords.size()>0 && selectedKeywordIds !=  null && selectedKeywordIds.size()==0){
                            productListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        break;

                    default:
                        break;
                }
            }
        } else if (response instanceof YunShopCarAddResponse) {
            YunShopCarAddResponse mResponse = (YunShopCarAddResponse) response;
            if (mResponse != null && mResponse.code == 0) {
                // On success, the new cart count is stored as a tag on cartCountView rather than
                // as its text. The animation starts from the banner image at the pager's current
                // item.
                cartCount = mResponse.data;
                cartCountView.setTag(R.id.shopCarNum, cartCount);

                RelativeLayout relativeLayout = imageLayouts.get(bannerPager.getCurrentItem());
                CartAnimator.animate((ImageView) relativeLayout.findViewById(R.id.imageUrl),
                        cartCountView, (ImageView) findViewById(R.id.animationStartImageView), findViewById(R.id.animationEndView));

            } else {
                // A null reply keeps the fixed fallback text, and otherwise the server's message
                // is shown.
                String msg = "加入购物车失败，服务器也不知道什么原因";
                if (mResponse != null) {
                    msg = mResponse.msg;
                }
                showToast(msg);
            }
        } else if (response instanceof YunShopCarCountResponse) {
            YunShopCarCountResponse mResponse = (YunShopCarCountResponse) response;
            if (mResponse != null && mResponse.code == 0) {
                cartCount = mResponse.data;
                cartCountView.setText(String.valueOf(cartCount));
            }
        } else if (response instanceof SMSCodeResponse) {
            // Any SMS reply re-enables the voice-code button. Success for a text code (type 0)
            // posts message 1 to start the countdown. Success for a voice code (type 1) hides the
            // voice button and shows the sending tip.
            getVoiceCodeButton.setEnabled(true);
            SMSCodeResponse codeResponse = (SMSCodeResponse) response;
            if (codeResponse.code == 0) {
                if (smsType == 0) {
                    Toast.makeText(this, getString(R.string.sms_success),
                            Toast.LENGTH_SHORT).show();
                    basicHandler.sendEmptyMessage(1);
                } else if (smsType == 1) {
                    getVoiceCodeButton.setVisibility(View.GONE);
                    voiceCodeTips
                            .setText(getString(R.string.voice_code_sending));
                }
            } else if (codeResponse.msg != null
                    && codeResponse.msg.length() > 0) {
                Toast.makeText(this, codeResponse.msg, Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (response instanceof LoginRegisterResponse) {
            LoginRegisterResponse loginResponse = (LoginRegisterResponse) response;
            if (loginResponse.code == 0) {
                onLoginSuccess();

                // After a successful login, the dialog closes, the user is saved, and favourites
                // are linked to the account. The flow then continues by loginTarget: cart goes to
                // address add when no address is saved, else adds to cart; buy goes to address
                // add.
                loginDialog.dismiss();
                Toast.makeText(this, getString(R.string.login_success),
                        Toast.LENGTH_SHORT).show();
                ShopIdHolder.saveUser(loginResponse.data.userId,
                        loginResponse.data.userName);
                NAccountManager.setNickName(loginResponse.data.nickName);
                DataServer.asyncGetData(new RelateFavoriteUserRequest(),
                        RelateFavoriteUserResponse.class, basicHandler);
                if (loginTarget == LOGIN_FOR_CART) {
                    if (TextUtils.isEmpty(ShopIdHolder.getAddressId())) {
                        openAddressAdd();
                    } else {
                        addToCart();
                    }
                } else if (loginTarget == LOGIN_FOR_BUY) {
                    openAddressAdd();
                }
            } else if (loginResponse.msg != null
                    && loginResponse.msg.length() > 0) {
                Toast.makeText(this, loginResponse.msg, Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (response instanceof AddOrDelFavoriteResponse) {
            AddOrDelFavoriteResponse addFavorite = (AddOrDelFavoriteResponse) response;
            if (addFavorite != null && addFavorite.code == 0) {
                // Flips the favourite flag between 0 and 1 (1 - 0 = 1, 1 - 1 = 0) and toasts based
                // on the new value.
                product.productIsFavorited = 1 - product.productIsFavorited;
                if (product.productIsFavorited == 0) {
                    Toast.makeText(this, "已取消收藏", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "成功加入收藏", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, addFavorite.msg, Toast.LENGTH_SHORT).show();
            }

        }else if(response instanceof SendCouponsResponse){
            SendCouponsResponse mResponse = (SendCouponsResponse) response;
            // Code 0 and code 9005 show dialogs with different resource texts, and 9006 shows a
            // plain share-success toast. Other codes show nothing.
            if(mResponse.code==0){
                showErrorDialog(getString(R.string.share_successs_toast));
            }else if(mResponse.code==9005){
                showErrorDialog(getString(R.string.share_not_login_content));
            }else if(mResponse.code == 9006){
                showToast("分享成功");
            }

        }
    }

    /**
     * Reloads the detail when the account change brings a different user id, the same check
     * onResume makes.
     */
    @Override
    protected void onAccountChanged() {
        super.onAccountChanged();
        if (!ShopIdHolder.getUserId().equals(savedUserId)) {
            savedUserId = ShopIdHolder.getUserId();
            loadProductDetail();
        }
    }

    @Override
    protected void reloadData() {
        loadProductDetail();
    }

    /**
     * Hides the share button while offline, and onNetRestored shows it again. A successful detail
     * reply calls onNetRestored.
     */
    @Override
    public void setNoNet() {
        showNoNetView();
        titleRightView.setVisibility(View.GONE);
    }

    @Override
    public void onNetRestored() {
        super.onNetRestored();
        titleRightView.setVisibility(View.VISIBLE);
    }

    /**
     * A bottom dialog with three choices: call the service number, open the call-back request
     * page, or cancel. Each choice dismisses the dialog first.
     */
    public void showDoctorDialog() {
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.shuanggui_popwindow, null);
        ListView listView = (ListView) contentView.findViewById(R.id.phoneNum);
        final Button cancelBtn = (Button) contentView.findViewById(R.id.cancel);
        final Dialog dialog = new Dialog(this, R.style.callShopDialogStyle);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        contentView.findViewById(R.id.callDoctorShuanggui).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callPhone(getString(R.string.service_phone));
            }
        });
        contentView.findViewById(R.id.callMe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(NewProductDetailActivity_2_1_0.this, OrderCallBackActivity.class);
                startActivity(intent);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes an open share popup, and a second one leaves the page.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Found inside addressLayout in initViews and rewritten on each onResume.
     */
    TextView addressLeftView;
    TextView addressRightView;

    /**
     * Shows each delivery entry's two title lines and logo in the shop grid. Rows are inflated
     * fresh on each call, without reusing convertView.
     */
    class DeliveryAdapter extends BaseAdapter {

        List<DeliveryInfo> deliveries;

        public DeliveryAdapter(List<DeliveryInfo> deliveries) {
            this.deliveries = deliveries;
        }

        @Override
        public int getCount() {
            return deliveries.size();
        }

        @Override
        public Object getItem(int position) {

            return deliveries.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            convertView = getLayoutInflater().inflate(R.layout.item_delivery, null);
            ((TextView) convertView.findViewById(R.id.text1)).setText(deliveries.get(position).title1);
            ((TextView) convertView.findViewById(R.id.text2)).setText(deliveries.get(position).title2);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.def_delivery_icon)
                    .showImageOnLoading(R.drawable.point_selected)
                    .showImageOnFail(R.drawable.def_delivery_icon).build();
            ImageLoader.getInstance().displayImage(deliveries.get(position).logo,
                    (ImageView) convertView
                            .findViewById(R.id.logo), options);
            return convertView;
        }

    }

    /**
     * Pages are the prebuilt layouts from imageLayouts. POSITION_NONE makes every notify rebuild
     * all pages, which is needed because bindImages replaces the layouts. destroyItem detaches a
     * layout before the same instance is added again.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageLayouts.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageLayouts.get(position));
            return imageLayouts.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

    }

    /**
     * Ids of the checked keywords, shared by the keyword grid, the related button and the pull-up
     * rule. It is cleared when a new detail arrives.
     */
    List<String> selectedKeywordIds = new ArrayList<String>();


    /**
     * Caches the row's checkbox so recycled keyword rows skip findViewById.
     */
    class CheckBoxHolder {
        public CheckBox checkBox;
    }

    /**
     * Reads the activity's keywords field directly, so assigning it and notifying the adapter is
     * enough to redraw the grid.
     */
    class RelatedKeywordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return keywords == null ? 0 : keywords.size();
        }

        @Override
        public Object getItem(int position) {
            return keywords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CheckBoxHolder checkBoxHolder;
            if (convertView == null) {
                checkBoxHolder = new CheckBoxHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_related, null);
                checkBoxHolder.checkBox = (CheckBox) convertView.findViewById(R.id.curProduct);
                convertView.setTag(checkBoxHolder);
            } else {
                checkBoxHolder = (CheckBoxHolder) convertView.getTag();
            }
            checkBoxHolder.checkBox.setText(keywords.get(position).name);
            // The listener is set again on every bind because a recycled row may now stand for
            // another keyword position.
            checkBoxHolder.checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((CheckBox) v).isChecked()) {
                        selectedKeywordIds.add(keywords.get(position).id);
                    } else {
                        selectedKeywordIds.remove(keywords.get(position).id);
                    }

                    productListView.setMode(PullToRefreshBase.Mode.BOTH);
                    if (selectedKeywordIds.size() >= 0) {
                        // The checked ids are sorted and concatenated, so the filter key does not
                        // depend on click order; for example, checking "b" and then "a" gives
                        // "ab". The request restarts at page 1.
                        Collections.sort(selectedKeywordIds);
                        relatedRequest.keyWord = "";
                        for (String tId : selectedKeywordIds) {
                            relatedRequest.keyWord += tId;
                        }
                        relatedRequest.pageNo = 1;
                        DataServer.asyncGetData(relatedRequest, RelatedProductResponse.class, basicHandler);
                    }
                }
            });

            // A recycled checkbox keeps its old checked state, so it is reset from
            // selectedKeywordIds on every bind.
            if (selectedKeywordIds.contains(keywords.get(position).id)) {
                checkBoxHolder.checkBox.setChecked(true);
            } else {
                checkBoxHolder.checkBox.setChecked(false);
            }
            return convertView;
        }
    }

}

/*
 * Shows one product's detail screen and handles buying it. handleCreate reads a product or a
 * product key from the intent and picks a shop id; loadProductDetail then fires async requests
 * whose replies all return through inflateContentViews, which dispatches on the response type.
 * showProductDetail fills a list header with images, price, specs, promotions, tiered discounts,
 * delivery, comments and shop data, then starts a paged related-products request whose results
 * fill the list under the header. Shared fields such as productBean, shopId, the sku id and its
 * saved copy, selectedQuantity and pendingAction tie clicks, login, address entry, spec choice and
 * onActivityResult together. That lets an add-to-cart interrupted by one of those steps resume
 * afterwards.
 */
package com.ralveno.songyao.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.PhotoOrderActivity;
import com.ralveno.songyao.activity.ShopInfoActivity;
import com.ralveno.songyao.adapter.CommentAdapter;
import com.ralveno.songyao.adapter.CommentImageAdapter;
import com.ralveno.songyao.adapter.ProductListAdapter;
import com.ralveno.songyao.address.AddressAddActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.bean.comment.CommentBean;
import com.ralveno.songyao.bean.comment.CommentContentBean;
import com.ralveno.songyao.bean.detail.DeliveryInfo;
import com.ralveno.songyao.bean.detail.DetailShopInfo;
import com.ralveno.songyao.bean.detail.DiscountInfoBean;
import com.ralveno.songyao.bean.detail.DiscountInfoResponse;
import com.ralveno.songyao.bean.detail.NewProductDetailBean;
import com.ralveno.songyao.bean.product.DetailProduct;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.product.ProductDetailShopBean;
import com.ralveno.songyao.bean.product.PromotionsBean;
import com.ralveno.songyao.bean.shop.ShopTelPhone;
import com.ralveno.songyao.commons.CartAnimationUtils;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.commons.ShopIdHolder;
import com.ralveno.songyao.config.ApiUrls;
import com.ralveno.songyao.config.EnvConfig;
import com.ralveno.songyao.dialog.BusinessTimeDialog;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.product.AttributeActivity;
import com.ralveno.songyao.request.AddFavoriteRequest;
import com.ralveno.songyao.request.DelFavoriteRequest;
import com.ralveno.songyao.request.ProductDetailRequest;
import com.ralveno.songyao.request.PushDevInfoRequest;
import com.ralveno.songyao.request.PushReduceBadgeRequest;
import com.ralveno.songyao.request.QueryProductCommentListRequest;
import com.ralveno.songyao.request.RelateFavoriteUserRequest;
import com.ralveno.songyao.request.RelatedProductListRequest;
import com.ralveno.songyao.request.SendCouponsRequest;
import com.ralveno.songyao.request.YunShopCarAddRequest;
import com.ralveno.songyao.request.YunShopCarCountRequest;
import com.ralveno.songyao.response.AddOrDelFavoriteResponse;
import com.ralveno.songyao.response.CleanOnePushResponse;
import com.ralveno.songyao.response.LoginRegisterResponse;
import com.ralveno.songyao.response.NewProductDetailResponse;
import com.ralveno.songyao.response.PushDevInfoResponse;
import com.ralveno.songyao.response.QueryProductCommentListResponse;
import com.ralveno.songyao.response.RelateFavoriteUserResponse;
import com.ralveno.songyao.response.RelatedProductResponse;
import com.ralveno.songyao.response.SendCouponsResponse;
import com.ralveno.songyao.response.VideoUrlResponse;
import com.ralveno.songyao.response.YunShopCarAddResponse;
import com.ralveno.songyao.response.YunShopCarCountResponse;
import com.ralveno.songyao.share.ShareDialog;
import com.ralveno.songyao.share.ShareManager;
import com.ralveno.songyao.share.ShareUtils;
import com.ralveno.songyao.webview.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.log.NLog;
import com.soldaren.commons.utils.MD5Util;
import com.soldaren.commons.utils.PreferUtils;
import com.soldaren.view.GridViewInScrollView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情界面
 */
public class NewProductDetailActivity extends BaseActivity {

    /**
     * onActivityResult checks this request code, and a result code of 200 under it calls
     * refreshUserState.
     */
    private int refreshRequestCode = 11;

    /**
     * Supplies the screen's root view to the base activity; the layout is inflated without a
     * parent, so the base class decides where it is attached.
     */
    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.activity_new_product_detail, null);
    }

    private View shopInfoGridLine;
    private LinearLayout deliveryLayout;
    /**
     * Sku-level data from the last successful detail reply; it stays null until showProductDetail
     * runs, and the prescription-detail click and the video reply both read it later.
     */
    DetailProduct detailProduct;
    private TextView specificationsView;
    private TextView newOldPackageView;
    private TextView userAddressView;

    /**
     * One inflated page per product image, rebuilt by bindImages. The pager adapter hands out
     * these exact views, and showIndicator uses the list size as its modulus.
     */
    public List<RelativeLayout> imageLayouts = new ArrayList<>();
    private ProductListAdapter productListAdapter;
    /**
     * Backing list of the product ListView adapter; related-product replies clear it on page 1 and
     * append to it on later pages, and a new detail reply empties it.
     */
    List<com.ralveno.songyao.bean.product.ListProductBean> productList = new ArrayList<>();

    PullToRefreshListView productListView;
    private LinearLayout pointLayout;
    private TextView productNameView;
    private LinearLayout goToSelectGuiGeLayout;
    private ImagePagerAdapter imagePagerAdapter;
    private ImageView saleEmptyView;
    private TextView productDescView;
    private ViewPager productImagePager;
    private TextView productPriceView;
    private RelativeLayout adLayout;
    private TextView specView;

    private TextView shopNameView;
    private ImageView shopLogoView;
    private TextView shopAddressView;
    private List<ShopTelPhone> shopTelPhones;

    private TextView shopCarCountView;
    private LinearLayout loadingErrorLayout;
    private TextView favoriteView;
    private TextView addToCartView;
    private TextView uploadChuFangView;
    private Button seeDescriptionButton;
    private Button seeChufangButton;
    private TextView reserveOrderView;

    private TextView titleView;
    private LinearLayout loadingLayout;

    private ImageView deliveryIconView;

    private TextView deliveryTextView;

    /**
     * Image URLs of the current sku, taken from the detail reply by bindImages; it may be null,
     * and showIndicator and the prescription-upload click both guard for that.
     */
    List<String> productImageUrls;

    private ImageView directionArrow;
    private RelativeLayout goToAddressLayout;

    private RelativeLayout buyMoreLayout;
    HorizontalScrollView buyMoreScrollView;
    ImageView buyMoreArrow;
    LinearLayout expandBuyMoreList;
    ImageView promotionImage;
    private LinearLayout promotionLayout;

    /**
     * Quantity for the next cart add and the key for highlighting a discount tier, matched against
     * each tier's startQuantity; bindDiscountInfo resets it to 1 on every detail load.
     */
    int selectedQuantity = 1;

    private View videoView;
    private TextView buyMoreTitleView;

    /**
     * Filled when a VideoUrlResponse arrives, by decoding its data; showProductDetail passes
     * whatever value it holds at that moment to the player.
     */
    private String videoUrl;
    /**
     * Product key from the intent; when it is set, loadProductDetail requests by key and ignores
     * the sku id.
     */
    private String productKey;
    /**
     * Shop the detail and related requests are made for; it is replaced from LocationPrefs when
     * the shop or location changes, or from a returned shop id under request code 320. The chat
     * click and DeliveryInfoAdapter parse it as an int, so it must be numeric there.
     */
    private String shopId;
    /**
     * Copy of the sku id kept while productBean.sku_id is blanked for multi-spec products, so
     * reloads and comment requests still have a sku to send.
     */
    private String savedSkuId;
    private int maxQuantity;
    /**
     * Smallest of the product's max count, the shop's stock and, under a promotion, the promotion
     * limit; it is computed in updateCartButtons, and a value of 0 or less marks the product as
     * sold out.
     */
    private int buyLimit;
    private boolean fromShopCar = false;

    private TextView addressLeftView;

    private TextView addressRightView;
    private JCVideoPlayer videoPlayer;
    private View videoUrlButton;

    /**
     * Copied from the shop info on each load; while it equals 1, addToCart refuses to proceed
     * without a saved address id and shows the login/address prompt instead.
     */
    private int pharmacyType = 1;

    private LinearLayout commentLayout;
    private LinearLayout partCommentLayout;
    private TextView commentTotalCountView;

    private LinearLayout allCommentLayout;
    private TextView allCommentCountView;
    private PullToRefreshListView commentPullListView;
    private ListView commentListView;
    private CommentAdapter commentAdapter;
    /**
     * Shared with commentAdapter, so the full-comment panel shows changes to this list after
     * notifyDataSetChanged; page 1 replies replace its contents and later pages append to it.
     */
    private List<CommentContentBean> commentList = new ArrayList<>();
    /**
     * Created on the first loadCommentList call and then reused, so its pageNo carries the paging
     * position across pulls.
     */
    QueryProductCommentListRequest commentRequest;

    /**
     * Handles messages posted to this activity's handler; a what of 20000 is treated as a finished
     * share, and it asks the server to send share coupons (type 8) for the current product.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 20000:
                Log.e("pdt", "商品分享");
                showToast("分享成功");
                SendCouponsRequest couponsRequest = new SendCouponsRequest();
                couponsRequest.type = 8;
                couponsRequest.productId = productBean.id;
                DataServer.asyncGetData(couponsRequest, SendCouponsResponse.class, basicHandler);
                break;
            // A what of -1 is a failed share; clearing ShareUtils.isSharing lets another share
            // start.
            case -1:
                ShareUtils.isSharing = false;
                showToast("分享失败");
                break;
        }

        // Checked outside the switch, so a what of 100 closes the screen whatever else happened
        // above.
        if (msg.what == 100) {
            finish();
        }
    }

    /**
     * Redraws the page dots under the image pager, with one dot per image URL and the focused
     * drawable on the current page.
     */
    void showIndicator(int currentItem) {

        // The modulus maps any pager index onto a page; with 4 pages, an index of 5 gives position
        // 1. imageLayouts must not be empty here, and bindImages always adds at least one page
        // before calling this.
        final int position = (currentItem) % imageLayouts.size();
        pointLayout.removeAllViews();
        // Dots are counted from the URL list rather than the pages, so the single placeholder page
        // used when there are no URLs gets no dots.
        int count = productImageUrls == null ? 0 : productImageUrls.size();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setPadding(10, 10, 10, 10);
            if (position == i) {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_focused));
            } else {
                imageView.setImageDrawable(getResources().getDrawable(R.drawable.page_indicator));
            }
            pointLayout.addView(imageView);
        }
    }

    /**
     * Sets up the title bar, share manager and views, then starts the first load; the loading
     * overlay stays visible until showProductDetail hides it.
     */
    @Override
    public void handleCreate() {
        super.handleCreate();
        initTitleBar();
        setTitleRight("");
        setTitleText("商品详情");
        showCommentIcon();
        // The share channel registered here is unregistered in onDestroy, but only when the
        // running class is exactly this one.
        shareManager = ShareUtils.getShareManager(this);
        shareManager.register(ShareUtils.SHARE_CHANNEL);
        initViews();
        loadingLayout.setVisibility(LinearLayout.VISIBLE);
        productBean = getProductExtra();
        productKey = getProductKeyExtra();
        // With neither a product nor a key there is nothing to request, so the screen shows a
        // not-found toast and closes.
        if (productBean == null && TextUtils.isEmpty(productKey)) {
            showToast("未找到相关商品");
            finish();
        } else {
            fromShopCar = getIntent().getBooleanExtra("fromShopCar", false);
            // A shop id carried by the product wins; otherwise the shop saved in LocationPrefs is
            // used.
            if (productBean != null && !TextUtils.isEmpty(productBean.shopId)) {
                shopId = productBean.shopId;
            } else {
                shopId = LocationPrefs.getShopId();
            }
            loadProductDetail();
        }
    }

    /**
     * Entry point for every (re)load of the product: it refreshes the cart badge and requests the
     * detail, and the reply goes to inflateContentViews and then to showProductDetail.
     */
    void loadProductDetail() {
        loadCartCount();
        // A product key takes priority and is sent with the flag 1; otherwise the sku id is sent
        // with the flag 0. With neither, only the cart count is requested.
        if (!TextUtils.isEmpty(productKey)) {
            DataServer.asyncGetData(new ProductDetailRequest(productKey, 1, shopId), NewProductDetailResponse.class, basicHandler);
        } else if (productBean != null) {
            // showProductDetail blanks sku_id for multi-spec products until a spec is picked;
            // restoring the saved copy here keeps a reload from requesting an empty sku.
            if (TextUtils.isEmpty(productBean.sku_id) && !TextUtils.isEmpty(savedSkuId)) {
                productBean.sku_id = savedSkuId;
            }
            DataServer.asyncGetData(new ProductDetailRequest(productBean.sku_id, 0, shopId), NewProductDetailResponse.class, basicHandler);
        }
    }

    /**
     * The cart badge request is only made for a logged-in account; otherwise the badge keeps its
     * previous text.
     */
    private void loadCartCount() {
        if (NAccountManager.hasLogin()) {
            DataServer.asyncGetData(new YunShopCarCountRequest(), YunShopCarCountResponse.class, basicHandler);
        }
    }

    /**
     * Refreshes the address bar on every return to the screen, because the address or located town
     * may have been changed on another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onPageStart("新版详情页");
        com.umeng.analytics.MobclickAgent.onResume(this);
        // Only this exact class updates the address bar; subclasses skip it.
        if (getClass().equals(NewProductDetailActivity.class)) {
            // Three cases: with no address id and no located town, the no-address prompt is shown
            // with a fill-in action; with a town only, the town text is shown; with an address id,
            // the saved address text is shown. The last two use a modify action.
            if (TextUtils.isEmpty(ShopIdHolder.getAddressId())) {
                if (TextUtils.isEmpty(ShopIdHolder.getLocationText())) {
                    String loadaTown = getString(R.string.noaddress);
                    // Everything from character index 5 to the end of the no-address text is drawn
                    // in red.
                    SpannableString spannableString = new SpannableString(loadaTown);
                    // Colouring starts at index 5, so the no-address string resource must be at
                    // least 5 characters long or setSpan throws.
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
        }
        //强制刷新一次
        if (contentScrollView != null) {
            // Scrolling down one pixel and straight back leaves the position unchanged but makes
            // the scroll view run a scroll pass.
            contentScrollView.scrollBy(0, 1);
            contentScrollView.scrollBy(0, -1);
        }
    }

    /**
     * Stops any playing video when the screen leaves the foreground, before the page-end analytics
     * call.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        com.umeng.analytics.MobclickAgent.onPageEnd("新版详情页");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    private TextView shareBtnView;

    /**
     * Binds every view in the layout and in the list header, wires click listeners to this
     * activity's customOnClick, and finishes by attaching the header and the product adapter to
     * the product ListView.
     */
    private void initViews() {

        allCommentLayout = (LinearLayout) findViewById(R.id.allCommentLayout);
        allCommentCountView = (TextView) allCommentLayout.findViewById(R.id.allCommentCount);
        commentPullListView = (PullToRefreshListView) allCommentLayout.findViewById(R.id.commentListView);
        // The full-comment list allows pulls from both ends; the comment reply handler later
        // narrows it to pull-from-start once the last page is loaded.
        commentPullListView.setMode(PullToRefreshBase.Mode.BOTH);
        commentPullListView.setOnRefreshListener(new CommentRefreshListener(this));
        commentListView = commentPullListView.getRefreshableView();
        commentListView.setDividerHeight(2);
        // The adapter holds commentList itself, which is why the reply handler edits that list in
        // place rather than replacing it.
        commentAdapter = new CommentAdapter(this, commentList);
        commentListView.setAdapter(commentAdapter);

        productListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // Pull from both ends starts enabled; the related-products reply narrows it to
        // pull-from-start when there are no more pages or no keywords.
        productListView.setMode(PullToRefreshBase.Mode.BOTH);

        productListView.setOnRefreshListener(new ProductListRefreshListener(this));
        goToAddressLayout = (RelativeLayout) findViewById(R.id.goToAddress);
        addressLeftView = (TextView) goToAddressLayout.findViewById(R.id.goToAddressLeft);
        addressRightView = (TextView) goToAddressLayout.findViewById(R.id.goToAddressRight);
        goToAddressLayout.setOnClickListener(this);
        findViewById(R.id.goToShopCar).setOnClickListener(this);


        // The inner ListView carries the detail header and, under it, the related product rows.
        ListView listView = productListView.getRefreshableView();

        favoriteView = (TextView) findViewById(R.id.subscribe);
        favoriteView.setOnClickListener(this);

        shareBtnView = (TextView) findViewById(R.id.shareBtn);
        shareBtnView.setOnClickListener(this);
        addToCartView = (TextView) findViewById(R.id.addToShopCar);
        addToCartView.setOnClickListener(this);
        uploadChuFangView = (TextView) findViewById(R.id.uploadChuFang);
        uploadChuFangView.setOnClickListener(this);
        addToCartView.setOnClickListener(this);
        findViewById(R.id.askDoctor).setOnClickListener(this);

        shopCarCountView = (TextView) findViewById(R.id.shopCarCount);
        reserveOrderView = (TextView) findViewById(R.id.yuyuexiadan);
        reserveOrderView.setOnClickListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        loadingErrorLayout = (LinearLayout) findViewById(R.id.loadingErrorLayout);
        loadingErrorLayout.setOnClickListener(this);
        // The detail header is inflated separately from the activity layout and only joins the
        // list at addHeaderView below, so its views are looked up on headView.
        View headView = getLayoutInflater().inflate(R.layout.activity_productdetailheader_new, null);
        businessNoticeReplaceView = headView.findViewById(R.id.businessNoticeReplace);
        promotionImage = (ImageView) headView.findViewById(R.id.image_cuxiao);

        promotionLayout = (LinearLayout) headView.findViewById(R.id.huoDongExpand);
        directionArrow = (ImageView) headView.findViewById(R.id.direction);
        specificationsView = (TextView) headView.findViewById(R.id.product_specifications);
        newOldPackageView = (TextView) headView.findViewById(R.id.product_newoldpackagemsg);
        videoUrlButton = headView.findViewById(R.id.getVideoUrl);
        videoUrlButton.setOnClickListener(new VideoUrlClickListener(this));


        videoPlayer = (JCVideoPlayer) headView.findViewById(R.id.videocontroller);
        videoView = headView.findViewById(R.id.video_view);
        JCVideoPlayer.setThumbImageViewScalType(ImageView.ScaleType.FIT_XY);
        buyMoreLayout = (RelativeLayout) headView.findViewById(R.id.buyMoreLay);
        buyMoreTitleView = (TextView) buyMoreLayout.findViewById(R.id.buyMore);
        buyMoreScrollView = (HorizontalScrollView) buyMoreLayout.findViewById(R.id.buyMoreScrollView);
        buyMoreArrow = (ImageView) buyMoreLayout.findViewById(R.id.buyMoreArrow);
        buyMoreArrow.setOnClickListener(this);
        expandBuyMoreList = (LinearLayout) buyMoreLayout.findViewById(R.id.expandBuyMoreList);
        adLayout = (RelativeLayout) headView.findViewById(R.id.adLayout);
        productImagePager = (ViewPager) adLayout.findViewById(R.id.productlistimage);
        CommonUtils.setViewAspectRatio(productImagePager, 1, .7037037037037037);
        pointLayout = (LinearLayout) adLayout.findViewById(R.id.pointLayout);
        saleEmptyView = (ImageView) adLayout.findViewById(R.id.saleEmpty);
        // The listener receives this activity, through which page changes can reach showIndicator.
        productImagePager.setOnPageChangeListener(new PageChangeListener(this));
        imagePagerAdapter = new ImagePagerAdapter();
        productImagePager.setAdapter(imagePagerAdapter);
        productNameView = (TextView) headView.findViewById(R.id.productName);
        productPriceView = (TextView) headView.findViewById(R.id.productPrice);
        goToSelectGuiGeLayout = (LinearLayout) headView.findViewById(R.id.goToSelectGuiGe);
        specView = (TextView) headView.findViewById(R.id.guiGe);
        productDescView = (TextView) headView.findViewById(R.id.product_description);
        seeDescriptionButton = (Button) headView.findViewById(R.id.seeDescriptionDetail);
        seeDescriptionButton.setOnClickListener(this);
        seeChufangButton = (Button) headView.findViewById(R.id.seechufangDetail);
        seeChufangButton.setOnClickListener(this);
        headView.findViewById(R.id.shopinfo).setOnClickListener(this);
        justReplaceButton = (Button) headView.findViewById(R.id.justReplace);

        headView.findViewById(R.id.shop_tel).setOnClickListener(this);

        shopNameView = (TextView) headView.findViewById(R.id.shopName);
        shopLogoView = (ImageView) headView.findViewById(R.id.shopLogo);
        shopAddressView = (TextView) headView.findViewById(R.id.shop_address);
        headView.findViewById(R.id.seeShopInfoDetail).setOnClickListener(this);
        userAddressView = (TextView) headView.findViewById(R.id.userAddress);
        getRelatedLayout = (TextView) headView.findViewById(R.id.getRelatedLayout);
        getRelatedLayout.setOnClickListener(this);
        relatedTitleView = (TextView) headView.findViewById(R.id.related_view);
        relatedLine = headView.findViewById(R.id.related_line);
        relatedGridLine = headView.findViewById(R.id.relatedgrid_line);
        deliveryLayout = (LinearLayout) headView.findViewById(R.id.ll_delivery);
        deliveryIconView = (ImageView) headView.findViewById(R.id.iv_delivery);
        deliveryTextView = (TextView) headView.findViewById(R.id.tv_delivery);
        shopInfoGridLine = headView.findViewById(R.id.shopInfoGridviewLine);
        relatedLine1 = headView.findViewById(R.id.related_line1);
        shopInfoGridViewView = headView.findViewById(R.id.shopInfoGridViewView);
        relatedGridView = (GridViewInScrollView) headView.findViewById(R.id.relatedGrid);

        commentLayout = (LinearLayout) headView.findViewById(R.id.commentLayout);
        partCommentLayout = (LinearLayout) commentLayout.findViewById(R.id.partCommentLayout);
        commentTotalCountView = (TextView) commentLayout.findViewById(R.id.commentTotalCount);
        commentLayout.findViewById(R.id.seeAllComment).setOnClickListener(this);

        listView.setHeaderDividersEnabled(false);
        // Passing false makes the header non-selectable, so taps on it do not arrive as list item
        // clicks. It is added before setAdapter, which older platform ListViews require.
        listView.addHeaderView(headView, null, false);
        businessNoticeLayout = findViewById(R.id.business_notice);
        businessNoticeView = (TextView) findViewById(R.id.businessNoticeView);
        businessNoticeLayout.setOnClickListener(this);
        // The global-layout listener on the business-notice bar is given this activity and runs
        // after each layout pass of that bar.
        businessNoticeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        productListAdapter = new ProductListAdapter(this, productList);
        // The related product rows share productList with this adapter, so the reply handler
        // updates the list and then notifies the adapter.
        listView.setAdapter(productListAdapter);
    }

    /**
     * Image options that show the pharmacist icon for an empty URI, while loading and on failure.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_pharmacist)
            .showImageOnLoading(R.drawable.icon_pharmacist).showImageOnFail(R.drawable.icon_pharmacist).build();

    /**
     * Renders a detail reply into the header and refreshes shared state used by later clicks. It
     * returns early when the bean, its sku info, its shop list or the first shop is missing,
     * leaving the later parts of the header as they were.
     */
    public void showProductDetail(NewProductDetailBean productDetailBean) {
        // Both overlays are hidden before any null check, so even a reply that cannot be shown
        // clears the spinner.
        loadingLayout.setVisibility(LinearLayout.GONE);
        loadingErrorLayout.setVisibility(LinearLayout.GONE);
        if (productDetailBean == null) {
            NLog.error("UI Can not refresh cause by productDetailBean is null");
            return;
        }
        detailProduct = productDetailBean.skuInfo;
        List<DetailShopInfo> detailShopInfoList = productDetailBean.shopList;
        if (detailProduct == null) {
            NLog.error("UI Can not refresh cause by productInfo is null");
            return;
        }

        // showVideo 0 hides the video block and 1 shows it with the thumbnail and current
        // videoUrl; any other value leaves its visibility unchanged.
        if (detailProduct.showVideo == 0) {
            videoView.setVisibility(View.GONE);
        } else if (detailProduct.showVideo == 1) {
            videoView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(detailProduct.videoImgUrl, videoPlayer.ivThumb);
            videoPlayer.setUp(videoUrl, detailProduct.name, false);

        }
        bindImages(detailProduct);

        productNameView.setText(detailProduct.name);

        productDescView.setText(detailProduct.productDescription);
        // imgTxtFlag 1 labels the description button with the see-detail text; any other value
        // labels it as instructions.
        if (detailProduct.imgTxtFlag == 1) {
            seeDescriptionButton.setText(getString(R.string.see_detail));
        } else {
            seeDescriptionButton.setText(getString(R.string.instruction));
        }
        // For otcMark 0 or 3 the prescription-detail button is shown and the replace button is
        // removed; any other mark hides the prescription button and keeps the replace button's
        // space as INVISIBLE.
        if (detailProduct.otcMark != 0 && detailProduct.otcMark != 3) {
            seeChufangButton.setVisibility(View.GONE);
            justReplaceButton.setVisibility(View.INVISIBLE);
        } else {
            seeChufangButton.setVisibility(View.VISIBLE);
            justReplaceButton.setVisibility(View.GONE);
        }

        // When the screen was opened by key, no list bean came in the intent, so one is created
        // here to carry the shop, price and sku fields used by every later click.
        if (productBean == null) {
            productBean = new ListProductBean();
        }
        productBean.id = detailProduct.id;
        productBean.name = detailProduct.name;
        if (detailShopInfoList == null || detailShopInfoList.size() == 0) {
            NLog.error("UI Can not refresh cause by shopList is null");
            return;
        }
        // Only the first shop in the list is shown and used for price, stock, promotions and
        // discounts.
        DetailShopInfo detailShopInfo = detailShopInfoList.get(0);
        if (detailShopInfo == null) {
            NLog.error("UI Can not refresh cause by detailShopInfo is null");
            return;
        }
        if (TextUtils.isEmpty(detailShopInfo.promotionImgUrl)) {
            promotionImage.setVisibility(View.GONE);
        } else {
            promotionImage.setVisibility(View.GONE);
            DisplayImageOptions options2 = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_cuxiao_detail_def)
                    .showImageOnLoading(R.drawable.icon_cuxiao_detail_def).showImageOnFail(R.drawable.icon_cuxiao_detail_def).build();
            ImageLoader.getInstance().displayImage(detailShopInfo.promotionImgUrl, promotionImage, options2);
        }
        shopTelPhones = detailShopInfo.telList;
        // goodsStatus 1 shows the error overlay; see checkGoodsStatus.
        checkGoodsStatus(detailShopInfo);
        // Decides which buy button is visible and enabled, and computes buyLimit.
        updateCartButtons(detailProduct, detailShopInfo);
        // A fresh spec bean is built on each load and handed to AttributeActivity when a spec is
        // picked; onActivityResult later copies the chosen sku, price and stock back into it.
        productShopBean = new ProductDetailShopBean();
        ArrayList<DetailShopInfo.AttributeBean> attrList = detailShopInfo.attrList;
        productShopBean.attrList = attrList;
        productShopBean.imgUrl = detailProduct.imgUrl;
        productShopBean.name = detailProduct.name;
        productShopBean.productPrice = detailShopInfo.price;

        pharmacyType = detailShopInfo.pharmacyType;
        productBean.shopId = detailShopInfo.id;
        productBean.shopName = detailShopInfo.name;
        productBean.promotionFlag = detailProduct.promotionFlag;
        productBean.productPrice = detailShopInfo.price;
        productBean.imgUrl = detailProduct.imgUrl;
        productBean.otcMark = detailProduct.otcMark;
        productBean.productSpecifications = detailProduct.productSpecifications;
        productBean.promotionsList = detailShopInfo.promotionsList;
        productBean.productIsFavorited = detailProduct.productIsFavorited;
        productBean.maxCount = detailProduct.maxCount;
        productBean.promotionQuantityLimit = detailShopInfo.promotionQuantityLimit;
        productBean.sku_id = detailProduct.sku_id;
        //设置说明书
        productBean.productDescription = detailProduct.productDescription;
        productBean.chufangDescription = detailProduct.chufangDescription;
        //营业时间通知
        productBean.inbusinessFlag = detailShopInfo.inbusinessFlag;
        productBean.businessTime = detailShopInfo.businessTime;
        productBean.businessTimeNotice = detailShopInfo.businessTimeNotice;
        // Runs after inbusinessFlag and the notice text are copied into productBean, since
        // refreshBusinessNotice reads them from there.
        refreshBusinessNotice();
        //埋点
        AnalyticsTracker.getInstance().trackProductView(productBean.id, productBean.id, productBean.sku_id, shopId);

        // productIsFavorited 0 shows the add-to-favourites label and outline icon; any other value
        // shows the remove label and the filled icon. setCompoundDrawables needs bounds, so they
        // are set from the drawable's own minimum size.
        if (productBean.productIsFavorited == 0) {
            favoriteView.setText("添加收藏");
            Drawable dra = getResources().getDrawable(R.drawable.unsubscribe_icon);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            favoriteView.setCompoundDrawables(null, dra, null, null);
        } else {
            favoriteView.setText("取消收藏");
            Drawable dra = getResources().getDrawable(R.drawable.subscribe_icon);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            favoriteView.setCompoundDrawables(null, dra, null, null);
        }
        // Any attribute type other than 1 means the product has specs to choose: the spec row is
        // shown in red and sku_id is moved into savedSkuId and blanked, which makes addToCart open
        // the spec picker first. Type 1 shows the fixed specification text and keeps the sku.
        if (productShopBean.getAttributeType() != 1) {
            goToSelectGuiGeLayout.setVisibility(View.VISIBLE);
            goToSelectGuiGeLayout.setOnClickListener(this);
            savedSkuId = productBean.sku_id;
            productBean.sku_id = "";
            specView.setText("请选择规格");
            specView.setTextColor(getResources().getColor(R.color.color_db1313));
        } else {
            goToSelectGuiGeLayout.setVisibility(View.GONE);
            specificationsView.setVisibility(View.VISIBLE);
            specificationsView.setText(productBean.productSpecifications);
            productBean.sku_id = detailProduct.sku_id;
        }
        if (TextUtils.isEmpty(detailProduct.newOldPackageMsg)) {
            newOldPackageView.setVisibility(View.GONE);
        } else {
            newOldPackageView.setVisibility(View.VISIBLE);
            newOldPackageView.setText(detailProduct.newOldPackageMsg);
        }

        shopNameView.setText(detailShopInfo.name);
        ImageLoader.getInstance().displayImage(detailShopInfo.shopLogo, shopLogoView);
        shopAddressView.setText(detailShopInfo.address);
        // A price of "-1" shows the no-price text instead of a formatted amount.
        if ("-1".equals(detailShopInfo.price)) {
            productPriceView.setText(getString(R.string.has_no_price_now));
        } else {
            CommonUtils.setPriceText(productPriceView, detailShopInfo.price);
        }
        List<DeliveryInfo> deliveries = detailShopInfo.deliveryInfoList;
        // Only the first delivery entry is displayed, as an icon sized 56 by 43 and its first
        // title; with none, the delivery row and both shop-info separators are hidden.
        if (deliveries != null && deliveries.size() != 0) {
            deliveryLayout.setVisibility(View.VISIBLE);
            shopInfoGridLine.setVisibility(View.GONE);
            CommonUtils.setImageSize(deliveryIconView, 56, 43);
            ImageLoader.getInstance().displayImage(deliveries.get(0).logo, deliveryIconView);
            deliveryTextView.setText(deliveries.get(0).title1);
        } else {
            shopInfoGridViewView.setVisibility(View.GONE);
            shopInfoGridLine.setVisibility(View.GONE);
            deliveryLayout.setVisibility(View.GONE);
        }

        bindPromotions(detailShopInfo);
        bindDiscountInfo(detailShopInfo);
        // A missing comment block hides the comment section entirely, as does an empty or null
        // comment list.
        CommentBean commentBean = productDetailBean.comment;
        if (commentBean != null) {
            commentTotalCountView.setText(commentBean.totalCount);
            List<CommentContentBean> commentContentList = commentBean.commentList;
            if (commentContentList == null || commentContentList.isEmpty()) {
                commentLayout.setVisibility(View.GONE);
            } else {
                commentLayout.setVisibility(View.VISIBLE);
                partCommentLayout.removeAllViews();
                // A single comment is rendered on its own; for two or more, only the first two are
                // rendered.
                if (commentContentList.size() == 1) {
                    CommentContentBean comment = commentContentList.get(0);
                    if (comment != null) {
                        View commentView = LayoutInflater.from(this).inflate(R.layout.item_comment_content_detail, null);
                        ImageView headerIcon = (ImageView) commentView.findViewById(R.id.userHeader);
                        TextView nameView = (TextView) commentView.findViewById(R.id.userName);
                        RatingBar rateView = (RatingBar) commentView.findViewById(R.id.rate);
                        rateView.setIsIndicator(false);
                        TextView contentView = (TextView) commentView.findViewById(R.id.commentContent);
                        GridView contentImage = (GridView) commentView.findViewById(R.id.commentImage);
                        if (comment.imgUrls != null && !comment.imgUrls.isEmpty()) {
                            contentImage.setVisibility(View.VISIBLE);
                            contentImage.setAdapter(new CommentImageAdapter(this, comment.imgUrls));
                        } else {
                            contentImage.setVisibility(View.GONE);
                        }
                        View divider = commentView.findViewById(R.id.line);

                        ImageLoader.getInstance().displayImage(comment.userPhoto, headerIcon);
                        nameView.setText(comment.commentCreatedBy);
                        rateView.setMax(5);
                        rateView.setNumStars(5);
                        rateView.setRating(comment.score);
                        rateView.setIsIndicator(true);
                        contentView.setText(comment.commentContent);
                        partCommentLayout.addView(commentView);
                    }
                } else if (commentContentList.size() >= 2) {
                    // subList(0, 2) is a view of the reply list, and it is safe here because this
                    // branch only runs with at least two entries.
                    List<CommentContentBean> subCommentList = commentContentList.subList(0, 2);
                    int index = 0;
                    for (CommentContentBean comment : subCommentList) {
                        if (comment != null) {
                            View commentView = LayoutInflater.from(this).inflate(R.layout.item_comment_content_detail, null);
                            ImageView headerIcon = (ImageView) commentView.findViewById(R.id.userHeader);
                            TextView nameView = (TextView) commentView.findViewById(R.id.userName);
                            RatingBar rateView = (RatingBar) commentView.findViewById(R.id.rate);
                            TextView contentView = (TextView) commentView.findViewById(R.id.commentContent);
                            GridView contentImage = (GridView) commentView.findViewById(R.id.commentImage);
                            if (comment.imgUrls != null && !comment.imgUrls.isEmpty()) {
                                contentImage.setVisibility(View.VISIBLE);
                                contentImage.setAdapter(new CommentImageAdapter(this, comment.imgUrls));
                            } else {
                                contentImage.setVisibility(View.GONE);
                            }
                            View divider = commentView.findViewById(R.id.line);

                            ImageLoader.getInstance().displayImage(comment.userPhoto, headerIcon);
                            nameView.setText(comment.commentCreatedBy);
                            rateView.setMax(5);
                            rateView.setNumStars(5);
                            rateView.setRating(comment.score);
                            rateView.setIsIndicator(true);
                            contentView.setText(comment.commentContent);
                            // Only the first of the two comments keeps its divider, so the second
                            // does not draw a line above the see-all row.
                            if (index == 0) {
                                divider.setVisibility(View.VISIBLE);
                            } else {
                                divider.setVisibility(View.GONE);
                            }
                            partCommentLayout.addView(commentView);
                        }
                        // index advances for null entries too, so the divider choice follows list
                        // position rather than the number of rendered rows.
                        index++;
                    }
                }
            }
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        // The keyword adapter is recreated on each load; it reads filterKeywords, which the
        // related reply fills.
        relatedAdapter = new RelatedProductAdapter();
        relatedGridView.setAdapter(relatedAdapter);

        // A new related request starts at page 1 for this product and sku; the field keeps it so
        // later pages and keyword changes reuse and advance it.
        relatedProductRequest = new RelatedProductListRequest(shopId);
        relatedProductRequest.pageNo = 1;
        relatedProductRequest.productId = detailProduct.id;
        relatedProductRequest.skuId = detailProduct.sku_id;
        DataServer.asyncGetData(relatedProductRequest, RelatedProductResponse.class, basicHandler);
    }

    /**
     * Builds both views of the tiered-discount block from the first shop's discount info: a
     * compact row of tabs in the horizontal scroller and an expanded list of rows. Tier i becomes
     * tab i and row i, in list order, which updateDiscountTabs and updateExpandedDiscounts rely on
     * when they index the tiers by child position.
     */
    private void bindDiscountInfo(DetailShopInfo detailShopInfo) {
        if (detailShopInfo != null) {
            // Resetting to 1 means the tier whose startQuantity is 1 is the one highlighted after
            // each load; if no tier starts at 1, none is highlighted.
            selectedQuantity = 1;
            DiscountInfoResponse discountInfo = detailShopInfo.discountInfo;
            if (discountInfo != null) {
                buyMoreTitleView.setText(discountInfo.title);
                buyMoreLayout.setVisibility(View.VISIBLE);
                List<DiscountInfoBean> discounts = discountInfo.data;
                if (discounts != null && !discounts.isEmpty()) {
                    buyMoreScrollView.removeAllViews();

                    // A HorizontalScrollView accepts only one direct child, so the tabs go into
                    // this single horizontal container, which updateDiscountTabs finds again as
                    // child 0.
                    LinearLayout buyMoreScrollLayout = new LinearLayout(this);
                    buyMoreScrollLayout.setOrientation(LinearLayout.HORIZONTAL);
                    buyMoreScrollView.addView(buyMoreScrollLayout);
                    expandBuyMoreList.removeAllViews();
                    for (final DiscountInfoBean bean : discounts) {
                        View discountTip = getLayoutInflater().inflate(R.layout.item_buy_more_unexpand, null);
                        final TextView discountName = (TextView) discountTip.findViewById(R.id.buyTip);
                        discountName.setText(bean.tip);
                        if (selectedQuantity == bean.startQuantity) {
                            discountName.setBackgroundResource(R.drawable.jieti_tips_selected);
                            discountName.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            discountName.setBackgroundResource(R.drawable.jieti_tips_normal);
                            discountName.setTextColor(getResources().getColor(R.color.color_cb3536));
                        }
                        // Each tab listener gets its tier and the whole tier list, so a tap can
                        // change selectedQuantity and restyle every tab.
                        discountName.setOnClickListener(new DiscountTipClickListener(this, bean, discounts));
                        buyMoreScrollLayout.addView(discountTip);

                        View expandDiscountTip = getLayoutInflater().inflate(R.layout.item_buy_more_expand, null);
                        final TextView discountTip1 = (TextView) expandDiscountTip.findViewById(R.id.buyMoreTip);
                        TextView discountTip2 = (TextView) expandDiscountTip.findViewById(R.id.buyMoreVoucherTip);

                        discountTip1.setText(bean.tip);
                        discountTip2.setText(bean.totalDiscontTip);
                        if (selectedQuantity == bean.startQuantity) {
                            discountTip1.setBackgroundResource(R.drawable.jieti_tips_selected);
                            discountTip1.setTextColor(getResources().getColor(R.color.white));
                        } else {
                            discountTip1.setBackgroundResource(R.drawable.jieti_tips_normal);
                            discountTip1.setTextColor(getResources().getColor(R.color.color_cb3536));
                        }
                        // The expanded rows get the same tier and list as the tabs, so both views
                        // can be restyled together.
                        expandDiscountTip.setOnClickListener(new DiscountExpandClickListener(this, bean, discounts));
                        expandBuyMoreList.addView(expandDiscountTip);
                    }
                }
            } else {
                buyMoreLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restyles the compact tabs after selectedQuantity changes, matching tab i against tier i. For
     * tiers starting at 1, 3 and 5 with selectedQuantity 3, only the second tab gets the selected
     * look.
     */
    void updateDiscountTabs(List<DiscountInfoBean> discounts) {
        LinearLayout tabListContainer = (LinearLayout) buyMoreScrollView.getChildAt(0);
        if (tabListContainer != null) {
            for (int i = 0; i < tabListContainer.getChildCount(); i++) {
                LinearLayout tabView = (LinearLayout) tabListContainer.getChildAt(i);
                TextView tabTextView = (TextView) tabView.getChildAt(0);
                // A tab without a text child stops the whole pass, leaving any later tabs
                // unstyled.
                if (tabTextView == null) {
                    return;
                }
                if (discounts != null && !discounts.isEmpty() && selectedQuantity == discounts.get(i).startQuantity) {
                    tabTextView.setBackgroundResource(R.drawable.jieti_tips_selected);
                    tabTextView.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tabTextView.setBackgroundResource(R.drawable.jieti_tips_normal);
                    tabTextView.setTextColor(getResources().getColor(R.color.color_cb3536));
                }
            }
        }
    }

    /**
     * Same restyling for the expanded rows, using the first child of each row as its tier label.
     */
    void updateExpandedDiscounts(List<DiscountInfoBean> discounts) {
        for (int i = 0; i < expandBuyMoreList.getChildCount(); i++) {
            LinearLayout expandView = (LinearLayout) expandBuyMoreList.getChildAt(i);
            if (expandView == null) {
                break;
            }
            if (discounts != null && !discounts.isEmpty() && selectedQuantity == discounts.get(i).startQuantity) {
                expandView.getChildAt(0).setBackgroundResource(R.drawable.jieti_tips_selected);
                ((TextView) expandView.getChildAt(0)).setTextColor(getResources().getColor(R.color.white));
            } else {
                expandView.getChildAt(0).setBackgroundResource(R.drawable.jieti_tips_normal);
                ((TextView) expandView.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_cb3536));

            }
        }
    }

    /**
     * Set to true only when the first shop's promotions list is non-empty; bindPromotions updates
     * it on every load.
     */
    boolean hasPromotions;

    /**
     * Lists one icon-and-text row per promotion of the first shop; with none, both the promotion
     * list and the promotion image are hidden.
     */
    private void bindPromotions(DetailShopInfo detailShopInfo) {
        List<PromotionsBean> promotionsList = detailShopInfo.promotionsList;
        if (promotionsList != null && promotionsList.size() > 0) {
            promotionLayout.removeAllViews();
            promotionLayout.setVisibility(View.VISIBLE);
            hasPromotions = true;
            for (PromotionsBean bean : promotionsList) {
                View promotionView = getLayoutInflater().inflate(R.layout.item_promotion_detail, null);
                ImageView promotionIcon = (ImageView) promotionView.findViewById(R.id.promotionIcon);
                TextView promotionDesc = (TextView) promotionView.findViewById(R.id.promotionDesc);
                ImageLoader.getInstance().displayImage(bean.iconUrl, promotionIcon);
                promotionDesc.setText(bean.promotionsDesc);
                promotionLayout.addView(promotionView);
            }
        } else {
            hasPromotions = false;
            promotionLayout.setVisibility(View.GONE);
            promotionImage.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the image pager pages from the sku's URLs. Each page's image opens through a click
     * listener that gets the full URL list and that page's URL.
     */
    private void bindImages(DetailProduct detailProduct) {
        productImageUrls = detailProduct.imgUrls;
        // Old pages are dropped first because the adapter serves imageLayouts directly and reports
        // every old page as gone.
        imageLayouts.clear();
        if (productImageUrls != null && productImageUrls.size() != 0) {
            for (final String url : productImageUrls) {
                final RelativeLayout itemTopDetail = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_top_detail, null);
                ImageView iv = (ImageView) itemTopDetail.findViewById(R.id.imageUrl);
                iv.setOnClickListener(new ImageClickListener(this, productImageUrls, url));
                DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_detail)
                        .showImageOnLoading(R.drawable.default_detail).showImageOnFail(R.drawable.default_detail).build();
                ImageLoader.getInstance().displayImage(url, iv, options, new ImageLoadListener(this, itemTopDetail));
                imageLayouts.add(itemTopDetail);
            }
        } else {
            // With no URLs, one page is still built; loading an empty URI makes the image loader
            // show the default_detail picture set by showImageForEmptyUri, and a different load
            // listener receives the page.
            final RelativeLayout itemTopDetail = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_top_detail, null);
            ImageView iv = (ImageView) itemTopDetail.findViewById(R.id.imageUrl);
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_detail)
                    .showImageOnLoading(R.drawable.default_detail).showImageOnFail(R.drawable.default_detail).build();
            ImageLoader.getInstance().displayImage("", iv, options, new EmptyImageLoadListener(this, itemTopDetail));
            imageLayouts.add(itemTopDetail);
        }
        // The order matters: the dots are drawn for page 0, the adapter rebuilds its pages, then
        // the pager moves to the first page.
        showIndicator(0);
        imagePagerAdapter.notifyDataSetChanged();
        productImagePager.setCurrentItem(0);
    }

    /**
     * goodsStatus 0 hides the error overlay and 1 shows it and ends the loading state; any other
     * value leaves the overlay as it was.
     */
    private void checkGoodsStatus(DetailShopInfo detailShopInfo) {
        if (detailShopInfo.goodsStatus == 0) {
            loadingErrorLayout.setVisibility(LinearLayout.GONE);
        } else if (detailShopInfo.goodsStatus == 1) {
            loadingErrorLayout.setVisibility(LinearLayout.VISIBLE);
            finishLoadingState();
        }
    }

    /**
     * Chooses the buy action and its enabled state from the prescription mark, stock and limits,
     * and stores buyLimit.
     */
    private void updateCartButtons(DetailProduct detailProduct, DetailShopInfo detailShopInfo) {
        // && binds before ||, so the add-to-cart button shows when the mark is neither 0 nor 3, or
        // when otcCanBuy is true. Mark 3 with otcCanBuy false shows the prescription-upload button
        // instead.
        if (detailProduct.otcMark != 0 && detailProduct.otcMark != 3 || detailProduct.otcCanBuy) {
            addToCartView.setVisibility(View.VISIBLE);
            reserveOrderView.setVisibility(View.GONE);
            uploadChuFangView.setVisibility(View.GONE);
        } else {
            addToCartView.setVisibility(View.GONE);
            reserveOrderView.setVisibility(View.GONE);
            uploadChuFangView.setVisibility(View.VISIBLE);
        }

        // For maxCount 10 and stock 3, buyLimit is 3; with a promotion flag and a promotion limit
        // of 2, it drops to 2.
        buyLimit = Math.min(detailProduct.maxCount, detailShopInfo.quantity);

        if (!TextUtils.isEmpty(detailProduct.promotionFlag)) {
            buyLimit = Math.min(buyLimit, detailProduct.promotionQuantityLimit);
        }
        // A product id of "-9" hides the title action, and below keeps all buy buttons disabled
        // even when there is stock.
        if ("-9".equals(detailProduct.id)) {
            titleActionView.setVisibility(View.GONE);
        }
        // A limit of 0 or less shows the sold-out image, a no-stock toast, and disables every buy
        // button.
        if (buyLimit > 0) {
            saleEmptyView.setVisibility(View.GONE);
            if (detailProduct.id != null && "-9".equals(detailProduct.id)) {
                addToCartView.setEnabled(false);
                uploadChuFangView.setEnabled(false);
                reserveOrderView.setEnabled(false);
            } else {
                addToCartView.setEnabled(true);
                uploadChuFangView.setEnabled(true);
                reserveOrderView.setEnabled(true);
            }
        } else {
            showToast("本商品暂无库存，无法购买");
            saleEmptyView.setVisibility(View.VISIBLE);
            addToCartView.setEnabled(false);
            uploadChuFangView.setEnabled(false);
            reserveOrderView.setEnabled(false);
        }

    }

    /**
     * Shows the business-hours bar with its notice text whenever the product's shop reports an
     * inbusinessFlag other than 1, and hides it when there is no product or the flag is 1.
     */
    public void refreshBusinessNotice() {
        if (productBean != null && productBean.inbusinessFlag != 1) {
            businessNoticeLayout.setVisibility(View.VISIBLE);
            businessNoticeView.setText(productBean.businessTimeNotice);
        } else {
            businessNoticeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the current sku to the cart or first routes the user to what is missing. The tracking
     * strings join shop, product or sku, quantity and price with colons; shop 12, product 345,
     * quantity 2 and price 9.9 give "12:345:2:9.9".
     */
    public void addToCart() {
        AnalyticsTracker.getInstance().trackCartAdd(productBean.id, shopId + ":" + productBean.id + ":" + selectedQuantity + ":" + productBean.productPrice,
                shopId + ":" + productBean.sku_id + ":" + selectedQuantity + ":" + productBean.productPrice, shopId);
        // Shops of pharmacy type 1 need a saved address id; without one, pendingAction 2 is
        // recorded so the add resumes after login or address entry, and the prompt is shown.
        if (TextUtils.isEmpty(LocationPrefs.getAddressId()) && pharmacyType == 1) {
            pendingAction = 2;
            showLoginPrompt();
        } else {
            // A blank sku means a spec has not been chosen yet, so the spec picker opens under
            // request code 100 and the add stops here. When attribute type is 1, nothing further
            // happens.
            if (TextUtils.isEmpty(productBean.sku_id)) {
                if (productShopBean == null) {
                    showToast("无可用规格可选~");
                    return;
                }
                if (productShopBean.getAttributeType() != 1) {
                    Intent attributeIntent = new Intent(this, AttributeActivity.class);
                    productShopBean.shopCarCount = shopCarCount;
                    attributeIntent.putExtra("product_attribute_key", productShopBean);
                    startActivityForResult(attributeIntent, 100);
                }
                return;

            }
            // With an address rule satisfied and a sku chosen, the request goes out; its reply is
            // handled as a YunShopCarAddResponse.
            requestAddToCart();
        }
    }

    /**
     * Sends the cart add for the shop stored on productBean, which showProductDetail copied from
     * the shop info, with selectedQuantity sent as a string.
     */
    private void requestAddToCart() {
        YunShopCarAddRequest yunShopCarAddRequest = new YunShopCarAddRequest(productBean.shopId);
        yunShopCarAddRequest.skuId = productBean.sku_id;
        yunShopCarAddRequest.quantity = selectedQuantity + "";
        DataServer.asyncGetData(yunShopCarAddRequest, YunShopCarAddResponse.class, basicHandler);
    }

    public void goBack(View view) {
        finish();
    }

    private TextView businessNoticeView;
    View businessNoticeLayout;
    ListProductBean productBean;
    private ProductDetailShopBean productShopBean;
    private Button justReplaceButton;
    View businessNoticeReplaceView;
    private TextView getRelatedLayout;

    /**
     * A retry from the base activity repeats the whole detail load, including the cart count.
     */
    @Override
    public void reloadData() {
        super.reloadData();
        loadProductDetail();
    }

    /**
     * Click dispatcher for every view wired with this activity as listener. Any click first closes
     * the full-comment panel and restores the title; the see-all-comments case below opens it
     * again.
     */
    @Override
    protected void customOnClick(View v) {
        super.customOnClick(v);
        if (allCommentLayout.getVisibility() == View.VISIBLE) {
            allCommentLayout.setVisibility(View.GONE);
            setTitleText("商品详情");
        }

        switch (v.getId()) {
            // The business-hours dialog fills the business_time format string with the shop's
            // hours from productBean.
            case R.id.business_notice:
                new BusinessTimeDialog(this)
                        .setMessage(String.format(getString(R.string.business_time), productBean.businessTime)).show();
                break;
            // A logged-out user is sent to login under request code 0 with pendingAction 0; a 200
            // result then opens the address page from onActivityResult.
            case R.id.goToAddress:
                if (NAccountManager.hasLogin()) {
                    openAddressPage();
                } else {
                    pendingAction = 0;
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, 0);
                }
                break;
            // The favourite request is chosen from the current flag; the reply, not this click,
            // flips the flag and the label.
            case R.id.subscribe:
                if (productBean.productIsFavorited == 0) {
                    AnalyticsTracker.getInstance().trackFavorite(productBean.id, productBean.sku_id);
                    DataServer.asyncGetData(new AddFavoriteRequest(productBean.id), AddOrDelFavoriteResponse.class, basicHandler);
                } else {
                    AnalyticsTracker.getInstance().trackUnfavorite(productBean.id, productBean.sku_id);
                    DataServer.asyncGetData(new DelFavoriteRequest(productBean.id), AddOrDelFavoriteResponse.class, basicHandler);
                }
                break;
            // Logged-out users go to login under request code 3; a 200 result opens the cart from
            // onActivityResult.
            case R.id.goToShopCar:
                if (!NAccountManager.hasLogin()) {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivityForResult(i, 3);
                    pendingAction = 3;
                } else {
                    goToShopCar();
                }
                break;
            case R.id.askDoctor:
                AnalyticsTracker.getInstance().trackAskDoctor();
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("title", "在线客服");
                intent.putExtra("whiteTitle", true);
                // A negative shop id selects the b2c chat source and any other the o2o one; shopId
                // must parse as an int here or parseInt throws.
                if (Integer.parseInt(shopId) < 0) {
                    intent.putExtra("chatFrom", "app-b2c");
                } else {
                    intent.putExtra("chatFrom", "app-o2o");
                }
                intent.putExtra("skuId", productBean.sku_id);
                putUrl(intent, ApiUrls.CHAT_URL);
                startActivity(intent);
                break;
            case R.id.shareBtn:
                showShareDialog(shareBtnView);
                break;
            // Both the upload-prescription and reserve-order buttons open the photo order screen
            // with a picture and a name-plus-spec description.
            case R.id.uploadChuFang:
            case R.id.yuyuexiadan:
                AnalyticsTracker.getInstance().trackUploadChuFang();
                Intent uploadChuFangIntent = new Intent(this, PhotoOrderActivity.class);
                String photoUrl = "";
                // The product's own image URL is preferred; without it the first gallery URL is
                // used, and with neither an empty URL is passed.
                if (TextUtils.isEmpty(productBean.imgUrl)) {
                    if (productImageUrls != null && productImageUrls.size() > 0) {
                        photoUrl = productImageUrls.get(0);
                    }
                } else {
                    photoUrl = productBean.imgUrl;
                }

                String photoDesc = productBean.name + "  " + productBean.productSpecifications;

                uploadChuFangIntent.putExtra("ChuFangUrl", TextUtils.isEmpty(photoUrl) ? "" : photoUrl);
                uploadChuFangIntent.putExtra("ChuFangDesc", photoDesc);
                startActivity(uploadChuFangIntent);
                break;
            // Logged-out users get pendingAction 2 and the prompt; onLoginResult then resumes the
            // add.
            case R.id.addToShopCar:
                if (NAccountManager.hasLogin()) {
                    addToCart();
                } else {
                    pendingAction = 2;
                    showLoginPrompt();
                }
                break;
            // Resets the related list to page 1 and filters by the first keyword's id; nothing
            // happens when the reply carried no keywords.
            case R.id.getRelatedLayout:
                if (filterKeywords != null && filterKeywords.size() > 0) {
                    isNetShowDialog = true;
                    relatedAdapter.notifyDataSetChanged();
                    relatedProductRequest.keyWord = filterKeywords.get(0).id;
                    relatedProductRequest.pageNo = 1;
                    DataServer.asyncGetData(relatedProductRequest, RelatedProductResponse.class, basicHandler);
                }
                break;
            // Toggles between the compact tab row and the expanded tier list, swapping the arrow
            // icon to match.
            case R.id.buyMoreArrow:
                if (expandBuyMoreList.getVisibility() == View.VISIBLE) {
                    buyMoreArrow.setImageResource(R.drawable.disease_show);
                    buyMoreScrollView.setVisibility(View.VISIBLE);
                    expandBuyMoreList.setVisibility(View.GONE);
                } else {
                    buyMoreArrow.setImageResource(R.drawable.disease_close);
                    buyMoreScrollView.setVisibility(View.GONE);
                    expandBuyMoreList.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.seeDescriptionDetail:
                AnalyticsTracker.getInstance().trackDescriptionClick();
                Intent instructionIntent = new Intent(this, WebViewActivity.class);
                instructionIntent.putExtra("title", "说明书");
                // The instructions page URL is the base description URL with the product id
                // appended.
                putUrl(instructionIntent, ApiUrls.DESCRIPTION_URL + productBean.id);
                AnalyticsTracker.getInstance().trackDescriptionOpened();
                startActivity(instructionIntent);
                break;
            case R.id.seechufangDetail:
                Intent chuFangIntent =
                        new Intent(this, WebViewActivity.class);
                chuFangIntent.putExtra("title", "处方药");
                // Reads the prescription URL from the last detail reply, so detailProduct must
                // already be set when this button is tapped.
                putUrl(chuFangIntent, detailProduct.chufangUrl);
                startActivity(chuFangIntent);
                break;
            case R.id.shopinfo:
                AnalyticsTracker.getInstance().trackShopInfoClick();
                Intent shopInfoIntent = new Intent(this, ShopInfoActivity.class);
                putShopId(shopInfoIntent, productBean.shopId);
                startActivity(shopInfoIntent);
                break;
            // Opens the spec picker under request code 100 with the current cart count; the picked
            // spec returns through onActivityResult.
            case R.id.goToSelectGuiGe:
                if (productShopBean == null) {
                    showToast("无可用规格可选~");
                    return;
                }
                Intent attributeIntent = new Intent(this, AttributeActivity.class);
                productShopBean.shopCarCount = shopCarCount;
                attributeIntent.putExtra("product_attribute_key", productShopBean);
                startActivityForResult(attributeIntent, 100);
                break;
            case R.id.shop_tel:
                callDoctor();
                break;
            // Opens the full-comment panel over the detail and loads the next comment page, which
            // is the first page on the initial open.
            case R.id.seeAllComment:
                setTitleText(getString(R.string.productComment));
                finishLoadingState();
                allCommentLayout.setVisibility(View.VISIBLE);
                loadCommentList();
                break;
        }
    }

    /**
     * Requests one page of comments for the current sku, falling back to savedSkuId while sku_id
     * is blanked. The first call starts at page 1; each later call, whether from a pull or from
     * reopening the panel, asks for the next page.
     */
    final void loadCommentList() {
        if (commentRequest == null) {
            commentRequest = new QueryProductCommentListRequest();
            commentRequest.skuId = TextUtils.isEmpty(productBean.sku_id) ? savedSkuId : productBean.sku_id;
            commentRequest.pageNo = 1;
        } else {
            commentRequest.pageNo++;
        }

        DataServer.asyncGetData(commentRequest, QueryProductCommentListResponse.class, basicHandler);
    }

    /**
     * Shows a bottom dialog listing the shop's phone numbers; with no numbers it shows nothing.
     * The title line appears only when otcCallPhone is non-empty, so callers passing null get no
     * title.
     */
    public void showCallShopDialog(List<ShopTelPhone> shopTelPhones, String otcCallPhone) {

        if (shopTelPhones == null || shopTelPhones.size() == 0) {
            return;
        }
        View callShopPhoneView = LayoutInflater.from(this).inflate(R.layout.callshop, null);
        ListView shopPhone = (ListView) callShopPhoneView.findViewById(R.id.phoneNum);
        Button shopCancel = (Button) callShopPhoneView.findViewById(R.id.cancel);
        TextView phoneTitle = (TextView) callShopPhoneView.findViewById(R.id.title);
        if (TextUtils.isEmpty(otcCallPhone)) {
            phoneTitle.setVisibility(View.GONE);
        } else {
            phoneTitle.setVisibility(View.VISIBLE);
            phoneTitle.setText(otcCallPhone);
        }
        Dialog callShopDialog = new Dialog(this, R.style.callShopDialogStyle);
        callShopDialog.getWindow().setGravity(Gravity.BOTTOM);
        shopPhone.setAdapter(new CallShopAdapter(this, shopTelPhones));
        // The item listener gets the dialog and list so a tapped number can act on the row and
        // dismiss the dialog.
        shopPhone.setOnItemClickListener(new PhoneItemClickListener(this, callShopDialog, shopPhone));
        shopCancel.setOnClickListener(new CancelClickListener(this, callShopDialog));
        callShopDialog.setContentView(callShopPhoneView);
        callShopDialog.show();
    }

    /**
     * Opens the address editor under request code pendingAction, so the result is routed by the
     * pending action: 2 resumes add-to-cart in onActivityResult, while 0 falls into the
     * login-result branch there.
     */
    final void openAddressPage() {
        Intent intent = new Intent(this, AddressAddActivity.class);
        startActivityForResult(intent, pendingAction);
    }

    /**
     * Asks the user to log in or set an address; the message differs depending on whether an
     * account is already logged in, and the chosen button goes to LoginPromptListener.
     */
    protected void showLoginPrompt() {
        new ConfirmDialogBuilder(this)
                .setTitle(getString(R.string.prompt))
                .setMessage(
                        NAccountManager.hasLogin() ? getString(R.string.login_tips)
                                : getString(R.string.no_login_tips)).setNegativeButton("取消")
                .setPositiveButton("去设置")
                .setCallback(new LoginPromptListener(this)).show();
    }

    /**
     * Action to resume after login or address entry: 0 opens the address page, 2 adds to cart, 3
     * opens the cart, and -1 means none.
     */
    protected int pendingAction = -1;

    /**
     * Unregisters the share channel for this exact class and returns the product's shop id to the
     * caller.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getClass().equals(NewProductDetailActivity.class)) {
            shareManager.unregister(ShareUtils.SHARE_CHANNEL);
        }
        Intent intent = new Intent();
        if (productBean != null) {
            intent.putExtra("shopId", productBean.shopId);
        }
        // -1 is the value of Activity.RESULT_OK, and the intent carries shopId only when
        // productBean exists.
        setResult(-1, intent);

    }

    private ShareManager shareManager;
    private ShareDialog shareDialog;

    /**
     * Builds the share dialog once, on the first tap, and afterwards each tap toggles it.
     */
    private void showShareDialog(View v) {
        if (shareDialog == null) {
            // basicHandler is registered with ShareUtils before the first dialog is built.
            ShareUtils.registerHandler(basicHandler);
            String s = PreferUtils.getString("productDetailContent");
            shareDialog = new ShareDialog(this, shareManager, 8, 8);

            // A share title saved in preferences under productDetailContent wins over the default
            // string resource.
            String title = TextUtils.isEmpty(s) ? getResources().getString(R.string.productdetail) : s;
            String productName = productBean.name;
            int icon = R.drawable.share_icon;
            shareDialog.setTitle(title);
            shareDialog.setProductName(productName);
            shareManager.setIcon(shareManager.getIcon(icon));
            // The shared link depends on EnvConfig.CURRENT_ENV and carries the located shop id,
            // the sku id and the product id; a sku blanked for spec choice therefore goes out
            // empty.
            if (EnvConfig.CURRENT_ENV == EnvConfig.PRODUCTION_ENV) {
                //正式
                shareDialog.setLink("http://m.shop.example/shangpinxiangqing.html?shopId="
                        + LocationPrefs.getShopId() + "&skuId=" + productBean.sku_id + "&id=" + productBean.id);
            } else {
                //测试
                shareDialog.setLink("http://192.168.89.47:8080/html/wap/wap3.3/shangpinxiangqing.html?shopId="
                        + LocationPrefs.getShopId() + "&skuId=" + productBean.sku_id + "&id=" + productBean.id);
            }

            shareDialog.setContent(productBean.productDescription);
        }
        // The dialog drops down under the title bar, and a tap while it is showing dismisses it.
        if (shareDialog.isShowing()) {
            shareDialog.dismiss();
        } else {
            shareDialog.showAsDropDown(findViewById(R.id.title_lay));
        }

    }

    /**
     * Routes returning screens by request code: shop change, login or address completion, login
     * before address, login before cart, spec choice, cart addition and user refresh. Every result
     * is first forwarded to the share manager unless this instance is an AttributeActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!(this instanceof AttributeActivity)) {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }

        // Code 320 reloads only when the returned shop id differs from the current one; a null
        // intent is ignored.
        if (requestCode == 320) {
            if (data != null && !shopId.equals(data.getStringExtra("shopId"))) {
                shopId = data.getStringExtra("shopId");
                loadProductDetail();
            }
        } else if (requestCode == 2 && (resultCode == 200 || resultCode == 300 || resultCode == Activity.RESULT_OK)) {//登陆, 地址
            if (LocationPrefs.getShopId().equals(shopId)) {
                addToCart();
            } else {
                shopId = LocationPrefs.getShopId();
                loadProductDetail();
            }
        } else if (requestCode == 0 && resultCode == 200) {
            openAddressPage();
        } else if (requestCode == 3 && resultCode == 200) {
            goToShopCar();
        } else if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            ProductDetailShopBean attrbute = (ProductDetailShopBean) data.getSerializableExtra("product_attribute_key");
            if (attrbute != null) {
                productShopBean.skuDesc = attrbute.skuDesc;
                productShopBean.skuId = attrbute.skuId;
                productShopBean.productPrice = attrbute.productPrice;
                productShopBean.shopCarCount = attrbute.shopCarCount;
                productShopBean.attributeIndexs = attrbute.attributeIndexs;
                productShopBean.stock = attrbute.stock;
                // A picked spec priced "-1" shows the no-price text; otherwise the price is
                // redrawn in the accent colour.
                if ("-1".equals(productShopBean.productPrice)) {
                    productPriceView.setText(getString(R.string.has_no_price_now));
                } else {
                    CommonUtils.setPriceText(productPriceView, productShopBean.productPrice, R.color.color_ff2222);
                }
                shopCarCount = productShopBean.shopCarCount;
                // The badge caps at "99+": 120 shows "99+", and 42 shows "42".
                if (shopCarCount > 99) {
                    shopCarCountView.setText("99+");
                } else {
                    shopCarCountView.setText(String.valueOf(shopCarCount));
                }
                // Restoring sku_id from the picked spec is what lets the next add-to-cart skip the
                // picker.
                productBean.sku_id = productShopBean.skuId;
                specView.setText(productShopBean.skuDesc);
                // Only the picked spec's stock decides the sold-out image and the add and upload
                // buttons here; buyLimit is not recomputed.
                if (productShopBean.stock > 0) {
                    saleEmptyView.setVisibility(View.GONE);
                    addToCartView.setEnabled(true);
                    uploadChuFangView.setEnabled(true);
                } else {
                    saleEmptyView.setVisibility(View.VISIBLE);
                    addToCartView.setEnabled(false);
                    uploadChuFangView.setEnabled(false);
                }
                refreshBusinessNotice();
            } else {
                // A missing spec bean blanks the sku again, so the next add reopens the picker.
                productBean.sku_id = "";
                specView.setText("选择规格");
            }

        } else if (requestCode == 701 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getIntExtra("shopCarNuM", -1) > 0) {
                //加入购物车的时候出现飞入动画
                productListAdapter.flyToCart(data.getIntExtra("shopCarNuM", -1), shopCarCountView,
                        (ImageView) findViewById(R.id.animationStartImageView),
                        findViewById(R.id.animationEndView));
            } else if (LocationPrefs.getShopId().equals(shopId)) {
                addToCart();
            } else {
                shopId = LocationPrefs.getShopId();
                loadProductDetail();
            }

        } else if (requestCode == refreshRequestCode && resultCode == 200) {
            refreshUserState();
        }

    }

    /**
     * A reused screen opened from a push asks the server to lower the push badge.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("isFromPush", false)) {
            DataServer.asyncGetData(new PushReduceBadgeRequest(), CleanOnePushResponse.class, basicHandler);
        }
    }

    /**
     * Single handler for every async reply, dispatched on the reply's class; each refresh
     * indicator is stopped first.
     */
    @Override
    protected void inflateContentViews(Object o) {
        super.inflateContentViews(o);
        if (productListView != null) {
            productListView.onRefreshComplete();
        }
        if (o instanceof NewProductDetailResponse) {
            NewProductDetailResponse productDetailResponse = (NewProductDetailResponse) o;
            // A good detail reply scrolls the list to the top, restores the online view, and
            // clears the old keywords and related products before the new detail is drawn.
            if (productDetailResponse != null && productDetailResponse.code == 0) {
                ListView listView = productListView.getRefreshableView();
                listView.scrollTo(0, 0);
                setNet();
                if (filterKeywords != null) {
                    filterKeywords.clear();
                }
                if (productList != null) {
                    productList.clear();
                }
                if (productListAdapter != null) {
                    productListAdapter.notifyDataSetChanged();
                }

                showProductDetail(productDetailResponse.data);
            }
        } else if (o instanceof RelatedProductResponse) {
            RelatedProductResponse relatedProductResponse = (RelatedProductResponse) o;
            if (relatedProductResponse != null && relatedProductResponse.code == 0) {
                RelatedProductResponse.RelatedProductResponseData data = relatedProductResponse.data;

                if (filterKeywords == null || filterKeywords.size() == 0) {
                    filterKeywords = data.filterInfoList;
                    relatedAdapter.notifyDataSetChanged();
                }
                if (filterKeywords == null || filterKeywords.size() == 0) {
                    getRelatedLayout.setVisibility(View.GONE);
                    relatedTitleView.setVisibility(View.GONE);
                    relatedLine.setVisibility(View.GONE);
                    relatedGridLine.setVisibility(View.GONE);
                    relatedLine1.setVisibility(View.GONE);
                    relatedGridView.setVisibility(View.GONE);
                    productListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    productListView.setMode(PullToRefreshBase.Mode.BOTH);
                    getRelatedLayout.setVisibility(View.VISIBLE);
                    relatedTitleView.setVisibility(View.VISIBLE);
                    relatedLine.setVisibility(View.VISIBLE);
                    relatedGridLine.setVisibility(View.VISIBLE);
                    relatedLine1.setVisibility(View.VISIBLE);
                    relatedGridView.setVisibility(View.VISIBLE);
                }
                List<ListProductBean> temp = data.productList;
                // Rows are merged when the page has items or is page 1; page 1 replaces the list,
                // so an empty first page clears old rows.
                if (temp != null && (temp.size() > 0 || data.pageNo == 1)) {
                    if (data.pageNo == 1) {
                        // Without a chosen keyword, the first keyword becomes selected so the
                        // adapter checks its box.
                        if (TextUtils.isEmpty(selectedKey) && filterKeywords != null && filterKeywords.size() > 0) {
                            selectedKey = filterKeywords.get(0).id;
                        }
                        productList.clear();
                    }
                    productList.addAll(temp);
                    productListAdapter.notifyDataSetChanged();
                }
                // Paging advances on the stored request: on page 1 of 3 the next pull asks for
                // page 2 and both pull directions stay on; on the last page only pull-from-start
                // remains.
                if (data.pageNo < data.totalPageNo) {
                    relatedProductRequest.pageNo++;
                    productListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    productListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                if (filterKeywords != null && filterKeywords.size() > 0 && TextUtils.isEmpty(selectedKey) && data.pageNo < data.totalPageNo) {
                    productListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
        } else if (o instanceof YunShopCarAddResponse) {
            YunShopCarAddResponse yunShopCarAddResponse = (YunShopCarAddResponse) o;
            if (yunShopCarAddResponse != null && yunShopCarAddResponse.code == 0) {
                shopCarCount = yunShopCarAddResponse.data;
                shopCarCountView.setTag(R.id.shopCarNum, shopCarCount);
                CartAnimationUtils.animateAddToCart((ImageView) imageLayouts.get(productImagePager.getCurrentItem()).findViewById(R.id.imageUrl),
                        shopCarCountView, (ImageView) findViewById(R.id.animationStartImageView), findViewById(R.id.animationEndView));
                productListView.scrollBy(0, 1);
            } else {
                // A null reply shows a fixed failure text; otherwise the server's message is
                // shown.
                showToast(yunShopCarAddResponse == null ? "加入购物车失败，服务器也不知道什么原因" : yunShopCarAddResponse.msg);
            }
        } else if (o instanceof YunShopCarCountResponse) {
            // Updates the badge from the count reply with the same 99+ cap as the spec result.
            YunShopCarCountResponse yunShopCarCountResponse = (YunShopCarCountResponse) o;
            if (yunShopCarCountResponse != null && yunShopCarCountResponse.code == 0) {
                shopCarCount = yunShopCarCountResponse.data;
                if (shopCarCount > 99) {
                    shopCarCountView.setText("99+");
                } else {
                    shopCarCountView.setText(String.valueOf(shopCarCount));
                }
            }
        } else if (o instanceof AddOrDelFavoriteResponse) {
            AddOrDelFavoriteResponse addOrDelFavoriteResponse = (AddOrDelFavoriteResponse) o;
            if (addOrDelFavoriteResponse != null && addOrDelFavoriteResponse.code == 0) {
                // The reply only confirms success, so the flag is flipped locally: 0 becomes 1 and
                // 1 becomes 0, and the label and icon follow it.
                productBean.productIsFavorited = 1 - productBean.productIsFavorited;
                if (productBean.productIsFavorited == 0) {
                    favoriteView.setText("添加收藏");
                    Drawable dra = getResources().getDrawable(R.drawable.unsubscribe_icon);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    favoriteView.setCompoundDrawables(null, dra, null, null);
                    showToast("已取消收藏!");

                } else {
                    favoriteView.setText("取消收藏");
                    Drawable dra = getResources().getDrawable(R.drawable.subscribe_icon);
                    dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
                    favoriteView.setCompoundDrawables(null, dra, null, null);
                    showToast("收藏成功!");
                }
            } else {
                showToast(addOrDelFavoriteResponse.msg);
            }
        } else if (o instanceof SendCouponsResponse) {
            SendCouponsResponse response = (SendCouponsResponse) o;
            switch (response.code) {
                case 9005:

                    break;
                case 9006:
                    showToast("分享成功");
                    break;
                case 0:

                    break;
                default:

                    break;
            }
        } else if (o instanceof VideoUrlResponse) {
            // A good video reply hides the fetch button, decodes the URL with
            // MD5Util.getFromBase64, and starts playback by simulating a tap on the player's start
            // button.
            VideoUrlResponse response = (VideoUrlResponse) o;
            if (response.code == 0) {
                videoUrlButton.setVisibility(View.GONE);
                videoUrl = MD5Util.getFromBase64(response.data);
                videoPlayer.setUp(videoUrl, detailProduct.name, false);
                videoPlayer.onClick(videoPlayer.ivStart);
            }
        } else if (o instanceof QueryProductCommentListResponse) {
            // Comment reply: page 1 replaces the list and later pages append to it; pull-up stays
            // available while pageNo is below totalPageNo. An empty page leaves the list and the
            // mode unchanged.
            commentPullListView.onRefreshComplete();
            QueryProductCommentListResponse response = (QueryProductCommentListResponse) o;
            if (response.code == 0) {
                CommentBean commentBean = response.data;
                if (commentBean != null) {
                    allCommentCountView.setText(getString(R.string.commentCount, commentBean.totalCount));
                    List<CommentContentBean> commentDataList = commentBean.commentList;
                    if (commentDataList != null && !commentDataList.isEmpty()) {
                        if (commentRequest.pageNo == 1) {
                            commentList.clear();
                        }
                        commentList.addAll(commentDataList);
                        commentAdapter.notifyDataSetChanged();
                        if (commentRequest.pageNo < commentBean.totalPageNo) {
                            commentPullListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            commentPullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                }
            } else {
                showToast(response.msg);
            }
        }
    }

    /**
     * Row holder for the keyword grid, caching the checkbox lookup per recycled view.
     */
    class RelatedViewHolder {
        public CheckBox checkBox;
    }

    RelatedProductAdapter relatedAdapter;

    /**
     * Adapter for the keyword filter grid over filterKeywords, with one checkbox per keyword.
     */
    class RelatedProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero items until a related reply sets filterKeywords, so getItem and getView
            // are never asked for rows before that.
            return filterKeywords == null ? 0 : filterKeywords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterKeywords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            RelatedViewHolder holder;
            if (convertView == null) {
                holder = new RelatedViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_related, null);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.curProduct);
                convertView.setTag(holder);
            } else {
                holder = (RelatedViewHolder) convertView.getTag();
            }
            holder.checkBox.setText(filterKeywords.get(position).name);
            // Each checkbox gets a fresh listener holding its position, since recycled views would
            // otherwise keep the old row's position.
            holder.checkBox.setOnClickListener(new RelatedKeywordClickListener(this, position));

            // selectedKey starts as an empty string rather than null, so this equals call is safe
            // before any keyword is chosen; only the selected keyword's box is checked.
            if (selectedKey.equals(filterKeywords.get(position).id)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            return convertView;
        }
    }

    RelatedProductListRequest relatedProductRequest;
    private TextView relatedTitleView;
    private View relatedLine;
    private View relatedLine1;
    private GridViewInScrollView relatedGridView;
    List<RelatedProductResponse.KeyWord> filterKeywords;
    /**
     * Id of the keyword currently filtering the related list; set to the first keyword on page-1
     * replies when empty.
     */
    String selectedKey = "";
    private View relatedGridLine;

    private GridViewInScrollView relatedGrid;

    private View shopInfoGridViewView;

    /**
     * Serves the pre-built imageLayouts pages to the image pager, adding and removing each view
     * from the container.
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
        public Object instantiateItem(ViewGroup container, final int position) {
            container.addView(imageLayouts.get(position));
            return imageLayouts.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged rebuild all pages, which bindImages
            // needs because it replaces the page views wholesale.
            return POSITION_NONE;
        }
    }

    /**
     * Last known cart count, from count replies, add replies or the spec picker; it is passed into
     * the spec picker so that screen can show and update it.
     */
    private int shopCarCount = 0;

    /**
     * Reloads only when the saved shop differs from the one on screen.
     */
    @Override
    protected void onShopChanged() {
        super.onShopChanged();
        if (!LocationPrefs.getShopId().equals(shopId)) {
            shopId = LocationPrefs.getShopId();
            loadProductDetail();
        }
    }

    /**
     * A location change always reloads, even if the shop id is unchanged.
     */
    @Override
    protected void onLocationChanged() {
        shopId = LocationPrefs.getShopId();
        loadProductDetail();
    }

    /**
     * Without network, the base no-net view replaces the content and the title action is hidden;
     * setNet shows it again.
     */
    @Override
    public void setNoNet() {
        showNoNetView();
        titleActionView.setVisibility(View.GONE);
    }

    @Override
    public void setNet() {
        super.setNet();
        titleActionView.setVisibility(View.VISIBLE);
    }

    /**
     * Fallback contact dialog used when the shop has no phone numbers, offering a service entry, a
     * call-me-back entry and cancel, each given the dialog so it can be dismissed.
     */
    public void showDoctorCallDialog() {
        View callShopPhoneView = LayoutInflater.from(this).inflate(R.layout.shuanggui_popwindow, null);
        ListView shopPhone = (ListView) callShopPhoneView.findViewById(R.id.phoneNum);
        Button shopCancel = (Button) callShopPhoneView.findViewById(R.id.cancel);
        Dialog callShopDialog = new Dialog(this, R.style.callShopDialogStyle);
        callShopDialog.getWindow().setGravity(Gravity.BOTTOM);
        callShopPhoneView.findViewById(R.id.callDoctorShuanggui).setOnClickListener(new ServiceDialogClickListener(this, callShopDialog));
        callShopPhoneView.findViewById(R.id.callMe).setOnClickListener(new CallMeClickListener(this, callShopDialog));
        shopCancel.setOnClickListener(new DialogCancelListener(this, callShopDialog));
        callShopDialog.setContentView(callShopPhoneView);
        callShopDialog.show();
    }

    /**
     * Back closes the share dialog first, then the full-comment panel (restoring the title), and
     * only then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        } else if (allCommentLayout.getVisibility() == View.VISIBLE) {
            allCommentLayout.setVisibility(View.GONE);
            setTitleText("商品详情");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Same order as onBackPressed for the base activity's back-key path, except that closing the
     * comment panel here leaves the title unchanged.
     */
    @Override
    public void handleBackKey() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        } else if (allCommentLayout.getVisibility() == View.VISIBLE) {
            allCommentLayout.setVisibility(View.GONE);
        } else {
            super.handleBackKey();
        }
    }

    /**
     * Closes this screen's full-comment panel when it is open; otherwise the base class handles
     * the close.
     */
    @Override
    protected void closeCommentPanel() {
        if (allCommentLayout.getVisibility() == View.VISIBLE) {
            allCommentLayout.setVisibility(View.GONE);
            setTitleText("商品详情");
        } else {
            super.closeCommentPanel();
        }
    }

    /**
     * On a successful login, it saves the session, registers the push device, links favourites to
     * the user, and resumes the pending action.
     */
    @Override
    protected void onLoginResult(LoginRegisterResponse loginRegisterResponse) {
        super.onLoginResult(loginRegisterResponse);
        if (loginRegisterResponse.code == 0) {
            loginDialog.dismiss();
            showToast(R.string.login_success);
            LocationPrefs.saveLogin(loginRegisterResponse.data);
            NAccountManager.setNickName(loginRegisterResponse.data.nickName);
            PushDevInfoRequest pushDevInfoRequest = new PushDevInfoRequest();
            pushDevInfoRequest.token = NAccountManager.getLoginToken();
            pushDevInfoRequest.userId = NAccountManager.getUserId();
            DataServer.asyncGetData(pushDevInfoRequest, PushDevInfoResponse.class, basicHandler);
            DataServer.asyncGetData(new RelateFavoriteUserRequest(), RelateFavoriteUserResponse.class, basicHandler);
            // For a pending add, a missing address id still sends the user to address entry first;
            // otherwise the add runs at once.
            if (pendingAction == 2) {
                if (TextUtils.isEmpty(LocationPrefs.getAddressId())) {
                    openAddressPage();
                } else {
                    addToCart();
                }
            } else if (pendingAction == 0) {
                openAddressPage();
            }
        } else if (loginRegisterResponse.msg != null && loginRegisterResponse.msg.length() > 0) {
            showToast(loginRegisterResponse.msg);
        }
    }

    /**
     * Gives listener classes the sku data from the last detail reply; it is null before the first
     * reply.
     */
    DetailProduct getDetailProduct() {
        return detailProduct;
    }

    /**
     * The shop's numbers when it has some, else the service and call-back choices.
     */
    void callDoctor() {
        if (shopTelPhones != null && !shopTelPhones.isEmpty()) {
            showCallShopDialog(shopTelPhones, null);
        } else {
            showDoctorCallDialog();
        }
    }

    /**
     * Shop pharmacy type from the last detail reply, 1 until a reply sets it.
     */
    public int getPharmacyType() {
        return pharmacyType;
    }

    /**
     * List adapter over delivery entries; each row shows the first title, the logo and, for
     * negative shop ids, the second title.
     */
    class DeliveryInfoAdapter extends BaseAdapter {

        List<DeliveryInfo> deliveries;

        public DeliveryInfoAdapter(List<DeliveryInfo> deliveries) {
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
            // A new row is inflated on every call, and convertView is never reused.
            View shopInfoItemView = getLayoutInflater().inflate(R.layout.item_delivery, null);
            // A negative shop id shows the second delivery title and any other hides it; shopId
            // must parse as an int here.
            if (Integer.parseInt(shopId) < 0) {
                shopInfoItemView.findViewById(R.id.text2).setVisibility(View.VISIBLE);
                ((TextView) shopInfoItemView.findViewById(R.id.text2)).setText(deliveries.get(position).title2);
            } else {
                shopInfoItemView.findViewById(R.id.text2).setVisibility(View.GONE);
            }
            ((TextView) shopInfoItemView.findViewById(R.id.text1)).setText(deliveries.get(position).title1);
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.def_delivery_icon)
                    .showImageOnLoading(R.drawable.point_selected).showImageOnFail(R.drawable.def_delivery_icon).build();
            ImageLoader.getInstance().displayImage(deliveries.get(position).logo, (ImageView) shopInfoItemView.findViewById(R.id.logo), options);
            return shopInfoItemView;
        }
    }

}

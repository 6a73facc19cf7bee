/*
 * Shows one product's detail screen: it loads the product, the shops that can deliver it to the
 * saved address and a paged list of related products, and lets the user favourite it, add it to
 * the cart or buy it. Requests go out through DataServer with basicHandler, and every response
 * comes back to inflateContentViews, which chains them. A detail response fills the header and
 * asks for the shop list, and the shop list response builds the shop pager and then asks for
 * related products. applyShop copies the chosen shop's price, stock cap and promotion into the
 * shared product bean and decides which purchase controls are shown and enabled. A purchase that
 * has to wait for login is stored in pendingAction and resumed in onActivityResult, and onStart
 * reloads the detail when the saved shop id no longer matches the one the screen was built for.
 */
package com.ralveno.songyao.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.ProductAdapter;
import com.ralveno.songyao.address.AddressAddActivity;
import com.ralveno.songyao.bean.ProductDetailBean;
import com.ralveno.songyao.bean.product.DetailProduct;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.shop.ShopBean;
import com.ralveno.songyao.bean.shop.ShopTelPhone;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.db.ShopCarDao;
import com.ralveno.songyao.login.LoginActivity;
import com.ralveno.songyao.payment.PaymentActivity;
import com.ralveno.songyao.relatedproduct.SimilarProductListActivity;
import com.ralveno.songyao.request.AddFavoriteRequest;
import com.ralveno.songyao.request.DelFavoriteRequest;
import com.ralveno.songyao.request.DetailRequestFactory;
import com.ralveno.songyao.request.PaymentRequest;
import com.ralveno.songyao.request.ProductDetailRequest;
import com.ralveno.songyao.request.ProductDetailStaticRequest;
import com.ralveno.songyao.request.RelatedProductListRequest;
import com.ralveno.songyao.request.ShopListRequest;
import com.ralveno.songyao.response.AddOrDelFavoriteResponse;
import com.ralveno.songyao.response.PaymentResponse;
import com.ralveno.songyao.response.ProductDetailResponse;
import com.ralveno.songyao.response.RelatedProductResponse;
import com.ralveno.songyao.response.ShopListResponse;
import com.ralveno.songyao.url.ApiUrls;
import com.ralveno.songyao.util.AddressPreferences;
import com.ralveno.songyao.util.ViewUtils;
import com.ralveno.songyao.webview.WebViewActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.DeviceUtils;
import com.soldaren.view.CustomViewPager;
import com.soldaren.view.GridViewInScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the screen in one of two modes. With a "barCode" extra, the whole product comes from the
 * detail request. Otherwise, a ListProductBean passed as "listbean" fills the header at once and
 * the detail request then refreshes it. Both modes fill the product field, and cart, buy,
 * favourite and the instruction link all read it.
 */
public class ProductDetailActivity extends BaseActivity {
    /**
     * Holds what to do after LoginActivity returns: 1 reopens the buy-count dialog, 0 opens the
     * address form, and the starting value -1 matches neither branch in onActivityResult.
     */
    private int pendingAction = -1;
    private Button addToCartButton, buyNowButton;
    private final int columnCount = 4;
    /**
     * The bean shown on screen. Detail responses overwrite its product fields, and applyShop
     * overwrites its shop, price, stock and promotion fields, so once a shop is applied it carries
     * that shop's values.
     */
    ListProductBean product;
    private DetailProduct detailProduct;// 最近一次详情返回的商品数据
    private PullToRefreshListView listView;
    private Button similarButton;
    /* 店铺相关数据 */
    private CustomViewPager shopPager;
    /**
     * Header image pages, rebuilt from each detail response and filled before
     * imageAdapter.refresh() is called.
     */
    List<RelativeLayout> imageLayouts = new ArrayList<RelativeLayout>();
    /**
     * One view per non-null shop, rebuilt by refreshShops before the adapter is set again on
     * shopPager.
     */
    List<View> shopViews = new ArrayList<View>();
    private ShopBean selectedShop;// 当前选中的店铺
    private ProductPagerAdapter shopAdapter;
    private ProductImagePagerAdapter imageAdapter;
    private Button callShopButton;
    /**
     * Null or empty unless the screen was opened with a "barCode" extra. That emptiness selects
     * which DetailRequestFactory overload is used throughout this class.
     */
    String barCode = "";
    private List<ListProductBean> similarProducts = new ArrayList<ListProductBean>();
    /**
     * Backing list of productAdapter. A response for page 1 clears it, and later pages append to
     * it.
     */
    List<ListProductBean> relatedProducts = new ArrayList<ListProductBean>();
    /**
     * Filter keywords taken from the first related response that carries any; later responses do
     * not replace them.
     */
    List<RelatedProductResponse.KeyWord> keyWords;
    /**
     * Ids of chosen keywords; each click on the related layout appends the first keyword's id.
     */
    List<String> selectedKeyWords = new ArrayList<String>();

    /**
     * Created anew with pageNo 1 for each successful shop list response, then reused for keyword
     * filtering and for paging, where inflateContentViews advances pageNo.
     */
    RelatedProductListRequest relatedRequest;
    private ProductAdapter productAdapter;
    private GridViewInScrollView keywordGridView;
    private KeyWordAdapter keyWordAdapter;
    private LinearLayout similarLayout;
    private TextView promotionView;
    private TextView descriptionView;
    private TextView productNameView;
    private TextView specificationsView;
    private TextView priceView;
    private RelativeLayout noOtcLayout;
    private RelativeLayout otcLayout;
    private ImageView callKeFuIcon;
    private ImageView saleEmptyIcon;
    private Button uploadPrescriptionButton;
    private TextView instructionView;
    private TextView relatedTextView;
    private RelativeLayout addressLayout;
    private TextView addressLeftView;
    private TextView addressRightView;

    /**
     * Shop id the current detail was loaded for. It starts from the saved preference, and onStart
     * compares it with that preference again to decide whether to reload the detail.
     */
    String shopId = AddressPreferences.getShopId();
    Button shopCarCountButton;

    /**
     * Precondition: detailProduct must already be set, because the stock cap is read from it. The
     * shop list that leads here is only requested after a detail response has set it.
     */
    void applyShop(ShopBean shop) {
        selectedShop = shop;
        ViewUtils.setPriceText(priceView, shop.shopPrice);
        product.shopId = shop.shopId;
        product.shopName = shop.shopName;

        product.productPrice = shop.shopPrice;

        // The cap is the lower of the product-wide limit and this shop's quantity; for example, a
        // limit of 10 with 3 in stock gives 3.
        product.maxCount = Math.min(detailProduct.maxCount, shop.quantity);// 取商品数和店铺数的最小值
        /* 促销 */
        product.promotionFlag = shop.promotionFlag;
        product.promotionImgUrl = shop.promotionImgUrl;
        product.promotionMsg = shop.promotionMsg;
        product.promotionQuantityLimit = shop.promotionQuantityLimit;
        product.goodsId = shop.goodsId;
        // Flag "2" marks a quantity-limited promotion: the cap drops further to the promotion
        // limit, so in the example above a limit of 2 gives 2, and the promotion message is shown.
        // An empty flag hides the message.
        if (!TextUtils.isEmpty(shop.promotionFlag)) {
            if ("2".equals(shop.promotionFlag)) {
                product.maxCount = Math.min(product.maxCount,
                        shop.promotionQuantityLimit);// 取商品数和促销限购数的最小值
                promotionView.setVisibility(View.VISIBLE);
                promotionView.setText(product.promotionMsg);
            }
        } else {
            promotionView.setVisibility(View.GONE);
        }
        updateFavoriteText();

        // 是否下架
        if (shop.goodsStatus == 1 /** 下架 */
        ) {
            otcLayout.setVisibility(View.GONE);
            noOtcLayout.setVisibility(View.GONE);
            Toast.makeText(this, "商品已下架，无法购买", Toast.LENGTH_SHORT).show();
        }
        // 是否上架
        else if (shop.goodsStatus == 0 /** 上架 */
        ) {
            // otcMark 0 shows the layout with the upload-prescription and customer-service
            // controls, and any positive mark shows the cart-and-buy layout. A negative mark
            // changes neither.
            if (product.otcMark == 0) {
                otcLayout.setVisibility(View.GONE);
                noOtcLayout.setVisibility(View.VISIBLE);
                // A cap of 0 means nothing can be bought from this shop, so the sold-out badge is
                // shown and the layout's buttons are disabled. Any other value, including a
                // negative one, counts as in stock.
                boolean hasMaxCount = product.maxCount != 0;
                // 商品没有库存
                if (!hasMaxCount) {
                    uploadPrescriptionButton.setEnabled(false);
                    callShopButton.setEnabled(false);
                    Toast.makeText(this, "本商品暂无库存，无法购买", Toast.LENGTH_SHORT).show();
                    saleEmptyIcon.setVisibility(View.VISIBLE);
                } else {
                    saleEmptyIcon.setVisibility(View.GONE);
                    callShopButton.setEnabled(true);
                    uploadPrescriptionButton.setEnabled(true);
                }
            } else if (product.otcMark > 0) {
                otcLayout.setVisibility(View.VISIBLE);
                noOtcLayout.setVisibility(View.GONE);
                boolean hasMaxCount = product.maxCount != 0;
                if (!hasMaxCount) {
                    Toast.makeText(this, "本商品暂无库存，无法购买", Toast.LENGTH_SHORT).show();
                    saleEmptyIcon.setVisibility(View.VISIBLE);
                } else {
                    saleEmptyIcon.setVisibility(View.GONE);
                }
                // In this branch, the cart and buy buttons follow the stock check. handleCreate
                // starts them disabled, and they stay that way until a shop with stock is applied.
                setBuyEnabled(hasMaxCount);
            }

        }

    }

    /**
     * Enables or disables add-to-cart and buy-now together. handleCreate and the no-shop paths
     * pass false, so neither button works without a usable shop.
     */
    private void setBuyEnabled(final boolean enabled) {
        addToCartButton.setEnabled(enabled);
        buyNowButton.setEnabled(enabled);
    }

    // 选择购买数量的对话框
    private void showCountDialog() {

        // Resets the buy count to 1 each time the dialog opens, so a count from an earlier dialog
        // is not carried over. The minus and plus listeners change product.buyCount and its label,
        // and the confirm button hands the dialog to a PaymentSubmitter.
        final ListProductBean product = this.product;
        final PaymentSubmitter submitter = new PaymentSubmitter(
                ProductDetailActivity.this);
        View w = LayoutInflater.from(ProductDetailActivity.this).inflate(
                R.layout.dialog_modifycount, null);
        final TextView curCount = (TextView) w.findViewById(R.id.curCount);
        ImageView lessOne = (ImageView) w.findViewById(R.id.lessOne);
        ImageView plusOne = (ImageView) w.findViewById(R.id.plusOne);
        Button returnCount = (Button) w.findViewById(R.id.returnCount);
        product.buyCount = 1;
        curCount.setText(String.valueOf(product.buyCount));
        final Dialog d = new Dialog(ProductDetailActivity.this,
                R.style.customDialogStyle);
        d.setContentView(w);

        Window window = d.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // The dialog is four fifths of the screen width, for example 864 px on a 1080 px screen.
        // The multiply happens before the integer division, so the result rounds down.
        p.width = DeviceUtils.getScreenWidth() * 4 / 5;
        window.setAttributes(p);
        d.show();
        lessOne.setOnClickListener(new BuyCountMinusListener(ProductDetailActivity.this, product, curCount));
        plusOne.setOnClickListener(new BuyCountIncreaseListener(ProductDetailActivity.this, product, curCount));

        returnCount.setOnClickListener(new DialogConfirmClickListener(ProductDetailActivity.this, d, submitter));

    }

    private void updateFavoriteText() {
        // Only 0 counts as not favourited; any other value shows the cancel label.
        if (product.productIsFavorited == 0) {
            showRightText((Object) "添加收藏");
        } else {
            showRightText((Object) "取消收藏");
        }

    }

    /**
     * Null means the last shop list was empty or missing, which refreshShops treats as no shop
     * delivering to this address.
     */
    List<ShopBean> shops;

    // 根据店铺列表生成店铺页面
    void refreshShops() {
        // Non-null shops each get a pager view; a null list empties the pager and disables buying.
        if (shops != null) {
            shopViews.clear();
            LayoutInflater inflater = LayoutInflater.from(this);
            // A null entry is removed in place and i is stepped back, so the shop that shifts into
            // the same index is not skipped. For [A, null, B], the loop removes the null at index
            // 1, visits index 1 again and finds B. Removing by the null value drops the current
            // entry, because any earlier nulls were already removed.
            for (int i = 0; i < shops.size(); i++) {
                ShopBean shop = shops.get(i);
                if (shop != null) {
                    // applyShop runs for the first shop here and for each shown page through the
                    // pager listener, which sets selectedShop and the price.
                    if (i == 0) {
                        applyShop(shop);
                    }

                    View shopLayout = inflater.inflate(
                            R.layout.item_shoplist, null);
                    // 名称
                    TextView shopName = (TextView) shopLayout
                            .findViewById(R.id.shop_name);
                    TextView shopAddress = (TextView) shopLayout
                            .findViewById(R.id.shop_address);
                    ImageView shop_icon = (ImageView) shopLayout.findViewById(R.id.shopIcon);
                    // INVISIBLE rather than GONE keeps the icon's space, so rows with and without
                    // phone numbers share the same layout.
                    if (shop.telList == null || shop.telList.size() == 0) {
                        // 隐藏打电话图标
                        shopLayout.findViewById(R.id.shopPhone).setVisibility(
                                View.INVISIBLE);
                    } else {
                        shopLayout.findViewById(R.id.shopPhone).setVisibility(
                                View.VISIBLE);
                    }
                    shopLayout.findViewById(R.id.shopPhone)
                            .setOnClickListener(
                                    new DialPhoneClickListener(this, shop));

                    // 详细地址
                    shopAddress.setText(shop.address);
                    shopName.setText(shop.shopName);
                    ImageLoader.getInstance().displayImage(shop.shopLogo, shop_icon);
                    shopLayout.setOnClickListener(new ShopInfoClickListener(this, shop));
                    shopViews.add(shopLayout);
                } else {
                    shops.remove(shop);
                    i--;
                }
            }
            // The adapter is set again rather than notified, so the pager rebuilds its pages from
            // the refilled shopViews.
            shopPager.setAdapter(shopAdapter);
        } else {
            // With no shops, the pager is emptied and buying is disabled, so a shop applied for an
            // earlier address cannot be used for a purchase here.
            Toast.makeText(this, "当前地址暂不支持该药品的配送", Toast.LENGTH_SHORT).show();
            shopViews.clear();
            shopPager.setAdapter(shopAdapter);
            setBuyEnabled(false);

        }
    }

    /**
     * 从底部弹出店铺电话列表
     */
    public final void showCallShopDialog(final List<ShopTelPhone> telList,
                                         final String tipTitle) {
        // Does nothing for a null or empty list, so callers need not check; the call-shop click
        // can pass a shop whose telList is null.
        if (telList != null && telList.size() != 0) {
            // 获取自定义view
            View myView = LayoutInflater.from(this).inflate(
                    R.layout.callshop, null);
            ListView listView = (ListView) myView.findViewById(R.id.phoneNum);
            Button cancelButton = (Button) myView.findViewById(R.id.cancel);
            TextView title = (TextView) myView.findViewById(R.id.title);
            // 设置提示标题
            if (TextUtils.isEmpty(tipTitle)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(tipTitle);
            }
            final Dialog dialog = new Dialog(this,
                    R.style.callShopDialogStyle);
            dialog.getWindow().setGravity(Gravity.BOTTOM);// 设置在底部
            listView.setAdapter(new TelPhoneAdapter(this, telList));
            // item click
            listView.setOnItemClickListener(new PhoneItemClickListener(this, dialog, listView));
            // cancel
            cancelButton.setOnClickListener(new DismissDialogListener(this,
                    dialog));
            dialog.setContentView(myView);
            dialog.show();
        }
    }

    @Override
    protected void customOnClick(View v) {
        // Runs the base handler first, then dispatches on the view id; ids not listed here do
        // nothing.
        super.customOnClick(v);
        Intent intent;
        switch (v.getId()) {
            // 立即购买
            case R.id.buyNow:
                // When not logged in, pendingAction 1 makes onActivityResult open the count dialog
                // once login reports result 200.
                if (NAccountManager.hasLogin()) {
                    showCountDialog();

                } else {
                    pendingAction = 1;
                    intent = new Intent(ProductDetailActivity.this,
                            LoginActivity.class);
                    startActivityForResult(intent, 100);
                }
                break;

            // 加入购物车
            case R.id.addToShopCar:
                // Add-to-cart has no login check. The count dialog and CartCountUpdater get the
                // current product bean, which carries the applied shop's price and cap.
                showBuyCountDialog(product, new CartCountUpdater(this));
                break;
            // 拨打客服电话
            case R.id.callKeFu:
                showCallDialog(getString(R.string.service_phone));
                break;
            // 上传处方
            case R.id.uploadChuFang:
                intent = new Intent(ProductDetailActivity.this,
                        PhotoOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.callShop:
                if (selectedShop != null) {
                    showCallShopDialog(selectedShop.telList, "电话咨询医师如何获得处方");
                }
                break;
            // 说明书
            case R.id.product_instruction:
                intent = new Intent(ProductDetailActivity.this,
                        WebViewActivity.class);
                intent.putExtra("title", "说明书");
                // The instruction page URL is the base productInstructionUrl with the product id
                // appended.
                putUrl(intent, ApiUrls.productInstructionUrl + product.id);
                startActivity(intent);
                break;
            // 购物车
            case R.id.goToShopCar:
            case R.id.shopcar_icon:
                intent = new Intent(ProductDetailActivity.this,
                        MainActivity.class);
                setHomeSelectPosition(intent, 2);
                startActivity(intent);
                break;
            case R.id.goToAddress:
                // Records the shop id carried by the request the factory builds for this product
                // now, using the same overload the screen was opened with. onStart later compares
                // it with the saved preference, so a different shop chosen on the address screen
                // triggers a fresh detail request.
                if (!TextUtils.isEmpty(barCode)) {
                    if (DetailRequestFactory.getDetailRequest(barCode) instanceof ProductDetailRequest) {
                        shopId = ((ProductDetailRequest) DetailRequestFactory.getDetailRequest(barCode)).shopId;
                    } else if (DetailRequestFactory.getDetailRequest(barCode) instanceof ProductDetailStaticRequest) {
                        shopId = ((ProductDetailStaticRequest) DetailRequestFactory.getDetailRequest(barCode)).shopId;
                    }

                } else {
                    if (DetailRequestFactory.getDetailRequest(product.id, product.sku_id) instanceof ProductDetailRequest) {
                        shopId = ((ProductDetailRequest) DetailRequestFactory.getDetailRequest(product.id, product.sku_id)).shopId;
                    } else if (DetailRequestFactory.getDetailRequest(product.id, product.sku_id) instanceof ProductDetailStaticRequest) {
                        shopId = ((ProductDetailStaticRequest) DetailRequestFactory.getDetailRequest(product.id, product.sku_id)).shopId;
                    }
                }
                // When not logged in, pendingAction 0 makes onActivityResult open the address form
                // after a successful login.
                if (NAccountManager.hasLogin()) {
                    intent = new Intent(ProductDetailActivity.this,
                            AddressAddActivity.class);
                    startActivity(intent);
                } else {
                    pendingAction = 0;
                    intent = new Intent(ProductDetailActivity.this,
                            LoginActivity.class);
                    startActivityForResult(intent, 200);
                }

                break;
            case R.id.product_description:
                // getMaxLines is only called above JELLY_BEAN, so on older devices the click
                // changes nothing. Each tap switches between 2 and 20 lines and sets the text
                // again.
                if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    if (descriptionView.getMaxLines() == 2) {
                        descriptionView.setMaxLines(20);
                        descriptionView.setText(product.productDescription);
                    } else {
                        descriptionView.setMaxLines(2);
                        descriptionView.setText(product.productDescription);
                    }
                }
                break;
            case R.id.getRelatedLayout:
                // Does nothing until a related response has supplied keywords, which also
                // guarantees relatedRequest exists. It filters by the first keyword only and
                // restarts from page 1, so inflateContentViews clears the list before adding the
                // results.
                if (keyWords != null && keyWords.size() > 0) {
                    isNetShowDialog = true;
                    selectedKeyWords.add(keyWords.get(0).id);
                    keyWordAdapter.notifyDataSetChanged();
                    relatedRequest.keyWord = keyWords.get(0).id;
                    relatedRequest.pageNo = 1;
                    DataServer.asyncGetData(relatedRequest,
                            RelatedProductResponse.class, basicHandler);
                }
                break;
            case R.id.detail_similar:
                intent = new Intent(ProductDetailActivity.this,
                        SimilarProductListActivity.class);
                String curId = product.id;
                // Extras are added only when non-empty, so the similar-products screen may receive
                // neither.
                if (!TextUtils.isEmpty(curId))
                    intent.putExtra("productid", curId);
                String skuid = product.sku_id;
                if (!TextUtils.isEmpty(skuid))
                    intent.putExtra("skuid", skuid);
                startActivity(intent);
                break;
        }
    }

    @Override
    public final void onRightTextClick() {
        super.onRightTextClick();
        // 添加收藏
        if (product.productIsFavorited == 0) {
            AddFavoriteRequest request = new AddFavoriteRequest(product.id);
            DataServer.asyncGetData(request, AddOrDelFavoriteResponse.class,
                    basicHandler);
        } else {
            // 取消收藏
            DelFavoriteRequest request = new DelFavoriteRequest(product.id);
            DataServer.asyncGetData(request, AddOrDelFavoriteResponse.class,
                    basicHandler);
        }
    }

    @Override
    public View initContentView() {
        return LayoutInflater.from(this).inflate(
                R.layout.activity_product_detail, null);
    }

    @Override
    public void handleCreate() {
        super.handleCreate();

        showTitle((Object) "商品详情");

        // 商品条码
        barCode = getIntent().getStringExtra("barCode");
        listView = (PullToRefreshListView) this
                .findViewById(R.id.detailListView);

        addressLayout = (RelativeLayout) findViewById(R.id.goToAddress);
        addressLeftView = (TextView) addressLayout.findViewById(R.id.goToAddressLeft);
        addressRightView = (TextView) addressLayout.findViewById(R.id.goToAddressRight);
        addressLayout.setOnClickListener(this);
        ListView mListView = listView.getRefreshableView();
        View headerView = getLayoutInflater().inflate(
                R.layout.activity_productdetail_header, null);
        mListView.addHeaderView(headerView);
        mListView.setHeaderDividersEnabled(true);
        productNameView = (TextView) headerView.findViewById(R.id.product_name);
        descriptionView = (TextView) headerView.findViewById(R.id.product_description);
        promotionView = (TextView) headerView.findViewById(R.id.promotionDesc);
        descriptionView.setOnClickListener(this);
        // The description starts collapsed at 2 lines, and the description click toggles it; on
        // older devices the layout's own line setting stays.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            descriptionView.setMaxLines(2);
        }
        specificationsView = (TextView) headerView
                .findViewById(R.id.product_specifications);
        priceView = (TextView) headerView.findViewById(R.id.shop_price);
        instructionView = (TextView) headerView.findViewById(R.id.product_instruction);
        instructionView.setOnClickListener(this);

        // 相关
        relatedTextView = (TextView) findViewById(R.id.getRelatedLayout);
        relatedTextView.setOnClickListener(this);
        // 放入购物车
        addToCartButton = (Button) findViewById(R.id.addToShopCar);
        // 立即购买
        buyNowButton = (Button) findViewById(R.id.buyNow);
        addToCartButton.setOnClickListener(this);
        buyNowButton.setOnClickListener(this);
        // 处方
        otcLayout = (RelativeLayout) findViewById(R.id.otcLayout);
        noOtcLayout = (RelativeLayout) findViewById(R.id.noOtcLayout);
        callShopButton = (Button) findViewById(R.id.callShop);
        callShopButton.setOnClickListener(this);
        // 跳转去购物车
        otcLayout.findViewById(R.id.goToShopCar).setOnClickListener(this);
        otcLayout.findViewById(R.id.shopcar_icon).setOnClickListener(this);
        callKeFuIcon = (ImageView) noOtcLayout.findViewById(R.id.callKeFu);
        callKeFuIcon.setOnClickListener(this);
        uploadPrescriptionButton = (Button) noOtcLayout
                .findViewById(R.id.uploadChuFang);
        uploadPrescriptionButton.setOnClickListener(this);
        similarButton = (Button) findViewById(R.id.detail_similar);
        similarButton.setVisibility(View.INVISIBLE);
        shopCarCountButton = (Button) findViewById(R.id.shopCarCount);
        // The badge text is always set, but the button is made visible only when the count parses
        // to a number above 0. A value that fails to parse is caught and leaves the visibility
        // unchanged.
        shopCarCountButton.setText(ShopCarDao.getInstance().findShopCarSize());
        try {
            if (Integer.valueOf(ShopCarDao.getInstance().findShopCarSize()) > 0) {
                shopCarCountButton.setVisibility(View.VISIBLE);
                shopCarCountButton.setText(ShopCarDao.getInstance().findShopCarSize());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewPager imagePager = (ViewPager) headerView
                .findViewById(R.id.productlistimage);

        RelativeLayout topViewLayout = (RelativeLayout) headerView
                .findViewById(R.id.topView);
        //头部图片整体的高度
        saleEmptyIcon = (ImageView) headerView.findViewById(R.id.saleEmpty);
        ViewUtils.setRatioLayoutSize(topViewLayout, 1.0d, 0.5138888888888888d);
        imageAdapter = new ProductImagePagerAdapter(this);
        imagePager.setAdapter(imageAdapter);
        shopPager = (CustomViewPager) headerView
                .findViewById(R.id.product_shops);
        shopAdapter = new ProductPagerAdapter(this);
        shopPager.setAdapter(shopAdapter);
        shopPager.setOnPageChangeListener(new ShopPageListener(this));

        // Buying stays disabled until applyShop finds a shop with stock, because the product and
        // its shops arrive asynchronously.
        setBuyEnabled(false);
        // Barcode mode fetches everything from the server. List-bean mode shows the passed fields
        // at once and then requests the detail. Having neither a barcode nor a "listbean" extra
        // closes the screen.
        if (!TextUtils.isEmpty(barCode)) {
            DataServer.asyncGetData(DetailRequestFactory.getDetailRequest(barCode),
                    ProductDetailResponse.class, basicHandler);
        } else {
            product = (ListProductBean) getIntent().getSerializableExtra(
                    "listbean");
            if (product == null) {
                finish();
                return;
            }
            productNameView.setText(product.name);
            descriptionView.setText(product.productDescription);
            specificationsView.setText(product.productSpecifications);
            DataServer.asyncGetData(DetailRequestFactory.getDetailRequest(product.id, product.sku_id), ProductDetailResponse.class,
                    basicHandler);
        }

        similarLayout = (LinearLayout) findViewById(R.id.similarLayout);
        keywordGridView = (GridViewInScrollView) findViewById(R.id.keywordGridView);
        keyWordAdapter = new KeyWordAdapter(this);
        keywordGridView.setAdapter(keyWordAdapter);

        // Only pull-from-top refresh is allowed at first; inflateContentViews switches to BOTH
        // when more related pages remain.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnItemClickListener(new ProductItemClickListener(this));
        productAdapter = new ProductAdapter(this, relatedProducts);
        mListView.setAdapter(productAdapter);
        listView.setOnRefreshListener(new ProductRefreshListener(this));
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 100 is posted with a 500 ms delay when a detail request fails, so the failure
        // toast appears before the screen closes.
        if (msg.what == 100) {
            finish();

        }
    }

    @Override
    protected void inflateContentViews(Object object) {
        super.inflateContentViews(object);
        // Completes any pull refresh first, for every response type, so the spinner stops even
        // when a response is ignored.
        listView.onRefreshComplete();
        if (object instanceof RelatedProductResponse) {
            RelatedProductResponse response = (RelatedProductResponse) object;
            if (response == null) {
                return;
            }
            if (response.code == 0) {
                RelatedProductResponse.RelatedProductResponseData data = response.data;
                if (data != null) {
                    // Keywords from later pages or keyword searches do not replace the first set,
                    // so the keyword grid stays the same while the user filters.
                    if (keyWords == null) {
                        keyWords = data.filterInfoList;
                    }
                    if (keyWords != null) {
                        keyWordAdapter.notifyDataSetChanged();
                    }
                    if (data.productList != null) {
                        if (relatedRequest.pageNo == 1) {
                            relatedProducts.clear();
                        }
                        relatedProducts.addAll(data.productList);
                    }

                    // The section stays visible when keywords exist even if no products came back,
                    // so the keyword grid can still be used.
                    if (relatedProducts != null) {
                        if (relatedProducts.size() > 0) {
                            similarLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (keyWords != null && keyWords.size() > 0) {
                                similarLayout.setVisibility(View.VISIBLE);
                            } else {
                                similarLayout.setVisibility(View.GONE);
                            }
                        }

                    }
                    productAdapter.notifyDataSetChanged();

                    // Paging example: page 1 of 3 makes the next request ask for page 2 and
                    // enables pull-up through BOTH. On the last page, pull-up is turned off, and
                    // with no products at all pulling is disabled entirely.
                    if (data.pageNo >= data.totalPageNo) {// 没有更多
                        if (relatedProducts != null && relatedProducts.size() > 0) {
                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            listView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }
                    } else {
                        relatedRequest.pageNo = ++data.pageNo;
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                }
            }
        } else if (object instanceof ProductDetailResponse) {

            ProductDetailResponse responseData = (ProductDetailResponse) object;
            if (responseData != null && responseData.code == 0) {
                ProductDetailBean data = responseData.data;
                if (data != null) {
                    DetailProduct tempProduct = data.productInfo;
                    // In barcode mode no bean came with the intent, so one is created here. In
                    // list-bean mode, the passed bean is updated in place.
                    if (product == null) {
                        product = new ListProductBean();
                    }
                    product.name = tempProduct.name;
                    product.id = tempProduct.id;
                    product.sku_id = tempProduct.sku_id;
                    product.productSpecifications = tempProduct.productSpecifications;
                    product.productDescription = tempProduct.productDescription;
                    product.imgUrl = tempProduct.imgUrl;
                    product.productIsFavorited = tempProduct.productIsFavorited;

                    // Resets maxCount to the product-wide value; applyShop lowers it again for the
                    // shop it applies.
                    product.maxCount = tempProduct.maxCount;
                    detailProduct = tempProduct;
                    product.otcMark = tempProduct.otcMark;
                    updateFavoriteText();
                    List<String> imgUrls = tempProduct.imgUrls;
                    // A null list is treated as empty, which gives a single placeholder page
                    // labelled "1/1". The pages of an earlier response are replaced.
                    imageLayouts.clear();
                    if (imgUrls == null) {
                        imgUrls = new ArrayList<String>();
                    }
                    if (imgUrls.size() == 0) {
                        RelativeLayout imageItemLayout = (RelativeLayout) getLayoutInflater()
                                .inflate(R.layout.item_top_detail, null);
                        ImageView productImage = (ImageView) imageItemLayout
                                .findViewById(R.id.imageUrl);
                        // With no URLs, the page shows the default_detail drawable configured for
                        // loading, empty and failed loads, and it gets no preview click listener.
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                                .showImageOnLoading(R.drawable.default_detail)
                                .showImageForEmptyUri(R.drawable.default_detail)
                                .showImageOnFail(R.drawable.default_detail).build();
                        ImageLoader
                                .getInstance()
                                .displayImage("", productImage,
                                        options,
                                        new ProductImageBgListener(this,
                                                imageItemLayout));
                        TextView textview = (TextView) imageItemLayout
                                .findViewById(R.id.page);
                        textview.setText(1 + "/" + 1);
                        imageLayouts.add(imageItemLayout);
                    } else {
                        // Each page gets a preview listener holding the whole list and its own
                        // URL, plus a position label; three URLs give "1/3", "2/3" and "3/3".
                        for (String url : imgUrls) {
                            RelativeLayout imageItemLayout = (RelativeLayout) getLayoutInflater()
                                    .inflate(R.layout.item_top_detail, null);
                            ImageView productImage = (ImageView) imageItemLayout
                                    .findViewById(R.id.imageUrl);
                            // 点击大图像
                            productImage
                                    .setOnClickListener(new PhotoPreviewClickListener(this, imgUrls, url));
                            DisplayImageOptions options = new DisplayImageOptions.Builder()
                                    .showImageOnLoading(R.drawable.default_detail)
                                    .showImageForEmptyUri(R.drawable.default_detail)
                                    .showImageOnFail(R.drawable.default_detail).build();
                            ImageLoader
                                    .getInstance()
                                    .displayImage(url,
                                            productImage,
                                            options,
                                            new ShopImageBgListener(this,
                                                    imageItemLayout));
                            TextView textview = (TextView) imageItemLayout
                                    .findViewById(R.id.page);
                            textview.setText(imgUrls.indexOf(url) + 1 + "/"
                                    + imgUrls.size());
                            imageLayouts.add(imageItemLayout);
                        }
                    }
                    imageAdapter.refresh();
                    // 商品名称
                    productNameView.setText(tempProduct.name);
                    // 商品说明
                    descriptionView.setText(tempProduct.productDescription);
                    // 商品规格
                    specificationsView
                            .setText(tempProduct.productSpecifications);
                    // 请求店铺数据
                    isNetShowDialog = false;
                    // The shop list is requested by the detail's sku_id. Its response builds the
                    // shop pager and then sends the first related product request, so shops are in
                    // place before related products load.
                    DataServer.asyncGetData(new ShopListRequest(
                                    tempProduct.sku_id),
                            ShopListResponse.class, basicHandler);

                    similarProducts = data.similarProductList;
                }
            } else if (responseData != null && responseData.code != -10086) {
                basicHandler.sendEmptyMessageDelayed(100, 500);
                Toast.makeText(this, getString(R.string.no_product_detail_alert),
                        Toast.LENGTH_SHORT).show();
            } else if (responseData != null && responseData.getHttpResponseCode() != -1) {
                finish();
            }
        } else if (object instanceof AddOrDelFavoriteResponse) {
            AddOrDelFavoriteResponse statusResponse = (AddOrDelFavoriteResponse) object;
            if (statusResponse != null) {
                if (statusResponse.code == 0) {
                    // Flips the flag between 0 and 1 and relabels the button. The server's message
                    // is shown as a toast whether or not the call succeeded.
                    product.productIsFavorited = 1 - product.productIsFavorited;
                    updateFavoriteText();
                }
                Toast.makeText(this, statusResponse.msg, Toast.LENGTH_SHORT)
                        .show();
            }
        } else if (object instanceof ShopListResponse) {
            ShopListResponse shopListResponse = (ShopListResponse) object;
            if (shopListResponse != null) {
                if (shopListResponse.code == 0) {
                    ShopListResponse.ShopListResponseData extraData = shopListResponse.data;
                    if (extraData != null) {
                        List<ShopBean> templist = extraData.shopList;
                        // An empty or missing list sets shops to null, which refreshShops shows as
                        // no delivery. Otherwise, the existing list object is kept and its
                        // contents replaced.
                        if (templist == null || templist.size() == 0) {
                            shops = null;
                        } else {
                            if (shops == null) {
                                shops = new ArrayList<ShopBean>();
                            }
                            shops.clear();
                            shops.addAll(templist);
                        }
                        refreshShops();

                        // 获取店铺相关的产品
                        relatedRequest = new RelatedProductListRequest();
                        relatedRequest.pageNo = 1;
                        relatedRequest.productId = product.id;
                        relatedRequest.skuId = product.sku_id;
                        DataServer.asyncGetData(relatedRequest,
                                RelatedProductResponse.class, basicHandler);
                    }
                } else {
                    // A failed shop list with any code other than -1 shows the no-delivery toast,
                    // resets the pager adapter and disables buying; code -1 changes nothing.
                    if (shopListResponse != null && shopListResponse.code != -1) {
                        Toast.makeText(this, "当前地址暂不支持该药品的配送", Toast.LENGTH_SHORT).show();
                        shopPager.setAdapter(shopAdapter);
                        setBuyEnabled(false);
                    }
                }
            }

        }
        // Checked separately from the chain above. A successful payment response opens
        // PaymentActivity with the whole response serialized by Gson, source 2001 and shopCarList,
        // using request code 300.
        if (object instanceof PaymentResponse) {
            PaymentResponse paymentResponse = (PaymentResponse) object;
            if (paymentResponse != null) {
                if (paymentResponse.code == 0) {
                    if (paymentResponse.data != null) {
                        Intent intent = new Intent(this, PaymentActivity.class);

                        intent.putExtra("paymentData", new Gson().toJson(object));
                        intent.putExtra("payment_from", 2001);
                        putShopCarList(intent, shopCarList);

                        startActivityForResult(intent, 300);
                    }
                } else {
                    Toast.makeText(this, paymentResponse.msg, Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code. Result 200 resumes the action stored
        // before login. Result 500 disables buying and shows a prompt whose OK button runs
        // DetailRefreshCallbackImpl.
        if (resultCode == 200) {
            if (pendingAction == 1) {
                showCountDialog();
            } else if (pendingAction == 0) {
                Intent intent = new Intent(ProductDetailActivity.this,
                        AddressAddActivity.class);
                // Here the address form is started for result with code 300, unlike the plain
                // startActivity used by the address click when already logged in.
                startActivityForResult(intent, 300);
            }
        } else if (resultCode == 500) {
            setBuyEnabled(false);
            new ConfirmDialogBuilder(this)
                    .setTitle(getString(R.string.prompt))
                    .setMessage("由于配送地址变更，需重新确认价格和库存")
                    .setPositiveText(getString(R.string.ok))
                    .setPositiveListener(new DetailRefreshCallbackImpl(this))
                    .hideCancelButton()
                    .build()
                    .show();
        }
    }

    /**
     * Passed to PaymentActivity together with a successful payment response.
     */
    List<PaymentRequest.ShopCarListBean> shopCarList;


    // 友盟统计
    @Override
    public void onPause() {
        super.onPause();
        // The page name must match the one in onResume so MobclickAgent can pair the page start
        // and end.
        MobclickAgent.onPageEnd("商品详情页");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("商品详情页");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no saved address, the noaddress prompt is shown with the characters from index 5 to
        // the end in red. That string must therefore be at least 5 characters long, or setSpan
        // throws.
        if (TextUtils.isEmpty(AddressPreferences.getAddressId())) {
            String leftText = getString(R.string.noaddress);
            SpannableString spannableString = new SpannableString(leftText);
            spannableString.setSpan(new ForegroundColorSpan(
                    Color.parseColor("#dc1212")), 5, leftText.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            addressLeftView.setText(spannableString);
            addressRightView
                    .setText("去填写");
        } else {
            addressLeftView.setText(AddressPreferences.getAddressDetail());
            addressRightView
                    .setText("去修改");
        }
        // Reloads the detail when the saved shop id differs from shopId, for example after the
        // address screen switched the shop. The same overload as in handleCreate is used.
        if (!TextUtils.isEmpty(barCode)) {
            if (!AddressPreferences.getShopId().equals(shopId)) {
                DataServer.asyncGetData(DetailRequestFactory.getDetailRequest(barCode),
                        ProductDetailResponse.class, basicHandler);
            }
        } else {
            if (!AddressPreferences.getShopId().equals(shopId)) {
                DataServer.asyncGetData(DetailRequestFactory.getDetailRequest(product.id, product.sku_id), ProductDetailResponse.class,
                        basicHandler);
            }
        }
    }

}

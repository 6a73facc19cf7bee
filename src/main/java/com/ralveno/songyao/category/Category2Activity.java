/*
 * Shows the products of one first-level category, passed in through the "category1" intent extra,
 * under a header grid of its second-level categories and three sort buttons, inside a
 * pull-to-refresh list. handleCreate builds the header, puts a pinned entry before the category's
 * category_list, and creates one ProductListRequest carrying categoryId and the category's
 * org_code. loadProducts copies pageNo and sortType into that request before each send, and each
 * reply comes back to inflateContentViews, where product and cart-count replies are told apart by
 * type. The sort buttons and firstPage ask for page 1 and replace the list; nextPage asks for the
 * next page and appends.
 */
package com.ralveno.songyao.category;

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
import com.ralveno.songyao.statistics.StatisticsManager;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.commons.ShopIdHolder;
import com.ralveno.songyao.detail.NewProductDetailActivity;
import com.ralveno.songyao.request.ProductListRequest;
import com.ralveno.songyao.response.CategoryResponse;
import com.ralveno.songyao.response.ProductListResponse;
import com.ralveno.songyao.response.YunShopCarCountResponse;
import com.ralveno.songyao.search.SearchH5Activity;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;

public class Category2Activity extends BaseActivity implements PagedProducts {
    private GridView categoryGridView;
    PullToRefreshListView pullToRefreshListView;
    private ListView productListView;
    private TextView titleView;
    private CategoryAdapter categoryAdapter;
    private ProductListAdapter productAdapter;
    /**
     * The first-level category from the "category1" extra; its name sets the title and its
     * org_code goes into the request.
     */
    CategoryResponse.Category1 category1;
    private ProductListRequest productRequest;
    private Button priceButton;
    private Button defaultOrderButton ;
    private Button countOrderButton;
    /**
     * Position 0 is the pinned entry that has only a name; the category's own subcategories follow
     * in server order.
     */
    ArrayList<CategoryResponse.Category2> category2List = new ArrayList<>();
    ArrayList<ListProductBean> productList = new ArrayList<>();
    public final int sortNone = 0;
    public final int sortPriceUp = 1;
    public final int sortPriceDown = 2;
    public final int sortCount = 3;
    public int sortType = sortNone;
    /**
     * Starting id passed to the ProductListRequest constructor in handleCreate.
     */
    private int categoryId = 300001;
    /**
     * True means the next product reply replaces productList, false means it is appended; only the
     * sort buttons and firstPage set it true, and nextPage sets it false.
     */
    boolean clearOnLoad = true;
    // 下一次请求的页码
    int pageNo = 1;
    // 总页数
    int totalPageNo = -1;
    private int shopCarCount = 0;
    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.category1, null);
        // The bottom bar is hidden here, before handleCreate runs.
        setBottomVisibility(View.GONE);
        return contentView;
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        initTitleBar();
        findViewById(R.id.xuanfuLayout).setVisibility(View.VISIBLE);
        // left_text finishes the screen through customOnClick.
        findViewById(R.id.left_text).setOnClickListener(this);
        findViewById(R.id.title_ll_zxing_order).setOnClickListener(this);
        findViewById(R.id.left_icon).setOnClickListener(this);
        findViewById(R.id.search_input).setOnClickListener(this);

        // Sort buttons and the subcategory grid are inflated as one block and added as the list's
        // header view.
        LinearLayout gridHead = (LinearLayout) getLayoutInflater().inflate(R.layout.category_gridview, null);
        defaultOrderButton = (Button)gridHead. findViewById(R.id.orderby_default);
        countOrderButton = (Button) gridHead.findViewById(R.id.orderby_count);
        priceButton = (Button) gridHead.findViewById(R.id.orderby_price);
        defaultOrderButton.setOnClickListener(this);
        countOrderButton.setOnClickListener(this);
        priceButton.setOnClickListener(this);
        categoryGridView = (GridView) gridHead.findViewById(R.id.category_gridview);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.category_listview);
        productListView = pullToRefreshListView.getRefreshableView();

        // The header lives inside the list view, so it needs AbsListView.LayoutParams.
        gridHead.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        productListView.addHeaderView(gridHead);
        productListView.setDividerHeight(0);
        titleView = (TextView) findViewById(R.id.text_category_title);
        titleView.setVisibility(View.VISIBLE);
        category1 = (CategoryResponse.Category1) getIntent().getSerializableExtra("category1");
        // The pinned entry goes in before the server's subcategories so it takes grid position 0.
        CategoryResponse.Category2 categoryAll = new CategoryResponse.Category2();
        categoryAll.category_name = "全部";
        category2List.add(categoryAll);
        for(CategoryResponse.Category2 category2 : category1.category_list) {
            category2List.add(category2);
        }
        titleView.setText(category1.category_name);
        if (category1 != null) {
            // The category view is recorded here and again in onRestart, so coming back to this
            // screen counts again.
            StatisticsManager.getInstance().recordCategory(category1.category_name);
        }
        pullToRefreshListView.setOnRefreshListener(new Category2RefreshListener(this));
        // The adapter wraps category2List, which is filled in full before this point.
        categoryAdapter = new CategoryAdapter(CategoryAdapter.TYPE_CATEGORY2, Category2Activity.this, category2List);
        categoryGridView.setAdapter(categoryAdapter);
        categoryGridView.setOnItemClickListener(new Category2GridItemClickListener(this));
        productListView.setOnItemClickListener(new Category2ListItemClickListener(this));
        // The request is built once with categoryId, two empty strings and the category's
        // org_code, then reused for every page and sort.
        productRequest = new ProductListRequest(categoryId, "", "", category1.org_code);
        loadProducts();
    }

    /**
     * Copies pageNo and sortType into the shared request and sends it; callers set pageNo and
     * clearOnLoad first.
     */
    public void loadProducts() {
        productRequest.pageNo = pageNo;
        productRequest.orderTypeId = sortType;
        DataServer.asyncGetData(productRequest,
                ProductListResponse.class, basicHandler);
    }

    @Override
    protected void customOnClick(View v) {
        // The base class sees every click first; the cases below add this screen's handling.
        super.customOnClick(v);
        switch (v.getId()) {
            case R.id.orderby_default :
                sortType = sortNone;
                productRequest.orderTypeId = sortType;
                // Every sort resets the pageNo field, which loadProducts copies into the request.
                pageNo = 1;
                clearOnLoad = true;
                // The default sort resets both icons: grey price arrow, black sales icon.
                Drawable drawablePriceDef = getResources().getDrawable(R.drawable.category_priceby_gary);
                drawablePriceDef.setBounds(0, 0, drawablePriceDef.getMinimumWidth(), drawablePriceDef.getMinimumHeight());
                priceButton.setCompoundDrawables(null, null, drawablePriceDef, null);
                Drawable drawableCountDef = getResources().getDrawable(R.drawable.xiaoliang_black);
                drawableCountDef.setBounds(0, 0, drawableCountDef.getMinimumWidth(), drawableCountDef.getMinimumHeight());
                countOrderButton.setCompoundDrawables(drawableCountDef, null, null, null);
                loadProducts();
                break;
            case R.id.orderby_price :
                // Price toggles between up and down; from the default or sales sort the first tap
                // is ascending, for example 0 gives 1, 1 gives 2, 2 gives 1.
                if (sortType == sortPriceUp) {
                    sortType = sortPriceDown;
                } else {
                    sortType = sortPriceUp;
                }
                productRequest.orderTypeId = sortType;
                pageNo = 1;
                clearOnLoad = true;
                if (sortType == sortPriceUp) {
                    Drawable drawable = getResources().getDrawable(R.drawable.category_priceby_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    priceButton.setCompoundDrawables(null, null, drawable, null);
                } else if (sortType == sortPriceDown) {
                    Drawable drawable = getResources().getDrawable(R.drawable.category_priceby_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    priceButton.setCompoundDrawables(null, null, drawable, null);
                }
                Drawable drawableCountPrice = getResources().getDrawable(R.drawable.xiaoliang_black);
                drawableCountPrice.setBounds(0, 0, drawableCountPrice.getMinimumWidth(), drawableCountPrice.getMinimumHeight());
                countOrderButton.setCompoundDrawables(drawableCountPrice, null, null, null);
                loadProducts();
                break;
            case R.id.orderby_count :
                // orderTypeId is not set here, but loadProducts copies sortType into the request
                // before sending.
                sortType = sortCount;
                pageNo = 1;
                clearOnLoad = true;
                if (sortType == sortCount) {
                    Drawable drawableCount = getResources().getDrawable(R.drawable.xiaoliang_red);
                    drawableCount.setBounds(0, 0, drawableCount.getMinimumWidth(), drawableCount.getMinimumHeight());
                    countOrderButton.setCompoundDrawables(drawableCount, null, null, null);
                }
                Drawable drawablePriceCount = getResources().getDrawable(R.drawable.category_priceby_gary);
                drawablePriceCount.setBounds(0, 0, drawablePriceCount.getMinimumWidth(), drawablePriceCount.getMinimumHeight());
                priceButton.setCompoundDrawables(null, null, drawablePriceCount, null);
                loadProducts();
                break;
            // Closes this screen and returns to the one that opened it.
            case R.id.left_text :
                finish();
                break;
            // Both the scan area and the search box record a search click and open the search
            // screen.
            case R.id.title_ll_zxing_order :
            case R.id.search_input :
                StatisticsManager.getInstance().recordSearchClick();
                startActivity(new Intent(this, SearchH5Activity.class));
                break;
        }
    }

    @Override
    protected void inflateContentViews(Object data) {
        super.inflateContentViews(data);
        // Runs for every reply type, so the pull indicator always stops.
        pullToRefreshListView.onRefreshComplete();
        if (data instanceof ProductListResponse) {
            ProductListResponse responseData = (ProductListResponse) data;
            if (responseData.code == 0) {
                // Loading is hidden on any successful product reply, empty or not.
                hideLoading();
                // An empty page clears the list only in replace mode; in append mode the items
                // already shown stay, and a new adapter is set over the same list.
                if (responseData.data == null || responseData.data.productList.size() <= 0) {
                    if (clearOnLoad && productList != null && productList.size() > 0) {
                        productList.clear();
                    }
                    productAdapter = new ProductListAdapter(Category2Activity.this, productList);
                    productListView.setAdapter(productAdapter);
                } else {
                    if (clearOnLoad && productList != null && productList.size() > 0) {
                        productList.clear();
                    }
                    // Pull-up is enabled only while more pages remain: pageNo 1 of 4 gives BOTH, 4
                    // of 4 gives PULL_FROM_START.
                    if (responseData.data.pageNo < responseData.data.totalPageNo) {
                        pullToRefreshListView.setMode(Mode.BOTH);
                    } else {
                        pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                    }
                    totalPageNo = responseData.data.totalPageNo;
                    // clearOnLoad is left as it is here, so after nextPage it stays false until a
                    // sort or firstPage sets it true.
                    for (ListProductBean productBean : responseData.data.productList) {
                        productList.add(productBean);
                    }
                    if (productAdapter == null) {
                        productAdapter = new ProductListAdapter(Category2Activity.this, productList);
                        productListView.setAdapter(productAdapter);
                    } else {
                        productAdapter.notifyDataSetChanged();
                    }
                }

            } else {
                if (responseData.getHttpResponseCode() == -1 && responseData.code != -1){
                    Toast.makeText(this, responseData.msg, Toast.LENGTH_SHORT).show();
                }
                // On a failed product reply, the adapter is rebuilt over whatever productList
                // still holds.
                productAdapter = new ProductListAdapter(Category2Activity.this, productList);
                productListView.setAdapter(productAdapter);
            }
        } else if (data instanceof YunShopCarCountResponse) {
            YunShopCarCountResponse result = (YunShopCarCountResponse) data;
            if (result != null && result.code == 0) {
                shopCarCount = result.data;
                // For example 120 shows "99+", 5 shows "5", and 0 hides the badge while keeping
                // its space.
                if (shopCarCount > 0) {
                    shopCarCountView.setVisibility(View.VISIBLE);
                    if (shopCarCount > 99) {
                        shopCarCountView.setText("99+");
                    } else {
                        shopCarCountView.setText(String.valueOf(shopCarCount));
                    }
                } else {
                    shopCarCountView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 扫码结果
        if (requestCode == 702) {
            if (intent != null) {
                // Only a non-empty "text" extra opens the product detail screen, carrying the
                // value through putScanResult.
                String result = intent.getStringExtra("text");
                if (!TextUtils.isEmpty(result)) {
                    Intent data = new Intent(this, NewProductDetailActivity.class);
                    putScanResult(data, result);
                    startActivity(data);
                    super.onActivityResult(requestCode, resultCode, intent);
                }
            }
        // 加入购物车后返回
        } else if (requestCode == 701) {
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    // The default -1 means a missing extra, or a count of zero or less, plays no
                    // cart animation.
                    if (intent.getIntExtra("shopCarNuM", -1) > 0) {
                        productAdapter.playShopCarAnimation(
                                intent.getIntExtra("shopCarNuM", -1),
                                (TextView) findViewById(R.id.shopCarNum),
                                (ImageView) findViewById(R.id.animationStartImageView),
                                findViewById(R.id.animationEndView));
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // On a shop change, page 1 is sent again in replace mode with the category's org_code and
        // the current sort.
        if (!ShopIdHolder.getShopId().equals(productRequest.shopId)) {
            productRequest.shopId = ShopIdHolder.getShopId();
            productRequest.pageNo = 1;
            pageNo = 1;
            clearOnLoad = true;
            productRequest.orgcode = category1.org_code;
            productRequest.orderTypeId = sortType;
            DataServer.asyncGetData(productRequest, ProductListResponse.class, basicHandler);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the base class to refresh the cart count; the badge updates when a
        // YunShopCarCountResponse arrives.
        updateShopCarCount();
    }

    @Override
    protected void reload() {
        // A reload is the same as going back to the first page.
        firstPage();
    }

    @Override
    public void firstPage() {
        // Back to page 1 in replace mode, keeping the current sort.
        clearOnLoad = true;
        pageNo = 1;
        loadProducts();
    }

    @Override
    public void nextPage() {
        // Appends, and asks for the page after the last one requested: from page 2 it sends page
        // 3.
        clearOnLoad = false;
        pageNo++;
        loadProducts();
    }

    @Override
    public void setNoNet() {
        // Shows the base class no-network view.
        showNoNetView();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Records the category view again each time the screen comes back from the stopped state.
        if (category1 != null) {
            StatisticsManager.getInstance().recordCategory(category1.category_name);
        }

    }
}

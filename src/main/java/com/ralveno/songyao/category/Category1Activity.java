/*
 * Shows a category landing screen: a header holding a grid of first-level categories and three
 * sort buttons, placed above a pull-to-refresh list of products fetched with CategoryHotRequest.
 * handleCreate builds the header, seeds category1List with a pinned first entry, then sends a
 * product request and a category request. Both replies, and the shop cart count, come back through
 * basicHandler into inflateContentViews, which tells them apart by response type. Paging state
 * sits in pageNo and clearOnLoad: firstPage and the sort buttons go back to page 1 and replace the
 * list, while nextPage moves on a page and appends. onStart sends page 1 again when the held shop
 * id differs from the one on the request.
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
import com.ralveno.songyao.activity.MainActivity;
import com.ralveno.songyao.statistics.StatisticsManager;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.commons.AppUtils;
import com.ralveno.songyao.commons.ShopIdHolder;
import com.ralveno.songyao.detail.NewProductDetailActivity;
import com.ralveno.songyao.request.CategoryHotRequest;
import com.ralveno.songyao.request.CategoryRequest;
import com.ralveno.songyao.response.CategoryResponse;
import com.ralveno.songyao.response.ProductListResponse;
import com.ralveno.songyao.response.YunShopCarCountResponse;
import com.ralveno.songyao.search.SearchH5Activity;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.data.DataServer;

import java.util.ArrayList;
import java.util.List;

public class Category1Activity extends BaseActivity implements PagedProducts {
    private GridView categoryGridView;
    PullToRefreshListView pullToRefreshListView;
    private ListView categoryListView;
    private CategoryAdapter categoryAdapter;
    private ProductListAdapter productAdapter;
    private Button priceButton;
    private Button defaultOrderButton ;
    private Button countOrderButton;
    private CategoryHotRequest productRequest;
    /**
     * Filled from the category_list of the selected entry in the latest category reply; when it
     * ends up empty, the list shows the empty view.
     */
    private ArrayList<CategoryResponse.Category2> category2List = new ArrayList<>();
    /**
     * Index into the categories as received from the server, not into category1List, which carries
     * the pinned entry in front of them.
     */
    private int selectedCategoryIndex = 0;
    /**
     * handleCreate seeds this list with the pinned entry, and each successful category reply
     * rebuilds it with that entry first, so grid position 0 stays the pinned item.
     */
    List<CategoryResponse.Category1> category1List = new ArrayList<>();
    ArrayList<ListProductBean> productList = new ArrayList<>();
    /**
     * Sort codes sent as orderTypeId on the product request; sortType holds the one currently in
     * use.
     */
    public final int sortNone = 0;
    public final int sortPriceUp = 1;
    public final int sortPriceDown = 2;
    public final int sortCount = 3;
    public int sortType = sortNone;
    /**
     * When true, the next successful product reply replaces productList; when false it is
     * appended. nextPage sets it false, and a non-empty successful reply sets it back to true.
     */
    boolean clearOnLoad = true;
    // 下一次请求的页码
    int pageNo = 1;
    // 总页数
    int totalPageNo = -1;
    /**
     * Last cart count from a YunShopCarCountResponse, shown in the badge with anything above 99
     * drawn as "99+".
     */
    private int shopCarCount = 0;

    @Override
    public View initContentView() {
        // The inflated view is also kept in the base class field contentView.
        contentView = getLayoutInflater().inflate(R.layout.category1, null);
        return contentView;
    }

    @Override
    public void handleCreate() {
        findViewById(R.id.xuanfuLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.left_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.left_text).setVisibility(View.GONE);
        findViewById(R.id.title_ll_zxing_order).setOnClickListener(this);
        findViewById(R.id.left_icon).setOnClickListener(this);
        findViewById(R.id.search_input).setOnClickListener(this);
        // Created once and reused for every product request; orderTypeId and pageNo are
        // overwritten before each send.
        productRequest = new CategoryHotRequest();
        // The sort buttons and category grid are inflated as one block and added as the list's
        // header view, so they scroll together with the products.
        LinearLayout gridHead = (LinearLayout) getLayoutInflater().inflate(R.layout.category_gridview, null);
        defaultOrderButton = (Button)gridHead. findViewById(R.id.orderby_default);
        countOrderButton = (Button) gridHead.findViewById(R.id.orderby_count);
        priceButton = (Button) gridHead.findViewById(R.id.orderby_price);
        defaultOrderButton.setOnClickListener(this);
        countOrderButton.setOnClickListener(this);
        priceButton.setOnClickListener(this);
        categoryGridView = (GridView) gridHead.findViewById(R.id.category_gridview);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.category_listview);
        categoryListView = pullToRefreshListView.getRefreshableView();

        // The header is added to the list view, so it needs AbsListView.LayoutParams. A plain
        // LinearLayout params object would fail inside the list.
        gridHead.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        categoryListView.addHeaderView(gridHead);
        categoryListView.setDividerHeight(0);
        categoryListView.setAdapter(productAdapter);

        // The pinned entry carries only a name, no server data, and always sits at position 0 of
        // category1List.
        CategoryResponse.Category1 categoryHot = new CategoryResponse.Category1();
        categoryHot.category_name = "热门推荐";
        category1List.add(categoryHot);
        categoryGridView.setOnItemClickListener(new CategoryGridItemClickListener(this));
        categoryListView.setOnItemClickListener(new CategoryListItemClickListener(this));
        initSortButtons();
        setBottomVisibility(View.GONE);
        // Only pull-down refresh at first; pull-up paging is turned on once a reply reports more
        // pages.
        pullToRefreshListView.setMode(Mode.PULL_FROM_START);
        pullToRefreshListView.setOnRefreshListener(new CategoryListRefreshListener(this));
        // Products and categories are requested together; replies can arrive in either order
        // because inflateContentViews handles each by type.
        loadProducts();
        DataServer.asyncGetData(new CategoryRequest(), CategoryResponse.class,
                basicHandler);
    }

    /**
     * Shows the sort buttons unselected: the grey price arrow and the black sales icon.
     */
    private void initSortButtons() {
        Drawable price = getResources().getDrawable(R.drawable.category_priceby_gary);
        // setCompoundDrawables draws a drawable at its bounds, so the bounds must be set first or
        // the icon does not show.
        price.setBounds(0, 0, price.getMinimumWidth(), price.getMinimumHeight());
        priceButton.setCompoundDrawables(null, null, price, null);
        Drawable count = getResources().getDrawable(R.drawable.xiaoliang_black);
        count.setBounds(0, 0, count.getMinimumWidth(), count.getMinimumHeight());
        countOrderButton.setCompoundDrawables(count, null, null, null);
    }

    /**
     * Copies the current sortType and pageNo into the shared request and sends it; callers set
     * pageNo and clearOnLoad before calling.
     */
    public void loadProducts() {
        productRequest.orderTypeId = sortType;
        productRequest.pageNo = pageNo;
        DataServer.asyncGetData(productRequest,
                ProductListResponse.class, basicHandler);
    }

    @Override
    protected void inflateContentViews(Object data) {
        // Runs for every reply type, so the pull indicator stops even when a category or cart
        // reply arrives first.
        pullToRefreshListView.onRefreshComplete();
        if (data instanceof CategoryResponse) {
            CategoryResponse responseData = (CategoryResponse) data;
            if (responseData.code == 0) {
                if (responseData.data != null && responseData.data.size() > 0) {
                    // Old categories are dropped and the pinned entry put back first, so a refresh
                    // does not duplicate the grid.
                    if (category1List != null && category1List.size() != 0) {
                        category1List.clear();
                        CategoryResponse.Category1 categoryHot = new CategoryResponse.Category1();
                        categoryHot.category_name = "热门推荐";
                        category1List.add(categoryHot);
                    }
                    // i counts the categories received; for example 5 received gives i = 5 and a
                    // category1List of size 6.
                    int i = 0;
                    for (CategoryResponse.Category1 category1 : responseData.data) {
                        category1List.add(category1);
                        i++;
                    }

                    // Falls back to the first received category when the saved index is past the
                    // ones received.
                    if (selectedCategoryIndex > i) {
                        selectedCategoryIndex = 0;
                    }

                    category2List.clear();
                    if (responseData.data.get(selectedCategoryIndex).category_list != null)
                        category2List.addAll(responseData.data.get(selectedCategoryIndex).category_list);
                    // An empty subcategory list for the selected category shows the empty view
                    // over the product list.
                    if (category2List == null || category2List.size() == 0) {
                        AppUtils.showEmptyView(Category1Activity.this, categoryListView, getString(R.string.category_none), null);
                    }
                    // The adapter wraps category1List itself, so once it exists a notify is enough
                    // after the list is changed in place.
                    if (categoryAdapter == null) {
                        categoryAdapter = new CategoryAdapter(CategoryAdapter.TYPE_CATEGORY1, Category1Activity.this, category1List);
                        categoryGridView.setAdapter(categoryAdapter);
                    } else {
                        categoryAdapter.notifyDataSetChanged();
                    }
                }

            } else {
                // A toast is shown only in this combination of HTTP code and business code; the
                // empty view is shown for any non-zero code.
                if (responseData.getHttpResponseCode() == -1 && responseData.code != -1){
                    Toast.makeText(this, responseData.msg, Toast.LENGTH_SHORT).show();
                }
                AppUtils.showEmptyView(Category1Activity.this, categoryListView, getString(R.string.category_none), null);
            }
        } else if (data instanceof ProductListResponse) {
            ProductListResponse responseData = (ProductListResponse) data;
            if (responseData.code == 0) {
                // An empty page clears the list only when replacing; when appending, the items
                // already shown stay. A new adapter is set over the same list.
                if (responseData.data == null || responseData.data.productList.size() <= 0) {
                    if (clearOnLoad && productList != null && productList.size() > 0) {
                        productList.clear();
                    }
                    productAdapter = new ProductListAdapter(Category1Activity.this, productList);
                    categoryListView.setAdapter(productAdapter);
                } else {
                    hideLoading();
                    if (clearOnLoad && productList != null && productList.size() > 0) {
                        productList.clear();
                    }

                    // Pull-up is enabled only while the server reports more pages: pageNo 2 of 3
                    // gives BOTH, pageNo 3 of 3 gives PULL_FROM_START.
                    if (responseData.data.pageNo < responseData.data.totalPageNo) {
                        pullToRefreshListView.setMode(Mode.BOTH);
                    } else {
                        pullToRefreshListView.setMode(Mode.PULL_FROM_START);
                    }
                    totalPageNo = responseData.data.totalPageNo;
                    // Returns to replace mode, so only a following nextPage call appends.
                    clearOnLoad = true;
                    for (ListProductBean productBean : responseData.data.productList) {
                        productList.add(productBean);
                    }
                    if (productAdapter == null) {
                        productAdapter = new ProductListAdapter(Category1Activity.this, productList);
                        categoryListView.setAdapter(productAdapter);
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
                productAdapter = new ProductListAdapter(Category1Activity.this, productList);
                categoryListView.setAdapter(productAdapter);
            }
        } else if (data instanceof YunShopCarCountResponse) {
            YunShopCarCountResponse result = (YunShopCarCountResponse) data;
            if (result != null && result.code == 0) {
                shopCarCount = result.data;
                // For example a count of 150 shows "99+", 7 shows "7", and 0 hides the badge while
                // keeping its space.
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
    public void onBackPressed() {
        // Starts MainActivity instead of calling super, so back leads there rather than just
        // closing this screen.
        Intent intent = new Intent(this, MainActivity.class);
        setBackResult(intent, 0);
        startActivity(intent);
    }

    @Override
    protected void customOnClick(View v) {
        switch (v.getId()) {
            // Each sort button resets paging to page 1 in replace mode and sets the request fields
            // directly before sending.
            case R.id.orderby_default :
                sortType = sortNone;
                productRequest.orderTypeId = sortType;
                // The sort buttons reset the page to 1 and replace the current list.
                pageNo = 1;
                clearOnLoad = true;
                productRequest.pageNo = 1;
                initSortButtons();
                DataServer.asyncGetData(productRequest, ProductListResponse.class, basicHandler);
                break;
            case R.id.orderby_price :
                // Price toggles between up and down; from the default or sales sort the first tap
                // is ascending, for example 0 gives 1, then 1 gives 2, then 2 gives 1.
                if (sortType == sortPriceUp) {
                    sortType = sortPriceDown;
                } else {
                    sortType = sortPriceUp;
                }
                productRequest.orderTypeId = sortType;
                pageNo = 1;
                clearOnLoad = true;
                productRequest.pageNo = 1;
                // The price arrow shows the chosen direction and the sales icon goes back to
                // black.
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
                DataServer.asyncGetData(productRequest, ProductListResponse.class, basicHandler);
                break;
            case R.id.orderby_count :
                sortType = sortCount;
                productRequest.orderTypeId = sortType;
                pageNo = 1;
                clearOnLoad = true;
                productRequest.pageNo = 1;
                if (sortType == sortCount) {
                    // Sales sort turns the sales icon red and resets the price arrow to grey.
                    Drawable drawableCount = getResources().getDrawable(R.drawable.xiaoliang_red);
                    drawableCount.setBounds(0, 0, drawableCount.getMinimumWidth(), drawableCount.getMinimumHeight());
                    countOrderButton.setCompoundDrawables(drawableCount, null, null, null);
                }
                Drawable drawablePriceCount = getResources().getDrawable(R.drawable.category_priceby_gary);
                drawablePriceCount.setBounds(0, 0, drawablePriceCount.getMinimumWidth(), drawablePriceCount.getMinimumHeight());
                priceButton.setCompoundDrawables(null, null, drawablePriceCount, null);
                DataServer.asyncGetData(productRequest, ProductListResponse.class, basicHandler);
                break;
            // Both the scan area in the title and the search box record a search click and open
            // the search screen.
            case R.id.title_ll_zxing_order :
            case R.id.search_input :
                StatisticsManager.getInstance().recordSearchClick();
                startActivity(new Intent(this, SearchH5Activity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 扫码结果
        if (requestCode == 702) {
            if (intent != null) {
                // Only a non-empty "text" extra opens the product detail screen, carrying the
                // scanned value through putScanResult.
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
        // When the shop id held in ShopIdHolder differs from the one on the request, page 1 is
        // sent again for the new shop with the current sort.
        if (!ShopIdHolder.getShopId().equals(productRequest.shopId)) {
            productRequest.shopId = ShopIdHolder.getShopId();
            productRequest.pageNo = 1;
            pageNo = 1;
            productRequest.orderTypeId = sortType;
            DataServer.asyncGetData(productRequest, ProductListResponse.class, basicHandler);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the base class to refresh the cart count; the badge is drawn when a
        // YunShopCarCountResponse reaches inflateContentViews.
        updateShopCarCount();
        // Umeng page tracking: the name passed here must match the one passed to onPageEnd in
        // onPause.
        com.umeng.analytics.MobclickAgent.onPageStart("分类页");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("分类页");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

    /**
     * A pull down, or the pinned hot picks: both products, from the first page, and categories.
     */
    @Override
    public void firstPage() {
        clearOnLoad = true;
        pageNo = 1;
        reload();
    }

    @Override
    public void nextPage() {
        // Appends instead of replacing, and asks for the page after the last one requested: from
        // page 1 it sends page 2.
        clearOnLoad = false;
        pageNo++;
        loadProducts();
    }

    @Override
    protected void reload() {
        // Sends products with the current pageNo and sortType, and requests categories again.
        loadProducts();
        DataServer.asyncGetData(new CategoryRequest(), CategoryResponse.class,
                basicHandler);
    }

    @Override
    public void setNoNet() {
        // Shows the base class no-network view.
        showNoNetView();
    }
}

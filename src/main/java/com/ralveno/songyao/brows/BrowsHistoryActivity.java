/*
 * Lists the products the user has browsed, in a pull-to-refresh list, and lets the user open,
 * delete or clear them. handleCreate binds a FavoriteAdapter to productList and calls loadHistory.
 * Query, clear, delete and cart-count results all arrive asynchronously through basicHandler in
 * inflateContentViews. That method reshapes productList in place, shows the empty view when
 * nothing is left and then notifies the adapter. The cart badge is refreshed on each resume, and
 * the history is reloaded on restart and on reload.
 */
package com.ralveno.songyao.brows;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.commons.CommonUtils;
import com.ralveno.songyao.commons.LocationPrefs;
import com.ralveno.songyao.detail.NewProductDetailActivity;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.favorite.FavoriteAdapter;
import com.ralveno.songyao.request.HistoryQueryRequest;
import com.ralveno.songyao.response.HistoryClearResponse;
import com.ralveno.songyao.response.HistoryDEResponse;
import com.ralveno.songyao.response.HistoryQueryResponse;
import com.ralveno.songyao.response.YunShopCarCountResponse;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 浏览历史记录
 * 
 */
public class BrowsHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private PullToRefreshListView pullListView;
    private ListView              listView;
    private FavoriteAdapter       adapter;

    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place; assigning
     * a new list would leave the adapter showing the old one.
     */
    ArrayList<ListProductBean>    productList = new ArrayList<ListProductBean>();
    /**
     * -1 means no row is marked; a successful delete response removes a row only when 0 <=
     * deletePosition < productList.size().
     */
    int                           deletePosition = -1;
    /**
     * Holds the last count from a successful YunShopCarCountResponse; it drives the badge text.
     */
    private int                   cartCount = 0;

    @Override
    public void handleCreate() {
        initTitle();
        AnalyticsTracker.getInstance().onBrowseHistoryShow();
        setTitleText("浏览历史");
        setRightText("清空");
        setRightVisible(true);
        pullListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // Only pulling down from the top triggers a refresh; there is no pull-up paging.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = pullListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        productList.clear();
        adapter = new FavoriteAdapter(this, productList);
        listView.setAdapter(adapter);
        pullListView.setOnRefreshListener(new BrowsRefreshListener(this));
        loadHistory();
    }

    /**
     * Filters the query by the shop id stored in LocationPrefs; the result comes back later
     * through basicHandler, not from this method.
     */
    public void loadHistory() {
        HistoryQueryRequest request = new HistoryQueryRequest();
        request.shopId = LocationPrefs.getShopId();
        DataServer.asyncGetData(request, HistoryQueryResponse.class, this.basicHandler);
    }

    @Override
    protected void inflateContentViews(Object responseObject) {
        super.inflateContentViews(responseObject);
        // Runs for every response type, including the cart count, so the refresh indicator never
        // stays spinning.
        pullListView.onRefreshComplete();
        if (responseObject instanceof HistoryQueryResponse) {
            HistoryQueryResponse response = (HistoryQueryResponse) responseObject;
            // Only code 0 calls setNet and replaces the rows; a failed query, or a null data or
            // productList, leaves the previous rows on screen.
            if (null != response && 0 == response.code) {
                setNet();
                if (null != response && null != response.data && null != response.data.productList) {
                    productList.clear();
                    productList.addAll(response.data.productList);
                }
            }
            if (productList.size() == 0) {
                CommonUtils.showEmptyView(this, listView, "暂无浏览历史", "");
            }
        } else if (responseObject instanceof HistoryClearResponse) {
            HistoryClearResponse response = (HistoryClearResponse) responseObject;
            if (null != response && 0 == response.code) {
                showToast("浏览历史清空");
                productList.clear();
            } else {
                showToast("清空失败");
            }
            if (productList.size() == 0) {
                CommonUtils.showEmptyView(this, listView, "暂无浏览历史", "");
            }
        } else if (responseObject instanceof HistoryDEResponse) {
            HistoryDEResponse response = (HistoryDEResponse) responseObject;
            if (null != response && 0 == response.code) {
                showToast("删除成功");
                // The bounds check skips the removal if the list has since been reloaded shorter
                // than the stored index.
                if (deletePosition >= 0 && deletePosition < productList.size()) {
                    productList.remove(deletePosition);
                }
            } else {
                // On failure the server's own message is shown instead of a fixed text.
                showToast(response.msg);
            }
            if (productList.size() == 0) {
                CommonUtils.showEmptyView(this, listView, "暂无浏览历史", "");
            }
        }  else if (responseObject instanceof YunShopCarCountResponse) {
            YunShopCarCountResponse response = (YunShopCarCountResponse) responseObject;
            if (null != response && 0 == response.code) {
                cartCount = response.data;
                // Examples: 0 hides the badge but keeps its layout space (INVISIBLE), 7 shows "7",
                // and 150 shows "99+".
                if (cartCount > 0) {
                    shopCarNumText.setVisibility(View.VISIBLE);
                    if (cartCount > 99) {
                        shopCarNumText.setText("99+");
                    } else {
                        shopCarNumText.setText(String.valueOf(cartCount));
                    }
                } else {
                    shopCarNumText.setVisibility(View.INVISIBLE);
                }
            }
        }
        // A final check covers every branch, including the cart-count one, which never touches the
        // list.
        if (productList.size() == 0) {
            CommonUtils.showEmptyView(this, listView, "暂无浏览历史", "");
        }
        // Notifies after every response, so each in-place change to productList reaches the
        // adapter.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.favorite, null);
        return contentView;
    }

    @Override
    protected void customOnClick(View v) {
        super.customOnClick(v);
    }

    @Override
    public void onClearClicked() {
        super.onClearClicked();
        AnalyticsTracker.getInstance().onClearHistoryClick();
        // With nothing to clear, only a toast is shown; no dialog opens and no request is sent.
        if (productList.size() == 0) {
            showToast("没有可清除的历史记录");
        } else {
            new ConfirmDialogBuilder(this).setTitle(getString(R.string.prompt)).setMessage("确定清除浏览历史吗？").setPositiveText(getString(R.string.ok)).setNegativeText(getString(R.string.cancel)).setOnConfirmListener(new ClearHistoryListener(this)).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
        Intent intent = new Intent(this, NewProductDetailActivity.class);
        // The click position is used directly as the index into productList.
        putProductExtra(intent, productList.get(position));
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The badge count is requested on every resume, so returning from other screens refreshes
        // it.
        requestShopCarCount();
        MobclickAgent.onPageStart("浏览历史");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("浏览历史");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        // Each return to this screen counts as a new view and reloads the history, so entries
        // added elsewhere appear.
        super.onRestart();
        AnalyticsTracker.getInstance().onBrowseHistoryShow();
        loadHistory();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The long-pressed position is captured in the listener now; returning true consumes the
        // gesture so no item click follows.
        new ConfirmDialogBuilder(this).setTitle(getString(R.string.prompt)).setMessage("确定清除该记录？").setPositiveText(getString(R.string.ok)).setNegativeText(getString(R.string.cancel)).setOnConfirmListener(new DeleteItemListener(this, position)).show();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Animates only for request code 701 with RESULT_OK and a positive "shopCarNuM" extra; the
        // -1 default treats a missing extra as no animation.
        if (requestCode == 701 && resultCode == Activity.RESULT_OK) {
            if(data!=null&&data.getIntExtra("shopCarNuM", -1)>0){
                adapter.showShopCarAnimation(data.getIntExtra("shopCarNuM", -1), (TextView) findViewById(R.id.shopCarNum), (ImageView) findViewById(R.id.animationStartImageView), findViewById(R.id.animationEndView));
            }
          
        }
    }

    @Override
    protected void onReload() {
        loadHistory();
    }

    @Override
    public void setNoNet() {
        // Replaces the inherited no-network handling with the shared no-network view.
        showNoNetView();
    }


}

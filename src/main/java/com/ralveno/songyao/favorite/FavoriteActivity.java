/*
 * Shows the user's favorite products as a paged pull-to-refresh list, opens a product's detail on
 * tap, and deletes a favorite after a long press and confirmation. Requests go through DataServer
 * with basicHandler, and both the page results and the delete result come back into
 * inflateContentViews. The favorites list is shared with the adapter, so every change is followed
 * by notifyDataSetChanged. The request object is reused, and its pageNo and the isRefresh flag
 * decide whether a response replaces or extends the list.
 */
package com.ralveno.songyao.favorite;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.activity.ProductDetailActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.request.FavoriteRequest;
import com.ralveno.songyao.response.AddOrDelFavoriteResponse;
import com.ralveno.songyao.response.FavoriteResponse;
import com.ralveno.songyao.util.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soldaren.NAccountManager;
import com.soldaren.commons.data.DataServer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class FavoriteActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private PullToRefreshListView refreshListView;// 刷新控件
    private ListView listView;// 列表控件
    FavoriteAdapter adapter;// Adapter数据
    private List<ListProductBean> favorites = new ArrayList<ListProductBean>();
    FavoriteRequest request;// 请求
    boolean isRefresh = false;// 是否为刷新,刷新时先清空列表
    /**
     * A value of -1 or any index outside the list makes a successful delete response leave the
     * list unchanged.
     */
    int deletePosition = -1;// 当前要删除的产品索引

    @Override
    protected void customOnClick(View v) {
        super.customOnClick(v);
    }

    @Override
    public final void onRightTextClick() {
        super.onRightTextClick();
    }

    @Override
    public void handleCreate() {
        showTitle((Object) getString(R.string.my_favorite));
        refreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
        // Both directions are enabled until the first page reports whether more pages exist.
        refreshListView.setMode(Mode.BOTH);
        listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        adapter = new FavoriteAdapter(this, favorites);
        listView.setAdapter(adapter);

        // The first request asks only for page 1, and isRefresh is still false, so the results are
        // appended to the empty list.
        request = new FavoriteRequest();
        request.pageNo = 1;
        DataServer.asyncGetData(request, FavoriteResponse.class, basicHandler);

        refreshListView.setOnRefreshListener(new FavoriteRefreshListener(this));
    }

    @Override
    protected void inflateContentViews(Object result) {
        // The refresh indicator is stopped before any checks, so it also stops on error codes or
        // other response types.
        refreshListView.onRefreshComplete();
        if (result instanceof FavoriteResponse) {
            FavoriteResponse res = (FavoriteResponse) result;
            if (res.code == 0) {
                if (res.data != null && res.data.productList != null) {
                    // On the last page, for example pageNo 3 of totalPageNo 3, only
                    // pull-from-start stays enabled, so no further page can be requested.
                    if (res.data.pageNo == res.data.totalPageNo) {
                        refreshListView.setMode(Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(Mode.BOTH);
                    }
                    if (isRefresh) {// 判断是否刷新
                        favorites.clear();
                    }
                    favorites.addAll(res.data.productList);// 添加数据到列表中去
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The empty view is checked only after the list has been updated, so an empty
                    // first page or a cleared refresh shows it.
                    if (favorites == null || favorites.size() == 0) {
                        ViewUtils.showEmptyView(this, listView, getString(R.string.favorite_none), null);
                    }
                }
            }
        } else if (result instanceof AddOrDelFavoriteResponse) {
            AddOrDelFavoriteResponse res = (AddOrDelFavoriteResponse) result;
            if (res.code == 0) {
                // The bounds check covers the list having shrunk or been reloaded between the
                // confirmation and the server reply.
                if (deletePosition >= 0 && deletePosition < favorites.size()) {
                    favorites.remove(deletePosition);
                    adapter.notifyDataSetChanged();
                }

            } else {
                showErrorDialog(res.msg);
            }
        }
    }

    @Override
    public View initContentView() {
        contentView = getLayoutInflater().inflate(R.layout.favorite, null);
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        ListProductBean product = favorites.get(position);
        if (product != null) {
            Intent intent = new Intent(this, ProductDetailActivity.class);
            putListBean(intent, product);
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // The delete itself is left to FavoriteDeleteListener with the pressed position, and
        // nothing is removed here.
        if (position < favorites.size()) {
            // 需要删除
            new ConfirmDialogBuilder(FavoriteActivity.this).setTitle(getString(R.string.prompt)).setMessage(getString(R.string.favorite_delete))
                    .setPositiveText(getString(R.string.ok)).setListener(new FavoriteDeleteListener(FavoriteActivity.this, position)).setNegativeText(getString(R.string.cancel)).show();
        }

        // Returning true consumes the long press, so onItemClick is not also triggered for the
        // same touch.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The user id and page 1 are reset, and isRefresh makes the next FavoriteResponse replace
        // the list rather than append to it.
        request.userId = NAccountManager.getUserId();
        request.pageNo = 1;
        isRefresh = true;
        DataServer.asyncGetData(request, FavoriteResponse.class, basicHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is paired with onPageEnd in onPause under the same page name, so the analytics page
        // timing matches.
        MobclickAgent.onPageStart("我的收藏");
        MobclickAgent.onResume(this);
    }
}

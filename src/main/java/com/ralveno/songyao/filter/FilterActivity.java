/*
 * Filter screen. It receives the current parameters and the list of filter groups through the
 * intent. The groups appear in a header expandable list, and the brands appear by letter in the
 * main expandable list below, with a side bar. Each group gets an extra first option with an empty
 * id, and a brand group keyed brandId is appended last. The listener classes write choices into
 * params, keyed by group key. The right-hand button returns params to the caller and closes the
 * screen. Brands come from a cached JSON response in preferences, or from a server request when
 * that cache is empty.
 */
package com.ralveno.songyao.filter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.brand.BrandBean;
import com.ralveno.songyao.bean.filterinfo.ChildFilterInfoBean;
import com.ralveno.songyao.bean.filterinfo.FilterInfoBean;
import com.ralveno.songyao.request.BrandRequest;
import com.ralveno.songyao.response.BrandResponse;
import com.ralveno.songyao.util.FilterParam;
import com.google.gson.Gson;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.PreferUtils;
import com.soldaren.view.CustomExpandableListView;
import com.soldaren.view.SideBar;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选页面
 */
public class FilterActivity extends BaseActivity {

    ExpandableListView filterListView;

    /**
     * Maps each group key to its chosen id; an empty string means no choice for that group.
     */
    Map<String, String> params;

    FilterAdapter filterAdapter;

    SideBar sideBar;

    BrandAdapter brandAdapter;

    List<FilterInfoBean> filterInfos;

    List<BrandBean> brands = new ArrayList<BrandBean>();

    ExpandableListView headerListView;

    @Override
    public final void onRightTextClick() {
        super.onRightTextClick();
        FilterParam param = new FilterParam();
        param.setMap(params);
        Intent i = new Intent();
        i.putExtra("param", param);
        // The caller reads the choice from the "param" extra under result code 100.
        setResult(100, i);
        finish();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleCreate() {
        super.handleCreate();
        FilterParam param = (FilterParam) getIntent().getSerializableExtra("param");
        if (param != null) {
            params = param.getMap();
        }
        // A missing FilterParam, or one without a map, starts with an empty map.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(new SideBarListener(this));
        showTitle((Object) "筛选");
        showRightText((Object) "确定");

        filterInfos = (List<FilterInfoBean>) getIntent().getSerializableExtra("filterinfolist");
        // Without the group list, the screen closes at once and no views or listeners are wired.
        if (filterInfos == null) {
            finish();
            return;
        }

        for (FilterInfoBean filterInfo : filterInfos) {
            if (filterInfo.childList != null) {
                ChildFilterInfoBean info = new ChildFilterInfoBean();
                info.name = "全部";
                info.id = "";
                // Index 0 makes the empty-id option the first child, so picking it clears that
                // group. A missing key is seeded with an empty string so the map holds every group
                // that has options. This changes the list taken from the intent.
                filterInfo.childList.add(0, info);

                if (!params.containsKey(filterInfo.key)) {
                    params.put(filterInfo.key, "");
                }
            }
        }

        FilterInfoBean bean = new FilterInfoBean();
        bean.name = "品牌";
        bean.key = "brandId";
        bean.childList = new ArrayList<ChildFilterInfoBean>();
        // The brand group must stay last, because the group listeners treat the last index as the
        // brand group; its child list stays empty.
        filterInfos.add(bean);

        filterAdapter = new FilterAdapter(this);

        filterListView = (ExpandableListView) findViewById(R.id.filterListView);
        // The filter groups sit in a list placed as the header of the brand list, so both scroll
        // together.
        headerListView = new CustomExpandableListView(this);
        headerListView.setDivider(null);
        headerListView.setGroupIndicator(null);
        headerListView.setAdapter(filterAdapter);
        headerListView.setOnChildClickListener(new FilterChildClickListener(this));

        filterListView.setGroupIndicator(null);
        filterListView.addHeaderView(headerListView);

        brandAdapter = new BrandAdapter(this);
        // No brands are shown at start and the side bar is hidden; brands appear only when the
        // brand group is opened.
        brandAdapter.setBrands(null);
        filterListView.setAdapter(brandAdapter);
        // 取得缓存，是否为空
        String brandCache = PreferUtils.getString("Brand");
        if (TextUtils.isEmpty(brandCache)) {
            // 缓存为空,发请求
            DataServer.asyncGetData(new BrandRequest(), BrandResponse.class, basicHandler);
        } else {
            // 缓存不为空直接使用
            BrandResponse res = new Gson().fromJson(brandCache, BrandResponse.class);
            // A cached response is used only with code 0; otherwise brands stays the empty list,
            // and no request is sent.
            if (res != null && res.code == 0) {
                brands = res.data;
            }
        }

        filterListView.setOnGroupClickListener(new FilterGroupClickListener(this));
        filterListView.setOnChildClickListener(new BrandChildClickListener(this));

        headerListView.setOnGroupExpandListener(new BrandGroupExpandListener(this));
        headerListView.setOnGroupClickListener(new BrandGroupClickListener(this));

    }

    @Override
    protected void inflateContentViews(Object result) {
        super.inflateContentViews(result);
        if (result instanceof BrandResponse) {
            BrandResponse brandResponse = (BrandResponse) result;
            // Only a successful, non-empty reply is cached and kept. It is not pushed into the
            // adapter here; it shows the next time the brand group opens.
            if (brandResponse != null && brandResponse.code == 0 && brandResponse.data != null && brandResponse.data.size() != 0) {
                PreferUtils.putString("Brand", new Gson().toJson(result));
                brands = brandResponse.data;
            }
        }
    }

    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.activity_filter, null);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("筛选页");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("筛选页");
        MobclickAgent.onResume(this);
    }

}

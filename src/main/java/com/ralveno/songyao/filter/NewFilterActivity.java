/*
 * Shows a filter screen and returns the user's choices to the caller. Selections live in one map
 * from filter key to chosen child id, where an empty string means nothing is chosen. The map is
 * seeded from the "param" intent extra and read by both adapters when drawing. The filter groups
 * sit in a list added as the header of the brand list, so both scroll as one, and the brand group
 * is always the last group. Brand data comes from a preference cache or an async request, and
 * confirming sends the map back with result code 100.
 */
package com.ralveno.songyao.filter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.analytics.AnalyticsTracker;
import com.ralveno.songyao.bean.brand.BrandBean;
import com.ralveno.songyao.bean.filterinfo.ChildFilterInfoBean;
import com.ralveno.songyao.bean.filterinfo.FilterInfoBean;
import com.ralveno.songyao.commons.FilterParams;
import com.ralveno.songyao.request.BrandRequest;
import com.ralveno.songyao.response.BrandResponse;
import com.google.gson.Gson;
import com.soldaren.commons.data.DataServer;
import com.soldaren.commons.utils.DeviceUtils;
import com.soldaren.commons.utils.PreferUtils;
import com.soldaren.view.CustomExpandableListView;
import com.soldaren.view.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewFilterActivity extends BaseActivity {
    FilterGroupAdapter filterAdapter;
    ExpandableListView filterListView;
    BrandAdapter brandAdapter;
    /**
     * Starts as an empty list and is replaced only by a successful cached or fetched brand
     * response whose code is 0.
     */
    List<BrandBean> brandList = new ArrayList<BrandBean>();
    /**
     * The brand group is appended last in handleCreate, so both adapters treat index size() - 1 as
     * the brand group.
     */
    List<FilterInfoBean> filterList;
    ExpandableListView brandListView;
    /**
     * Shared by the adapters, addFilterItems, onConfirm and onReset; a value of "" matches the id
     * of the prepended "全部" entry.
     */
    Map<String, String> selectedParams;

    private SideBar sideBar;

    @Override
    public View initContentView() {
        return getLayoutInflater().inflate(R.layout.activity_filter, null);
    }

    @Override
    public void handleCreate() {
        super.handleCreate();
        initTitle();
        AnalyticsTracker.getInstance().trackFilterPage();
        // The extra may be missing, and its map may be null; either way the check below falls back
        // to an empty map.
        FilterParams params = (FilterParams) getIntent().getSerializableExtra("param");
        if (params != null) {
            selectedParams = params.getMap();
        }
        // Keeps the map non-null so the later containsKey, get and put calls on it cannot throw.
        if (selectedParams == null) {
            selectedParams = new HashMap<String, String>();
        }

        //右侧字母
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setOnTouchingLetterChangedListener(new SideBarTouchListener(NewFilterActivity.this));

        setTitleText("筛选");
        setTitleButtons("确定", "重置");

        filterList = getFilterInfoList();
        // Stops before any view is wired, so no adapter ever reads a null filterList.
        if (filterList == null) {
            finish();
            return;
        }

        // Each group that has children gets a "全部" entry with id "" at index 0, and its key is
        // seeded with "" only if absent. For example, an incoming map {"x":"3"} keeps "3", while a
        // new key "y" gets "" and so highlights "全部".
        for (FilterInfoBean filter : filterList) {
            if (filter.childList != null) {
                ChildFilterInfoBean all = new ChildFilterInfoBean();
                all.name = "全部";
                all.id = "";
                filter.childList.add(0, all);

                if (!selectedParams.containsKey(filter.key)) selectedParams.put(filter.key, "");
            }
        }

        // The brand group is added after the loop, so it gets no "全部" entry and no seeded
        // "brandId" value; its empty child list also makes addFilterItems draw nothing for it.
        FilterInfoBean filter = new FilterInfoBean();
        filter.name = "品牌";
        filter.key = "brandId";
        filter.childList = new ArrayList<ChildFilterInfoBean>();
        filterList.add(filter);

        filterAdapter = new FilterGroupAdapter();
        brandListView = (ExpandableListView) findViewById(R.id.filterListView);

        // Built in code and added as a header of brandListView, so the filter groups scroll above
        // the brand rows inside one list.
        filterListView = new CustomExpandableListView(this);
        filterListView.setDivider(null);
        filterListView.setGroupIndicator(null);
        filterListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        filterListView.setAdapter(filterAdapter);
        filterListView.setOnChildClickListener(new FilterChildClickListener(this));

        brandListView.setGroupIndicator(null);
        brandListView.addHeaderView(filterListView);

        brandAdapter = new BrandAdapter();
        // With a null list the brand adapter reports zero groups and hides the side bar.
        brandAdapter.setBrands(null);
        brandListView.setAdapter(brandAdapter);

        // A cached JSON string under "Brand" skips the network; otherwise the request's response
        // comes back through basicHandler.
        String brandJson = PreferUtils.getString("Brand");
        if (TextUtils.isEmpty(brandJson)) {
            DataServer.asyncGetData(new BrandRequest(), BrandResponse.class, basicHandler);
        } else {
            // The cached data is used only when it parses and its code is 0; otherwise brandList
            // stays an empty list.
            BrandResponse response = new Gson().fromJson(brandJson, BrandResponse.class);
            if (response != null && response.code == 0) brandList = response.data;
        }
        brandListView.setOnChildClickListener(new BrandChildClickListener(this));
        filterListView.setOnGroupClickListener(new FilterGroupClickListener(this));
        // Expands every group except the last (brand) one. For example, three filter groups plus
        // brand give a count of 4, so positions 0 to 2 are expanded.
        int count = filterAdapter.getGroupCount();
        for (int position = 0; position < count - 1; position++) {
            filterListView.expandGroup(position);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AnalyticsTracker.getInstance().trackFilterPage();
    }

    @Override
    protected void inflateContentViews(Object response) {
        super.inflateContentViews(response);
        if (response instanceof BrandResponse) {
            BrandResponse brandResponse = (BrandResponse) response;
            if (brandResponse != null && brandResponse.code == 0) {
                List<BrandBean> tmp = brandResponse.data;
                if (tmp != null && tmp.size() != 0) {
                    PreferUtils.putString("Brand", new Gson().toJson(response));
                    brandList = tmp;
                }
            }
        }
    }

    /**
     * View holder kept in the group row's tag so recycled rows skip the findViewById lookups.
     */
    class GroupHolder {
        TextView name;
        ImageView ascDesc;
        ImageView arrow;
    }

    class ChildHolder {
        LinearLayout container;
    }

    /**
     * Each group has exactly one child row, and addFilterItems fills that row with all of the
     * group's options wrapped into lines.
     */
    class FilterGroupAdapter extends BaseExpandableListAdapter {


        @Override
        public int getGroupCount() {
            return filterList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder = null;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_filter_group, null);

                holder.name = (TextView) convertView.findViewById(R.id.groupName);
                holder.arrow = (ImageView) convertView.findViewById(R.id.desc_img);

                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            // The group name turns red only when its key maps to a non-empty value, which means an
            // option other than "全部" is chosen.
            if (selectedParams.containsKey(NewFilterActivity.this.filterList.get(groupPosition).key) && !TextUtils.isEmpty(selectedParams.get(NewFilterActivity.this.filterList.get(groupPosition).key))) {
                holder.name.setTextColor(getResources().getColor(R.color.color_db1313));
            } else {
                holder.name.setTextColor(getResources().getColor(R.color.color_333333));
            }

            //仅品牌显示箭头
            if (groupPosition == NewFilterActivity.this.filterList.size() - 1) {
                holder.arrow.setVisibility(View.VISIBLE);
            } else {
                holder.arrow.setVisibility(View.GONE);
            }


            // The arrow drawable follows the expansion state: desc when expanded, asc when
            // collapsed.
            if (isExpanded) {
                holder.arrow.setBackgroundResource(R.drawable.desc);
            } else {
                holder.arrow.setBackgroundResource(R.drawable.asc);
            }

            holder.name.setText(NewFilterActivity.this.filterList.get(groupPosition).name);

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = getLayoutInflater().inflate(R.layout.new_item_filter_child, null);
                holder.container = (LinearLayout) convertView.findViewById(R.id.childName);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }

            // Called on every bind; addFilterItems first clears the container, so a recycled row
            // never keeps another group's options.
            addFilterItems(holder.container, filterList.get(groupPosition));

            //品牌隐藏子item
            if (groupPosition == NewFilterActivity.this.filterList.size() - 1) {
                // The brand group has no inline options, so its child row and divider are hidden.
                holder.container.setVisibility(View.GONE);
                convertView.findViewById(R.id.line).setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }
    }

    class BrandGroupHolder {
        TextView groupName;
    }

    class BrandChildHolder {
        TextView childName;
    }

    /**
     * Groups are brand index entries, and each group's children come from that entry's brand_list.
     */
    class BrandAdapter extends BaseExpandableListAdapter {
        List<BrandBean> brands;

        /**
         * The side bar is visible only while a non-null list is set, and notifyDataSetChanged
         * redraws the list.
         */
        public void setBrands(List<BrandBean> brands) {
            this.brands = brands;
            if (this.brands == null) {
                sideBar.setVisibility(View.GONE);
            } else {
                sideBar.setVisibility(View.VISIBLE);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return brands == null ? 0 : brands.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns 0 when there is no list or the group entry is null; otherwise it returns the
            // size of that entry's brand_list.
            return brands == null || (brands != null && brands.get(groupPosition) == null) ? 0 : brands.get(groupPosition).brand_list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            BrandGroupHolder holder = null;
            if (convertView == null) {
                holder = new BrandGroupHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_filter_group, null);

                ImageView groupIcon = (ImageView) convertView.findViewById(R.id.groupIcon);
                groupIcon.setImageDrawable(getResources().getDrawable(R.drawable.jiaonang_normal));
                groupIcon.setVisibility(View.INVISIBLE);
                convertView.findViewById(R.id.line).setVisibility(View.VISIBLE);

                View group = convertView.findViewById(R.id.groupName);
                holder.groupName = (TextView) group.findViewById(R.id.groupName);

                convertView.setTag(holder);
            } else {
                holder = (BrandGroupHolder) convertView.getTag();
            }

            // Padding is in raw pixels: the first group gets 28 on top, and later groups get 60 to
            // space the sections apart.
            holder.groupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_48));
            holder.groupName.setText(brands.get(groupPosition).index);
            if (groupPosition == 0) {
                holder.groupName.setPadding(0, 28, 0, 28);
            } else {
                holder.groupName.setPadding(0, 60, 0, 28);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            BrandChildHolder holder = null;
            if (convertView == null) {
                holder = new BrandChildHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_filter_child, null);

                holder.childName = (TextView) convertView.findViewById(R.id.childName);

                convertView.setTag(holder);
            } else {
                holder = (BrandChildHolder) convertView.getTag();
            }
            holder.childName.setTextColor(getResources().getColor(R.color.color_333333));

            holder.childName.setText(brands.get(groupPosition).brand_list.get(childPosition).name);
            // A brand turns red only when the stored "brandId" equals its id; this needs the
            // stored value to be non-null.
            if (selectedParams.containsKey("brandId")) {
                if (selectedParams.get("brandId").equals(brands.get(groupPosition).brand_list.get(childPosition).id)) {
                    holder.childName.setTextColor(getResources().getColor(R.color.color_db1313));
                } else {
                    holder.childName.setTextColor(getResources().getColor(R.color.color_333333));
                }
            } else {
                holder.childName.setTextColor(getResources().getColor(R.color.color_333333));
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public void onGroupExpanded(int groupPosition) {

        }

        @Override
        public void onGroupCollapsed(int groupPosition) {

        }
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        // The same selectedParams map goes into the result, including keys whose value is "".
        FilterParams param = new FilterParams();
        param.setMap(selectedParams);

        StringBuffer bf = new StringBuffer();
        // Builds a "key:val;" string of non-empty choices for tracking. For example,
        // {"a":"","b":"5"} gives "b:5;", and the order follows the map's iteration order.
        for (String key : selectedParams.keySet()) {
            String val = selectedParams.get(key);
            if (!TextUtils.isEmpty(val)) {
                bf.append(key).append(":").append(val).append(";");
            }
        }
        AnalyticsTracker.getInstance().trackFilterSelection(bf.toString());

        Intent intent = new Intent();
        intent.putExtra("param", param);
        // The caller receives the choices as the "param" extra with result code 100.
        setResult(100, intent);
        finish();
    }

    @Override
    public void onReset() {
        super.onReset();
        // Sets "" only for keys already in the map whose group has a child list. The brand group's
        // list is non-null, so "brandId" is cleared too if it is present.
        for (FilterInfoBean filter : filterList) {
            if (filter.childList != null && selectedParams.containsKey(filter.key)) {
                selectedParams.put(filter.key, "");
            }
        }
        // Both adapters must redraw, since each reads the highlight state straight from
        // selectedParams.
        filterAdapter.notifyDataSetChanged();
        brandAdapter.notifyDataSetChanged();
    }

    /**
     * 每行添加不同数量的子筛选项
     * @param container 容器
     * @param filter 当前筛选项以及子筛选项
     */
    private void addFilterItems(LinearLayout container, FilterInfoBean filter) {
        // Clears the previous rows first, so rebinding a recycled child view does not stack
        // options.
        container.removeAllViews();
        // Leaves the container empty when the group has no options, as with the brand group.
        if (filter == null || filter.childList == null || filter.childList.isEmpty()) return;
        LinearLayout lineLayout = new LinearLayout(getApplicationContext());
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        container.addView(lineLayout);

        // The usable row width is the screen width minus 40 scaled units, and 80 scaled units per
        // item are counted as spacing. For example, with scale 1 and a width of 1080, maxLen is
        // 1040.
        float maxLen = DeviceUtils.getScreenWidth()-(DeviceUtils.getScreenWidthScale()*40);
        float margin = DeviceUtils.getScreenWidthScale()*80;
        float len = 0;



        for (int i = 0; i < filter.childList.size(); i++) {
            ChildFilterInfoBean bean = filter.childList.get(i);
            Paint paint = new Paint();
            paint.setTextSize(ScaleUtils.toPixelSize(DeviceUtils.getScreenWidthScale()*28));
            // The measured width drives the line breaks below; the padding and margins set later
            // are covered only by the margin estimate.
            float textLen = paint.measureText(bean.name);
            // 当前行放不下时换行，空行必须放入至少一项
            if (len > 0 && textLen + len + margin > maxLen) {
                lineLayout = new LinearLayout(getApplicationContext());
                lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(lineLayout);
                len = 0;
                // Steps i back so the same option is retried on the new empty row, where len is 0
                // and the len > 0 guard lets it through. For example, with len 900, textLen 100
                // and margin 80, the total is 1080, which is more than 1040, so a new row starts.
                i--;
                continue;
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView tv = new TextView(getApplicationContext());
            tv.setText(bean.name);
            tv.setTextColor(0xFF333333);
            tv.setGravity(Gravity.CENTER);

            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScaleUtils.toPixelSize(DeviceUtils.getScreenWidthScale()*34));

            // The option is highlighted when the stored value equals its id, so a stored ""
            // highlights the "全部" entry.
            if (selectedParams.containsKey(filter.key)) {
                if (selectedParams.get(filter.key).equals(filter.childList.get(i).id)) {
                    tv.setTextColor(getResources().getColor(R.color.color_db1313));
                    tv.setBackgroundResource(R.drawable.attribute_select);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.color_333333));
                    tv.setBackgroundResource(R.drawable.attribute_transparent);
                }
            }else {
                tv.setTextColor(getResources().getColor(R.color.color_333333));
                tv.setBackgroundResource(R.drawable.attribute_transparent);
            }

            tv.setPadding(ScaleUtils.toPixelSize(DeviceUtils.getScreenWidthScale()*10), ScaleUtils.toPixelSize(DeviceUtils.getScreenWidthScale()*10), ScaleUtils.toPixelSize(DeviceUtils.getScreenWidthScale()*10), ScaleUtils.toPixelSize(DeviceUtils.getScreenWidthScale()*10));
            params.setMargins(ScaleUtils.toPixelSize(DeviceUtils.getScreenWidthScale()*5), ScaleUtils.toPixelSize(DeviceUtils.getScreenWidthScale()*5), ScaleUtils.toPixelSize(DeviceUtils.getScreenWidthScale()*5), ScaleUtils.toPixelSize(DeviceUtils.getScreenWidthScale()*5));
            tv.setLayoutParams(params);
            // The bean is kept in the tag alongside the group passed to the listener.
            tv.setTag(bean);
            tv.setOnClickListener(new FilterValueClickListener(NewFilterActivity.this, filter));

            lineLayout.addView(tv);
            // The measured width plus the spacing estimate is added to the row total that decides
            // the next wrap.
            len += textLen + margin;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking here is paired with the onPageEnd and onPause calls in onPause.
        com.umeng.analytics.MobclickAgent.onPageStart("筛选页");
        com.umeng.analytics.MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("筛选页");
        com.umeng.analytics.MobclickAgent.onPause(this);
    }

}

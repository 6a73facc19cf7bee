/*
 * Feeds an expandable list in which each group is one shop from shops, headed by its shop name,
 * and each child is one product from that shop's productList. Group and child rows are inflated
 * once, their subviews are cached in a holder stored as the view tag, and the holder is refilled
 * whenever the row is reused. No row is selectable, and getGroup and getChild return null, so any
 * caller needing data must read shops directly.
 */
package com.ralveno.songyao.payment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.bean.shop.OrderShopBean;
import com.ralveno.songyao.util.ViewUtils;

import java.util.List;

/**
 * 订单商品adapter
 */
final class OrderShopAdapter extends BaseExpandableListAdapter {

    /**
     * Stored by reference from the constructor; group positions index it directly on every call.
     */
    List<OrderShopBean> shops;

    final BaseActivity activity;

    public OrderShopAdapter(BaseActivity activity, List<OrderShopBean> shops) {
        super();
        this.activity = activity;
        this.shops = shops;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, and hasStableIds reports false, so they are not meant to
        // identify a product across data changes.
        return childPosition;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ShopViewHolder h;

        if (convertView == null) {
            h = new ShopViewHolder(activity);
            convertView = activity.getLayoutInflater().inflate(R.layout.product_pay, null);
            h.titleView = (TextView) convertView.findViewById(R.id.shopcar_productname);
            h.priceView = (TextView) convertView.findViewById(R.id.shopcar_productguige);
            h.statusView = (TextView) convertView.findViewById(R.id.shopcar_productcount);
            h.iconView = (ImageView) convertView.findViewById(R.id.shopcar_productheader);
            // The holder field names differ from what they show: priceView gets the specification,
            // countView the price and statusView the count line.
            h.countView = (TextView) convertView.findViewById(R.id.shopcar_productprice);
            convertView.setTag(h);
        } else {
            h = (ShopViewHolder) convertView.getTag();
        }

        // The product is looked up fresh on every bind, so a reused row always shows the product
        // at this group and child position.
        List<ListProductBean> items = shops.get(groupPosition).productList;
        if (items != null && items.size() > 0) {
            ListProductBean bean = items.get(childPosition);
            h.titleView.setText(bean.name);
            h.priceView.setText(bean.productSpecifications);//商品规格
            ImageLoader.getInstance().displayImage(bean.imgUrl, h.iconView);
            ViewUtils.setPriceText(h.countView, bean.productPrice);
            // The quantity is passed to the payment_count string resource as text, e.g. totalCount
            // 3 becomes "3" inside that format.
            h.statusView.setText(activity.getString(R.string.payment_count, String.valueOf(bean.totalCount)));
        }

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the shop's productList, so the list asks getChildView
        // only for positions 0 to size minus one.
        return shops.get(groupPosition).productList.size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    public int getGroupCount() {
        return shops.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        HeaderViewHolder h;
        if (convertView == null) {
            h = new HeaderViewHolder(activity);
            convertView = activity.getLayoutInflater().inflate(R.layout.shopname_pay, null);
            h.titleView = (TextView) convertView.findViewById(R.id.shopcar_shopname);
            convertView.setTag(h);
        } else {
            h = (HeaderViewHolder) convertView.getTag();
        }
        h.titleView.setText(shops.get(groupPosition).shopName);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, even when shops holds no entries.
        return false;
    }

    public void onGroupCollapsed(int groupPosition) {
    }

    public void onGroupExpanded(int groupPosition) {
    }
}

/*
 * Expandable list adapter for the cart: each group is a shop in the activity's shopOrders and each
 * child is a product in that shop's productList. Child rows show name, spec, image, price and
 * count, show the delete button only in edit mode, and flag stock problems. Each bind attaches new
 * listeners for delete, count editing, long-press delete and opening details.
 */
package com.ralveno.songyao.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.util.ViewUtils;

final class ShopCarExpandableAdapter extends BaseExpandableListAdapter {

    final ShopCarActivity activity;

    ShopCarExpandableAdapter(ShopCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return activity.shopOrders.get(groupPosition).productList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child position serves as id, which shifts on removal, matching hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ShopCarChildViewHolder holder;
        // The holder is created and stored as the tag only when a new view is inflated; recycled
        // views reuse it.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.product_shopcar, null);
            holder = new ShopCarChildViewHolder(activity);
            holder.productName = (TextView) convertView.findViewById(R.id.shopcar_productname);
            holder.specText = (TextView) convertView.findViewById(R.id.shopcar_productguige);
            holder.countText = (TextView) convertView.findViewById(R.id.shopcar_productcount);
            holder.headerImage = (ImageView) convertView.findViewById(R.id.shopcar_productheader);
            holder.priceText = (TextView) convertView.findViewById(R.id.shopcar_productprice);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.shopcar_delete);
            holder.errorLayout = (RelativeLayout) convertView.findViewById(R.id.errorLayout);
            holder.curStockText = (TextView) convertView.findViewById(R.id.curStock);
            holder.stockText = (TextView) convertView.findViewById(R.id.kuCun);
            convertView.setTag(holder);
        } else {
            holder = (ShopCarChildViewHolder) convertView.getTag();
        }
        // editState 0 hides the delete button, any other value shows it; INVISIBLE keeps the row
        // layout unchanged.
        if (activity.editState == 0) {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        ListProductBean item = activity.shopOrders.get(groupPosition).productList.get(childPosition);
        if (item == null) {
            activity.shopOrders.get(groupPosition).productList.remove(item);
            activity.refreshTotalPrice();
        }
        // The error strip appears when the count exceeds stock or stock is zero, e.g. buyCount 3
        // with maxCount 2 shows current stock 2.
        if (item.buyCount > item.maxCount || item.maxCount == 0) {
            holder.errorLayout.setVisibility(View.VISIBLE);
            holder.curStockText.setText(String.valueOf(item.maxCount));
            holder.priceText.setText(item.productPrice);
            holder.stockText.setVisibility(View.VISIBLE);
            // 获取是否具有输入不合理的商品标识
            if (item.buyCount > item.maxCount) {
                // Set only for counts above stock, not for zero stock alone; the delete callbacks
                // reset it before removing an item.
                activity.hasUnavailable = true;
            }
        } else {
            holder.errorLayout.setVisibility(View.GONE);
        }
        // Promotion flag "2" reuses the error strip for a special-item label and hides the stock
        // view, overriding the stock display above.
        if ("2".equals(item.promotionFlag)) {
            holder.errorLayout.setVisibility(View.VISIBLE);
            holder.stockText.setVisibility(View.GONE);
            holder.curStockText.setText("特例品");
        }
        // New listeners on each bind, so a recycled view carries the current row's bean and
        // positions, not an earlier row's.
        holder.deleteButton.setOnClickListener(new ShopCarDeleteClickListener(this, item, groupPosition));
        holder.countText.setOnClickListener(new ShopCarCountEditListener(this, item));
        holder.productName.setText(item.name);
        holder.specText.setText(item.productSpecifications);
        // Loads only when the URL differs from the one this holder last loaded; a null URL leaves
        // the previous image in place.
        if (item.imgUrl != null && !item.imgUrl.equals(holder.imageUrl)) {
            ImageLoader.getInstance().displayImage(item.imgUrl, holder.headerImage);
            holder.imageUrl = item.imgUrl;
        }
        // Runs after the error branch, so this formatted price replaces the raw text set there.
        ViewUtils.setPriceText(holder.priceText, item.productPrice);
        holder.countText.setText(String.valueOf(item.buyCount));
        convertView.setOnLongClickListener(new ShopCarLongDeleteListener(this, item, groupPosition));
        convertView.setOnClickListener(new ShopCarChildItemClickListener(this, groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return activity.shopOrders.get(groupPosition).productList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return activity.shopOrders.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return activity.shopOrders.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ShopCarGroupViewHolder holder;
        // Group rows show only the shop name, with the same tag-based holder reuse as child rows.
        if (convertView == null) {
            holder = new ShopCarGroupViewHolder(activity);
            convertView = activity.getLayoutInflater().inflate(R.layout.shopname_shopcar, null);
            holder.shopNameText = (TextView) convertView.findViewById(R.id.shopcar_shopname);
            convertView.setTag(holder);
        } else {
            holder = (ShopCarGroupViewHolder) convertView.getTag();
        }
        holder.shopNameText.setText(activity.shopOrders.get(groupPosition).shopName);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are list positions, which shift when products or shops are removed.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

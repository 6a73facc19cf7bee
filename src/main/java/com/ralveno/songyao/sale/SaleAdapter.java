/*
 * Binds SaleActivity's saleList to list rows, reading the activity's list directly, so
 * notifyDataSetChanged there is enough to refresh. Rows are recycled through a SaleViewHolder
 * stored as the view's tag: a new row is inflated and its child views looked up once, and later
 * calls only rebind the data.
 */
package com.ralveno.songyao.sale;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.sale.SaleBean;
import com.ralveno.songyao.util.ViewUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

final class SaleAdapter extends BaseAdapter {
    final SaleActivity activity;

    SaleAdapter(SaleActivity saleactivity) {
        activity = saleactivity;
    }

    @Override
    public final int getCount() {
        return activity.saleList.size();
    }

    @Override
    public final Object getItem(int i) {
        return activity.saleList.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are positions, so they shift when page 1 clears and refills the list.
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        SaleViewHolder holder;
        // A null convertView means there is no row to reuse; only then do the inflation and
        // findViewById lookups run, and the holder rides on the tag for later calls.
        if (view == null) {
            holder = new SaleViewHolder(activity);
            view = activity.getLayoutInflater().inflate(R.layout.item_productlist_sale, null);
            holder.imageView = (ImageView)view.findViewById(R.id.imageurl);
            holder.saleEmptyView = (ImageView)view.findViewById(R.id.saleEmptyList);
            holder.priceView = (TextView)view.findViewById(R.id.price);
            holder.promotionView = (TextView)view.findViewById(R.id.saleDescription);
            holder.nameView = (TextView)view.findViewById(R.id.productname);
            holder.productDescriptionView = (TextView)view.findViewById(R.id.product_description);
            holder.specificationView = (TextView)view.findViewById(R.id.product_specifications);
            view.setTag(holder);
        } else {
            holder = (SaleViewHolder)view.getTag();
        }
        SaleBean saleBean = activity.saleList.get(i);
        if (saleBean != null) {
            holder.nameView.setText(saleBean.goodsName);
            // Both branches set the visibility because a recycled row may carry the old state.
            if (!TextUtils.isEmpty(saleBean.promotionMsg)) {
                holder.promotionView.setVisibility(View.VISIBLE);
                holder.promotionView.setText(saleBean.promotionMsg);
            } else {
                holder.promotionView.setVisibility(View.GONE);
            }
            // Universal Image Loader fetches activityImage and sets it on the row's image view
            // asynchronously.
            ImageLoader.getInstance().displayImage(saleBean.activityImage, holder.imageView);
            ViewUtils.setPriceText(holder.priceView, saleBean.price);
            holder.productDescriptionView.setText(saleBean.goodDescription);
            holder.specificationView.setText(saleBean.goodSpecification);
            // Only a stock of exactly 0 shows the saleEmptyList image; any other value, negatives
            // included, hides it.
            if (saleBean.productStock == 0) {
                holder.saleEmptyView.setVisibility(View.VISIBLE);
            } else {
                holder.saleEmptyView.setVisibility(View.GONE);
            }
        }
        return view;
    }
}

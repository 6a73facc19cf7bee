/*
 * Binds product summaries to list rows: name, image, price, description and specifications, plus a
 * non-OTC marker, a sold-out marker and a promotion tag. Rows are recycled through a
 * ProductViewHolder kept in the view tag. For every non-null product each of these elements is set
 * again on bind, so a recycled row never carries markers over from an earlier product. Images load
 * through the shared Universal Image Loader instance, and price text is formatted by ViewUtils.
 */
package com.ralveno.songyao.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.util.ViewUtils;

import java.util.List;

public final class ProductAdapter extends BaseAdapter {
    Context context;
    List<ListProductBean> products;

    public ProductAdapter(Context context, List<ListProductBean> products) {
        this.context = context;
        this.products = products;
    }

    public final int getCount() {
        return this.products.size();
    }

    public final Object getItem(int position) {
        return this.products.get(position);
    }

    public final long getItemId(int position) {
        return (long)position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        if(convertView == null) {
            Context context = this.context;
            convertView = LayoutInflater.from(context).inflate(R.layout.item_productlist, (ViewGroup)null);
            holder = new ProductViewHolder(this);
            holder.imageView = (ImageView)convertView.findViewById(R.id.imageurl);
            // Passes the same ratio for width and height, and does so only when the row is
            // inflated, not on each bind.
            ViewUtils.setRatioLayoutSize(holder.imageView, 0.19444444444444445D, 0.19444444444444445D);
            holder.priceView = (TextView)convertView.findViewById(R.id.price);
            holder.nameView = (TextView)convertView.findViewById(R.id.productname);
            holder.descriptionView = (TextView)convertView.findViewById(R.id.product_description);
            holder.specsView = (TextView)convertView.findViewById(R.id.product_specifications);
            holder.emptyImageView = (ImageView)convertView.findViewById(R.id.saleEmptyList);
            holder.promotionTagView = (ImageView)convertView.findViewById(R.id.promotionsTag);
            convertView.setTag(holder);
        } else {
            holder = (ProductViewHolder)convertView.getTag();
        }

        ListProductBean product = this.products.get(position);
        // A null entry skips binding entirely, so the row keeps whatever it was last showing.
        if(product != null) {
            holder.nameView.setText(product.name);
            ImageLoader.getInstance().displayImage(product.imgUrl, holder.imageView);
            ViewUtils.setPriceText(holder.priceView, product.productPrice);
            holder.descriptionView.setText(product.productDescription);
            holder.specsView.setText(product.productSpecifications);
            // An otcMark of 0 places the nootc drawable to the right of the name.
            // setCompoundDrawables draws nothing without bounds, which is why setBounds uses the
            // drawable's minimum size first.
            if(product.otcMark == 0) {
                Drawable drawable = this.context.getResources().getDrawable(R.drawable.nootc);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.nameView.setCompoundDrawables((Drawable)null, (Drawable)null, drawable, (Drawable)null);
            } else {
                // Any other otcMark clears all four compound drawables, which removes a marker
                // left by a previous product in a recycled row.
                holder.nameView.setCompoundDrawables((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
            }

            if(product.productStock == 0) {
                // The sold-out marker shows only when stock is exactly 0.
                holder.emptyImageView.setVisibility(View.VISIBLE);
            } else {
                holder.emptyImageView.setVisibility(View.GONE);
            }

            // TextUtils.isEmpty treats null and "" alike, so only a flag with at least one
            // character shows the promotion tag.
            if(!TextUtils.isEmpty(product.promotionFlag)) {
                holder.promotionTagView.setVisibility(View.VISIBLE);
            } else {
                holder.promotionTagView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}

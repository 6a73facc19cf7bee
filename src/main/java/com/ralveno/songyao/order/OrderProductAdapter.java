/*
 * Lists an order's products, one row each, with image, name, specification, count and price, plus
 * an icon after the name when otcMark is 0. Rows are recycled. The first time a row is built, its
 * views are found once and stored in a ProductViewHolder set as the row's tag, and later calls
 * reuse that holder. Because of this, every per-row setting must be written again on each call, or
 * a row keeps what its previous product left there.
 */
package com.ralveno.songyao.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.response.OrderDetailResponse;

import java.util.ArrayList;

/**
 * 订单详情列表的适配器
 */
public final class OrderProductAdapter extends BaseAdapter {
	private Context context;
	public ArrayList<OrderDetailResponse.OrderProductBean> products;

	public OrderProductAdapter(Context context, ArrayList<OrderDetailResponse.OrderProductBean> products) {
		this.context = context;
		this.products = products;
	}

	public final OrderDetailResponse.OrderProductBean getProduct(int position) {
		return products.get(position);
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so no rows are requested.
		return products == null ? 0 : products.size();
	}

	@Override
	public final Object getItem(int position) {
		return getProduct(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ProductViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_item, null,
					false);
			holder = new ProductViewHolder(this);
			holder.productImage = (ImageView) convertView.findViewById(R.id.productImg);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.specificationView = (TextView) convertView
					.findViewById(R.id.productSpecifications);
			holder.countView = (TextView) convertView.findViewById(R.id.totalCount);
			holder.priceView = (TextView) convertView.findViewById(R.id.productPrice);
			// The tag ties the holder to this row, so a recycled convertView skips the view
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ProductViewHolder) convertView.getTag();
		}

		OrderDetailResponse.OrderProductBean product = getProduct(position);
		if (product.imgUrl != null) {
			ImageLoader.getInstance().displayImage(product.imgUrl, holder.productImage);
		}
		holder.nameView.setText(product.name);
		holder.specificationView.setText(product.productSpecifications);
		// The count goes through the total_count format string with totalCount as its argument.
		holder.countView.setText(context.getString(R.string.total_count, product.totalCount));
		// Price is the yuan sign followed by productPrice as it stands; for example, 12.5 gives
		// ￥12.5.
		holder.priceView.setText("￥" + product.productPrice);

		if (product.otcMark == 0) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.nootc);
			// setCompoundDrawables draws by the drawable's bounds, so they are set to its own
			// minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			holder.nameView.setCompoundDrawables(null, null, drawable, null);
		} else {
			// Clearing is needed because this row may be recycled from one that showed the icon.
			holder.nameView.setCompoundDrawables(null, null, null, null);
		}
		return convertView;
	}
}

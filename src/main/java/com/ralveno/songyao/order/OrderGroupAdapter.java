/*
 * Feeds an expandable list of orders. Each order is a group whose header shows the shop, the
 * status and at most one action. Its children are the order's products followed by one footer row
 * with the total price. The action gets an evaluate, cancel or track listener that holds this
 * adapter and the group position, and calls back into getOrder and activity when clicked.
 */
package com.ralveno.songyao.order;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.response.OrderCurrentListResponse.OrderBean;
import com.ralveno.songyao.response.OrderCurrentListResponse.ProductBean;

import java.util.ArrayList;

public class OrderGroupAdapter extends BaseExpandableListAdapter {
	/**
	 * The click listeners use this to open dialogs, start screens and send requests.
	 */
	BaseActivity activity;
	/**
	 * getGroupCount treats a null list as empty, and the other lookups index it directly.
	 */
	private ArrayList<OrderBean> orders;

	public OrderGroupAdapter(BaseActivity activity, ArrayList<OrderBean> orders) {
		this.activity = activity;
		this.orders = orders;
	}

	/**
	 * Child positions map straight onto productList, so the footer position, one past the last
	 * product, must not be passed here.
	 */
	private ProductBean getProduct(int groupPosition, int childPosition) {
		return getOrder(groupPosition).productList.get(childPosition);
	}

	public final OrderBean getOrder(int groupPosition) {
		return orders.get(groupPosition);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return getProduct(groupPosition, childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions and hasStableIds reports false, so an id only names a row in the
		// current data.
		return childPosition;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// the last child of each group is the price footer
		if (getChildrenCount(groupPosition) - 1 == childPosition) {
			// The footer is inflated fresh and has no tag, so it is never reused as a product row.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.order_item_group_footer, null);

			// The history list of OrderListActivity uses pay_format_sf; every other list uses
			// pay_format_yf.
			if (activity instanceof OrderListActivity && parent == ((OrderListActivity) activity).historyListView) {
				((TextView) convertView.findViewById(R.id.pay))
						.setText(activity.getString(R.string.pay_format_sf,
								getOrder(groupPosition).totalPrice));
			} else {
				((TextView) convertView.findViewById(R.id.pay))
						.setText(activity.getString(R.string.pay_format_yf,
								getOrder(groupPosition).totalPrice));
			}
		} else {
			ProductBean product = getProduct(groupPosition, childPosition);
			ProductViewHolder2 holder;

			// A recycled footer has no tag, so it is replaced by a newly inflated product row and
			// is not cast to a holder.
			if (convertView == null || convertView.getTag() == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.order_detail_item, null, false);

				holder = new ProductViewHolder2(this);
				holder.productImage = (ImageView) convertView
						.findViewById(R.id.productImg);
				holder.nameView = (TextView) convertView.findViewById(R.id.name);
				holder.specificationsView = (TextView) convertView
						.findViewById(R.id.productSpecifications);
				holder.countView = (TextView) convertView
						.findViewById(R.id.totalCount);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.productPrice);

				convertView.setTag(holder);
			} else {
				holder = (ProductViewHolder2) convertView.getTag();
			}

			// The image loads only when the URL differs from the one this holder last showed. A
			// new holder starts with an empty string, so its first non-null URL always loads.
			if (product.imgUrl != null
					&& !holder.imageUrl.equals(product.imgUrl)) {
				ImageLoader.getInstance().displayImage(
						product.imgUrl,
						holder.productImage);
				holder.imageUrl = product.imgUrl;
			}
			holder.nameView.setText(product.name);
			holder.specificationsView.setText(product.productSpecifications);
			holder.countView.setText(activity.getString(R.string.total_count,
					product.totalCount));
			holder.priceView.setText("￥" + product.productPrice);

			// An otcMark of 0 puts the nootc drawable to the right of the name, and any other
			// value clears it so a recycled row drops the icon. setBounds is needed because
			// setCompoundDrawables draws with the drawable's own bounds.
			if (product.otcMark == 0) {
				Drawable drawable = activity.getResources().getDrawable(
						R.drawable.nootc);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				holder.nameView.setCompoundDrawables(null, null, drawable, null);
			} else {
				holder.nameView.setCompoundDrawables(null, null, null, null);
			}
		}
		return convertView;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		int count = 0;

		if (orders.get(groupPosition).productList != null) {
			count = orders.get(groupPosition).productList.size();
		}

		// The count is the products plus one footer. For example, three products give 4 children
		// with the footer at index 3, and a null productList gives 1 child, the footer alone.
		return count + 1;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return getOrder(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return orders != null ? orders.size() : 0;
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The header is inflated anew on every call, and convertView is not reused.
		convertView = LayoutInflater.from(activity).inflate(
				R.layout.order_item_group, null);

		((TextView) convertView.findViewById(R.id.shopName))
				.setText(getOrder(groupPosition).shopName);

		// An unknown status code gives null, which leaves the action label and the status text as
		// inflated.
		OrderStatus status = OrderStatus.getOrderStatus(getOrder(groupPosition).orderStatus);
		if (status != null) {
			// When several flags are set, evaluation wins over cancel and cancel wins over track.
			if (status.canEvaluation || status.canCancel || status.canTrack) {
				((TextView) convertView.findViewById(R.id.isComment))
						.setVisibility(View.VISIBLE);
			}

			if (status.canEvaluation) {
				// An order that already has a comment shows a plain label with no padding, a
				// transparent background and no click listener.
				if (getOrder(groupPosition).isComment) {
					((TextView) convertView.findViewById(R.id.isComment))
							.setText(activity.getString(R.string.commented));
					((TextView) convertView.findViewById(R.id.isComment))
							.setBackgroundColor(activity.getResources()
									.getColor(R.color.transparent));
					convertView.findViewById(R.id.isComment).setPadding(0, 0, 0,
							0);
				} else {
					((TextView) convertView.findViewById(R.id.isComment))
							.setText(activity.getString(R.string.comment));
					((TextView) convertView.findViewById(R.id.isComment))
							.setTextColor(activity.getResources().getColor(
									R.color.color_333333));
					convertView.findViewById(R.id.isComment)
							.setOnClickListener(
									new EvaluateClickListener(this, groupPosition));
				}
			} else if (status.canCancel) {
				((TextView) convertView.findViewById(R.id.isComment))
						.setText(activity.getString(R.string.cancel));
				((TextView) convertView.findViewById(R.id.isComment))
						.setTextColor(activity.getResources().getColor(
								R.color.color_333333));
				convertView.findViewById(R.id.isComment).setOnClickListener(
						new CancelOrderClickListener(this, groupPosition));
			} else if (status.canTrack) {
				((TextView) convertView.findViewById(R.id.isComment))
						.setText(activity.getString(R.string.order_track));
				((TextView) convertView.findViewById(R.id.isComment))
						.setTextColor(activity.getResources().getColor(
								R.color.color_333333));
				convertView.findViewById(R.id.isComment).setOnClickListener(
						new TrackOrderClickListener(this, groupPosition));
			}

			((TextView) convertView.findViewById(R.id.orderStatus))
					.setText(status.orderStatusName);
		}

		return convertView;
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

package com.ralveno.songyao.order;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.response.OrderEvaluationDetailResponse.OrderItemVO;
import com.soldaren.view.GridViewInScrollView;

import java.util.List;

/**
 * The rated products of an evaluated order: image, name, the stars given and the comment with its
 * photos, read only.
 */
final class EvaluationAdapter extends BaseAdapter {
	final OrderEvaluationDetailActivity activity;
	final List<OrderItemVO> items;

	EvaluationAdapter(OrderEvaluationDetailActivity activity, List<OrderItemVO> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_evaluation_detail, null);
		}
		OrderItemVO item = items.get(position);
		ImageLoader.getInstance().displayImage(item.imgUrl, (ImageView) convertView.findViewById(R.id.productImg));
		((TextView) convertView.findViewById(R.id.name)).setText(item.skuName);
		RatingBar scoreBar = (RatingBar) convertView.findViewById(R.id.rate);
		TextView commentView = (TextView) convertView.findViewById(R.id.commentContent);
		if (item.productCommentVo != null) {
			scoreBar.setRating(item.productCommentVo.score);
			commentView.setText(item.productCommentVo.commentContent);
			commentView.setVisibility(TextUtils.isEmpty(item.productCommentVo.commentContent) ? View.GONE : View.VISIBLE);
			if (item.getOrderEvaluationDetailImgAdapter() == null) {
				item.setOrderEvaluationDetailImgAdapter(new OrderEvaluationDetailImgAdapter(activity,
						item.productCommentVo.productCommentImgVos));
			}
			((GridViewInScrollView) convertView.findViewById(R.id.commentImage)).setAdapter(
					item.getOrderEvaluationDetailImgAdapter());
		}
		return convertView;
	}
}

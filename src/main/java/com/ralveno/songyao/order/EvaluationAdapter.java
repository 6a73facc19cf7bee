/*
 * Binds one evaluated product per row: its image loads asynchronously, and its name, star score
 * and comment are filled in. Each item keeps its own photo grid adapter, so a row that is bound
 * again reuses that adapter.
 */
package com.ralveno.songyao.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.RowAdapter;
import com.ralveno.songyao.response.OrderEvaluationDetailResponse.OrderItemVO;
import com.soldaren.view.GridViewInScrollView;

import java.util.List;

/**
 * The rated products of an evaluated order: image, name, the stars given and the comment with its
 * photos, read only.
 */
final class EvaluationAdapter extends RowAdapter<OrderItemVO> {

	EvaluationAdapter(OrderEvaluationDetailActivity activity, List<OrderItemVO> items) {
		super(activity, items, R.layout.item_evaluation_detail);
	}

	@Override
	protected void bind(View row, OrderItemVO item, int position) {
		ImageLoader.getInstance().displayImage(item.imgUrl, (ImageView) row.findViewById(R.id.productImg));
		((TextView) row.findViewById(R.id.name)).setText(item.skuName);
		RatingBar scoreBar = (RatingBar) row.findViewById(R.id.rate);
		TextView commentView = (TextView) row.findViewById(R.id.commentContent);
		// Without productCommentVo, the rating, comment text and photo grid are not set here and
		// keep whatever the row's views already show.
		if (item.productCommentVo != null) {
			scoreBar.setRating(item.productCommentVo.score);
			commentView.setText(item.productCommentVo.commentContent);
			// A null or empty comment hides the text view instead of leaving a blank line under
			// the stars.
			commentView.setVisibility(TextUtils.isEmpty(item.productCommentVo.commentContent) ? View.GONE : View.VISIBLE);
			// The photo adapter is built on the first bind and stored on the item, so scrolling
			// the row back into view reuses it instead of creating a new adapter.
			if (item.getOrderEvaluationDetailImgAdapter() == null) {
				item.setOrderEvaluationDetailImgAdapter(new OrderEvaluationDetailImgAdapter(context,
						item.productCommentVo.productCommentImgVos));
			}
			((GridViewInScrollView) row.findViewById(R.id.commentImage)).setAdapter(
					item.getOrderEvaluationDetailImgAdapter());
		}
	}
}

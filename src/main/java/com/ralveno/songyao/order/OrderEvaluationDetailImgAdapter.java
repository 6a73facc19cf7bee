/*
 * A grid adapter that loads one comment photo per cell with the shared ImageLoader.
 * EvaluationAdapter creates it once per rated product.
 */
package com.ralveno.songyao.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.adapter.RowAdapter;
import com.ralveno.songyao.response.OrderEvaluationDetailResponse.ProductCommentImgVo;

import java.util.List;

/**
 * The photos of one product comment; a comment without photos shows none.
 */
public class OrderEvaluationDetailImgAdapter extends RowAdapter<ProductCommentImgVo> {

	public OrderEvaluationDetailImgAdapter(Context context, List<ProductCommentImgVo> images) {
		// item_gridview is the layout handed to RowAdapter for every photo cell.
		super(context, images, R.layout.item_gridview);
	}

	@Override
	protected void bind(View row, ProductCommentImgVo image, int position) {
		// imgName is passed to the loader as the image's address, not as a file name.
		ImageLoader.getInstance().displayImage(image.imgName, (ImageView) row.findViewById(R.id.iv_image));
	}
}

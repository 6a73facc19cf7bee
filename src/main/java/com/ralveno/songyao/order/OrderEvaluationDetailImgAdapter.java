package com.ralveno.songyao.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.response.OrderEvaluationDetailResponse.ProductCommentImgVo;

import java.util.List;

/**
 * The photos of one product comment; a comment without photos shows none.
 */
public class OrderEvaluationDetailImgAdapter extends BaseAdapter {
	final Context context;
	final List<ProductCommentImgVo> images;

	public OrderEvaluationDetailImgAdapter(Context context, List<ProductCommentImgVo> images) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview, null);
		}
		ImageLoader.getInstance().displayImage(images.get(position).imgName,
				(ImageView) convertView.findViewById(R.id.iv_image));
		return convertView;
	}
}

/*
 * Feeds the home category grid from HomeActivity.categoryList, with one icon-and-name cell per
 * category. Cells are reused through a CategoryViewHolder stored in the view tag, and the shared
 * ImageLoader loads each icon from its URL.
 */
package com.ralveno.songyao.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;

final class CategoryAdapter extends BaseAdapter {

	final HomeActivity activity;
	
	CategoryAdapter(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A null list reports zero cells, so getView only runs after a response has set the list.
		return activity.categoryList == null ? 0 : activity.categoryList.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position itself, not the bean; CategoryClickListener reads the list directly
		// instead.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder holder = null;
		if (convertView == null) {
			holder = new CategoryViewHolder(activity);
			convertView = activity.getLayoutInflater().inflate(R.layout.item_home_category, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.name = (TextView) convertView.findViewById(R.id.categoryName);
			convertView.setTag(holder);
		} else {
			holder = (CategoryViewHolder) convertView.getTag();
		}
		holder.name.setText(activity.categoryList.get(position).categoryName);
		ImageLoader.getInstance().displayImage(activity.categoryList.get(position).categoryIcon, holder.icon);
		return convertView;
	}

}

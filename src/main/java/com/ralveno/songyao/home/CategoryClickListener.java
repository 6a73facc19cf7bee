/*
 * Opens the product list for a tapped category. It looks the category up in
 * HomeActivity.categoryList by grid position and passes its id and name in the intent through
 * HomeActivity's helpers.
 */
package com.ralveno.songyao.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralveno.songyao.activity.ProductListActivity;
import com.ralveno.songyao.bean.home.HomeCategoryBean;

final class CategoryClickListener implements AdapterView.OnItemClickListener {

	final HomeActivity activity;
	
	CategoryClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HomeCategoryBean categoryBean = activity.categoryList.get(position);
		// A null entry in the list makes the tap do nothing.
		if (categoryBean != null) {
			Intent intent = new Intent(activity, ProductListActivity.class);
			HomeActivity.putCategoryId(intent, categoryBean.categoryId);
			HomeActivity.putCategoryName(intent, categoryBean.categoryName);
			activity.startActivity(intent);
		}
	}

}

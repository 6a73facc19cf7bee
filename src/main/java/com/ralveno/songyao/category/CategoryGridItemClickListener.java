package com.ralveno.songyao.category;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Category1Activity's grid: the pinned "热门推荐" reloads the hot picks from their first page,
 * any other category opens its second level.
 */
final class CategoryGridItemClickListener implements AdapterView.OnItemClickListener {
    final Category1Activity activity;

    CategoryGridItemClickListener(Category1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.pageNo = 1;
            activity.clearOnLoad = true;
            activity.loadProducts();
            return;
        }
        Intent intent = new Intent(activity, Category2Activity.class);
        intent.putExtra("category1", activity.category1List.get(position));
        activity.startActivity(intent);
    }
}

package com.ralveno.songyao.category;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Category2Activity's grid: the pinned "全部" reloads the whole category from its first page,
 * any subcategory opens its third level under the first level's name.
 */
final class Category2GridItemClickListener implements AdapterView.OnItemClickListener {
    final Category2Activity activity;

    Category2GridItemClickListener(Category2Activity activity) {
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
        Intent intent = new Intent(activity, Category3Activity.class);
        intent.putExtra("category2", activity.category2List.get(position));
        intent.putExtra("categoryName", activity.category1.category_name);
        activity.startActivity(intent);
    }
}

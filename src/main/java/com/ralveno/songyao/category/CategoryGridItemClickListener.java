package com.ralveno.songyao.category;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralveno.songyao.activity.BaseActivity;

/**
 * A category level's grid (Category1Activity's; Category2Activity's is a subclass): the pinned first
 * cell ("热门推荐" or "全部") reloads the product list from its first page, any other category opens
 * its next level.
 */
class CategoryGridItemClickListener implements AdapterView.OnItemClickListener {
    final BaseActivity activity;

    CategoryGridItemClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pinned first cell never opens a level. The cast requires the host to implement
        // PagedProducts.
        if (position == 0) {
            ((PagedProducts) activity).firstPage();
        } else {
            activity.startActivity(nextLevel(position));
        }
    }

    /** The second level of the category at the position. */
    Intent nextLevel(int position) {
        // This default serves only Category1Activity, and the cast fails for any other host. Other
        // screens override nextLevel.
        return new Intent(activity, Category2Activity.class)
                .putExtra("category1", ((Category1Activity) activity).category1List.get(position));
    }
}

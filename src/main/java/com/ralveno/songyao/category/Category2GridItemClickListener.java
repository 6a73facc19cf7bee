package com.ralveno.songyao.category;

import android.content.Intent;

/**
 * Category2Activity's grid (see CategoryGridItemClickListener): a subcategory opens its third level
 * under the first level's name.
 */
final class Category2GridItemClickListener extends CategoryGridItemClickListener {
    Category2GridItemClickListener(Category2Activity activity) {
        super(activity);
    }

    @Override
    Intent nextLevel(int position) {
        // Grid positions index category2List unshifted. Position 0 never reaches here, because the
        // base class handles it.
        Category2Activity screen = (Category2Activity) activity;
        return new Intent(activity, Category3Activity.class).putExtra("category2", screen.category2List.get(position))
                .putExtra("categoryName", screen.category1.category_name);
    }
}

package com.ralveno.songyao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.CategoryResponse;

import java.util.Collections;
import java.util.List;

/**
 * The category grid of the Category1/2/3 screens: one name cell per category of a level. The
 * first cell is the screen's pinned entry ("热门推荐" or "全部") and is drawn in red. Every level
 * (TYPE_CATEGORY1 to 3) shows the same cells.
 */
public class CategoryAdapter extends RowAdapter<CategoryResponse.Category3> {
    public static final int TYPE_CATEGORY1 = 1;
    public static final int TYPE_CATEGORY2 = 2;
    public static final int TYPE_CATEGORY3 = 3;

    public CategoryAdapter(int type, Context context, List<? extends CategoryResponse.Category3> categories) {
        // A read-only view, so the adapter cannot change the caller's list. Changes the caller
        // makes later still show through.
        super(context, Collections.unmodifiableList(categories), R.layout.item_category_grid);
    }

    @Override
    protected void bind(View row, CategoryResponse.Category3 category, int position) {
        TextView name = (TextView) row.findViewById(R.id.category_name);
        name.setText(category.category_name);
        // Position 0, the pinned entry, is red. Every other cell is dark grey.
        name.setTextColor(context.getResources().getColor(position == 0 ? R.color.color_dc1212 : R.color.color_333333));
    }
}

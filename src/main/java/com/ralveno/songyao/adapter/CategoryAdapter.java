package com.ralveno.songyao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.response.CategoryResponse;

import java.util.List;

/**
 * The category grid of the Category1/2/3 screens: one name cell per category of a level. The
 * first cell is the screen's pinned entry ("热门推荐" or "全部") and is drawn in red. Every level
 * (TYPE_CATEGORY1 to 3) shows the same cells.
 */
public class CategoryAdapter extends BaseAdapter {
    public static final int TYPE_CATEGORY1 = 1;
    public static final int TYPE_CATEGORY2 = 2;
    public static final int TYPE_CATEGORY3 = 3;

    final Context context;
    final List<? extends CategoryResponse.Category3> categories;

    public CategoryAdapter(int type, Context context, List<? extends CategoryResponse.Category3> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_category_grid, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.category_name);
        name.setText(categories.get(position).category_name);
        name.setTextColor(context.getResources().getColor(position == 0 ? R.color.color_dc1212 : R.color.color_333333));
        return convertView;
    }
}

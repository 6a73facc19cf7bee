package com.ralveno.songyao.category;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.detail.NewProductDetailActivity;

import java.util.List;

/**
 * A product row of a category screen's list opens its detail. Row 0 is the list's category grid
 * header, so row n is product n - 1.
 */
class CategoryListItemClickListener implements AdapterView.OnItemClickListener {
    final BaseActivity activity;
    /**
     * Captured at construction. This listener reads the same list object that the activity fills.
     */
    final List<ListProductBean> products;

    CategoryListItemClickListener(Category1Activity activity) {
        this(activity, activity.productList);
    }

    CategoryListItemClickListener(BaseActivity activity, List<ListProductBean> products) {
        this.activity = activity;
        this.products = products;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows outside 1..size are ignored. With 10 products, rows 1–10 open products 0–9, while
        // row 0 and row 11 do nothing.
        if (position < 1 || position > products.size()) {
            return;
        }
        Intent intent = new Intent(activity, NewProductDetailActivity.class);
        BaseActivity.putProductExtra(intent, products.get(position - 1));
        activity.startActivity(intent);
    }
}

/*
 * Builds the recommendation pages by hand, not through a list adapter. setProducts clears the
 * scroll layout, then lays out the products into pages of vertical rows, three items per row, and
 * binds the dot indicator to the new pages. Each item carries its product as a tag, and the shared
 * onClick reads that tag to open the product detail.
 */
package com.ralveno.songyao.recommend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.product.ListProductBean;
import com.ralveno.songyao.detail.NewProductDetailActivity;
import com.ralveno.songyao.util.ViewUtils;

import java.util.List;

/**
 * Fills the screen's recommendation panel (recommend_panel: recommendPanel, its ScrollLayout
 * recommendLayout and the dots recommendPageControl): pages of rows of three products, each
 * opening its detail. No products (or a null list) hide the panel.
 */
public class RecommendAdapter implements View.OnClickListener {
    private static final int COLUMNS = 3;
    final Activity activity;

    public RecommendAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setProducts(List<ListProductBean> products, int rowsPerPage) {
        // A null list counts as empty, which hides the panel and builds no pages.
        int count = products == null ? 0 : products.size();
        ScrollLayout pages = (ScrollLayout) activity.findViewById(R.id.recommendLayout);
        activity.findViewById(R.id.recommendPanel).setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        // Old pages are removed first, so each call replaces the panel's content instead of adding
        // to it.
        pages.removeAllViews();
        LinearLayout page = null;
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            // Math.max turns a rowsPerPage of zero or less into 1, which avoids a modulo by zero.
            // With rowsPerPage 2 a page holds 6 items, so 7 products give page 0 rows 0–2 and 3–5,
            // and page 1 row 6.
            if (i % (COLUMNS * Math.max(rowsPerPage, 1)) == 0) {
                page = new LinearLayout(activity);
                page.setOrientation(LinearLayout.VERTICAL);
                pages.addView(page);
            }
            // Items per page is a multiple of COLUMNS, so each new page also starts a new row, and
            // page is never null here.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(activity);
                // A weight sum of 3 lets each inflated item take a third of the row.
                row.setWeightSum(COLUMNS);
                page.addView(row);
            }
            ListProductBean product = products.get(i);
            // Passing row as the parent with attach false gives the item layout parameters for a
            // LinearLayout; it is added explicitly below.
            View item = activity.getLayoutInflater().inflate(R.layout.item_recommend, row, false);
            ImageLoader.getInstance().displayImage(product.imgUrl, (ImageView) item.findViewById(R.id.imageurl));
            ((TextView) item.findViewById(R.id.productname)).setText(product.name);
            ViewUtils.setPriceText((TextView) item.findViewById(R.id.price), product.productPrice);
            // onClick reads this tag to know which product was tapped.
            item.setTag(product);
            item.setOnClickListener(this);
            row.addView(item);
        }
        ((PageControlView) activity.findViewById(R.id.recommendPageControl)).bindScrollLayout(pages);
    }

    public void setData(List<ListProductBean> products, int rowsPerPage) {
        setProducts(products, rowsPerPage);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, NewProductDetailActivity.class);
        // The tag is always a ListProductBean, because only items made in setProducts register
        // this listener.
        BaseActivity.putListBean(intent, (ListProductBean) v.getTag());
        activity.startActivity(intent);
    }
}

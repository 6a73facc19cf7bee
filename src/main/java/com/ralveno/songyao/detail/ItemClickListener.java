package com.ralveno.songyao.detail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.product.ListProductBean;

/**
 * A related product row opens its own detail. The list's adapter wraps the header, whose item is
 * null, so the position is read through it.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final NewProductDetailActivity activity;

    ItemClickListener(NewProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts the header, so the item is read through the wrapping adapter. The
        // header's item is null and is skipped, so a tap on the header does nothing.
        ListProductBean product = (ListProductBean) parent.getAdapter().getItem(position);
        if (product != null) {
            activity.startActivity(new Intent(activity, NewProductDetailActivity.class).putExtra(BaseActivity.EXTRA_KEY_PRODUCT, product));
        }
    }
}

/*
 * Keyword chip handler: the tapped position picks an entry of the activity's filterKeywords, and
 * its id is written into the activity's relatedProductRequest, which is then sent again. The reply
 * goes to the activity's basicHandler.
 */
package com.ralveno.songyao.detail;

import android.view.View;
import android.widget.BaseAdapter;

import com.ralveno.songyao.response.RelatedProductResponse;
import com.soldaren.commons.data.DataServer;

/**
 * A keyword chip: it becomes the one chosen, and the related products of that keyword load from
 * page 1.
 */
final class RelatedKeywordClickListener implements View.OnClickListener {
    final BaseAdapter adapter;
    final int position;

    RelatedKeywordClickListener(BaseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The activity is taken from the clicked view's context, so the chip must be inflated with
        // the detail activity as its context.
        NewProductDetailActivity activity = (NewProductDetailActivity) v.getContext();
        activity.selectedKey = activity.filterKeywords.get(position).id;
        activity.relatedProductRequest.keyWord = activity.selectedKey;
        // Going back to page 1 makes the new keyword's list start over;
        // ProductListRefreshListener's pull-up sends this same request object for later pages.
        activity.relatedProductRequest.pageNo = 1;
        // The chips redraw against the new selectedKey before the reply arrives.
        adapter.notifyDataSetChanged();
        DataServer.asyncGetData(activity.relatedProductRequest, RelatedProductResponse.class, activity.basicHandler);
    }
}

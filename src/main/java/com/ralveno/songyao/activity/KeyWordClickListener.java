/*
 * Toggles one keyword in the shared selection, then asks the server for related products that
 * match the whole selection, starting again from page one.
 */
package com.ralveno.songyao.activity;

import android.view.View;

import com.ralveno.songyao.response.RelatedProductResponse;
import com.soldaren.commons.data.DataServer;

import java.util.Iterator;

final class KeyWordClickListener implements android.view.View.OnClickListener {
    final KeyWordAdapter adapter;
    final int position;

    KeyWordClickListener(KeyWordAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Selection is by keyword id: clicking a selected keyword removes it, and clicking an
        // unselected one adds it.
        if (!adapter.activity.selectedKeyWords.contains((adapter.activity.keyWords.get(position)).id)) {
            adapter.activity.selectedKeyWords.add((adapter.activity.keyWords.get(position)).id);
        } else {
            adapter.activity.selectedKeyWords.remove((adapter.activity.keyWords.get(position)).id);
        }

        // Joins the selected ids with commas. For example, ids "3" and "7" give "3,7,", which the
        // trim below turns into "3,7". An empty selection gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        Iterator iterator = adapter.activity.selectedKeyWords.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }
            String KeyWordId = (String) iterator.next();
            stringBuilder.append(KeyWordId).append(",");
        } while (true);

        if (stringBuilder.length() > 0 && ",".equals(stringBuilder.substring(stringBuilder.length() - 1, stringBuilder.length())))
            stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");

        adapter.activity.isNetShowDialog = true;
        // relatedRequest is shared with the pull-up refresh, so later pages continue with this
        // keyword string.
        adapter.activity.relatedRequest.keyWord = stringBuilder.toString();
        adapter.activity.relatedRequest.pageNo = 1;//关键词查询结果都是从第一页加载
        DataServer.asyncGetData(adapter.activity.relatedRequest, RelatedProductResponse.class, adapter.activity.basicHandler);
    }
}

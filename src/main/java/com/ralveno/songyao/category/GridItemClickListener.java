package com.ralveno.songyao.category;

import android.view.View;
import android.widget.AdapterView;

/**
 * Category3Activity's grid: a tapped subcategory ("全部" first) becomes the list's filter, from
 * its first page.
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final Category3Activity activity;

    GridItemClickListener(Category3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Set before firstPage so the reload already uses the new filter. Position 0 is "全部".
        activity.selectedIndex = position;
        activity.firstPage();
    }
}

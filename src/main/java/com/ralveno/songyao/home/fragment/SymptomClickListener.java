package com.ralveno.songyao.home.fragment;

import android.view.View;

import com.ralveno.songyao.bean.mall.SymptomItem;

/**
 * A symptom of the mall's hot picks: a tap loads that symptom's products into the grid.
 */
final class SymptomClickListener implements View.OnClickListener {
    final NetShopMallFragment fragment;
    final SymptomItem item;

    SymptomClickListener(NetShopMallFragment fragment, SymptomItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Every tap reloads the grid, even for the symptom already shown.
        fragment.loadProducts(item.symptomId);
    }
}

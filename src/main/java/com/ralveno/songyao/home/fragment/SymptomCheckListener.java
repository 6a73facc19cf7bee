package com.ralveno.songyao.home.fragment;

import android.widget.CompoundButton;

import com.ralveno.songyao.R;

/**
 * The symptom buttons of the mall's hot picks: the chosen one is drawn in red.
 */
final class SymptomCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NetShopMallFragment fragment;

    SymptomCheckListener(NetShopMallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Both states are set, so unchecking a button gives it back the dark colour.
        button.setTextColor(button.getResources().getColor(checked ? R.color.color_db1313 : R.color.color_313333));
    }
}

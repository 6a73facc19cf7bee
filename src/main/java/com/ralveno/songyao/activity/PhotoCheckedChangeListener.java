/*
 * Keeps the picker's selectedPaths in step with one grid cell's checkbox: checking adds the cell's
 * "photo" path if it is absent, and unchecking removes it if present. The selection size is then
 * compared with maxCount. Going over the limit shows a toast and undoes the check. Otherwise the
 * confirm button is enabled with the count, or disabled when nothing is selected.
 */
package com.ralveno.songyao.activity;

import android.widget.CompoundButton;
import android.widget.Toast;

final class PhotoCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PhotoGridAdapter adapter;
    final int position;

    PhotoCheckedChangeListener(final PhotoGridAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            if (isChecked) {
                if (!adapter.activity.selectedPaths.contains(adapter.activity.imageItems.get(position).get("photo"))) {
                    adapter.activity.selectedPaths.add(adapter.activity.imageItems.get(position).get("photo"));
                }
            } else if (adapter.activity.selectedPaths.contains(adapter.activity.imageItems.get(position).get("photo"))) {
                adapter.activity.selectedPaths.remove(adapter.activity.imageItems.get(position).get("photo"));
            }

            // With maxCount 9, checking a tenth photo makes the size 10, so this branch undoes it;
            // 9 or fewer enables the button showing the count.
            if (adapter.activity.selectedPaths != null && adapter.activity.selectedPaths.size() > adapter.activity.maxCount) {
                Toast.makeText(adapter.activity, "最多选" + adapter.activity.maxCount + "张", Toast.LENGTH_SHORT).show();
                // Unchecking fires this listener again with false, which removes the path and
                // updates the button; the contains check below then finds nothing left to remove.
                buttonView.setChecked(false);
                if (adapter.activity.selectedPaths.contains(adapter.activity.imageItems.get(position).get("photo"))) {
                    adapter.activity.selectedPaths.remove(adapter.activity.imageItems.get(position).get("photo"));
                }
            } else if (adapter.activity.selectedPaths != null && adapter.activity.selectedPaths.size() > 0) {
                adapter.activity.confirmButton.setEnabled(true);
                adapter.activity.confirmButton.setText("确定" + "(" + adapter.activity.selectedPaths.size() + ")");
            } else {
                adapter.activity.confirmButton.setText("确定");
                adapter.activity.confirmButton.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

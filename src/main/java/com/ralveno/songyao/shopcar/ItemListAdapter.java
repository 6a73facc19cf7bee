package com.ralveno.songyao.shopcar;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * The item rows of a server cart adapter one after another, for a plain list; it changes when the
 * cart adapter does.
 */
final class ItemListAdapter extends BaseAdapter {
    final CartRowAdapter cart;

    ItemListAdapter(CartRowAdapter cart) {
        this.cart = cart;
    }

    @Override
    public int getCount() {
        // Sums the items of every block anew on each call, so it follows the cart as it changes.
        int count = 0;
        for (int i = 0; i < cart.getGroupCount(); i++) {
            count += cart.getChildrenCount(i);
        }
        return count;
    }

    /** The block and place in it of the position'th item. */
    private int[] at(int position) {
        int group = 0;
        // For example, blocks of 2 and 3 items put position 3 at block 1, place 1. Empty blocks
        // are skipped, and position must be below getCount().
        while (position >= cart.getChildrenCount(group)) {
            position -= cart.getChildrenCount(group++);
        }
        return new int[] {group, position};
    }

    @Override
    public Object getItem(int position) {
        int[] at = at(position);
        return cart.getChild(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, as in the cart adapter.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int[] at = at(position);
        // isLastChild is always false in this list.
        return cart.getChildView(at[0], at[1], false, view, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers go to the cart adapter, so its notifyDataSetChanged refreshes this list too.
        cart.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        cart.unregisterDataSetObserver(observer);
    }
}

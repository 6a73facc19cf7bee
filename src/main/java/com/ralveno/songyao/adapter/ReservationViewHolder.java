/*
 * Holds the views of one reservation row, found once when ReservationAdapter inflates it and
 * reused through the view tag when the row is recycled. dividerView is a plain View because only
 * its visibility is ever changed.
 */
package com.ralveno.songyao.adapter;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ReservationViewHolder {
    final ReservationAdapter adapter;
    public TextView shownumView;
    public TextView statusView;
    public TextView showorderView;
    public TextView describeView;
    public GridView gridView;
    public TextView cancelView;
    public RelativeLayout orderLayout;
    public ImageView imageView;
    public View dividerView;

    ReservationViewHolder(ReservationAdapter adapter) {
        this.adapter = adapter;
    }
}

/*
 * Opens the photo preview for a reservation's image grid, starting at the tapped cell's position
 * and passing the reservation's full URL list. The raw cast requires imgUrls to be an ArrayList at
 * runtime, or the click throws ClassCastException.
 */
package com.ralveno.songyao.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.ralveno.songyao.PhotoOrder.dialog.PhotoPreviewHelper;
import com.ralveno.songyao.bean.reservation.ReservationBean;

import java.util.ArrayList;

final class ReservationItemClickListener implements AdapterView.OnItemClickListener {

    final ReservationAdapter adapter;
    final ReservationBean reservation;

    ReservationItemClickListener(ReservationAdapter adapter, ReservationBean reservation) {
        this.adapter = adapter;
        this.reservation = reservation;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhotoPreviewHelper.launch(this.adapter.activity, position, (ArrayList)this.reservation.imgUrls);
    }
}

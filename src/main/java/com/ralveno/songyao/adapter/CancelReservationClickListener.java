/*
 * Handles a tap on a reservation row's cancel control by opening a confirmation dialog, with its
 * prompt, message, OK and cancel texts taken from string resources. It keeps the adapter, the
 * reservation and its row position so that CancelConfirmListener can later cancel that exact
 * entry.
 */
package com.ralveno.songyao.adapter;

import android.view.View;

import com.ralveno.songyao.R;
import com.ralveno.songyao.activity.BaseActivity;
import com.ralveno.songyao.bean.reservation.ReservationBean;
import com.ralveno.songyao.dialog.ConfirmDialogBuilder;
import com.ralveno.songyao.me.ReservationActivity;

final class CancelReservationClickListener implements View.OnClickListener {

    final ReservationAdapter adapter;
    final ReservationBean reservation;
    final int position;

    CancelReservationClickListener(ReservationAdapter adapter, ReservationBean reservation, int position) {
        this.adapter = adapter;
        this.reservation = reservation;
        this.position = position;
    }

    public final void onClick(View view) {
        // CancelConfirmListener casts the activity to ReservationActivity, and this check
        // guarantees that cast holds. Taps from any other host activity do nothing.
        if(this.adapter.activity instanceof ReservationActivity) {
            (new ConfirmDialogBuilder((BaseActivity)this.adapter.activity))
                    .setTitle(this.adapter.activity.getString(R.string.prompt))
                    .setMessage(this.adapter.activity.getString(R.string.cancelReservation))
                    .setPositiveText(this.adapter.activity.getString(R.string.ok))
                    .setNegativeText(this.adapter.activity.getString(R.string.cancel))
                    .setListener(new CancelConfirmListener(this)).show();
        }
    }
}

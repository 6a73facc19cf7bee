/*
 * Opens OrderDetailActivity for the order linked to a reservation, passing its order id under the
 * "orderId" extra and starting it from the adapter's host activity. ReservationAdapter attaches
 * this listener only to rows whose order id is non-empty.
 */
package com.ralveno.songyao.adapter;

import android.content.Intent;
import android.view.View;

import com.ralveno.songyao.bean.reservation.ReservationBean;
import com.ralveno.songyao.order.OrderDetailActivity;

final class ReservationOrderClickListener implements View.OnClickListener {

    final ReservationAdapter adapter;
    final ReservationBean reservation;

    ReservationOrderClickListener(ReservationAdapter adapter, ReservationBean reservation) {
        this.adapter = adapter;
        this.reservation = reservation;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.activity, OrderDetailActivity.class);
        intent.putExtra("orderId", this.reservation.orderId);
        this.adapter.activity.startActivity(intent);
    }
}

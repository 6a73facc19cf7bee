/*
 * Answers the cancel-reservation confirmation dialog. On confirm it asks the owning reservation
 * activity to cancel the clicked reservation by id, passing the fixed code "cel" and the row
 * position, and on cancel it does nothing.
 */
package com.ralveno.songyao.adapter;

import com.ralveno.songyao.dialog.ConfirmDialogListener;
import com.ralveno.songyao.me.ReservationActivity;

final class CancelConfirmListener implements ConfirmDialogListener {
    final CancelReservationClickListener holder;

    CancelConfirmListener(CancelReservationClickListener holder) {
        this.holder = holder;
    }

    @Override
    public final void onConfirm() {
        ((ReservationActivity)this.holder.adapter.activity).cancelReservation(this.holder.reservation.id, "cel", this.holder.position);
    }

    @Override
    public final void onCancel() {
    }
}

/*
 * Binds reservations to rows showing the id, status text, remark and a nested grid of photo URLs.
 * A reservation with a non-empty order id shows an order block, which opens the order detail
 * screen, and hides the cancel control. One without an order id hides the order block and shows
 * the cancel control unless its status is 3. Each bind attaches fresh listeners that carry the
 * reservation, and the cancel listener also carries the position. Clicks are handed to
 * ReservationOrderClickListener, CancelReservationClickListener and ReservationItemClickListener.
 */
package com.ralveno.songyao.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralveno.songyao.R;
import com.ralveno.songyao.bean.reservation.ReservationBean;

import java.util.List;

public final class ReservationAdapter extends BaseAdapter {
    Activity activity;
    List<ReservationBean> reservations;

    public ReservationAdapter(Activity activity, List<ReservationBean> reservations) {
        this.activity = activity;
        this.reservations = reservations;
    }

    public final int getCount() {
        return this.reservations.size();
    }

    public final Object getItem(int position) {
        return this.reservations.get(position);
    }

    public final long getItemId(int position) {
        return (long)position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ReservationViewHolder holder;
        if(convertView == null) {
            holder = new ReservationViewHolder(this);
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.item_reservation_listview, (ViewGroup)null);
            holder.shownumView = (TextView)convertView.findViewById(R.id.tv_reservation_shownum);
            holder.statusView = (TextView)convertView.findViewById(R.id.tv_reservation_status);
            holder.showorderView = (TextView)convertView.findViewById(R.id.tv_reservation_showorder);
            holder.describeView = (TextView)convertView.findViewById(R.id.tv_reservation_describe);
            holder.gridView = (GridView)convertView.findViewById(R.id.gridView_reservation);
            holder.cancelView = (TextView)convertView.findViewById(R.id.ib_reservation_cancel);
            holder.orderLayout = (RelativeLayout)convertView.findViewById(R.id.rl_reservation_order);
            holder.imageView = (ImageView)convertView.findViewById(R.id.iv_reservation);
            holder.dividerView = convertView.findViewById(R.id.view3);
            convertView.setTag(holder);
        } else {
            holder = (ReservationViewHolder)convertView.getTag();
        }

        ReservationBean reservation = this.reservations.get(position);
        // A null entry skips binding, which leaves a recycled row's previous content and listeners
        // in place.
        if(reservation != null) {
            if(!TextUtils.isEmpty(reservation.orderId) && reservation.orderId.length() > 0) {
                if(!TextUtils.isEmpty(reservation.orderId) && reservation.orderId.length() > 0) {
                    // With an order id, the order number, divider, icon and clickable order block
                    // are shown and the cancel control is hidden.
                    holder.orderLayout.setVisibility(View.VISIBLE);
                    holder.showorderView.setVisibility(View.VISIBLE);
                    holder.showorderView.setText(reservation.orderId);
                    holder.cancelView.setVisibility(View.GONE);
                    holder.dividerView.setVisibility(View.VISIBLE);
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.orderLayout.setOnClickListener(new ReservationOrderClickListener(this, reservation));
                }
            } else {
                // Status 3 hides the cancel control, and every other status shows it.
                if(reservation.status == 3) {
                    holder.cancelView.setVisibility(View.GONE);
                } else {
                    holder.cancelView.setVisibility(View.VISIBLE);
                }

                // These views are hidden explicitly because a recycled row may have shown them for
                // an earlier reservation that had an order.
                holder.orderLayout.setVisibility(View.GONE);
                holder.showorderView.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.GONE);
            }

            holder.shownumView.setText(reservation.id);
            holder.statusView.setText(reservation.statusTxt);
            holder.describeView.setText(reservation.remark);
            // A new ImageUrlAdapter is built on each bind, so the nested grid always shows this
            // reservation's imgUrls, and a null list shows no images.
            holder.gridView.setAdapter(new ImageUrlAdapter(this.activity, reservation.imgUrls));
            // This listener is set even when the cancel view is hidden. It carries the position,
            // which CancelConfirmListener passes on to cancelReservation.
            holder.cancelView.setOnClickListener(new CancelReservationClickListener(this, reservation, position));
            holder.gridView.setOnItemClickListener(new ReservationItemClickListener(this, reservation));
        }

        return convertView;
    }
}

/*
 * Reservation page reply that adds a single history string field.
 */
package com.ralveno.songyao.response;

public class HistoryReservationResponse extends ReservationResponse {
    public String history;
}

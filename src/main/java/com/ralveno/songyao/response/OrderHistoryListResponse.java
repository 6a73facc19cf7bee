/*
 * History order list that inherits every field and getPageNum from the current order list reply.
 */
package com.ralveno.songyao.response;

public class OrderHistoryListResponse extends OrderCurrentListResponse {
    private int MARK_HISTORY = 1;
}

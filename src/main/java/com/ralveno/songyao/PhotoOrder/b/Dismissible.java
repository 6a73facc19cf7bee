package com.ralveno.songyao.PhotoOrder.b;

/**
 * Declares no methods, so implementing it adds no behaviour.
 */
public interface Dismissible {
}

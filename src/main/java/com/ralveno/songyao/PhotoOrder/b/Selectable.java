package com.ralveno.songyao.PhotoOrder.b;

/**
 * Declares no methods, so implementers need supply nothing.
 */
public interface Selectable {
}

/*
 * A marker interface with no methods, so it declares no behaviour of its own.
 */
package com.ralveno.songyao.PhotoOrder.photoview;

public interface Selectable {
}

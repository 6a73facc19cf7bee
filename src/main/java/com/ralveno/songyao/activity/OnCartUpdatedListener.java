/*
 * Callback that AddToCartListener invokes after a product passes its stock check.
 */
package com.ralveno.songyao.activity;

public abstract interface OnCartUpdatedListener {
    public abstract void onAddedToCart();
}

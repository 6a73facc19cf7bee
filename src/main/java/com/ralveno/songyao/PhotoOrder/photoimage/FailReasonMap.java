/*
 * Holds a table that maps each image-loader fail type's ordinal to a fixed number from 1 to 5, and
 * the slot of any other fail type stays 0.
 */
package com.ralveno.songyao.PhotoOrder.photoimage;

import com.nostra13.universalimageloader.core.assist.FailReason;

final class FailReasonMap {
    /**
     * Sized by the value count. Each fail type's ordinal picks a slot.
     */
    static final int[] ordinals = new int[FailReason.FailType.values().length];

    static {
        // Each entry sits in its own try, so a fail type absent from the library at run time
        // raises NoSuchFieldError and skips only that entry.
        try {
            ordinals[FailReason.FailType.IO_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[FailReason.FailType.DECODING_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[FailReason.FailType.NETWORK_DENIED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[FailReason.FailType.OUT_OF_MEMORY.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[FailReason.FailType.UNKNOWN.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }
}

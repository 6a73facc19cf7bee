package com.ralveno.songyao.PhotoOrder.photoimage;

final class FailReasonMap {
    /**
     * Sized by the value count. Each constant minus one picks a slot, so a constant of 2 fills
     * slot 1.
     */
    static final int[] ordinals = new int[com.a.a.b.a.c.values$36d69f19().length];

    static {
        try {
            // NoSuchFieldError is caught per entry, so a missing constant leaves its slot at 0.
            ordinals[com.a.a.b.a.c.IO_ERROR$5b0e695f - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[com.a.a.b.a.c.DECODING_ERROR$5b0e695f - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[com.a.a.b.a.c.NETWORK_DENIED$5b0e695f - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[com.a.a.b.a.c.OUT_OF_MEMORY$5b0e695f - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[com.a.a.b.a.c.UNKNOWN$5b0e695f - 1] = 5;
        } catch (NoSuchFieldError ignored) {
        }
    }
}

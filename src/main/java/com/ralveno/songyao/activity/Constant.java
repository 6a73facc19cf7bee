package com.ralveno.songyao.activity;

/**
 * Texts the newer screens share.
 */
public final class Constant {

    public static final String STRING_LOADING = "正在加载...";

    /**
     * A holder of constants only; never instantiated.
     */
    private Constant() {
    }
}

/*
 * Receives the keyword of a search the user has submitted.
 */
package com.ralveno.songyao.search;

public interface SearchCallback {
    public void onSearch(String keyword);
}

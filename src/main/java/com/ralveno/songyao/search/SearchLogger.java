package com.ralveno.songyao.search;

/**
 * The name SearchH5Activity uses for recording a searched word in SearchHistory.
 */
final class SearchLogger {

    private SearchLogger() {
    }

    /**
     * Hands the word to SearchHistory as it is; no check on null or empty here.
     */
    static void record(String keyword) {
        SearchHistory.addKeyword(keyword);
    }
}

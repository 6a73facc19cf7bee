package com.ralveno.songyao.category;

/**
 * One of the older category screens (Category1/2/3Activity), whose product list loads a page at a
 * time: their grids and pull listeners load it through these.
 */
interface PagedProducts {
    /** Loads the list afresh from its first page. */
    void firstPage();

    /** Appends the next page to the list. */
    void nextPage();
}

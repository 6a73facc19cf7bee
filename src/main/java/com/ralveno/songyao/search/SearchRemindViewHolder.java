/*
 * Holds a suggestion row's keyword text view so recycled rows skip findViewById.
 */
package com.ralveno.songyao.search;

import android.widget.TextView;

final class SearchRemindViewHolder {
    TextView keywordText;
}

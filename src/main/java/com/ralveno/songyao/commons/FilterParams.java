package com.ralveno.songyao.commons;

import com.ralveno.songyao.util.FilterParam;

/**
 * The filter choices (key to selected value) handed between the product list and the filter
 * screen under the extra "param": NewFilterActivity's name for FilterParam, so the product list
 * reads its result like FilterActivity's.
 */
public class FilterParams extends FilterParam {
}

// Stand-in for the Baidu search SDK's TransitRouteResult: a transit search result (never produced).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}

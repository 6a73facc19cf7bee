// Stand-in for the Baidu search SDK's RouteLine: a found route (the type only; no route is ever found).
package com.baidu.mapapi.search.core;

public class RouteLine {
}

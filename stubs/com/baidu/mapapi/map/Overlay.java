// Stand-in for the Baidu map SDK's Overlay: anything added to a BaiduMap.
package com.baidu.mapapi.map;

public abstract class Overlay {
}

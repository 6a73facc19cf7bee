// Stand-in for the Baidu map SDK's OverlayOptions: the description of an overlay, which BaiduMap turns
// into the overlay itself.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}

// Stand-in for the Baidu map samples' OverlayManager (overlayutil): adds a group of overlays, given by
// getOverlayOptions(), to a BaiduMap and centres the map on its markers. As a marker-click listener it
// handles no click by default.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected final BaiduMap baiduMap;
    private final List<Overlay> overlays = new ArrayList<>();

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public abstract List<OverlayOptions> getOverlayOptions();

    /** Adds this group's overlays to the map, in place of those added before. */
    public void addToMap() {
        // Earlier overlays stay on the map; the sample's addToMap removes them first.
        overlays.clear();
        List<OverlayOptions> optionsList = getOverlayOptions();
        if (optionsList != null) {
            for (OverlayOptions options : optionsList) {
                overlays.add(baiduMap.addOverlay(options));
            }
        }
    }

    /** Centres the map on the middle of this group's markers; does nothing without a placed marker. */
    public void zoomToSpan() {
        double minLatitude = 90;
        double maxLatitude = -90;
        double minLongitude = 180;
        double maxLongitude = -180;
        boolean found = false;
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).getPosition() != null) {
                LatLng position = ((Marker) overlay).getPosition();
                minLatitude = Math.min(minLatitude, position.latitude);
                maxLatitude = Math.max(maxLatitude, position.latitude);
                minLongitude = Math.min(minLongitude, position.longitude);
                maxLongitude = Math.max(maxLongitude, position.longitude);
                found = true;
            }
        }
        if (found) {
            LatLng centre = new LatLng((minLatitude + maxLatitude) / 2, (minLongitude + maxLongitude) / 2);
            // Keeps the zoom; the sample fits the markers' bounds, zoom included.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(centre));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }
}

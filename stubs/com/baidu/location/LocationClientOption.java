// Stand-in for the Baidu location SDK's LocationClientOption: the settings the app makes. Only openGps
// is kept (it makes a fix a GPS fix); the others change nothing here.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }

    public void setProdName(String prodName) {
    }

    public void setTimeOut(int timeOut) {
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
    }

    public void setAddrType(String addrType) {
    }
}

// Stand-in for the Baidu location SDK's LocationClientOption: holds the settings the app makes. Only
// openGps is read (it makes a fix a GPS fix); the others are kept and not used.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    int priority;
    String prodName;
    int timeOut;
    boolean poiExtraInfo;
    String addrType;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public void setPoiExtraInfo(boolean poiExtraInfo) {
        this.poiExtraInfo = poiExtraInfo;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }
}

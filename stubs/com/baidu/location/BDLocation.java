// Stand-in for the Baidu location SDK's BDLocation: one location fix as LocationClient reads it from the
// baidu.location system property. A fix that could not be read keeps TypeServerError and a null street.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    int locType = TypeServerError;
    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    String street;
    String streetNumber;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    /** Always "" for a good fix: the property carries no street number. */
    public String getStreetNumber() {
        return streetNumber;
    }

    /** The whole address, province to street number joined; null without a fix. */
    public String getAddrStr() {
        return street == null ? null : province + city + district + street + streetNumber;
    }
}

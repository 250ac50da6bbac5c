// Stand-in for Baidu location SDK: a device that can't be had.
package com.baidu.location;

public class BDLocation {
    double latitude;
    double longitude;
    Address address;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }
}

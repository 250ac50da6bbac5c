// Stand-in for Baidu location SDK: a device that can't be had.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

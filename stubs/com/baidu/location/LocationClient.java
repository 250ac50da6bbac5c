// Stand-in for Baidu location SDK: a device that can't be had. start() reports a fix on the main
// thread (again every scan span, if one of 1000 ms or more is set), read from the system property
// "baidu.location" ("lat,lng,address"), else a fixed position in Guangzhou.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readFix(option != null && option.needAddress);
            for (BDLocationListener l : new ArrayList<>(listeners)) {
                l.onReceiveLocation(location);
            }
            if (option != null && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored in this stub, while Baidu's client uses it to run its location
     * service.
     */
    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        handler.post(report);
    }

    public void stop() {
        handler.removeCallbacks(report);
    }

    private static BDLocation readFix(boolean needAddress) {
        String[] fix = System.getProperty("baidu.location", "23.126214,113.33089,广州").split(",", 3);
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(fix[0].trim());
        location.longitude = Double.parseDouble(fix[1].trim());
        location.address = new Address(needAddress && fix.length > 2 ? fix[2] : null);
        return location;
    }

    /** "bd09ll2gcj" converts Baidu coordinates to GCJ-02; other types are returned unchanged. */
    public static BDLocation getBDLocationInCoorType(BDLocation src, String type) {
        BDLocation out = new BDLocation();
        out.latitude = src.latitude;
        out.longitude = src.longitude;
        out.address = src.address;
        if ("bd09ll2gcj".equals(type)) {
            double x = src.longitude - 0.0065, y = src.latitude - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
            out.longitude = z * Math.cos(theta);
            out.latitude = z * Math.sin(theta);
        }
        return out;
    }
}

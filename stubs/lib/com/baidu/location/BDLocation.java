// Stand-in for the Baidu location SDK: one location fix, with the city code from the fix's extras ("cityCode").
package com.baidu.location;

import android.location.Location;

public class BDLocation {
    private final Location location;

    public BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public String getCityCode() {
        return location.getExtras() == null ? null : location.getExtras().getString("cityCode");
    }
}

/* Stand-in for the Baidu LBS location SDK (closed library, not served): the called members, handing on to Android's LocationManager. */
package com.baidu.location;

import android.location.Location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** A location fix built from an Android Location. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final Location location;
    private final int locType;
    private final String addr;

    BDLocation(Location location, int locType, String addr) {
        this.location = location;
        this.locType = locType;
        this.addr = addr;
    }

    public String getTime() {
        return location == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return location == null ? 0 : location.getLatitude();
    }

    public double getLongitude() {
        return location == null ? 0 : location.getLongitude();
    }

    public float getRadius() {
        return location == null ? 0 : location.getAccuracy();
    }

    public float getSpeed() {
        return location == null ? 0 : location.getSpeed() * 3.6f;
    }

    public int getSatelliteNumber() {
        return location == null || location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }

    public double getAltitude() {
        return location == null ? 0 : location.getAltitude();
    }

    public float getDirection() {
        return location == null ? 0 : location.getBearing();
    }

    public String getAddrStr() {
        return addr;
    }

    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return addr;
    }

    public List<Poi> getPoiList() {
        return null;
    }
}

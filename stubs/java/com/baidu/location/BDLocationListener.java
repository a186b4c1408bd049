/* Stand-in for the Baidu LBS location SDK (closed library, not served): the called members, handing on to Android's LocationManager. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

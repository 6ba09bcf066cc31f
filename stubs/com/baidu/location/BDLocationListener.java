// Stand-in for Baidu's location SDK (a device service, not served): the listener of fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

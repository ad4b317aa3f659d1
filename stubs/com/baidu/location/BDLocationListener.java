// Stand-in for BDLocationListener of the Baidu location SDK (not served by any registry),
// written from this app's callers.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}

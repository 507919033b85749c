// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location, not served by any registry).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

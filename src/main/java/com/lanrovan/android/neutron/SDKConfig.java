/*
 * Maps each SDK name to a two-element array holding that name and its version string.
 */
package com.lanrovan.android.neutron;

import java.util.HashMap;

public class SDKConfig {
  public HashMap sdkList = new HashMap();

  public SDKConfig() {
    sdkList.put("sdk-share", new String[] {"sdk-share", "3.4.3"});
    sdkList.put("sdk-device-fingerprint", new String[] {"sdk-device-fingerprint", "1.1.8"});
  }
}

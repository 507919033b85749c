/*
 * Exposes the device ID, risk app list and device info as callable targets; each method ignores
 * its activity and params and hands the DeviceFingerprintManager result straight to
 * callback.onDone on the calling thread.
 */
package com.lanrovan.android.lib.devicefingerprint;

import android.app.Activity;
import android.support.annotation.Keep;

import com.lanrovan.android.lib.devicefingerprint.vo.DFDeviceInfo;
import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.android.neutron.core.Callback;
import com.lanrovan.android.neutron.core.Params;

import java.util.List;

/**
 * Keep stops this class from being removed when the code is minified, so the annotated methods
 * stay reachable by their Target strings.
 */
@Keep
public class DFNeutronService {

    @Target("device-fingerprint_getDeviceId_1499170797023_1")
    public void getDeviceId(Activity activity, Params params, Callback<String> callback) {
        callback.onDone(DeviceFingerprintManager.getInstance().getDeviceId());
    }

    @Target("device-fingerprint_getRiskApps_1499171612886_1")
    public void getRiskApps(Activity activity, Params params, Callback<List<String>> callback) {
        callback.onDone(DeviceFingerprintManager.getInstance().getRiskApps());
    }

    @Target("device-fingerprint_getDeviceInfo_1499171698008_1")
    public void getDeviceInfo(Activity activity, Params params, Callback<DFDeviceInfo> callback) {
        callback.onDone(DeviceFingerprintManager.getInstance().getDeviceInfo());
    }

}

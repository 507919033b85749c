/*
 * Builds the table of router actions. The constructor fills proxyMap with six entries. Each key is
 * a target code, and each value is an action that forwards a request to a share or
 * device-fingerprint service. ProxyRegistry creates this class by reflection and reads proxyMap by
 * field name, so both names must stay as they are. Each action takes the activity, params and
 * callback out of the Request2, passes them to a new service instance and returns null. The router
 * then counts the call as handled without starting an Activity, and results reach the caller only
 * through the callback.
 */
package com.lanrovan.android.neutron;

import android.app.Activity;

import com.lanrovan.android.lib.devicefingerprint.DFNeutronService;
import com.lanrovan.android.neutron.core.Callback;
import com.lanrovan.android.neutron.core.Params;
import com.lanrovan.android.neutron.core.Request2;
import com.soltabex.share.ShareSdkNeutronService;

import java.util.HashMap;

public class NeutronManages {
  /**
   * Maps a target code to a NeutronAction. The keys must match the target values in the router
   * table, or ProxyRegistry throws for those sources.
   */
  public HashMap proxyMap = new HashMap();

  public NeutronManages() {
    proxyMap.put("sdk-share_login_1478071513310_1", new ShareAuthProxy());
    proxyMap.put("sdk-share_repay_1497429115508_1", new ShareRepayProxy());
    proxyMap.put("sdk-share_unify-share_1484905617827_1", new ShareUnifyProxy());
    proxyMap.put("device-fingerprint_getDeviceId_1499170797023_1", new DeviceIdProxy());
    proxyMap.put("device-fingerprint_getRiskApps_1499171612886_1", new RiskAppsProxy());
    proxyMap.put("device-fingerprint_getDeviceInfo_1499171698008_1", new DeviceInfoProxy());
  }

  /**
   * Forwards to the share service's auth call. The other five proxies below follow the same
   * pattern with a different service method.
   */
  public static class ShareAuthProxy implements NeutronAction {

    @Override public Object invoke(Request2 request) {
      Activity activity = request.getActivity();
      Params param = request.getParams();
      Callback callback = request.getCallback();
      new ShareSdkNeutronService().auth(activity, param, callback);
      return null;
    }
  }

  public static class ShareRepayProxy implements NeutronAction {

    @Override public Object invoke(Request2 request) {
      Activity activity = request.getActivity();
      Params param = request.getParams();
      Callback callback = request.getCallback();
      new ShareSdkNeutronService().repay(activity, param, callback);
      return null;
    }
  }

  public static class ShareUnifyProxy implements NeutronAction {

    @Override public Object invoke(Request2 request) {
      Activity activity = request.getActivity();
      Params param = request.getParams();
      Callback callback = request.getCallback();
      new ShareSdkNeutronService().share(activity, param, callback);
      return null;
    }
  }

  public static class DeviceIdProxy implements NeutronAction {

    @Override public Object invoke(Request2 request) {
      Activity activity = request.getActivity();
      Params param = request.getParams();
      Callback callback = request.getCallback();
      new DFNeutronService().getDeviceId(activity, param, callback);
      return null;
    }
  }

  public static class RiskAppsProxy implements NeutronAction {

    @Override public Object invoke(Request2 request) {
      Activity activity = request.getActivity();
      Params param = request.getParams();
      Callback callback = request.getCallback();
      new DFNeutronService().getRiskApps(activity, param, callback);
      return null;
    }
  }

  public static class DeviceInfoProxy implements NeutronAction {

    @Override public Object invoke(Request2 request) {
      Activity activity = request.getActivity();
      Params param = request.getParams();
      Callback callback = request.getCallback();
      new DFNeutronService().getDeviceInfo(activity, param, callback);
      return null;
    }
  }
}

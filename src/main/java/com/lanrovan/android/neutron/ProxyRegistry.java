/*
 * Resolves a route source to its NeutronAction in two steps: the router table maps the source to a
 * target code, and a map read once from NeutronManages maps that code to an action.
 */
package com.lanrovan.android.neutron;

import android.util.Log;

import com.lanrovan.android.neutron.exception.TargetNotImplementException;
import com.lanrovan.android.neutron.report.ErrorReporter;
import com.lanrovan.android.neutron.core.ErrorCode;
import com.lanrovan.android.neutron.utils.Reflection;
import com.lanrovan.android.neutron.vo.RouterConfig;

import java.util.Map;

/**
 * 根据路由表查找统跳接口的实现
 *
 */
public class ProxyRegistry {
  private static ProxyRegistry instance = new ProxyRegistry();
  private ProxyRegistry() {

  }

  public static ProxyRegistry getInstance() {
    return instance;
  }

  Map<String, NeutronAction> proxies;

  /**
   * The map is loaded by reflection on first use and kept. If it comes back null, the failure is
   * logged and reported, null is returned and the load is tried again on the next call. A source
   * whose target code has no action throws TargetNotImplementException.
   */
  public NeutronAction getProxy(String source) throws TargetNotImplementException {
    if (proxies == null) {
      Object manages = Reflection.newInstance("com.lanrovan.android.neutron.NeutronManages");
      proxies = (Map<String, NeutronAction>)Reflection.getFieldValue(manages, "proxyMap");
    }
    if (proxies == null) {
      Log.e("Neutron.Error", ErrorCode.CONFIG_NOT_CREATE.toString());
      new ErrorReporter().setError(ErrorCode.CONFIG_NOT_CREATE).report();
      return null;
    }

    RouterConfig routerConfig = RouterConfigLoader.getInstance().getConfig().getRouter();
    NeutronAction action = proxies.get(routerConfig.getTargetCode(source));
    if (action == null) {
      throw new TargetNotImplementException("Neutron invoke1: 没有实现" +
        source + "的统跳接口");
    }
    return action;
  }
}

package com.lanrovan.android.neutron;

import com.lanrovan.android.neutron.core.Request2;

/**
 * Handles every request of one route type in place of the proxies.
 */
public interface Interceptor {
  void intercept(Request2 request);
}

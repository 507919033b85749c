package com.lanrovan.android.neutron;

import com.lanrovan.android.neutron.core.Request2;

/**
 * One routed SDK service. A returned Intent is started by the router; null means the service
 * answers through the request's callback itself.
 */
public interface NeutronAction {
  Object invoke(Request2 request);
}

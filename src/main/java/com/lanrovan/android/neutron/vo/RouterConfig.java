package com.lanrovan.android.neutron.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * The router table: for each source URL (nt://host/path) the target code of the service that
 * implements it and the route type.
 */
public class RouterConfig {
  private Map<String, String> targets = new HashMap<>();
  private Map<String, String> types = new HashMap<>();

  public void putTarget(String source, String target) {
    targets.put(source, target);
  }

  public void putType(String source, String type) {
    types.put(source, type);
  }

  public String getTargetCode(String source) {
    return targets.get(source);
  }

  public String getType(String source) {
    return types.get(source);
  }
}

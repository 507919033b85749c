/*
 * Pairs a router table with its rewrite rules. Both are set once in the constructor and never
 * reassigned afterwards.
 */
package com.lanrovan.android.neutron.vo;

/**
 * A router table with its rewrite rules.
 */
public class NeutronConfig {
  private RouterConfig router;
  private RewriteConfig rewrite;

  public NeutronConfig(RouterConfig router, RewriteConfig rewrite) {
    this.router = router;
    this.rewrite = rewrite;
  }

  public RouterConfig getRouter() {
    return router;
  }

  public RewriteConfig getRewrite() {
    return rewrite;
  }
}

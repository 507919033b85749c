/*
 * A shared stateless predicate that keeps a String path only when
 * PhotoPreviewActivity.isExistingFile accepts it; any item that is not a String throws
 * ClassCastException.
 */
package com.selravo.wjz.picker;

import io.reactivex.functions.Predicate;

final class PreviewPathFilter implements Predicate {
  private static final PreviewPathFilter INSTANCE = new PreviewPathFilter();
  
  private PreviewPathFilter() {
  }
  
  public static Predicate getInstance() {
    return INSTANCE;
  }
  
  @Override
  public boolean test(Object path) throws Exception {
    return PhotoPreviewActivity.isExistingFile((String)path);
  }
}

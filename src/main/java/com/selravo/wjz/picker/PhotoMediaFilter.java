package com.selravo.wjz.picker;

import com.selravo.wjz.picker.bean.PhotoMedia;

import io.reactivex.functions.Predicate;

/**
 * Stateless shared predicate. Each item must be a PhotoMedia and is tested by
 * isUsablePhoto.
 */
final class PhotoMediaFilter implements Predicate {
  private static final PhotoMediaFilter INSTANCE = new PhotoMediaFilter();
  
  private PhotoMediaFilter() {
  }
  
  public static Predicate getInstance() {
    return INSTANCE;
  }
  
  @Override
  public boolean test(Object obj) throws Exception {
    return PhotoSelectActivity.isUsablePhoto((PhotoMedia)obj);
  }
}

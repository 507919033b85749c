package com.selravo.wjz.picker;

import io.reactivex.functions.Function;

/**
 * Like PreviewPathMapper but forwards to loadBitmapFromGlide. The captured path stays fixed while
 * each String value varies.
 */
final class PreviewPathMapper2 implements Function {
  private final PhotoPreviewActivity activity;
  
  private final String path;
  
  private PreviewPathMapper2(PhotoPreviewActivity activity, String path) {
    this.activity = activity;
    this.path = path;
  }
  
  public static Function create(PhotoPreviewActivity activity, String path) {
    return new PreviewPathMapper2(activity, path);
  }
  
  @Override
  public Object apply(Object value) throws Exception {
    return PhotoPreviewActivity.loadBitmapFromGlide(this.activity, this.path, (String)value);
  }
}

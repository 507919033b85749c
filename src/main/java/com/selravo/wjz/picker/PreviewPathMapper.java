package com.selravo.wjz.picker;

import io.reactivex.functions.Function;

/**
 * Binds the activity and a path fixed at creation. Each emitted String is passed alongside them to
 * loadBitmapForSave.
 */
final class PreviewPathMapper implements Function {
  private final PhotoPreviewActivity activity;
  
  private final String path;
  
  private PreviewPathMapper(PhotoPreviewActivity activity, String path) {
    this.activity = activity;
    this.path = path;
  }
  
  public static Function create(PhotoPreviewActivity activity, String path) {
    return new PreviewPathMapper(activity, path);
  }
  
  @Override
  public Object apply(Object o) throws Exception {
    return PhotoPreviewActivity.loadBitmapForSave(this.activity, this.path, (String)o);
  }
}

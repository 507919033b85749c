package com.selravo.wjz.picker;

import io.reactivex.functions.Function;

/**
 * Maps each emitted String through compressImageFile with the bound activity. The returned value
 * goes downstream as is.
 */
final class PreviewStringMapper implements Function {
  private final PhotoPreviewActivity activity;
  
  private PreviewStringMapper(PhotoPreviewActivity activity) {
    this.activity = activity;
  }
  
  public static Function create(PhotoPreviewActivity activity) {
    return new PreviewStringMapper(activity);
  }
  
  @Override
  public Object apply(Object file) throws Exception {
    return PhotoPreviewActivity.compressImageFile(this.activity, (String)file);
  }
}

package com.selravo.wjz.picker;

import io.reactivex.functions.Function;

import java.io.File;

/**
 * Maps each emitted File through compressSavedFile using the activity bound at creation. Items
 * that are not Files throw.
 */
final class PreviewFileMapper2 implements Function {
  private final PhotoPreviewActivity activity;
  
  private PreviewFileMapper2(PhotoPreviewActivity activity) {
    this.activity = activity;
  }
  
  public static Function create(PhotoPreviewActivity activity) {
    return new PreviewFileMapper2(activity);
  }
  
  @Override
  public Object apply(Object file) throws Exception {
    return PhotoPreviewActivity.compressSavedFile(this.activity, (File)file);
  }
}

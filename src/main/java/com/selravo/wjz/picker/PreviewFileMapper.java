package com.selravo.wjz.picker;

import io.reactivex.functions.Function;

import java.io.File;

/**
 * Maps each emitted File through decodeCompressedFileForShare for the bound activity. Other item types throw
 * ClassCastException.
 */
final class PreviewFileMapper implements Function {
  private final PhotoPreviewActivity activity;
  
  private PreviewFileMapper(PhotoPreviewActivity activity) {
    this.activity = activity;
  }
  
  public static Function create(PhotoPreviewActivity activity) {
    return new PreviewFileMapper(activity);
  }
  
  @Override
  public Object apply(Object file) throws Exception {
    return PhotoPreviewActivity.decodeCompressedFileForShare(this.activity, (File)file);
  }
}

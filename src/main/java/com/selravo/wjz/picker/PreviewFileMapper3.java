package com.selravo.wjz.picker;

import io.reactivex.functions.Function;

import java.io.File;

/**
 * Same shape as PreviewFileMapper2, but each File goes to decodeCompressedFileForSave with the bound
 * activity.
 */
final class PreviewFileMapper3 implements Function {
  private final PhotoPreviewActivity activity;
  
  private PreviewFileMapper3(PhotoPreviewActivity activity) {
    this.activity = activity;
  }
  
  public static Function create(PhotoPreviewActivity activity) {
    return new PreviewFileMapper3(activity);
  }
  
  @Override
  public Object apply(Object file) throws Exception {
    return PhotoPreviewActivity.decodeCompressedFileForSave(this.activity, (File)file);
  }
}

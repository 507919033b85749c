package com.selravo.wjz.picker;

import io.reactivex.functions.Consumer;

/**
 * Error consumer bound to one activity. The item must be a Throwable and goes to
 * onCompressedBitmapError.
 */
final class PreviewErrorLogger implements Consumer {
  private final PhotoPreviewActivity activity;
  
  private PreviewErrorLogger(PhotoPreviewActivity activity) {
    this.activity = activity;
  }
  
  public static Consumer create(PhotoPreviewActivity activity) {
    return new PreviewErrorLogger(activity);
  }
  
  @Override
  public void accept(Object throwable) throws Exception {
    PhotoPreviewActivity.onCompressedBitmapError(this.activity, (Throwable)throwable);
  }
}

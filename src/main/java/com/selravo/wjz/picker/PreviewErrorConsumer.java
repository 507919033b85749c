package com.selravo.wjz.picker;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for the bound activity. Items must be Throwables and go to onShareBitmapError.
 */
final class PreviewErrorConsumer implements Consumer {
  private final PhotoPreviewActivity activity;
  
  private PreviewErrorConsumer(PhotoPreviewActivity activity) {
    this.activity = activity;
  }
  
  public static Consumer create(PhotoPreviewActivity activity) {
    return new PreviewErrorConsumer(activity);
  }
  
  @Override
  public void accept(Object throwable) throws Exception {
    PhotoPreviewActivity.onShareBitmapError(this.activity, (Throwable)throwable);
  }
}

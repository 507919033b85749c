package com.selravo.wjz.picker;

import io.reactivex.functions.Consumer;

/**
 * Routes stream errors, cast to Throwable, to onSaveBitmapError for the activity captured at
 * creation.
 */
final class PreviewErrorHandler implements Consumer {
  private final PhotoPreviewActivity activity;
  
  private PreviewErrorHandler(PhotoPreviewActivity activity) {
    this.activity = activity;
  }
  
  public static Consumer create(PhotoPreviewActivity activity) {
    return new PreviewErrorHandler(activity);
  }
  
  @Override
  public void accept(Object throwable) throws Exception {
    PhotoPreviewActivity.onSaveBitmapError(this.activity, (Throwable)throwable);
  }
}

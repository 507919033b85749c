package com.selravo.wjz.picker;

import io.reactivex.functions.Consumer;

/**
 * Routes stream errors, cast to Throwable, to _lambda$onClick$15 for the activity captured at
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
    PhotoPreviewActivity._lambda$onClick$15(this.activity, (Throwable)throwable);
  }
}

package com.selravo.wjz.picker;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

/**
 * Consumes each emitted Bitmap by calling onShareBitmapReady with the activity captured when
 * created.
 */
final class PreviewBitmapConsumer implements Consumer {
  private final PhotoPreviewActivity activity;
  
  private PreviewBitmapConsumer(PhotoPreviewActivity activity) {
    this.activity = activity;
  }
  
  public static Consumer create(PhotoPreviewActivity activity) {
    return new PreviewBitmapConsumer(activity);
  }
  
  @Override
  public void accept(Object bitmap) throws Exception {
    PhotoPreviewActivity.onShareBitmapReady(this.activity, (Bitmap)bitmap);
  }
}

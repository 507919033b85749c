package com.selravo.wjz.picker;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

/**
 * Consumes each emitted Bitmap by calling _lambda$onClick$3 with the activity captured when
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
    PhotoPreviewActivity._lambda$onClick$3(this.activity, (Bitmap)bitmap);
  }
}

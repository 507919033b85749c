package com.selravo.wjz.picker;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

/**
 * Forwards each emitted Bitmap with the bound activity to onCompressedBitmapReady. Any other item type
 * throws ClassCastException.
 */
final class PreviewBitmapSaver implements Consumer {
  private final PhotoPreviewActivity activity;
  
  private PreviewBitmapSaver(PhotoPreviewActivity activity) {
    this.activity = activity;
  }
  
  public static Consumer create(PhotoPreviewActivity activity) {
    return new PreviewBitmapSaver(activity);
  }
  
  @Override
  public void accept(Object bitmap) throws Exception {
    PhotoPreviewActivity.onCompressedBitmapReady(this.activity, (Bitmap)bitmap);
  }
}

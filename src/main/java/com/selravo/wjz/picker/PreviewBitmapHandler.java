package com.selravo.wjz.picker;

import android.graphics.Bitmap;

import io.reactivex.functions.Consumer;

/**
 * Passes each emitted Bitmap, with the activity captured at creation, to saveBitmapAndNotify. Items
 * that are not Bitmaps throw ClassCastException.
 */
final class PreviewBitmapHandler implements Consumer {
  private final PhotoPreviewActivity activity;
  
  private PreviewBitmapHandler(PhotoPreviewActivity activity) {
    this.activity = activity;
  }
  
  public static Consumer create(PhotoPreviewActivity activity) {
    return new PreviewBitmapHandler(activity);
  }
  
  @Override
  public void accept(Object bitmap) throws Exception {
    PhotoPreviewActivity.saveBitmapAndNotify(this.activity, (Bitmap)bitmap);
  }
}

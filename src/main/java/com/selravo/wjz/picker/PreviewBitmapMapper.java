package com.selravo.wjz.picker;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

/**
 * Stateless, so a single shared instance is reused. Each Bitmap is mapped through
 * saveBitmapToTempFile.
 */
final class PreviewBitmapMapper implements Function {
  private static final PreviewBitmapMapper INSTANCE = new PreviewBitmapMapper();
  
  private PreviewBitmapMapper() {
  }
  
  public static Function getInstance() {
    return INSTANCE;
  }
  
  @Override
  public Object apply(Object bitmap) throws Exception {
    return PhotoPreviewActivity.saveBitmapToTempFile((Bitmap)bitmap);
  }
}

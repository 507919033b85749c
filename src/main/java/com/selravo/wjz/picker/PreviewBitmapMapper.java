package com.selravo.wjz.picker;

import android.graphics.Bitmap;

import io.reactivex.functions.Function;

/**
 * Stateless, so a single shared instance is reused. Each Bitmap is mapped through
 * _lambda$onClick$6.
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
    return PhotoPreviewActivity._lambda$onClick$6((Bitmap)bitmap);
  }
}

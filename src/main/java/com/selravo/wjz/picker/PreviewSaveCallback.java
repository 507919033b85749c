package com.selravo.wjz.picker;

import com.selravo.wjz.picker.bean.PhotoSaveResult;
import com.selravo.wjz.picker.callback.PhotoSaveCallback;

/**
 * Adapts the save callback so each PhotoSaveResult reaches onSaveResult together with the
 * activity captured at creation.
 */
final class PreviewSaveCallback implements PhotoSaveCallback {
  private final PhotoPreviewActivity activity;
  
  private PreviewSaveCallback(PhotoPreviewActivity activity) {
    this.activity = activity;
  }
  
  public static PhotoSaveCallback create(PhotoPreviewActivity activity) {
    return new PreviewSaveCallback(activity);
  }
  
  @Override
  public void onPhotoSaved(PhotoSaveResult callback) {
    PhotoPreviewActivity.onSaveResult(this.activity, callback);
  }
}

package com.selravo.wjz.picker;

import com.selravo.wjz.picker.bean.PhotoSaveResult;
import com.selravo.wjz.picker.callback.PhotoSaveCallback;

/**
 * Save callback bound to one activity. Each PhotoSaveResult is handed to onBitmapSaveResult on the
 * thread that reports it.
 */
final class PreviewResultSaveCallback implements PhotoSaveCallback {
  private final PhotoPreviewActivity activity;
  
  private PreviewResultSaveCallback(PhotoPreviewActivity activity) {
    this.activity = activity;
  }
  
  public static PhotoSaveCallback create(PhotoPreviewActivity activity) {
    return new PreviewResultSaveCallback(activity);
  }
  
  @Override
  public void onPhotoSaved(PhotoSaveResult result) {
    PhotoPreviewActivity.onBitmapSaveResult(this.activity, result);
  }
}

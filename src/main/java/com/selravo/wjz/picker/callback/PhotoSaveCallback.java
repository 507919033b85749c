package com.selravo.wjz.picker.callback;

import com.selravo.wjz.picker.bean.PhotoSaveResult;

/**
 * Single-method listener that receives a PhotoSaveResult when a photo is saved.
 */
public interface PhotoSaveCallback {
    void onPhotoSaved(PhotoSaveResult result);
}

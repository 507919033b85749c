package com.selravo.wjz.picker;

import com.selravo.wjz.picker.bean.PhotoMedia;

import io.reactivex.functions.Function;

/**
 * Maps each PhotoMedia through compressPhoto with the bound activity. The result
 * replaces the item downstream.
 */
final class PhotoMediaMapper implements Function {
  private final PhotoSelectActivity activity;
  
  private PhotoMediaMapper(PhotoSelectActivity activity) {
    this.activity = activity;
  }
  
  public static Function create(PhotoSelectActivity activity) {
    return new PhotoMediaMapper(activity);
  }
  
  @Override
  public Object apply(Object photoMedia) throws Exception {
    return PhotoSelectActivity.compressPhoto(this.activity, (PhotoMedia)photoMedia);
  }
}

package com.selravo.wjz.picker;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Receives the whole emitted List as a raw List and passes it with the bound activity to
 * onResult.
 */
final class PhotoListConsumer implements Consumer {
  private final PhotoSelectActivity activity;
  
  private PhotoListConsumer(PhotoSelectActivity activity) {
    this.activity = activity;
  }
  
  public static Consumer create(PhotoSelectActivity activity) {
    return new PhotoListConsumer(activity);
  }
  
  @Override
  public void accept(Object photoMedias) throws Exception {
    this.activity.onResult((List)photoMedias);
  }
}

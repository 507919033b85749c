package com.selravo.wjz.picker;

import io.reactivex.functions.Consumer;

/**
 * Needs no activity, so one shared instance handles errors by passing each Throwable to
 * _lambda$compressImage$4.
 */
final class PhotoErrorConsumer implements Consumer {
  private static final PhotoErrorConsumer INSTANCE = new PhotoErrorConsumer();
  
  private PhotoErrorConsumer() {
  }
  
  public static Consumer getInstance() {
    return INSTANCE;
  }
  
  @Override
  public void accept(Object throwable) throws Exception {
    PhotoSelectActivity._lambda$compressImage$4((Throwable)throwable);
  }
}

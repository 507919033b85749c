package com.selravo.wjz.picker;

import io.reactivex.functions.Consumer;

/**
 * Needs no activity, so one shared instance handles errors by printing each Throwable's stack trace.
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
    ((Throwable)throwable).printStackTrace();
  }
}

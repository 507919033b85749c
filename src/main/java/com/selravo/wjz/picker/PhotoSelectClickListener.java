/*
 * Passes every click to handleConfirmClick on the PhotoSelectActivity given to create, whichever
 * view was clicked, and keeps a strong reference to that activity for as long as the listener
 * lives.
 */
package com.selravo.wjz.picker;

import android.view.View;

/**
 * Click listener that runs the bound activity's confirm handling.
 */
final class PhotoSelectClickListener implements View.OnClickListener {
  private final PhotoSelectActivity activity;
  
  private PhotoSelectClickListener(PhotoSelectActivity activity) {
    this.activity = activity;
  }
  
  public static View.OnClickListener create(PhotoSelectActivity activity) {
    return new PhotoSelectClickListener(activity);
  }
  
  @Override
  public void onClick(View v) {
    this.activity.handleConfirmClick();
  }
}

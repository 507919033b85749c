package com.selravo.wjz.picker;

import android.view.View;

/**
 * Click listener that hands the clicked view and the bound activity to _lambda$initViews$0.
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
    PhotoSelectActivity._lambda$initViews$0(this.activity, v);
  }
}

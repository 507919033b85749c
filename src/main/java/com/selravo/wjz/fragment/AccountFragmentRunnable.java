/*
 * Wraps an AccountFragment$1 and a View in a Runnable whose run calls setAnimEnd on that view;
 * instances are built only through the static create method.
 */
package com.selravo.wjz.fragment;

import android.view.View;

final class AccountFragmentRunnable implements Runnable {
  private final AccountFragment$1 fragment;
  private final View view;

  private AccountFragmentRunnable(AccountFragment$1 fragment, View view) {
    this.fragment = fragment;
    this.view = view;
  }

  public static Runnable create(AccountFragment$1 fragment, View view) {
    return new AccountFragmentRunnable(fragment, view);
  }

  @Override
  public void run() {
    fragment.setAnimEnd(view);
  }
}

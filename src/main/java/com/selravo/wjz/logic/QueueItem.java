/*
 * Queue entry contract: key dedupes entries, and show, dismiss and isShowing drive display.
 */
package com.selravo.wjz.logic;

public interface QueueItem<T> {

  public T key ();
  public boolean isShowing ();
  public void dismiss ();
  public boolean show ();
}

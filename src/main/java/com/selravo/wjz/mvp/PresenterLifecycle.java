/*
 * Lifecycle callbacks a presenter receives: start, pause, resume and destroy.
 */
package com.selravo.wjz.mvp;

public interface PresenterLifecycle {

    public void onStart();

    public void onPause();

    public void onResume();

    public void onDestroy();

}

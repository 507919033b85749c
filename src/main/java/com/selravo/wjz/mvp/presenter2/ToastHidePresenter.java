/*
 * Hides the view's toast after a delay. showToast does not show anything itself; it only schedules
 * hideToast after durationMills milliseconds.
 */
package com.selravo.wjz.mvp.presenter2;

import android.os.Handler;

import com.selravo.wjz.mvp.contract.ToastContract;

public class ToastHidePresenter implements ToastContract.ToastPresenter {

    private ToastContract.ToastView view;

    public ToastHidePresenter(ToastContract.ToastView view) {
        this.view = view;
    }

    @Override
    public void showToast(String toast, int durationMills) {
        // new Handler() binds to the calling thread's Looper, so showToast needs a thread that has
        // one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.hideToast();
            }
        }, durationMills);
    }
}

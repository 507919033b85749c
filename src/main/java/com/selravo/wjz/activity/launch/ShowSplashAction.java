/*
 * Reveals the splash ad once its image has loaded: it makes the ad view visible, starts the skip
 * countdown on the activity, fades the ad in over 200 ms when isSpecialType is set, and records a
 * "Startpage_Show" event with the given time and source. SplashActivity schedules it through
 * doOnComplete after observeOn the main thread, so its view work runs on that thread.
 */
package com.selravo.wjz.activity.launch;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.selravo.wjz.home.track.CardTracker;

import io.reactivex.functions.Action;

final class ShowSplashAction implements Action {

    private final SplashActivity listener;
    private final long time;
    private final String source;

    public static Action create(SplashActivity activity, long time, String source) {
        return new ShowSplashAction(activity, time, source);
    }

    private ShowSplashAction(SplashActivity listener, long time, String source) {
        this.listener = listener;
        this.time = time;
        this.source = source;
    }

    @Override
    public void run() throws Exception {
        listener.iv_splash_ad.setVisibility(View.VISIBLE);


        //显示跳过广告的倒计时
        listener.showCountDownImpl();
        if (listener.isSpecialType) {
            //执行透明度变化
            ObjectAnimator animator = ObjectAnimator.ofFloat(listener.iv_splash_ad, "alpha", 0f, 1f);
            animator.setDuration(200);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
        CardTracker.trackAdClick("Startpage_Show", time, source);
    }
}

/*
 * Opens an ad web page in CommonActivity when a splash-ad click event arrives on the default
 * EventBus. attach stores the host activity and subscribes this singleton. Events are ignored
 * unless setEnabled(true) and a non-empty setUrl came first. After opening the page, the event's
 * action code decides what happens next: 2 or 4 unsubscribes, 3 disables later clicks, and any
 * other code keeps listening.
 */
package com.selravo.wjz.logic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.selravo.wjz.activity.CommonActivity;
import com.lanrovan.wjz.event.EventPoster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 启动广告
 *
 */
public class SplashAdManager {

    //当前 activity 的宿主activity
    private Activity activity;
    //页面加载的 url
    private String url;
    //是否 可用
    private boolean enabled = false;

    public static SplashAdManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The isRegistered check lets attach be called repeatedly without a second register; any bus
     * exception is dropped and the activity is still stored.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception ignore) {
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 设置 唤醒 启动广告点击事件后 跳转的 url
     *
     * @param url 广告类型 跳转url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public void unregister() {
        // With the activity cleared, openCommonActivity does nothing until attach runs again.
        activity = null;
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception ignored) {
        }
    }

    @Subscribe
    public void onSplashAdClickEvent(SplashAdClickEvent event) {
        int action = event.getAction();
        // Example: enabled, url set and action 3 opens the page and sets enabled to false, so the
        // next event is ignored even though this object stays subscribed.
        if (enabled && !TextUtils.isEmpty(url)) {
            openCommonActivity();
            if (action == 4
                    || action == 2) {
                unregister();
            } else if (action == 3) {
                enabled = false;
            }
        }
    }

    /**
     * 打开 CommonActivity 显示广告页面
     */
    private void openCommonActivity() {
        if (activity != null) {
            Intent intent = new Intent(activity, CommonActivity.class);
            intent.putExtra("presenter_type", 0);
            intent.putExtra("URL", url);
            //不验证手势密码
            intent.putExtra("is_check_gesture", false);
            //在新任务中以 singleTop 方式启动{@link CommonActivity}
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
    }

    /**
     * The JVM creates the instance on first access to this holder, so getInstance needs no
     * locking.
     */
    private static class SingletonHolder {
        private static final SplashAdManager instance = new SplashAdManager();
    }

    /**
     * 启动广告点击的事件封装
     */
    public static class SplashAdClickEvent {

        private int action;

        public int getAction() {
            return action;
        }

        public static class Builder {

            private int action;

            public Builder withAction(int eventAction) {
                this.action = eventAction;
                return this;
            }

            /**
             * The action is copied into a new event, so calling withAction again after build does
             * not change an event already built.
             */
            public EventPoster<SplashAdClickEvent> build() {
                SplashAdClickEvent event = new SplashAdClickEvent();
                event.action = action;
                return new EventPoster<>(event);
            }
        }
    }


}

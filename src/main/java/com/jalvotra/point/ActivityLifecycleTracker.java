/*
 * Listens to every activity's lifecycle in the app and turns it into analytics sessions and page
 * records. Starting any activity while no session is open opens one, which may log the user into
 * Lotuseed, uploads pending user-action logs and reports a visitor event through the shared
 * UniqueVisitorReporter. A stop ends the session only when the app appears to have left the
 * foreground, and it then reports a user-action event. Flurry is driven from start and stop, Umeng
 * from resume and pause, and PageTracker brackets each page between start and stop. The
 * sessionStarted flag ties the start and stop callbacks together.
 */
package com.jalvotra.point;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import com.jalvotra.point.page.PageTracker;
import com.jalvotra.point.tracker.FlurryTracker;
import com.jalvotra.point.tracker.LotuseedTracker;
import com.jalvotra.point.tracker.UmengTracker;
import com.jalvotra.point.network.UserActionUploader;
import com.flurry.android.FlurryAgent;
import com.umeng.analytics.MobclickAgent;
import com.lanrovan.lib.common.util.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * True from the first activity start until a stop finds the app in the background, so
     * overlapping starts of the app's own activities do not open a second session.
     */
    private AtomicBoolean sessionStarted = new AtomicBoolean(false);
    /**
     * One reporter per tracker instance, so its in-flight upload guard is shared by the session
     * start and end reports.
     */
    private UniqueVisitorReporter visitorReporter;

    public ActivityLifecycleTracker() {
        this.visitorReporter = new UniqueVisitorReporter();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    /**
     * 每个Activity都会执行的方法，在这里记录页面信息和活跃用户数据
     */
    @Override
    public void onActivityStarted(Activity activity) {
        // Skipped unless FlurryTracker reports itself enabled; its config is set by
        // PointSdk.initFlurry.
        if (FlurryTracker.getInstance().isEnabled()) {
            FlurryAgent.b(activity, FlurryTracker.getInstance().getConfig().getName());
        }
        // Example: opening activity A starts the session. Moving from A to B starts B before A
        // stops, so the flag is already true and no second visitor report is sent.
        if (!sessionStarted.get()) {
            sessionStarted.set(true);
            startSession();
        }
        // Page tracking runs on every start, whether or not a session was opened here.
        PageTracker.trackPage(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Umeng page timing uses the activity class name as the page name, and onActivityPaused
        // passes the same name to close it.
        if (UmengTracker.getInstance().isEnabled()) {
            MobclickAgent.onPageStart(activity.getClass().getName());
            MobclickAgent.onResume(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (UmengTracker.getInstance().isEnabled()) {
            MobclickAgent.onPageEnd(activity.getClass().getName());
            MobclickAgent.onPause(activity);
        }
    }

    /**
     * 每个Activity都会执行的方法，在这里记录活跃用户数据和页面信息
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // Mirrors the Flurry call in onActivityStarted under the same enabled check.
        if (FlurryTracker.getInstance().isEnabled()) {
            FlurryAgent.a(activity);
        }
        // The session ends only when isAppInBackground returns true. The code returns true when
        // another package's activity is on top or this process is no longer foreground importance.
        // Stopping one activity while another of ours takes over leaves the session open.
        if (sessionStarted.get() && isAppInBackground(activity)) {
            sessionStarted.set(false);
            endSession();
        }
        // Closes the page that PageTracker.trackPage opened in onActivityStarted, on every stop.
        PageTracker.endPage(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * 上传活跃用户数据，同时提交用户行为数据
     */
    private void endSession() {
        // Runs once per session end. The event is stored before upload, so it is kept even if the
        // upload is skipped or fails.
        visitorReporter.reportUserAction();
    }

    /**
     * 登录Lotuseed用户，上传待上传的用户行为日志，并上报访客数据
     */
    private void startSession() {
        // Lotuseed login needs both an enabled tracker and a non-empty user id from the app info;
        // otherwise only the uploads below run.
        if (LotuseedTracker.getInstance().isEnabled() && StringUtils.isNotEmpty(PointSdk.getAppInfo().getUserId())) {
            Log.d("PointSDK", "onLogin:" + PointSdk.getAppInfo().getUserId());
            com.lotuseed.android.c_2.c(PointSdk.getAppInfo().getUserId());
        }
        // Pending user-action logs are uploaded before the new visitor event is stored and
        // uploaded.
        UserActionUploader.getInstance().uploadPendingLogs();
        visitorReporter.reportVisitor();
    }

    private boolean isAppInBackground(Context context) {
        final String contextPakName = context.getPackageName();
        //        try if top activity belongs to another package
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the single top task; a null manager or an empty list skips this test.
        List<ActivityManager.RunningTaskInfo> runningTasks = manager == null ? null : manager.getRunningTasks(1);

        // Example: our package is on the task stack but another app's activity is on top, so the
        // package names differ and the app counts as being in the background.
        if (runningTasks != null && !runningTasks.isEmpty() && !StringUtils.isSameString(contextPakName, runningTasks.get(0).topActivity.getPackageName())) {
            return true;
        }

        //        try if app process is no longer in foreground
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager == null ? null : manager.getRunningAppProcesses();
        if (runningProcesses != null && !runningProcesses.isEmpty()) {
            //noinspection ForLoopReplaceableByForEach
            for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningProcesses.iterator(); iterator.hasNext(); ) {
                ActivityManager.RunningAppProcessInfo aProcess = iterator.next();
                // Only our own process entry decides, and any importance other than foreground
                // counts as background.
                if (Process.myPid() == aProcess.pid) {
                    return aProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // With no list, or no entry for this process, the app is treated as still in the
        // foreground, so the session stays open.
        return false;
    }
}

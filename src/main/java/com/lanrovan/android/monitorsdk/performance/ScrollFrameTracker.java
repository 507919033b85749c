/*
 * Measures scrolling smoothness from window touch events and Choreographer frames, and passes
 * per-view frame scores to the owning PerformanceMonitor. A touch down starts a gesture: it resets
 * the per-gesture counters and posts FrameCallback. Frames counted while the finger is down feed
 * recordDrag when the gesture ends. Frames counted after the finger lifts feed recordFling when
 * frame tracking stops. Scrollable views in the root view tree are stored with their depth, so the
 * deepest one under the finger becomes the scroll target. Lifecycle callbacks reset the shared
 * counters, and every five scores for one view are averaged and sent through reportFps.
 */
package com.lanrovan.android.monitorsdk.performance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import com.lanrovan.android.monitorsdk.lifecycle.LifecycleListener;
import com.lanrovan.android.monitorsdk.performance.metrics.FpsInfo;
import com.lanrovan.android.monitorsdk.util.DebugLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 滚动帧计算类
 */
public class ScrollFrameTracker implements LifecycleListener {
    /**
     * 上报所需的最少帧数
     */
    public static int frameThreshold = 5;
    /**
     * Running totals, together with the six fields below, summed over every drag and fling record;
     * only onActivityPaused clears them.
     */
    public int totalFrames;
    public int totalJankFrames;
    public int scanCount;
    public int jankOffset;
    public int totalAuxCount;
    public int totalJankOffset;
    public int totalDuration;
    /**
     * Scrollable views found by collectScrollableViews, each mapped to its depth below the root;
     * the weak keys let detached views be collected without explicit removal.
     */
    public WeakHashMap<View, Integer> viewDepths = new WeakHashMap<>();
    /**
     * True from a touch down until endGesture or an unconsumed event. While it is set, onPreDraw
     * counts frames into gestureFrameCount and doFrame keeps reposting itself.
     */
    public boolean scrolling;
    public long lastTouchTime;
    /**
     * Number of drag records made. Once it and dragCount both reach
     * PerformanceMonitor.frameThreshold, touch events are no longer analysed.
     */
    public int scrollCount;
    /**
     * Number of fling records accepted by recordFling.
     */
    public int dragCount;
    public long touchSequence;
    /**
     * Created once and refilled by each recordFling call.
     */
    public FpsInfo currentRecord;
    public boolean flinging;
    /**
     * Start of the current frame tracking window in Choreographer nanoseconds; with lastFrameNanos
     * it gives the fling duration.
     */
    public long frameStartTime = 0;
    /**
     * System.nanoTime of the previous doFrame call; zero means there is no previous frame, so the
     * next frame adds no interval.
     */
    public long lastFrameNanos = 0;
    public long lastFrameTime;
    /**
     * Frames whose interval reached 17 ms since the last reset; jankOffset holds their summed
     * delay beyond 16.6 ms.
     */
    public int jankFrameCount;
    public long frameDeltaSum;
    public long maxFrameInterval;
    /**
     * Pre-draw passes seen while scrolling; endGesture needs more than frameThreshold of them
     * before it records a drag.
     */
    public int gestureFrameCount;
    /**
     * doFrame calls since the last reset, used as the frame count in both SM formulas.
     */
    public int frameCount;
    public long touchStartTime;
    public String scrollTargetName;
    public long scrollDuration;
    /**
     * True while frames after the finger lifts are being measured, from startFrameTracking until
     * stopFrameTracking or finishFrameTracking.
     */
    public boolean frameTracking;
    public FrameCallback frameCallback;
    /**
     * Pre-draw passes seen while frameTracking is set. It is compared with
     * FrameCallback.frameIndex to end tracking, and with frameThreshold to decide on a fling
     * record.
     */
    public int sinceStartFrameCount;
    public PerformanceMonitor monitor;
    // 绑定的最底层scrollable view
    public View scrollTarget;
    public Rect visibleRect = new Rect();
    /**
     * Deepest ViewGroup level reached by the last collectScrollableViews walk.
     */
    public int maxDepth;
    /**
     * Set once the view tree has been walked so later gestures reuse viewDepths; cleared on
     * activity creation and after a drag recorded without a target.
     */
    public boolean viewsRegisteredFlag = false;
    // 缓存快速连续的touch sequence的相关变量
    private int touchCount;
    /**
     * Touch events in the current sequence whose dispatch took 10 ms or more.
     */
    private int slowEventCount;
    private int totalEventTime;
    private long maxEventTime;
    /**
     * Set by ScrollGestureListener when the detector sees a scroll or fling; read on ACTION_MOVE.
     */
    private boolean scrolled;
    /**
     * Makes startScroll run only once per touch down, on the first consumed move after a scroll is
     * detected.
     */
    private boolean touchDown;
    /**
     * SM sums per view name, waiting for the fifth sample. No lifecycle callback clears them, so
     * the averages can span activities.
     */
    private Map<String, ViewStats> viewStatsMap = new HashMap<>();
    private GestureDetector gestureDetector;
    /**
     * Blocks findScrollTarget between onActivityPaused and onActivityResumed.
     */
    public boolean paused;

    /**
     * Registers with the monitor host for lifecycle and touch callbacks, so the parent's host and
     * callback context must already be set.
     */
    public ScrollFrameTracker(PerformanceMonitor parent) {
        this.monitor = parent;
        this.monitor.monitorHost.addListener(this);
        gestureDetector = new GestureDetector(monitor.callbackContext, new ScrollGestureListener());
    }

    /**
     * Activity创建时重置计数
     *
     * @param activity Activity
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // 重置drag识别状态
        viewsRegisteredFlag = false;
        // Both record counters restart per activity, so each activity can produce up to
        // PerformanceMonitor.frameThreshold drag records and as many fling records.
        scrollCount = dragCount = 0;
        viewDepths.clear();
        // FrameCallback is created only on API 16 and later; the Choreographer calls elsewhere are
        // guarded by the same version check.
        if (PerformanceMonitor.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
            frameCallback = new FrameCallback();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Lets findScrollTarget run again after a resume.
        paused = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // 重置slide识别状态
        scrollTargetName
                = null;
        // With both timestamps zeroed, the next doFrame skips interval measurement.
        frameStartTime
                = lastFrameNanos
                = 0;
        flinging
                = false;
        touchSequence
                = 0;
        scrollTarget
                = null;
        // Clears the per-activity totals and the jank counters of any gesture in progress.
        totalFrames
                = totalDuration
                = totalJankFrames
                = totalAuxCount
                = totalJankOffset
                = scanCount
                = jankOffset
                = jankFrameCount
                = 0;
        scrollDuration
                = maxFrameInterval
                = 0;
        gestureFrameCount
                = sinceStartFrameCount
                = frameCount
                = 0;
        paused
                = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // 重置drag识别状态
        viewDepths.
                clear();
        // Until findScrollTarget runs again, drag and fling records carry no view name and are
        // therefore not added to viewStatsMap or reported.
        scrollTarget
                = null;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onForeground() {
    }

    @Override
    public String dispatchTouch(Window.Callback callback, MotionEvent event) {
        // Taken before dispatch, so the elapsed time below covers only
        // callback.dispatchTouchEvent. The gesture detector is fed only while either record
        // counter is below PerformanceMonitor.frameThreshold; after that, scrolls are no longer
        // detected.
        long millis = System.currentTimeMillis();

        // 交给手势识别判断是否发生滑动
        if (PerformanceMonitor.frameThreshold > scrollCount
                || PerformanceMonitor.frameThreshold > dragCount)
            gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            // 按下时开始一次手势记录
            case MotionEvent.ACTION_DOWN:

                touchDown = true;
                scrolled = false;
                // With both counters at the limit, a down still sets touchDown but starts no
                // gesture and posts no frame callback.
                if (PerformanceMonitor.frameThreshold <= scrollCount
                        && PerformanceMonitor.frameThreshold <= dragCount)
                    break;
                startGesture(event, millis, monitor.monitorHost.rootView);

                // Dispatch statistics for the touch sequence restart with each accepted down.
                touchCount = slowEventCount = totalEventTime = 0;
                maxEventTime = 0;
                break;
            default:
                break;
        }

        // The window callback runs here. Its result decides whether the gesture logic below runs,
        // and it is returned as the text "true" or "false".
        boolean result = callback.dispatchTouchEvent(event);

        // 统计事件分发耗时
        if (monitor != null && (PerformanceMonitor.frameThreshold > scrollCount
                || PerformanceMonitor.frameThreshold > dragCount)) {
            monitor.lastActivityTime = millis;
            lastTouchTime = millis;
            // Example: a dispatch taking 12 ms adds 12 to totalEventTime, may raise maxEventTime,
            // and counts as slow because it is at least 10 ms.
            long elapsed = System.currentTimeMillis() - millis;
            touchCount++;
            totalEventTime += elapsed;
            if (maxEventTime < elapsed)
                maxEventTime = elapsed;
            if (elapsed >= 10)
                slowEventCount++;
        }

        // 手势滑动判断 start
        if (result) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // endGesture records the drag if enough frames were drawn, then starts frame
                    // tracking after the finger lifts.
                    if (scrolling || frameTracking)
                        endGesture(millis);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only the first consumed move after the detector reports a scroll calls
                    // startScroll, because touchDown is cleared here.
                    if (touchDown && (PerformanceMonitor.frameThreshold > scrollCount
                            || PerformanceMonitor.frameThreshold > dragCount)) {
                        if (scrolled) {
                            touchDown = false;
                            startScroll(event, millis);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            // An unconsumed event stops onPreDraw from counting gesture frames. doFrame also stops
            // reposting unless frameTracking is set.
            scrolling = false;
        }
        // 手势滑动判断 end

        return String.valueOf(result);
    }

    /**
     * 记录滑动手势事件
     */
    @SuppressLint("NewApi")
    void startGesture(MotionEvent event, long millis, View view) {
        // A new touch ends any tracking left from the previous gesture, and that may produce a
        // fling record first.
        if (frameTracking)
            stopFrameTracking();
        scrolling = true;

        touchStartTime = millis;
        gestureFrameCount
                = sinceStartFrameCount
                = 0;
        frameDeltaSum
                = scrollDuration
                = 0;

        touchSequence++;
        frameTracking = false;
        frameStartTime
                = lastFrameNanos
                = 0;
        flinging = false;
        frameCount
                = jankOffset
                = jankFrameCount
                = 0;
        maxFrameInterval = 0;

        if (monitor != null) {
            monitor.auxFrameCount = 0;
        }

        // From this down until endGesture removes it, the callback counts frames for the drag.
        if (PerformanceMonitor.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
            Choreographer.getInstance().postFrameCallback(frameCallback);

        // The tree is walked only while viewsRegisteredFlag is clear, so views added later are not
        // seen until the flag is reset.
        if (!viewsRegisteredFlag && view != null) {
            maxDepth = 0;
            collectScrollableViews(view, 0);
            viewsRegisteredFlag = true;
        }
    }

    /**
     * 记录滑动开始并定位滑动的View
     */
    protected void startScroll(MotionEvent event, long millis) {
        flinging = true;
        // The target found here is used by both the drag record and the fling record that follows
        // it.
        findScrollTarget(event);
    }

    /**
     * 记录一次连续滑动的结束行为
     */
    @SuppressLint("NewApi")
    void endGesture(long millis) {
        scrolling = false;

        // Example: with frameThreshold 5, a gesture needs at least 6 pre-draw passes to be
        // recorded.
        if (gestureFrameCount > frameThreshold) {
            recordDrag(monitor.currentActivity, touchCount, slowEventCount, totalEventTime, maxEventTime, gestureFrameCount, millis, scrollTarget);
            // A drag recorded without a target clears the flag, so the next down walks the view
            // tree again.
            if (scrollTarget == null) {
                viewsRegisteredFlag = false;
            }
        }
        // The gesture callback is removed here; startFrameTracking then resets the frame counters
        // and posts it again to measure frames after release.
        if (PerformanceMonitor.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
            Choreographer.getInstance().removeFrameCallback(frameCallback);
        startFrameTracking();
    }

    /**
     * 记录并操作一次帧率扫描行为的开始
     */
    @SuppressLint("NewApi")
    public void startFrameTracking() {
        if (PerformanceMonitor.sdkVersion >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            frameCount
                    = jankOffset
                    = jankFrameCount
                    = 0;
            maxFrameInterval = 0;
            // Tracking starts from the time of the last frame seen, in Choreographer nanoseconds.
            frameStartTime = lastFrameTime;
            lastFrameNanos = 0;
            frameTracking = true;
            sinceStartFrameCount = 0;
            frameDeltaSum = 0;
            // frameIndex and sinceStartFrameCount both restart at zero, so their difference shows
            // whether each callback is matched by a pre-draw pass.
            frameCallback.frameIndex = 0;
            if (monitor != null) {
                monitor.auxFrameCount = 0;
            }
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    /**
     * 记录并操作一次帧率扫描行为的停止
     */
    @SuppressLint("NewApi")
    public void stopFrameTracking() {
        if (PerformanceMonitor.sdkVersion >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // finishFrameTracking runs before the callback is removed, so it sees the final
            // counts.
            finishFrameTracking();
            frameTracking = false;
            Choreographer.getInstance().removeFrameCallback(frameCallback);
        }
    }

    /**
     * 判断用户当前作用点的Scrollable View
     *
     * @param ev motion event
     */
    public void findScrollTarget(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        // The lookup is skipped while paused or before any scrollable view is known, which leaves
        // scrollTarget as it was.
        if (!paused && viewDepths.size() > 0) {
            Iterator<Map.Entry<View, Integer>> iterator = viewDepths.entrySet().iterator();
            Map.Entry<View, Integer> entry;
            // 取命中的层次最深的View
            int bestDepth = -1;
            while (iterator.hasNext()) {
                if ((entry = iterator.next()) != null) {
                    View keyView = entry.getKey();
                    if (keyView != null) {
                        keyView.getGlobalVisibleRect(visibleRect);
                        // Example: a RecyclerView at depth 6 inside a ScrollView at depth 3, both
                        // containing the point, yields the RecyclerView. A view at equal depth
                        // seen later does not replace the first.
                        if (visibleRect.contains(x, y)) {
                            int depth = entry.getValue();
                            if (bestDepth != -1 && bestDepth >= depth)
                                continue;
                            bestDepth = depth;
                            scrollTarget = keyView;
                        }
                    }
                }
            }
        }
    }

    /**
     * 记录滑动View的层次情况
     */
    void collectScrollableViews(View view, int depth) {
        // A scrollable view is recorded and its children are still visited, so nested scrollables
        // are stored at their own, deeper depth.
        if (isScrollable(view))
            viewDepths.put(view, depth);
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            if (maxDepth < depth)
                maxDepth = depth;
            int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                collectScrollableViews(vg.getChildAt(i), depth + 1);
            }
        }
    }

    /**
     * 判断是否可滚动
     */
    public boolean isScrollable(View view) {
        boolean result = false;
        // If a support library class cannot be loaded, the instanceof test throws and the catch
        // repeats the check with platform classes only.
        try {
            return (view instanceof AbsListView ||
                    view instanceof RecyclerView ||
                    view instanceof ViewPager ||
                    view instanceof ScrollView ||
                    view instanceof HorizontalScrollView ||
                    view instanceof WebView);
        } catch (Throwable t) {
            if (view instanceof AbsListView ||
                    view instanceof ScrollView ||
                    view instanceof HorizontalScrollView ||
                    view instanceof WebView) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 记录一次帧率扫描的终止
     */
    public void finishFrameTracking() {
        // More than frameThreshold pre-draw passes must have happened since tracking started;
        // otherwise no fling is recorded.
        if (frameThreshold < sinceStartFrameCount) {
            scrollTargetName = scrollTarget != null ? monitor.currentActivity + scrollTarget.getClass().getName() : "";
            // Both timestamps are in nanoseconds, so dividing by 1,000,000 gives milliseconds; for
            // example, 480,000,000 ns becomes 480.
            scrollDuration = (lastFrameNanos - frameStartTime) / 1000000;
            recordFling(frameCount, scrollDuration, maxFrameInterval, scrollTarget, jankFrameCount);
        }
        frameTracking = false;
    }

    /**
     * 单次帧率统计
     */
    @Override
    public void onPreDraw(long currentTime) {
        // Each pre-draw pass counts toward the drag, toward post-release tracking, or toward both
        // if both flags are set.
        if (scrolling)
            ++gestureFrameCount;
        if (frameTracking)
            ++sinceStartFrameCount;
    }

    /**
     * 滑动帧率的记录
     */
    public int recordDrag(String pageName, int touchCount, int slowEventCount, long totalEventTime, long maxEventTime, int gestureFrameCount, long timeStamp, View newView) {
        int touchClocks, sm = 0;
        long slideClocking;

        // Returns 0 without recording once PerformanceMonitor.frameThreshold drags are recorded,
        // or when no touch event was timed; the second case also keeps the percentage below from
        // dividing by zero.
        if (scrollCount >= PerformanceMonitor.frameThreshold || touchCount == 0)
            return sm;

        // 本次连续的滑动所花费的时间
        slideClocking = timeStamp - touchStartTime;

        if (slideClocking == 0)
            return sm;

        // Example: 30 frames over 400 ms gives 75 fps. With jankOffset 8, the time becomes 30 *
        // 1000 / 60 + 8 = 508 ms and sm = 30000 / 508 = 59. Below 60 fps, for instance 20 frames
        // over 500 ms, sm is simply 40.
        int fps = (int) (frameCount * 1000 / slideClocking);
        touchClocks = (int) slideClocking;
        // At 60 fps or more, the measured time is replaced by the ideal time for that many frames
        // plus the accumulated jank delay, which keeps sm at or below 60.
        if (fps >= 60 && jankOffset >= 0) {
            slideClocking = (frameCount * 1000 / 60) + jankOffset;
            touchClocks = (int) slideClocking;
        }

        sm = (int) (frameCount * 1000 / slideClocking);
        totalFrames += frameCount;
        totalDuration += slideClocking;
        totalJankOffset += jankOffset;
        totalJankFrames += jankFrameCount;
        ++scanCount;

        totalAuxCount += monitor.auxFrameCount;

        FpsInfo info = new FpsInfo();
        // Example: 10 touch events with 2 slow ones give 80 percent.
        int successPercent = (touchCount - slowEventCount) * 100 / touchCount;
        info.index = scrollCount;
        info.touchCount = (short) touchCount;
        info.slowEventCount = (short) slowEventCount;
        info.totalEventTime = (short) totalEventTime;
        info.fastEventPercent = (short) successPercent;
        info.frameCount = (short) gestureFrameCount;

        info.auxFrameCount = monitor.auxFrameCount;
        info.maxEventTime = (short) maxEventTime;
        info.maxFrameInterval = (short) maxFrameInterval;

        info.totalTime = (short) touchClocks;
        info.sm = (short) sm;
        info.badFrameCount = (short) jankFrameCount;
        info.totalFrameCount = (short) frameCount;
        info.jankOffset = (short) jankOffset;

        if (newView != null)
            info.viewName = monitor.currentActivity + "." + newView.getClass().getName();

        DebugLog.debug("monitorSDK", "drag TotalTime=" + slideClocking + ", SM=" + sm + ", TotalSmCount=" + frameCount
                + ", BadSmCount=" + jankFrameCount + ", MaxSMInterval=" + maxFrameInterval);

        // 按View累计SM总和与次数，计算平均值
        if (info.viewName != null) {
            // Example: five drags on one view scoring 60, 58, 59, 57 and 56 sum to 290 and report
            // 58. The entry is then removed, so the next five start fresh.
            ViewStats stats = viewStatsMap.get(info.viewName);
            if (stats == null){
                stats = new ViewStats();
                viewStatsMap.put(info.viewName, stats);
            }

            stats.smSum += sm;
            stats.count++;
            // 每5次上传
            if (stats.count == 5) {
                int currentSm = stats.smSum / 5;
                stats.count = stats.smSum = 0;
                viewStatsMap.remove(info.viewName);
                info.sm = (short) currentSm;
                monitor.logMessage("SM:" + currentSm + ",ViewName:" + info.viewName);
                monitor.reportFps(info);
            }
        }

        // scrollCount advances even when nothing is reported, so every recorded drag counts toward
        // the per-activity cap.
        scrollCount++;
        return sm;
    }

    /**
     * 点动fling的帧率统计逻辑
     */
    void recordFling(int frames, long drawingClocks, long maxInterval, View newView, int jankFrames) {
        if (dragCount >= PerformanceMonitor.frameThreshold) {
            return;
        }

        // No fling is recorded without an activity name or with a zero duration; this also guards
        // the division below.
        if (monitor.currentActivity == null || drawingClocks == 0) {
            return;
        }

        // Rates above 60 are clamped to 60 so the ideal-time branch below applies to them; rates
        // of 5 or less are discarded without a record.
        int fps = (int) (frames * 1000 / drawingClocks);
        if (fps > 60) {
            fps = 60;
        } else if (fps <= 5) {
            return;
        }

        if (fps >= 60 && jankOffset >= 0) {
            drawingClocks = (frames * 1000 / 60) + jankOffset;
        }

        int sm = (int) (frames * 1000 / drawingClocks);

        totalFrames += frames;
        totalDuration += drawingClocks;
        totalJankOffset += jankOffset;
        totalJankFrames += this.jankFrameCount;
        ++scanCount;

        totalAuxCount += monitor.auxFrameCount;

        // Touch fields are set to zero because a fling has no touch sequence of its own.
        if (currentRecord == null) {
            currentRecord = new FpsInfo();
        }

        currentRecord.index = dragCount;
        currentRecord.touchCount = 0;
        currentRecord.slowEventCount = 0;
        currentRecord.fastEventPercent = (short) 0;
        currentRecord.frameCount = 0;
        currentRecord.auxFrameCount = monitor.auxFrameCount;
        currentRecord.maxEventTime = (short) maxInterval;
        currentRecord.maxFrameInterval = (short) maxFrameInterval;

        currentRecord.totalTime = (short) drawingClocks;
        currentRecord.sm = (short) sm;
        currentRecord.badFrameCount = (short) jankFrameCount;
        currentRecord.totalFrameCount = (short) frameCount;
        currentRecord.jankOffset = (short) jankOffset;

        currentRecord.viewName = newView != null ? monitor.currentActivity + "." + newView.getClass().getName() : null;

        // 按View累计SM总和与次数，计算平均值
        if (currentRecord.viewName != null) {
            ViewStats stats = viewStatsMap.get(currentRecord.viewName);
            if (stats == null) {
                stats = new ViewStats();
                viewStatsMap.put(currentRecord.viewName, stats);
            }

            stats.smSum += sm;
            stats.count++;
            // 每5次上传
            if (stats.count == 5) {
                int currentSm = stats.smSum / 5;
                stats.count = stats.smSum = 0;
                viewStatsMap.remove(currentRecord.viewName);
                currentRecord.sm = (short) currentSm;
                monitor.logMessage("SM:" + currentSm + ",ViewName:" + currentRecord.viewName);
                monitor.reportFps(currentRecord);
            }
        }

        // dragCount advances for every accepted fling, including those that do not trigger a
        // report.
        dragCount++;
    }

    /**
     * 帧率统计报告封装
     */
    @SuppressLint("NewApi")
    public class FrameCallback implements Choreographer.FrameCallback {

        /**
         * doFrame calls since startFrameTracking last reset it.
         */
        int frameIndex = 0;

        @Override
        public void doFrame(long frameTimeNanos) {
            // 更新上次帧绘制时间
            lastFrameTime = frameTimeNanos;
            // Intervals are measured between System.nanoTime readings taken when each callback
            // runs; frameTimeNanos is kept only as the next tracking start time.
            long currentFrameNanos = System.nanoTime();
            // 刷新绘制次数
            ++frameCount;
            float frameDelta;
            if (lastFrameNanos > 0) {
                // Example: 25 ms between callbacks counts one jank frame, adds (int)(25 - 16.6) =
                // 8 to jankOffset and raises maxFrameInterval to 25.
                frameDelta = (float) (currentFrameNanos - lastFrameNanos) / 1000000f;
                // 超过卡顿阈值时计算额外延时
                if (frameDelta >= 17.0f) {
                    ++jankFrameCount;
                    jankOffset += (int) (frameDelta - 16.6f);
                }
                if (maxFrameInterval < (long) frameDelta) {
                    maxFrameInterval = (long) frameDelta;
                }
            }
            lastFrameNanos = currentFrameNanos;
            // 帧回调次数与帧计数相差过大时停止扫描
            if (frameTracking) {
                frameIndex++;
                // Example: three callbacks with only one pre-draw pass give a difference of 2.
                // This is taken as the end of drawing, so tracking stops and a fling may be
                // recorded.
                int delta = frameIndex - sinceStartFrameCount;
                if (delta >= 2 || delta <= -2) {
                    stopFrameTracking();
                }
            }
            // The callback reposts itself only while a gesture or tracking is active; once both
            // flags are clear, the chain stops.
            if (scrolling || frameTracking)
                Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    /**
     * Sum and count of SM scores for one view name, kept until five are averaged.
     */
    private class ViewStats {
        public int smSum = 0;
        public int count = 0;
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Returning false leaves the event unconsumed; dispatchTouch reads the flag on the
            // next consumed move.
            scrolled = true;
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            scrolled = true;
            return false;
        }
    }
}

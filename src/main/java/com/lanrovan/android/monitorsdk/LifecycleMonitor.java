/*
 * Fans out activity lifecycle callbacks, global-layout and pre-draw events, and touch dispatch to
 * a list of LifecycleListener objects. Registered as the application's lifecycle callbacks, it
 * hooks the view tree observer of each started activity. It also wraps the window callback in
 * WindowCallbackWrapper, so touches pass through dispatchTouch, where listeners may override the
 * result. Public fields track how many activities are started and the current root view.
 */
package com.lanrovan.android.monitorsdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.lanrovan.android.monitorsdk.lifecycle.LifecycleListener;

import java.util.ArrayList;
import java.util.List;

public class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities started and not yet stopped; it goes up in onActivityStarted and down
     * in onActivityStopped.
     */
    public int startedCount;

    /**
     * Root of the decor view of the most recently started activity; set to null once the started
     * count drops to zero.
     */
    public View rootView;

    private PreDrawListener preDrawListener;

    /**
     * True from onActivityCreated until the next onActivityPaused; onActivityStarted installs the
     * window callback wrapper only while it holds.
     */
    private boolean resumed;

    /**
     * Forwards each layout pass to every listener; onActivityStarted attaches it only when at
     * least one listener exists at that moment.
     */
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (listeners != null && !listeners.isEmpty()) {
                for (LifecycleListener listener : listeners) {
                    listener.onGlobalLayout();
                }
            }
        }
    };

    private List<LifecycleListener> listeners = new ArrayList<LifecycleListener>();

    /**
     * Observer of the last started activity's root view; cleared on pause.
     */
    private ViewTreeObserver viewTreeObserver;

    /**
     * Null listeners are dropped, and the rest are called in the order they were added.
     */
    public void addListener(LifecycleListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * The context argument is not used.
     */
    public LifecycleMonitor(Context context) {
    }

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // A single pre-draw listener is created once and shared by all activities.
        if (preDrawListener == null) {
            preDrawListener = new PreDrawListener();
        }
        resumed = true;
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivityCreated(activity, savedInstanceState);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        rootView = activity.getWindow().getDecorView().getRootView();
        if (rootView != null) {
            viewTreeObserver = rootView.getViewTreeObserver();
            if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Both listeners are removed before being added, so an activity started again
                    // on the same observer does not get them twice. Below API 16 the older
                    // removeGlobalOnLayoutListener name is used.
                    viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
                } else {
                    viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
                }
                viewTreeObserver.removeOnPreDrawListener(preDrawListener);

                if (!listeners.isEmpty()) {
                    viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
                }

                if (preDrawListener != null) {
                    viewTreeObserver.addOnPreDrawListener(preDrawListener);
                }
            }
        }
        // Only an activity started after a creation with no pause in between gets its callback
        // wrapped. The instanceof check keeps a window from being wrapped twice.
        if (resumed) {
            Window window = activity.getWindow();
            Window.Callback callback = window.getCallback();
            if (!(callback instanceof WindowCallbackWrapper)) {
                window.setCallback(new WindowCallbackWrapper(callback));
            }
        }
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivityStarted(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumed = false;

        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivityPaused(activity);
            }
        }
        // The observer is dropped on pause; onActivityStarted fetches it again.
        viewTreeObserver = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // At zero no started activity remains, so the root view reference is released.
        if (startedCount == 0) {
            rootView = null;
        }

        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivityStopped(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivitySaveInstanceState(activity, outState);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onActivityDestroyed(activity);
            }
        }
    }

    class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        @Override
        public boolean onPreDraw() {
            // One timestamp is taken per draw, so every listener sees the same value.
            long now = System.currentTimeMillis();
            if (!listeners.isEmpty()) {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onPreDraw(now);
                }
            }
            // Returning true lets the draw go ahead.
            return true;
        }
    }

    /**
     * Asks every listener about the touch; a listener answers with a non-empty string parsed by
     * Boolean.valueOf, so "true" in any case gives true and any other text gives false. Every
     * listener is called, and the last one that answers decides. If any listener answered, the
     * wrapped callback never sees the event; otherwise it handles the event and its result is
     * returned. Example: the answers "", "false", "TRUE" give true and skip the activity's own
     * dispatch.
     */
    protected boolean dispatchTouch(Window.Callback callback, MotionEvent ev) {
        boolean resultBool = false;
        String result;
        boolean answered = false;
        if (!listeners.isEmpty()) {
            for (int i = 0; i < listeners.size(); i++) {
                result = listeners.get(i).dispatchTouch(callback, ev);
                if (!TextUtils.isEmpty(result)) {
                    resultBool = Boolean.valueOf(result);
                    answered = true;
                }
            }
        }
        if (!answered) {
            resultBool = callback.dispatchTouchEvent(ev);
        }
        return resultBool;
    }

    /**
     * Delegates every Window.Callback method unchanged to the wrapped callback, except
     * dispatchTouchEvent, which goes through dispatchTouch.
     */
    class WindowCallbackWrapper implements Window.Callback {

        Window.Callback wrapped;

        public WindowCallbackWrapper(Window.Callback cb) {
            wrapped = cb;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return wrapped.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return wrapped.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            boolean ret = false;
            // Any exception from the listeners or the wrapped callback is swallowed, and the touch
            // reports unhandled (false).
            try {
                ret = dispatchTouch(wrapped, event);
            } catch (Throwable t) {
            }
            return ret;
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return wrapped.dispatchTrackballEvent(event);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return wrapped.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return wrapped.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            return wrapped.onCreatePanelView(featureId);
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return wrapped.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return wrapped.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return wrapped.onMenuOpened(featureId, menu);
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return wrapped.onMenuItemSelected(featureId, item);
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            wrapped.onWindowAttributesChanged(attrs);
        }

        @Override
        public void onContentChanged() {
            wrapped.onContentChanged();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            wrapped.onWindowFocusChanged(hasFocus);
        }

        @Override
        public void onAttachedToWindow() {
            wrapped.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            wrapped.onDetachedFromWindow();
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            wrapped.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onSearchRequested() {
            return wrapped.onSearchRequested();
        }

        /**
         * Takes a SearchEvent, a type added in API 23, hence the target annotation; like the other
         * overrides it only delegates.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return wrapped.onSearchRequested(searchEvent);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return wrapped.onWindowStartingActionMode(callback);
        }

        /**
         * The typed action-mode variant is also an API 23 addition and is passed straight through.
         */
        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return wrapped.onWindowStartingActionMode(callback, type);
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            wrapped.onActionModeStarted(mode);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            wrapped.onActionModeFinished(mode);
        }
    }
}

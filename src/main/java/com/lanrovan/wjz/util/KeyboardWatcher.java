/*
 * Tracks soft-keyboard visibility for one view. The constructor reads the status bar and
 * navigation bar heights, then registers a KeyboardLayoutListener. That listener updates this
 * object's package-private fields and calls notifyKeyboardShow or notifyKeyboardHidden. The
 * listener stays attached to the view's tree observer until unregister removes it. Separately, the
 * static hideKeyboard uses an InputMethodManager taken from the first context given to init.
 */
package com.lanrovan.wjz.util;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.lanrovan.wjz.common.logging.LogManager;

/**
 * 监听键盘的状态
 */
public class KeyboardWatcher {

    private final static String TAG = KeyboardWatcher.class.getSimpleName();

    private static InputMethodManager inputMethodManager;
    private static Context appContext;

    View view;
    private KeyboardListener listener;
    /**
     * 键盘是否显示
     */
    boolean keyboardShowing;
    /**
     * 键盘高度px
     */
    int keyboardHeight;
    /**
     * statusBar高度
     */
    int statusBarHeight;
    /**
     * 虚拟键高度
     */
    int softButtonsHeight;

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public KeyboardWatcher(View view, KeyboardListener listener){
        // The listener is created before view is assigned; this works because it reads view only
        // inside layout callbacks.
        this.layoutListener = KeyboardLayoutListener.create(this);
        this.view = view;
        this.listener = listener;
        this.statusBarHeight = ScreenUtils.getStatusBarHeight(view.getContext());
        this.softButtonsHeight = ScreenUtils.getNavigationBarHeight(view.getContext());
        LogManager.getLogger(TAG).debug("==> statusBarHeight:"+statusBarHeight+", softButtonsBarHeight:"+softButtonsHeight);
        // From here on, every global layout of this view's tree runs the detection.
        this.view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * A null listener is allowed, and events are then dropped.
     */
    void notifyKeyboardShow(int height){
        if (listener != null){
            listener.onKeyboardShow(height);
        }
    }

    final void notifyKeyboardHidden(){
        if (listener != null){
            listener.onKeyboardHidden();
        }
    }


    public interface KeyboardListener {
        void onKeyboardHidden();

        void onKeyboardShow(int height);
    }

    public static void init(Context context) {
        // Only the first context is kept. Unlike ScreenUtils.init, it keeps the context itself
        // rather than its application context.
        if (appContext == null) {
            appContext = context;
            inputMethodManager = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        if (view != null) {
            // init runs first so that inputMethodManager is set before it is used.
            init(context);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void unregister() {
        if (view != null) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            // Clearing view makes a second unregister do nothing.
            view = null;
        }
    }
}

/*
 * Abstracts the screen that shows a web view: its visibility, starting activities, setting a
 * result, and whether it is finishing, which LifeCycleDispatcher checks before activation,
 * deactivation and state events.
 */
package com.android.wacai.webview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 处理页面跳转，
 * 提供页面跳转api
 */
public interface PageHost extends HasWebState {
    void show();

    void hide();

    boolean isVisible();

    void startActivity(Intent intent);

    Activity getHostActivity();

    /**
     * Unlike dispatchActivityResult, this takes no request code.
     */
    void setResult(int resultCode, Intent data);

    View getView();

    @Deprecated
    void setLegacyListener(rx.functions.Action0 listener);

    ProgressListener getHandler();

    boolean isFinishing();

    WebViewState getNavBar();

    View getRootView();
}

/*
 * In onCreate the screen is registered, the open animation is applied, the view is built, and
 * toolbar styling plus initAfterDecorViewPost are posted for later. onStart and onStop keep a
 * count of started screens shared by all Base instances. The first onResume after that count drops
 * to zero decides whether to show the lock. The presenter gets onStart once, then each onResume,
 * onPause and onDestroy.
 */
package com.selravo.wjz.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import butterknife.ButterKnife;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.PresenterLifecycle;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.task.ItemSelectListener;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.UserSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of every screen. It sets the content view from getContentView, wrapped under the common
 * toolbar when needCreateNavigationBar is true, keeps the activity in ActivityStack, forwards the
 * lifecycle to the presenter, runs the open/close transitions and shows the gesture lock when the
 * app comes back from the background.
 */
public class Base extends AppCompatActivity implements ItemSelectListener, ViewProvider {

    /**
     * Direction of the open/close animation.
     */
    public enum TransitionMode {
        /**
         * SCALE uses the same fade animations as FADE. NULL reaches the switch default, so both
         * animations are 0 and the change is not animated.
         */
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE, NULL
    }

    /**
     * Receives the result of requestSystemPermissions.
     */
    public interface PermissionResultListener {
        void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    /**
     * The full class name is used both to start the lock screen and to look it up in
     * ActivityStack, so a second lock screen is not opened.
     */
    private static final String LOCK_ACTIVITY = "com.selravo.wjz.activity.setting.LockActivity";

    /** Activities between onStart and onStop; 0 means the app is in the background. */
    private static int startedCount;
    /**
     * Set when the count drops to 0 and cleared by the first screen resumed after that, so one
     * return from the background causes at most one lock check.
     */
    private static boolean wasInBackground;

    protected final String tag = getClass().getSimpleName();
    protected final String TAG = tag;
    private ToolbarController navigationBar;
    private PresenterLifecycle presenter;
    /**
     * Makes presenter.onStart run only once per screen, called from onStart or from setPresenter,
     * whichever first finds both a presenter and a started screen.
     */
    private boolean presenterStarted;
    /** Set once this screen has started, so a presenter set later (initAfterDecorViewPost) starts at once. */
    private boolean screenStarted;
    private PermissionResultListener permissionListener;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first, so the stack helpers see this screen for its whole life.
        ActivityStack.getInstance().addActivity(this);
        if (toggleOverridePendingTransition()) {
            // Only the enter animation is set here; the screen being covered gets exit 0, so it
            // has no animation.
            applyTransition(true);
        }
        int layout = getContentView();
        if (layout != 0) {
            if (needCreateNavigationBar()) {
                setContentView(R.layout.activity_base_navigation);
                // attachToRoot true puts the subclass layout inside base_content, under the shared
                // toolbar.
                LayoutInflater.from(this).inflate(layout, (ViewGroup) findViewById(R.id.base_content), true);
                navigationBar = new ToolbarController(this);
                navigationBar.setItemSelectListener(this);
                if (isApplyTheme()) {
                    navigationBar.setAppBarBackgroundColor(TintHelper.getThemeColor());
                }
                // When the flag is false, the posted runnable below styles the toolbar instead, so
                // it is styled exactly once either way, with style 0.
                if (needUpdateNavigationBarOnCreate()) {
                    updateNavigationBarStyle(navigationBar, 0);
                }
            } else {
                setContentView(layout);
            }
            // Bound after setContentView so the views exist; screens that give no layout here are
            // not bound.
            if (isApplyButterKnife()) {
                ButterKnife.bind(this);
            }
        }
        if (isApplyTheme()) {
            setStateBarColor();
        }
        // The isRegistered check avoids EventBus's exception when the same subscriber registers
        // twice.
        if (isApplyEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs on the UI thread after onCreate returns. A screen that is already finishing by then
        // skips both the toolbar styling and initAfterDecorViewPost.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (navigationBar != null && !needUpdateNavigationBarOnCreate()) {
                        updateNavigationBarStyle(navigationBar, 0);
                    }
                    initAfterDecorViewPost();
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shared by all Base screens. Opening B from A runs B's onStart before A's onStop, so the
        // count goes 1, 2, 1 and never hits 0 inside the app. Pressing Home then stops B, and the
        // count drops to 0.
        startedCount++;
        screenStarted = true;
        // The presenter starts once, on the screen's first start.
        if (presenter != null && !presenterStarted) {
            presenterStarted = true;
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
        // The flag is cleared even when this screen opts out through isCheckGestureOnResume, so no
        // later screen shows the lock for this return either.
        if (wasInBackground) {
            wasInBackground = false;
            MyApplication app = MyApplication.getAppContext();
            // A set isPhotoView flag skips the lock for this one return, and the flag is reset
            // whether or not it was set.
            boolean fromPhoto = app != null && app.isPhotoView;
            if (app != null) {
                app.isPhotoView = false;
            }
            if (!fromPhoto && isCheckGestureOnResume()) {
                showGestureLock();
            }
        }
    }

    /**
     * Opens the gesture lock screen when the user has set a gesture and it is not showing yet.
     */
    protected void showGestureLock() {
        // No lock is shown when no gesture is stored, or when a lock activity is already in the
        // stack.
        if (UserSession.getInstance().hasLockGesture()
                && ActivityStack.getInstance().findActivityByName(LOCK_ACTIVITY) == null) {
            UserSession.getInstance().setLockScreen(true);
            startActivity(new Intent().setClassName(this, LOCK_ACTIVITY));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        startedCount--;
        // Clamped so that the count cannot stay negative and hide the next drop to 0.
        if (startedCount <= 0) {
            startedCount = 0;
            wasInBackground = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Does nothing when an ActivityStack finish method has already unlinked this screen.
        ActivityStack.getInstance().removeActivity(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void finish() {
        // overridePendingTransition must come after finish() to animate the close, hence its place
        // after super.finish.
        super.finish();
        if (toggleOverridePendingTransition()) {
            applyTransition(false);
        }
    }

    /**
     * Example: RIGHT on open gives enter base_slide_right_in and exit 0. On close it gives enter 0
     * and exit base_slide_right_out.
     */
    private void applyTransition(boolean open) {
        int enter = 0;
        int exit = 0;
        // Screens that animate themselves answer null.
        if (getOverridePendingTransitionMode() == null) {
            return;
        }
        switch (getOverridePendingTransitionMode()) {
            case LEFT:
                enter = open ? R.anim.base_slide_left_in : 0;
                exit = open ? 0 : R.anim.base_slide_left_out;
                break;
            case RIGHT:
                enter = open ? R.anim.base_slide_right_in : 0;
                exit = open ? 0 : R.anim.base_slide_right_out;
                break;
            case TOP:
                enter = open ? R.anim.base_slide_top_in : 0;
                exit = open ? 0 : R.anim.base_slide_top_out;
                break;
            case BOTTOM:
                enter = open ? R.anim.base_slide_bottom_in : 0;
                exit = open ? 0 : R.anim.base_slide_bottom_out;
                break;
            case SCALE:
            case FADE:
                enter = open ? android.R.anim.fade_in : 0;
                exit = open ? 0 : android.R.anim.fade_out;
                break;
            default:
                break;
        }
        overridePendingTransition(enter, exit);
    }

    /**
     * Layout of the screen, 0 for none.
     */
    protected int getContentView() {
        return 0;
    }

    /**
     * True wraps the layout in activity_base_navigation and creates the ToolbarController; false
     * sets the layout alone, and getNavigationBar stays null.
     */
    protected boolean needCreateNavigationBar() {
        return true;
    }

    /**
     * The default is RIGHT. Returning null leaves the system animation untouched.
     */
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.RIGHT;
    }

    /**
     * False skips applyTransition on both open and close.
     */
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    protected boolean isApplyEventBus() {
        return false;
    }

    protected boolean isApplyButterKnife() {
        return true;
    }

    /**
     * Colours the toolbar with the theme colour and, through setStateBarColor, the status bar with
     * its dark variant.
     */
    public boolean isApplyTheme() {
        return true;
    }

    protected boolean isCheckGestureOnResume() {
        return true;
    }

    /**
     * True to style the toolbar inside onCreate; otherwise it is styled once the decor view is laid
     * out.
     */
    public boolean needUpdateNavigationBarOnCreate() {
        return false;
    }

    /**
     * True when the screen colours the status bar itself.
     */
    protected boolean isControlStateBarBySelf() {
        return false;
    }

    protected void setStateBarColor() {
        // setStatusBarColor exists from API 21, so older devices keep their default status bar.
        if (!isControlStateBarBySelf() && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(TintHelper.getThemeDarkColor());
        }
    }

    /**
     * Screens with isApplyEventBus receive the app's EventMessage here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
    }

    /**
     * Runs once the decor view is laid out.
     */
    protected void initAfterDecorViewPost() {
    }

    /**
     * Styles the toolbar right after it is created; also called again by screens that restyle it.
     */
    public void updateNavigationBarStyle(ToolbarController navigationBar, int style) {
    }

    public ToolbarController getNavigationBar() {
        return navigationBar;
    }

    /**
     * For screens that inflate their own content view (data binding): sets it under the common
     * toolbar, as onCreate does for getContentView.
     */
    protected void setContentViewUnderNavigationBar(View content) {
        // When called within onCreate, the posted runnable styles the new toolbar unless
        // needUpdateNavigationBarOnCreate is true. ButterKnife is not bound here.
        setContentView(R.layout.activity_base_navigation);
        ((ViewGroup) findViewById(R.id.base_content)).addView(content);
        navigationBar = new ToolbarController(this);
        navigationBar.setItemSelectListener(this);
        if (isApplyTheme()) {
            navigationBar.setAppBarBackgroundColor(TintHelper.getThemeColor());
        }
    }

    /**
     * Toolbar clicks go to the given listener instead of this screen (a fragment that owns the bar).
     */
    public void setNavigationBarStatus(ItemSelectListener listener) {
        if (navigationBar != null) {
            navigationBar.setItemSelectListener(listener);
        }
    }

    /**
     * Toolbar clicks; the navigation icon (a view without id) closes the screen.
     */
    @Override
    public boolean onItemSelectListener(int itemId) {
        if (itemId == View.NO_ID || itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // False leaves the click to the caller or to an overriding subclass.
        return false;
    }

    /**
     * Screens without swipe-back ignore this; BaseSwipeBackActivity turns its gesture on or off.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    public void setPresenter(PresenterLifecycle presenter) {
        this.presenter = presenter;
        // Before the first onStart, the presenter waits for onStart. A second presenter set later
        // is not started, because presenterStarted is already true.
        if (screenStarted && presenter != null && !presenterStarted) {
            presenterStarted = true;
            presenter.onStart();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int rid) {
        // Unchecked cast: a T that does not match the view's class fails with ClassCastException
        // where the result is assigned, and a missing id gives null.
        return (T) findViewById(rid);
    }

    public Context getContext() {
        return this;
    }

    public Base getThisActivity() {
        return this;
    }

    public void showToast(String text) {
        ToastManager.getInstance().showCenter(text);
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showLoadingView(boolean blank) {
        showLoadingView(blank, null);
    }

    /**
     * Covers the screen with a progress view; with blank the screen behind is hidden.
     */
    public void showLoadingView(boolean blank, String message) {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (loadingView == null) {
            loadingView = LayoutInflater.from(this).inflate(R.layout.view_base_loading, content, false);
            // Clickable so that it swallows touches, and the screen under it cannot be used while
            // it shows.
            loadingView.setClickable(true);
            content.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // 0xFFFFFFFF is opaque white and hides the screen; 0x00000000 is fully transparent and
        // leaves the screen visible.
        loadingView.setBackgroundColor(blank ? 0xFFFFFFFF : 0x00000000);
        TextView prompt = (TextView) loadingView.findViewById(R.id.tv_loading_prompt);
        prompt.setText(message);
        // A null or empty message hides the prompt line instead of showing empty text.
        prompt.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public boolean isLoadingShow() {
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    public void hideLoadingView(boolean immediately) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void hideInput() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token to hide the keyboard for, so nothing
        // happens.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestSystemPermissions(String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    public void setRequestPermissionListener(PermissionResultListener listener) {
        this.permissionListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The one listener gets every result delivered to this activity, whatever its request
        // code. Setting a new listener replaces the old one.
        if (permissionListener != null) {
            permissionListener.onPermissionResult(requestCode, permissions, grantResults);
        }
    }
}

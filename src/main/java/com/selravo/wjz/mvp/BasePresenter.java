/*
 * Base presenter that holds one view and one model and tracks lifecycle flags. It reads shared
 * sheet and screen state from the PresenterController singleton. onStart registers it in that
 * controller, and onDestroy removes it and drops any EventBus registration made in the
 * constructor. Subclasses customise behaviour through overridable hooks: toolbar setup, theme
 * changes, event handling, and the needsEventBus and shouldRegisterCache switches.
 */
package com.selravo.wjz.mvp;

import android.support.annotation.ColorInt;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BasePresenter<T extends ViewProvider, U extends BaseModel2>
        implements PresenterLifecycle {

    public final String tag = getClass().getSimpleName();

    /**
     * view接口层
     */
    private T view;
    U model;
    protected boolean started;
    private boolean paused;
    private boolean needsRefresh;

    /**
     * needsEventBus is called from the constructor, so an override runs before subclass fields are
     * initialised and must not depend on them.
     */
    public BasePresenter(T v) {
        this.view = v;
        if (needsEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 回调处理
     */
    public void onResult(ToolbarController isToolbar, int result) {
        // Order matters to overrides: setupToolbar always runs before addTitleView for the same
        // toolbar and result.
        setupToolbar(isToolbar, result);
        addTitleView(isToolbar, result);
    }

    /**
     * Sets the toolbar's title and icons when the screen styles its toolbar; presenters override it.
     */
    public void setupToolbar(ToolbarController toolbar, int position) {
    }

    /**
     * Adds the presenter's own views to the toolbar, after setupToolbar; presenters override it.
     */
    public void addTitleView(ToolbarController toolbar, int position) {
    }

    public void setModel(U model) {
        this.model = model;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage event) {
    }

    @Override
    public void onStart() {
        // Marks the presenter started and adds it to the PresenterController, unless
        // shouldRegisterCache is overridden to return false.
        started = true;
        if (shouldRegisterCache()) {
            PresenterController.getInstance().addPresenter(this);
        }
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onResume() {
        paused = false;
    }

    public void onLoad() {
    }

    @Override
    public void onDestroy() {
        started = false;
        // Removal runs even if onStart never added it. The EventBus unregister is guarded because
        // registration depends on needsEventBus.
        PresenterController.getInstance().removePresenter(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The flag is only stored here; whoever reads it decides when to act on it.
     */
    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    public boolean isNeedsRefresh() {
        return needsRefresh;
    }

    /**
     * 主题变更时的回调处理
     */
    public void onThemeChanged(long themeId, @ColorInt int bg_toolbar,
                               @ColorInt int bg_sys) {
    }

    /**
     * The sheet getters delegate to the PresenterController singleton, so every presenter sees the
     * same current and saved sheet.
     */
    public UserSheetDb getCurrentSheet() {
        return PresenterController.getInstance().getCurrentSheet();
    }


    public UserSheetDb getSavedSheet() {
        return PresenterController.getInstance().getSavedSheet();
    }

    public int getSheetType() {
        return PresenterController.getInstance().getHomeShow();
    }

    public boolean isActive() {
        return PresenterController.getInstance().isActive();
    }

    public long getCurrentSheetId() {
        return PresenterController.getInstance().getCurrentSheetId();
    }

    public long getSheetTempleteId() {
        return PresenterController.getInstance().getSheetTempleteId();
    }

    public U getModel() {
        return model;
    }

    protected boolean isChanging() {
        return PresenterController.getInstance().isChanging();
    }

    protected int getStatusStyle() {
        return PresenterController.getInstance().getStatusStyle();
    }

    protected boolean needsEventBus() {
        return false;
    }

    protected boolean shouldRegisterCache() {
        return true;
    }

    public boolean isStarted() {
        return started;
    }

    public T getViewLayer() {
        return view;
    }

    /**
     * getViewLayer, getView and getMvpView all return the view passed to the constructor.
     */
    public T getView() {
        return view;
    }

    public T getMvpView() {
        return view;
    }

    /**
     * getActivity and getHostActivity both route through getBaseActivity, so overriding that one
     * method changes all three.
     */
    protected Base getActivity() {
        return getBaseActivity();
    }

    protected Base getHostActivity() {
        return getBaseActivity();
    }


    /**
     * By default the view itself must be a Base activity; any other view type throws a
     * ClassCastException.
     */
    protected Base getBaseActivity() {
        return ((Base) getViewLayer());
    }

}

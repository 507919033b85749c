/*
 * The app's main screen: a drawer activity whose fragments, dialog actions, back handling,
 * activity and permission results and state saving are all passed to a MainViewPresenter built in
 * onCreate with this activity as its MainDrawerView. Drawer movement shows or hides the injected
 * OpPresenterView and, when the drawer closes, may post an OpFinishEvent. The presenter's
 * record-state callback enables that view and shows or hides the overlay window. All custom
 * dialogs share the single mDialog slot, and each new one hides the last. A screen-off flag set by
 * screenOff is consumed by toCheckGesture, which then shows the gesture lock.
 */
package com.selravo.wjz.activity;

import android.app.ActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.setting.AccountSettingActivity;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.common.task.AppInitTask;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.home.fragment.NewCardHomeFragment;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.logic.OverlayWindowManager;
import com.selravo.wjz.logic.SplashAdManager;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter2.MainViewPresenter;
import com.selravo.wjz.mvp.view.MainDrawerView;
import com.selravo.wjz.op.action.OpPresenterView;
import com.selravo.wjz.op.event.OpFinishEvent;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.tencent.smtt.sdk.QbSdk;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import javax.inject.Inject;
import javax.inject.Named;

public class MainViewActivity extends BaseActivity implements View.OnClickListener, MainDrawerView {

    private static final String TAG = MainViewActivity.class.getSimpleName();
    DrawerLayout drawerLayout;
    /**
     * While true, the next drawer close skips posting OpFinishEvent, and onDrawerClosed then
     * resets it, so one setForbiddenOpEvent(true) suppresses one close only.
     */
    private boolean shouldForbiddenOpEvent = false;
    /**
     * Set by screenOff and cleared by toCheckGesture, so the gesture lock is shown at most once
     * per screen-off.
     */
    private boolean screenWasOff;
    private MainViewPresenter mPresenter;
    /**
     * Shared by showCustomViewDialog and showDialog; the button handler in showDialog sets it back
     * to null once it has passed the choice to the presenter.
     */
    private CustomDialog mDialog;

    /**
     * Kept apart from mDialog; its dismiss listener sets it to null, so it is non-null only while
     * a bind dialog is live.
     */
    CustomDialog mBindDialog;

    /**
     * Filled by the inject call in onCreate, which runs before the drawer listener is added, so
     * the listener always finds it set.
     */
    @Inject
    @Named("main_view_attach")
    OpPresenterView mMainViewAttach;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Start time for two logs: the first spans super.onCreate plus injection, the second the
        // whole of onCreate.
        long startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        //需要将目标设定为注入对象目标，这样依赖才能查询到
        MyApplication.getComponent().inject(this);
        long endTime = System.currentTimeMillis();
        AppLog.log(TAG, "super.onCreate耗时：" + (endTime - startTime));
        // A translucent pixel format gives the window surface an alpha channel.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Must come before addDrawerListener, since this is where drawerLayout is assigned.
        initDrawLayoutByVersion();
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // A nonzero offset means the drawer is moving, and the attach view is shown unless
                // the drawer is already fully open. At offset 0 it is hidden only if the drawer is
                // neither visible nor open.
                if (slideOffset != 0) {
                    if (!drawerLayout.isDrawerOpen(drawerView)) {
                        mMainViewAttach.setVisible(true);
                    }
                } else {
                    if (!drawerLayout.isDrawerVisible(drawerView) && !drawerLayout.isDrawerOpen(drawerView)) {
                        mMainViewAttach.setVisible(false);
                    }
                }
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                mMainViewAttach.setVisible(false);
                // The finish event is posted only when the attach view is inactive and this close
                // is not suppressed. The suppression flag is cleared below in either case.
                if (!mMainViewAttach.isActive() && !shouldForbiddenOpEvent) {
                    new OpFinishEvent.Builder().buildEvent().post();
                }
                if (shouldForbiddenOpEvent) {
                    shouldForbiddenOpEvent = false;
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                mMainViewAttach.setVisible(true);
            }

        });
        mPresenter = new MainViewPresenter(this);
        // A record state of 0 enables the attach view and posts an overlay event with shown=true.
        // Any other value disables it and posts shown=false.
        mPresenter.addRecordStateListener(which -> {
            mMainViewAttach.setEnabled(which == 0);
            new OverlayWindowManager.OverlayEvent.Builder().setShown(which == 0).buildEvent().post();
        });
        // Gives the presenter the current theme id and colors before any restored tag is applied.
        mPresenter.onThemeChanged(PresenterController.getInstance().getThemeId(), TintHelper.getThemeColor(), TintHelper.getThemeDarkColor());
        // A non-empty "tag" in the saved bundle marks a recreated activity. The presenter is told
        // to reload and to return to that tag, the loading view is shown, and app init is run
        // again. Because needsRefresh is now true, initAfterDecorViewPost will skip
        // resumeHomeState.
        if (savedInstanceState != null) {
            String currentTag = savedInstanceState.getString("tag");
            if (StringUtil.isNotEmpty(currentTag)) {
                mPresenter.setNeedsRefresh(true);//需要重新加载数据
                mPresenter.setCurrentTag(currentTag);
                showLoadingView(false);
                ActivityNavigator.startTask(getContext(), new AppInitTask());
                //预加载X5内核
                QbSdk.preInit(this);
            }
        }
        setPresenter(mPresenter);
        if (getIntent() != null) {
            boolean isFromSplashActivity = getIntent().getBooleanExtra("is_from_splash_act", false);
            // The splash click event with action 1 is posted when the PresenterController is
            // inactive. It is also posted when the launch came from the splash screen and
            // isMergeBillSheet is false. Otherwise nothing is posted.
            if (!PresenterController.getInstance().isActive()) {
                new SplashAdManager.SplashAdClickEvent.Builder().withAction(1).build().post();
            } else if (isFromSplashActivity && !isMergeBillSheet()) {
                new SplashAdManager.SplashAdClickEvent.Builder().withAction(1).build().post();
            }
            // Runs for every non-null intent, whichever splash branch was taken.
            AppUtils.handleNavIntent(this, getIntent());
        }
        endTime = System.currentTimeMillis();
        AppLog.log(TAG, "onCreate耗时：" + (endTime - startTime));
    }

    /**
     * Counts sheets for uid 0 and for the current uid. The result is true when both counts are
     * positive, or when the current uid has none. Examples: 3 and 0 give true, 3 and 2 give true,
     * 0 and 2 give false.
     */
    private boolean isMergeBillSheet() {
        long guestCount = UserSheetRepository.getInstance().countSheets(0L);
        long userCount = UserSheetRepository.getInstance().countSheets(UserSession.getInstance().getUid());
        return (guestCount > 0 && userCount > 0) || (userCount == 0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Assigns drawerLayout on every version. Below Lollipop it also moves three views up by the
     * status bar height and shortens the background by the same amount. For example, a top margin
     * of 48 px with a 24 px status bar becomes 24 px.
     */
    private void initDrawLayoutByVersion() {
        drawerLayout = (DrawerLayout) getView(R.id.drawerLayout);//获取drawlayout的View，可以进行设置
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            int statusBarHeight = DeviceUtils.getStatusBarHeight(this);
            View settingView = getView(R.id.fl_setting);
            RelativeLayout.LayoutParams sLayoutParams = (RelativeLayout.LayoutParams) settingView.getLayoutParams();
            sLayoutParams.topMargin -= statusBarHeight;
            settingView.setLayoutParams(sLayoutParams);
            View avatorView = getView(R.id.civ_avator);
            RelativeLayout.LayoutParams avatorLayoutParams = (RelativeLayout.LayoutParams) avatorView.getLayoutParams();
            avatorLayoutParams.topMargin -= statusBarHeight;
            avatorView.setLayoutParams(avatorLayoutParams);
            View bgView = getView(R.id.skin_layout_bg_id);
            ViewGroup.LayoutParams bgLayoutParams = bgView.getLayoutParams();
            bgLayoutParams.height -= statusBarHeight;
            bgView.setLayoutParams(bgLayoutParams);

            View slItemView = getView(R.id.sl_item);
            FrameLayout.LayoutParams slLayoutParams = (FrameLayout.LayoutParams) slItemView.getLayoutParams();
            slLayoutParams.topMargin -= statusBarHeight;
            slItemView.setLayoutParams(slLayoutParams);
        }
    }


    @Override
    protected void initAfterDecorViewPost() {
        // On a recreated activity the presenter reloads from the restored tag, so the home state
        // is resumed only on a fresh start.
        if (!mPresenter.isNeedsRefresh()) {
            mPresenter.resumeHomeState();
        }
    }

    @Override
    public void hideLoadingView(boolean hideColor) {
        //调用父类的hideLoading
        super.hideLoadingView(hideColor);
    }

    @Override
    public void themeUIChange(@ColorInt int color, @ColorInt int darkColor) {
        // On a theme change this rebuilds the left menu, recolors the task entry and the drawer's
        // status bar, and then opens the "bill_add" target.
        mPresenter.initLeftMenu();
        setStateBarColor();
        drawerLayout.setStatusBarBackgroundColor(color);
        mPresenter.openMenuTarget("bill_add");
    }

    @Override
    protected void setStateBarColor() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // TaskDescription colors exist only from Lollipop on. A null label and icon keep the
            // defaults, and the theme dark color becomes the recents color.
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(null, null, TintHelper.getThemeDarkColor());
            setTaskDescription(taskDescription);//将当前覆盖设置为空，让系统分配
        }
    }

    public void setRadioGroupClick(String currentTag) {
    }

    @Override
    public void setVoiceView(boolean show) {
        // The bottom bar shows only when show is true and the presenter's sheet type is 0. In
        // every other case it is GONE.
        setVisibility(R.id.ll_bottom, show && mPresenter.getSheetType() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setVisibility(int id, int visibility) {
        View view = getView(id);
        // An id that is not in the layout is ignored rather than throwing.
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 重写此方法同步状态
     *
     * @param savedInstanceState
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The toggle may be null. Syncing after restore makes its indicator match the drawer's
        // restored open or closed state.
        if (mPresenter.getActionBarToggle() != null) {
            mPresenter.getActionBarToggle().syncState();
        }
    }

    /**
     * 重写此方法同步状态
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPresenter.getActionBarToggle() != null) {
            mPresenter.getActionBarToggle().onConfigurationChanged(newConfig);
        }
    }

    public boolean isRecordState() {
        // Record state here is exactly whether the presenter's overlay is showing.
        return mPresenter.isOverlayShowing();
    }

    public void hideRecord() {
        mPresenter.dismissOverlay();
    }

    //启动旋转动画
    @Override
    public void startRefreshAnimation() {
        // The animation is loaded anew on each call. fl_sync loses focus while it spins and gets
        // it back in stopRefreshAnimation.
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.main_right_syn_degress);
        operatingAnim.startNow();
        getView(R.id.iv_sync).setAnimation(operatingAnim);
        getView(R.id.fl_sync).setFocusable(false);
    }

    //停止旋转动画
    @Override
    public void stopRefreshAnimation() {
        getView(R.id.fl_sync).setFocusable(true);
        getView(R.id.iv_sync).clearAnimation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: close an open drawer (returns false), then dismiss the overlay
        // (returns true). Next, on AccountFragment or NewCardHomeFragment the task is sent to the
        // background. Any other fragment first gets the key, and if it declines, "bill_add" is
        // opened (returns false). Other keys go straight to super.
        boolean isDownByBackKey = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果侧滑菜单打开，则关闭侧滑菜单
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return isDownByBackKey;
            }
            if (isRecordState()) {
                hideRecord();
                return true;
            } else {
                Fragment fragment = mPresenter.getCurrentFragment();
                if (fragment instanceof AccountFragment || fragment instanceof NewCardHomeFragment) {
                    // After moving the task to the back, execution continues to super.onKeyDown
                    // with the same back event.
                    moveTaskToBack(true);//回到手机桌面
                } else {
                    if (!mPresenter.isFragmentBackHandled(event.getKeyCode())) {
                        mPresenter.openMenuTarget("bill_add");
                    }
                    return isDownByBackKey;
                }
            }
        }
        isDownByBackKey = super.onKeyDown(keyCode, event);
        return isDownByBackKey;
    }

    @Override
    public void operateDrawer(boolean isOpen) {
        if (isOpen) {
            drawerLayout.openDrawer(GravityCompat.START);
        } else {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (null != mPresenter) {
            // The presenter writes its fragment state into outState before
            // super.onSaveInstanceState stores the bundle.
            mPresenter.saveFragmentState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showCustomViewDialog(View view, int action, boolean cancelAble, float widthRatio) {
        if (null != mDialog) {
            // The previous dialog is hidden, not dismissed, before the slot is reused.
            mDialog.hide();
        }
        mDialog = new CustomDialog(this, view, 2);
        mDialog.setPosition(action);
        mDialog.setCanceledOnTouchOutside(cancelAble);
        // A ratio of 0 keeps the dialog's default width, and any other value is passed through.
        if (widthRatio != 0) {
            mDialog.setWidthRatio(widthRatio);
        }
        mDialog.show();
    }

    @Override
    public CustomDialog getDialog() {
        return mDialog;
    }

    //紫色党控制提示红点显示
    @Override
    public void puppleVisible(long themeId, int haveVersionUpdate) {
        // Zero or a negative value hides the point. A positive value shows it with a color that
        // depends on the theme.
        if (haveVersionUpdate <= 0) {
            setVisibility(R.id.pupple_notice_point, View.GONE);
        } else {
            setVisibility(R.id.pupple_notice_point, View.VISIBLE);
            if (themeId == 9L || 1L == themeId) {// 这两个主题使用黄色提示点
                getView(R.id.pupple_notice_point).setBackgroundResource(R.drawable.shape_yellowview_point);
            } else {
                getView(R.id.pupple_notice_point).setBackgroundResource(R.drawable.shape_redview_point);
            }
        }
    }

    @Override
    public void screenOff() {
        screenWasOff = true;
    }

    /**
     * Unlocking the phone after the screen went off asks for the gesture lock.
     */
    @Override
    public void toCheckGesture() {
        if (screenWasOff) {
            screenWasOff = false;
            showGestureLock();
        }
    }

    @Override
    public void setForbiddenOpEvent(boolean forbiddenOpEvent) {
        shouldForbiddenOpEvent = forbiddenOpEvent;
    }

    @Override
    public void showDialog(int title, String body, int accept, int cancel, final int action) {
        if (mDialog != null) {
            mDialog.hide();
        }

        mDialog = new CustomDialog(MainViewActivity.this, title,
                body, accept, cancel,
                new CustomDialog.OnSelectListener() {
                    @Override
                    public void onSelect(final int which) {
                        // The position read here is the action given to showDialog, so the
                        // presenter gets both the pressed button and the request that opened the
                        // dialog.
                        if (mDialog != null) {
                            mPresenter.handleActionCode(which, mDialog.getPosition());
                            mDialog = null;
                        }
                    }
                });

        mDialog.setPosition(action);
        // 209 的对话框不允许点击外部关闭
        if (action == 209) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        } else {
            showDialog();
        }
    }

    private void showDialog() {
        // Does nothing when the slot is empty.
        if (mDialog != null) {
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    public void showGuide(View view, int action, int useId,
                          int titleId, int bodyId, String bodyString) {
        GuideTipsHelper.showGuide(this, view, action, useId, titleId, bodyId, bodyString);
    }

    @Override
    public void onClick(View v) {
        // Only iv_close is handled. It hides the current custom dialog if there is one.
        switch (v.getId()) {
            case R.id.iv_close:
                if (null != mDialog) {
                    mDialog.hide();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the presenter after the base class has seen it.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) findViewById(id);
    }

    @Override
    public void setText(int id, String text) {
        // Null text, a missing view and a non-TextView view are all silently ignored.
        if (text != null) {
            View view = getView(id);
            if (view instanceof TextView) {
                ((TextView) view).setText(text);
            }
        }
    }

    public void loadImage(int id, String uri, DisplayImageOptions options) {
        // The view for id must be an ImageView, or the cast throws.
        ImageView imageView = (ImageView) getView(id);
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go directly to the presenter.
        mPresenter.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_mainview;
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mPresenter) {
            mPresenter.handleFamilyPushCache(this);
            mPresenter.restoreUserLike();
        }
    }

    @Override
    public void showItemsDialog(String title, String[] items, final int action) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.title(title);
        builder.items(items);
        // The tapped item's index is forwarded together with the action given to showItemsDialog.
        builder.itemsCallback(new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                mPresenter.dispatchRecordAction(which, action);
            }
        });
        builder.show();
    }

    @Override
    protected boolean isControlStateBarBySelf() {
        // Goes with the setStateBarColor override above, where the activity sets its own task
        // color.
        return true;
    }

    public void setDrawerLayoutListener(MainViewPresenter.DrawerLayoutListener drawerLayoutListener) {
        // The listener is kept by the presenter, not by this activity's own drawer listener.
        mPresenter.setDrawerListener(drawerLayoutListener);
    }

    @Override
    public boolean isApplyTheme() {
        return false;
    }

    public void showBindDialog() {
        // Each call builds a new bind dialog. The positive button opens AccountSettingActivity,
        // and any other button only closes it.
        mBindDialog = new CustomDialog(MainViewActivity.this, R.string.bind_dialog_title,
                R.string.bind_phone_or_email, R.string.cancel, R.string.gobind,
                which -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityNavigator.startActivity(MainViewActivity.this, AccountSettingActivity.class);
                    }
                });
        // Clearing the field on dismiss keeps mBindDialog from pointing at a closed dialog.
        mBindDialog.setOnDismissListener(dialog -> mBindDialog = null);
        mBindDialog.setCanceledOnTouchOutside(true);
        mBindDialog.show();
    }

}

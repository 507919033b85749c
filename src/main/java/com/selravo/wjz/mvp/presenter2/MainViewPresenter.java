/*
 * Runs the main screen of the bookkeeping app: it builds the left drawer menu, swaps the page
 * fragments shown in the content area, and reacts to bus events, push payloads, sync results and
 * screen broadcasts. The menu list comes from saved preferences or a bundled asset, and the icons
 * and bubble images load asynchronously through ImageLoader. The page in view is tracked by
 * currentTag and currentFragment; switchFragment and showDefaultFragment keep them in step with
 * the support FragmentManager. Dialogs are opened through the view with an integer code, and
 * handleActionCode branches on those same codes. A bit field in the model's current page, with
 * bits 1, 2 and 4, records which overlays are active; hideHandworkGuide reads it to decide whether
 * to show the offline hand guide.
 */
package com.selravo.wjz.mvp.presenter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.other.CaptureActivity;
import com.selravo.wjz.activity.other.NoticeAddActivity;
import com.selravo.wjz.activity.other.NoticeGfActivity;
import com.selravo.wjz.activity.setting.AccountSettingActivity;
import com.selravo.wjz.activity.setting.FeedbackHistoryActivity;
import com.selravo.wjz.activity.setting.LockActivity;
import com.selravo.wjz.activity.setting.SettingAppActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.activity.sheet.MergeUserSheetActivity;
import com.selravo.wjz.analytics.AnalyticsEvents;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.bill.query.ThemeCache;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.bill.query.UserSheetShareManager;
import com.selravo.wjz.binding.DrawerViewBinding;
import com.selravo.wjz.binding.UserLikeViewBinding;
import com.selravo.wjz.common.GlobalBroadcastReceiver;
import com.selravo.wjz.common.TaskService;
import com.selravo.wjz.common.task.AppUpdateTask;
import com.selravo.wjz.common.task.MergeGuestTask;
import com.selravo.wjz.common.task.StartupRequestTask;
import com.selravo.wjz.common.task.SyncTask;
import com.selravo.wjz.common.task.UserSettingTask;
import com.selravo.wjz.config.Market;
import com.selravo.wjz.fragment.AccountFragment;
import com.selravo.wjz.fragment.BankManagerFragment;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.fragment.BillNoticeFragment;
import com.selravo.wjz.fragment.FamilyAccountFragment;
import com.selravo.wjz.fragment.LabelFragment;
import com.selravo.wjz.fragment.StatisticalAnalysisFragment;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.ThemeDb;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.home.card2.CardEventHelper;
import com.selravo.wjz.home.fragment.NewCardHomeFragment;
import com.selravo.wjz.home.request.CardListTask;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.logic.BubblePicState;
import com.selravo.wjz.logic.CustomNotificationManager;
import com.selravo.wjz.logic.GuideTipsHelper;
import com.selravo.wjz.logic.ImmerseGuide;
import com.selravo.wjz.logic.PromptPointHelper;
import com.selravo.wjz.logic.RecordLayoutManager;
import com.selravo.wjz.logic.RecordViewAction;
import com.selravo.wjz.logic.WidgetUpdater;
import com.selravo.wjz.model.api.CustomTrigger;
import com.selravo.wjz.model.api.GetuiUserLike;
import com.selravo.wjz.model.api.GfNoticeClass;
import com.selravo.wjz.model.api.MessageGetui;
import com.selravo.wjz.model.api.SheetShare;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.api.response.RespBillAdd;
import com.selravo.wjz.model.api.response.RespConstList;
import com.selravo.wjz.model.api.response.RespSyncData;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.model.view.CirclePointModel;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.MainPresenter;
import com.selravo.wjz.mvp.presenter.UserLikeViewModel;
import com.selravo.wjz.mvp.view.MainDrawerView;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.observer.ScreenStateObservable;
import com.selravo.wjz.op.action.UrlNavigator;
import com.selravo.wjz.op.event.NotifyShowOnResumeEvent;
import com.selravo.wjz.op.event.OpFinishEvent;
import com.selravo.wjz.op.event.OverlayShowEvent;
import com.selravo.wjz.op.util.UriUtils;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.other.GetuiIntentService;
import com.selravo.wjz.task.IntentReceiver;
import com.selravo.wjz.task.Showable;
import com.selravo.wjz.task.Task;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AnalyticsUtil;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.DensityUtils;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.FileUtils;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.JsonUtil;
import com.selravo.wjz.utils.NetworkUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.ResourceUtils;
import com.selravo.wjz.utils.ShareDialogHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.selravo.wjz.utils.ViewUtils;
import com.lanrovan.wjz.common.analytics.EventLogger;
import com.lanrovan.wjz.common.logging.LogManager;
import com.lanrovan.wjz.event.EventPoster;
import com.lanrovan.wjz.util.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import android.databinding.DataBindingUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MainViewPresenter extends
        BasePresenter<MainDrawerView, MainPresenter> implements
        View.OnClickListener, IntentReceiver, DataObserver,
        PresenterController.StatusStyleListener, PresenterController.ActivityListener,
        PresenterController.SheetListener, PresenterController.SyncListener {

    /**
     * Static reference to the hosting activity. It is set in the constructor and cleared in
     * onDestroy, so it is null before the presenter is built and after it is torn down.
     */
    public static Activity activity;
    private GlobalBroadcastReceiver screenReceiver;

    private ActionBarDrawerToggle drawerToggle;
    private Fragment currentFragment;

    /**
     * Created on first use by runRecordSync. handleActivityResult only forwards results to it once
     * it exists.
     */
    private RegistGuestPresenter recordHelper;
    /**
     * Created and started on first use by getSyncPresenter. onSyncResult and onDestroy touch it
     * only when it is non-null.
     */
    private UserSheetPresenter syncHelper;
    /**
     * 按client_name索引的菜单定义
     */
    private HashMap<String, RespConstList.Left_menu_defineModel> mMenuDefineMap;
    /**
     * Menu target of the page in view. switchFragment, showDefaultFragment, the theme header and
     * the guide checks all compare it with literal tags such as "bill_add".
     */
    private String currentTag = "bill_add";
    private ImmerseGuide mImmerseGuide;

    private DrawerLayoutListener drawerListener;
    /**
     * 气泡总数
     */
    private int bubbleCount = 0;
    private long themeId = 1L;

    /**
     * Fragments that showDefaultFragment created, keyed by tag. In special mode the bill_add page
     * is stored under "bill_add_card" so that a lookup finds the right instance.
     */
    private HashMap<String, Fragment> fragmentCache = new HashMap<>();
    /**
     * Ensures the launching intent's extras are copied into AddSheetActivity only on the first
     * launch from this presenter.
     */
    private boolean shouldCopyIntent = true;
    /**
     * Set by onStart and by some sheet-change events, and consumed once by onOpFinishEvent, so the
     * startup guide is shown at most once per arming.
     */
    private boolean homeReady = false;
    /**
     * Set by NotifyShowOnResumeEvent. onPause then posts a single OpFinishEvent and clears the
     * flag.
     */
    private boolean opFinishPending = false;

    /**
     * 记账输入层显示/隐藏时的处理
     */
    private Showable overlayListener = new Showable() {
        @Override
        public void show() {
            // When the record overlay shows, any immersive guide still attached to the decor view
            // is detached and dropped. A later show or hide then does not try to detach it a
            // second time.
            if (overlayController.isAvailable() && mImmerseGuide != null
                    && mImmerseGuide.getGuideView().getParent() != null) {
                ((FrameLayout) getMainActivity().getWindow().getDecorView())
                        .removeView(mImmerseGuide.getGuideView());
                mImmerseGuide = null;
            }
            notifyRecordState(0);
        }

        @Override
        public void hide() {
            // Bit 4 of the current page is flipped only when the overlay reports it is no longer
            // available. hideHandworkGuide then runs, and it shows the offline hand guide only
            // when the field has reached exactly 1 on the bill_add page.
            if (!overlayController.isAvailable()) {
                getModel().setCurrentPage(getModel().getCurrentPage() ^ 4);
                hideHandworkGuide();
            }
            notifyRecordState(1);
        }
    };
    /**
     * Record listeners receive 0 on show and 1 on hide, which match RECORD_STATE_SHOW and
     * RECORD_STATE_HIDDEN.
     */
    private List<OnRecordStateChangeListener> recordStateListeners = new ArrayList<>();
    private List<OnFragmentStateChangeListener> fragmentStateListeners = new ArrayList<>();
    private RecordViewAction overlayController;
    private UrlNavigator opManager;

    @Override
    protected Base getBaseActivity() {
        return getMainActivity();
    }

    /**
     * The view must be a MainViewActivity because it is cast to Activity here and to
     * MainViewActivity in getMainActivity. The model has to be set before the drawer binding
     * receives it. The presenter registers for observer flag 2, which update() handles.
     * RecordViewAction and RecordLayoutManager are wired to each other, and the overlay listener
     * is added so that later show and hide calls reach it.
     */
    public MainViewPresenter(MainDrawerView view) {
        super(view);
        activity = (Activity) view;
        setModel(new MainPresenter());
        initLeftMenu();
        ObserverRegistry.register(this, 2);
        DrawerViewBinding binding = DataBindingUtil.bind(getMainActivity().findViewById(R.id.nv_left));
        binding.setDrawerViewModel(getModel());
        binding.setPresenter(this);

        RecordLayoutManager recordLayoutManager = new RecordLayoutManager(getMainActivity());
        overlayController = new RecordViewAction(getMainActivity(), recordLayoutManager);
        overlayController.addVisibilityListener(overlayListener);
        recordLayoutManager.setRecordView(overlayController);
        opManager = new UrlNavigator(getMainActivity());
    }

    public void initLeftMenu() {
        loadLeftMenuMap();
        renderLeftMenu(loadLastMenu());
    }

    /**
     * Builds a map keyed by client_name from the bundled asset. Entries with an empty client_name
     * are skipped. When two entries share a name, the later one replaces the earlier one.
     */
    private void loadLeftMenuMap() {
        List<RespConstList.Left_menu_defineModel> menuItems = readLeftMenuConfig();

        mMenuDefineMap = new HashMap<>();
        for (RespConstList.Left_menu_defineModel menu : menuItems) {
            if (TextUtils.isEmpty(menu.getClient_name())) {
                continue;
            }
            //加到要显示的map中
            mMenuDefineMap.put(menu.getClient_name(), menu);
        }
    }

    /**
     * 读取左侧菜单配置文件，并用JsonUtil来解析json
     *
     * @return
     */
    private List<RespConstList.Left_menu_defineModel> readLeftMenuConfig() {
        // Reads drawer_left_menu.json from assets and parses it into a list with JsonUtil. The
        // result is null when the asset text is empty.
        String jsonContent = FileUtils.getInstance()
                .readAssetText("drawer_left_menu.json");
        List<RespConstList.Left_menu_defineModel> drawerMenuItems = null;
        if (!TextUtils.isEmpty(jsonContent)) {
            drawerMenuItems = JsonUtil.parseList(jsonContent,
                    RespConstList.Left_menu_defineModel.class);
        }
        return drawerMenuItems;
    }

    /**
     * 设置统计与分析 联合记账的显示与隐藏
     *
     * @param dragLinearLayout
     */
    public void updateStatMenuVisibility(ViewGroup dragLinearLayout) {

        RelativeLayout itemView;

        // Only RelativeLayout children that carry a menu model tag are checked. For the two chart
        // entries, bill_union and bill_stat, visibility follows isChartsEnabled. Every other item
        // keeps its current visibility.
        for (int index = 0; index < dragLinearLayout.getChildCount(); index++) {
            if (dragLinearLayout.getChildAt(index) == null) continue;
            if (!(dragLinearLayout.getChildAt(index) instanceof RelativeLayout)) continue;
            itemView = (RelativeLayout) dragLinearLayout.getChildAt(index);
            RespConstList.Left_menu_defineModel defineModel = (RespConstList.Left_menu_defineModel) itemView.getTag();
            if (defineModel != null) {
                //切换主题时，图表tab的显示与隐藏
                if ("bill_union".equals(defineModel.getMenu_name())
                        || "bill_stat".equals(defineModel.getMenu_name())) {
                    if (!isChartsEnabled()) {
                        itemView.setVisibility(View.GONE);
                    } else {
                        itemView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * dynamic add left menu item
     */
    private void renderLeftMenu(List<RespConstList.Left_menu_defineModel> dragData) {

        // The radio group is cleared, and bubbleCount is reset, before the empty check. As a
        // result a null or empty list leaves an empty drawer with zero bubbles, and re-rendering
        // never double-counts the bubbles of earlier items.
        RadioGroup rg_drawer_items = (RadioGroup) getView().getView(R.id.rg_drawer_items);
        rg_drawer_items.removeAllViews();

        bubbleCount = 0;
        if (null == dragData || dragData.size() <= 0) {
            return;
        }
        for (RespConstList.Left_menu_defineModel menuModel : dragData) {
            if (isMenuItemHidden(menuModel))
                continue;

            addMenuItemView(rg_drawer_items, menuModel);
        }
    }

    /**
     * 判断是否跳过菜单，如果是则不显示
     *
     * @param menuModel 菜单模型
     * @return true 跳过
     */
    private boolean isMenuItemHidden(RespConstList.Left_menu_defineModel menuModel) {
        // An item is hidden when it is flagged hidden, lacks a client_name or link, or uses the
        // app's own scheme without being whitelisted. For example, an app-scheme link that
        // UrlNavigator.isWhitelisted rejects is dropped, while an ordinary link with a name and a
        // target is shown.
        boolean isAppScheme = UriUtils.isAppScheme(menuModel.getLink());
        return menuModel == null
                || menuModel.isHidden()
                || TextUtils.isEmpty(menuModel.getClient_name())
                || TextUtils.isEmpty(menuModel.getLink())
                || isAppScheme && !UrlNavigator.isWhitelisted(
                menuModel.getLink());
    }

    /**
     * Inflates one drawer row and tags the row with its model. onClick reads that tag back, and
     * hideBubbleView finds the row with findViewWithTag.
     */
    private void addMenuItemView(RadioGroup rg_drawer_items,
                                 RespConstList.Left_menu_defineModel menuModel) {
        View menuItemView = LayoutInflater.from(getMainActivity())
                .inflate(R.layout.layout_drawer_item, rg_drawer_items, false);
        RadioButton rb_drawer_content = (RadioButton) menuItemView
                .findViewById(R.id.rb_drawer_content);
        TextView tv_drawer_tips = (TextView) menuItemView.findViewById(R.id.tv_drawer_tips);
        ImageView iv_pupple = (ImageView) menuItemView.findViewById(R.id.iv_pupple);

        rb_drawer_content.setText(menuModel.getClient_name());
        loadMenuIcon(menuModel, rb_drawer_content);
        loadBubbleImage(menuModel, iv_pupple);

        menuItemView.setTag(menuModel);
        menuItemView.setOnClickListener(this);

        // The tips text stays visible until markMenuTipsRead sets pressedTip on the saved copy of
        // the menu and the menu is rendered from that copy again.
        if (!menuModel.isPressedTip()) {
            tv_drawer_tips.setText(menuModel.getTips());
            tv_drawer_tips.setVisibility(View.VISIBLE);
        } else {
            tv_drawer_tips.setVisibility(View.GONE);
        }

        if (menuModel.getBubble_status() == 1) {
            iv_pupple.setVisibility(View.VISIBLE);
        } else {
            iv_pupple.setVisibility(View.GONE);
        }
        rg_drawer_items.addView(menuItemView);
    }

    /**
     * 加载气泡图标
     *
     * @param menuModel
     * @param ivPupple
     */
    private void loadBubbleImage(final RespConstList.Left_menu_defineModel menuModel,
                                 final ImageView ivPupple) {
        // Bubble images are loaded only for items that have a bubble_pic. When the ImageView
        // already has layout params, their width and height are passed to
        // ImageUrlUtils.buildPngImageUrl; otherwise the plain URL is used.
        String bubble_pic = menuModel.getBubble_pic();
        LogManager.getLogger(tag).info("==> bubble_pic:" + bubble_pic);
        if (!TextUtils.isEmpty(bubble_pic)) {
            final String bubblePicUrl = "https://cdn.example/" + bubble_pic;
            String url = bubblePicUrl;
            final ViewGroup.LayoutParams params = ivPupple.getLayoutParams();
            if (params != null) {
                url = ImageUrlUtils.buildPngImageUrl(bubblePicUrl, params.width, params.height, 0);
            }

            ImageLoader.getInstance().displayImage(url,
                    ivPupple,
                    ImageUtil.createDefaultOptions(),
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view,
                                                      Bitmap loadedImage) {
                            // The URL key checked here must be the same one that markMenuTipsRead
                            // writes with BubblePicState.markBubbleShown. That match is what keeps
                            // a dismissed bubble hidden on later loads.
                            boolean bubbleShown = BubblePicState.isBubbleShown(
                                    getMainActivity(), "https://cdn.example/" + menuModel.getBubble_pic());
                            if (menuModel.getBubble_status() == 1) {
                                if (loadedImage != null) {
                                    ivPupple.setImageBitmap(loadedImage);
                                    // A bubble counts toward bubbleCount only when status is 1,
                                    // the bitmap loaded, and the bubble was not recorded as shown.
                                    // A bubble seen before has its image cleared and its status
                                    // set to -1. The view's badge is refreshed with the new count
                                    // after each load, whether or not the count changed.
                                    if (!bubbleShown) bubbleCount++;
                                    else {
                                        ivPupple.setImageBitmap(null);
                                        menuModel.setBubble_status(-1);
                                    }
                                } else {
                                    menuModel.setBubble_status(-1);
                                }
                            }
                            getView().puppleVisible(getThemeId(),
                                    bubbleCount);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri,
                                                    View view,
                                                    FailReason failReason) {
                            // On a failed load the image is cleared and status becomes -1, so a
                            // later click does not decrement bubbleCount for this item.
                            ivPupple.setImageBitmap(null);
                            menuModel.setBubble_status(-1);
                        }
                    });
        }
    }

    /**
     * 加载单个menu icon
     *
     * @param menuModel
     * @param rb_drawer_content
     */
    private void loadMenuIcon(final RespConstList.Left_menu_defineModel menuModel, final RadioButton rb_drawer_content) {

        // The icon is fetched with loadImage rather than displayed, because it becomes a compound
        // drawable on the RadioButton and is not an ImageView source. The URL is sized from the
        // button's layout params when they exist.
        String menu_icon = menuModel.getIcon_url();
        final String url = "https://cdn.example/" + menu_icon;
        final String finalUrl;
        final ViewGroup.LayoutParams params = rb_drawer_content.getLayoutParams();
        if (params != null) {
            finalUrl = ImageUrlUtils.buildPngImageUrl(url, params.width, params.height, 0);
        } else {
            finalUrl = url;
        }

        ImageLoader.getInstance().loadImage(finalUrl,
                ImageUtil.createDisplayOptions(R.drawable.ic_drawer_feedback_gary),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  final Bitmap loadedImage) {

                        if (loadedImage != null) {
                            // The drawable is applied after the next layout pass. The listener
                            // removes itself first so that it runs only once. A null bitmap, or a
                            // failed load, falls back to the bundled icon chosen by
                            // getMenuDrawable.
                            rb_drawer_content.getViewTreeObserver().addOnGlobalLayoutListener(
                                    new ViewTreeObserver.OnGlobalLayoutListener() {
                                        @Override
                                        public void onGlobalLayout() {
                                            DeviceUtils.removeGlobalLayoutListener(rb_drawer_content, this);
                                            setMenuIconBounds(ImageUtil.toDrawable(loadedImage), rb_drawer_content);
                                        }
                                    });
                        } else {
                            setMenuIconBounds(getMenuDrawable(menuModel), rb_drawer_content);
                        }

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        setMenuIconBounds(getMenuDrawable(menuModel), rb_drawer_content);
                    }
                });
    }

    private void setMenuIconBounds(Drawable drawable, RadioButton rb_drawer_content) {
        // setCompoundDrawables draws with the drawable's own bounds, so every icon is sized to a
        // 22dp square here before it is attached.
        int iconWidth = DensityUtils.dpToPx(getMainActivity(), 22.0F);
        drawable.setBounds(0, 0, iconWidth, iconWidth);
        rb_drawer_content.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 根据menu_name获取菜单图标
     *
     * @param menuModel 菜单模型
     * @return
     */
    private Drawable getMenuDrawable(RespConstList.Left_menu_defineModel menuModel) {
        Drawable menuIcon;
        // menu_name is matched first. Only names outside the known list fall back to the link
        // path. For example, a menu named "custom" whose link path is "financeSDK" gets the
        // finance SDK icon, and an unknown path gets the default icon.
        String linkScheme = UriUtils.getPath(menuModel.getLink());
        switch (menuModel.getMenu_name()) {
            case "bill_add":
                //记账
                menuIcon = getMainActivity().getResources().getDrawable(R.drawable.ic_drawer_record_red);
                break;
            case "bill_stat":
                //账单
                menuIcon = getMainActivity().getResources().getDrawable(R.drawable.ic_drawer_statics_red);
                break;
            case "bill_union":
                //配对模式
                menuIcon = getMainActivity().getResources().getDrawable(R.drawable.ic_drawer_unite_red);
                break;
            case "bill_alert":
                //提醒
                menuIcon = getMainActivity().getResources().getDrawable(R.drawable.ic_notice_gary);
                break;
            case "bank_card":
                //银行卡
                menuIcon = getMainActivity().getResources().getDrawable(R.drawable.ic_bank_card);
                break;
            case "finance_service":
                //服务
                menuIcon = getMainActivity().getResources().getDrawable(R.drawable.ic_makemoney_gary);
                break;
            case "feedback":
                //帮助与反馈
                menuIcon = getMainActivity().getResources().getDrawable(R.drawable.ic_drawer_feedback_gary);
                break;
            case "share_to_friend":
                menuIcon = getMainActivity().getResources().getDrawable(R.drawable.ic_drawer_share_gray);
                break;
            default:
                switch (linkScheme) {
                    case "notice":
                        //提醒
                        menuIcon = getMainActivity().getResources().getDrawable(R.drawable.ic_notice_gary);
                        break;
                    case "shareToFriend":
                        menuIcon = getMainActivity().getResources().getDrawable(R.drawable.ic_drawer_share_gray);
                        break;
                    case "feedBack":
                        menuIcon = getMainActivity().getResources().getDrawable(R.drawable.ic_drawer_feedback_gary);
                        break;
                    case "financeSDK":
                        menuIcon = getMainActivity().getResources().getDrawable(R.drawable.ic_drawer_finance_sdk);
                        break;
                    default:
                        menuIcon = getMainActivity().getResources().getDrawable(R.drawable.ic_drawer_default);
                        break;
                }
                break;
        }
        return menuIcon;
    }

    @Override
    public void onClick(View v) {
        // Each drawer row carries its menu model as its tag. A click is logged under the
        // client_name whenever a model is present, even when onMenuItemClicked returns early.
        RespConstList.Left_menu_defineModel defineModel = (RespConstList.Left_menu_defineModel) v.getTag();
        if (defineModel != null) {
            onMenuItemClicked(v, defineModel);
            trackMenuClick(defineModel.getClient_name());
        }
    }

    private void onMenuItemClicked(View v, RespConstList.Left_menu_defineModel defineModel) {

        // A click does nothing while getCurrentSheetId() is 0.
        if (getCurrentSheetId() == 0 || defineModel == null) return;

        // Links whose path is "shareToFriend" leave the drawer open and every other visible link
        // closes it; the navigation itself goes through UrlNavigator. The tip and bubble
        // bookkeeping runs afterwards, whether or not a link was followed.
        boolean isHidden = defineModel.isHidden();
        String link = defineModel.getLink();
        if (!isHidden && !TextUtils.isEmpty(link)) {
            if (!StringUtils.equals(UriUtils.getPath(link), "shareToFriend")) {
                getView().operateDrawer(false);
            }
            opManager.navigate(false, link);
        }

        updateMenuTip(v, defineModel);
    }

    /**
     * Used for push payloads and event 48. Like a drawer click, it is ignored while no sheet is
     * current, and otherwise it closes the drawer before switching pages.
     */
    public void openMenuTarget(String target) {
        if (getCurrentSheetId() == 0) return;
        getView().operateDrawer(false);
        switchFragment(target);
    }

    private void trackMenuClick(String menuName) {
        HashMap<String, String> param = new HashMap<>();
        param.put("titleName", menuName);
        EventLogger.logEventWithParams("LeftSideButton_Click", param);
    }

    private List<RespConstList.Left_menu_defineModel> loadLastMenu() {
        // Prefers the menu saved under last_menu_data. Without a saved copy, only the first three
        // entries of the asset config are used.
        PreferenceHelper preferenceHelper = new PreferenceHelper(getMainActivity());
        String lastLeftMenu = preferenceHelper.get("last_menu_data", "");
        List<RespConstList.Left_menu_defineModel> mDragData;
        if (!TextUtils.isEmpty(lastLeftMenu)) {
            mDragData = JsonUtil.parseList(lastLeftMenu,
                    RespConstList.Left_menu_defineModel.class);
        } else {
            mDragData = readLeftMenuConfig().subList(0, 3);
        }
        return mDragData;
    }

    @Override
    public void onStart() {
        // Start-up order: the lock screen check, the drawer toggle, the notice dots, the current
        // page and profile, the bottom bar, then the background tasks and the screen receiver. The
        // UserSettingTask runs here only when isActive() is false; onActivated starts the same
        // task otherwise. homeReady is armed last so that the next OpFinishEvent can show the
        // guide.
        super.onStart();
        checkLockState();
        setupDrawerToggle();
        updateNoticePoints();
        refreshCurrentPage();
        updateBottomBar();
        startStartupTask();
        checkAppInstalledFromMarket();
        showHomeCardAdvert();
        registerScreenReceiver();

        if(!isActive()){
            startSyncTask(0);
        }

        markHomeReady();
    }

    /**
     * 根据Activity状态更新页面标记
     *
     * @param o
     * @param flag
     */
    @Override
    public void update(Object o, int flag) {
        // Only observer flag 2 is handled. A value of -1 sets bit 1 of the current page and may
        // show the hand guide. Any other value flips bit 1 when the field is non-zero; for
        // example, 3 becomes 2, while 0 stays 0.
        if (flag == 2) {
            if ((Integer) o == -1) {
                getModel().setCurrentPage(getModel().getCurrentPage() | 1);
                hideHandworkGuide();
            } else if (getModel().getCurrentPage() != 0) {
                getModel().setCurrentPage(getModel().getCurrentPage() ^ 1);
            }
        }
    }

    private void checkLockState() {
        // When a gesture lock is set, the session is marked locked and LockActivity starts with
        // two boolean extras. Otherwise the lock flag is cleared, so a stale locked state does not
        // persist.
        if (UserSession.getInstance().hasLockGesture()) {
            UserSession.getInstance().setLockScreen(true);
            HashMap<String, Object> extras = new HashMap<>();
            extras.put("intent_need_show_lock_tips", true);
            extras.put("to_main_true", true);
            ActivityNavigator.startActivityWithExtras(
                    getMainActivity(),
                    LockActivity.class,
                    extras);
        } else {
            UserSession.getInstance().setLockScreen(false);
        }
    }

    public void resumeHomeState() {
        // getSyncPresenter is called for its side effect of creating and starting the sheet
        // presenter on first use. Its return value is ignored here.
        getSyncPresenter();
        handleIntentExtras();
    }

    @Override
    public void onStatusStyleChanged(int style) {
        // Only style 0 is handled. When a refresh is pending, the flag is cleared first and the
        // page's saved state is discarded, so the refreshed data is not overwritten by restored
        // data. The sync presenter is then created if it does not yet exist.
        if (style == 0) {
            getMainActivity().hideLoadingView(true);
            if (isNeedsRefresh()) {
                setNeedsRefresh(false);
                if (currentFragment instanceof BaseFragment) {
                    ((BaseFragment) currentFragment).clearRestored();//需要刷新,就不恢复以前的数据
                }
                getSyncPresenter();
            }
        }
    }

    @Override
    public void onThemeChanged(long themeId, int themeColor,
                               int themeDarkColor) {
        // The theme id is stored so that later bubble updates use it. A theme with a head image
        // sets the page type to that image's resource id. A theme without one, or an unknown theme
        // id, sets the page type to 0.
        this.themeId = themeId;
        //更新左侧menu气泡与背景
        getView().puppleVisible(this.themeId, bubbleCount);
        getView().themeUIChange(themeColor, themeDarkColor);
        ThemeDb themeDb = ThemeCache.getInstance().getById(themeId);
        if (null != themeDb) {
            if (StringUtil.isNotEmpty(themeDb.getTheme_img_head())) {
                int resIdByName = ResourceUtils.getResIdByName(themeDb.getTheme_img_head());//背景资源文件
                PresenterController.getInstance().setPageType(resIdByName);
                // The toolbar background is changed only while the bill_add page is in view; other
                // pages keep their own header.
                if ("bill_add".equals(currentTag)) {
                    getView().getView(R.id.appbarlayout_toolbar).setBackgroundResource(resIdByName);//改变背景
                }
            } else {
                PresenterController.getInstance().setPageType(0);
            }

            if (StringUtil.isNotEmpty(themeDb.getTheme_img_menu())) {
                int resIdByName = ResourceUtils.getResIdByName(themeDb.getTheme_img_menu());
                getView().getView(R.id.skin_layout_bg_id).setBackgroundResource(resIdByName);
            }
            overlayController.setPressSpeechStyle(themeDarkColor, themeColor);
        } else {
            PresenterController.getInstance().setPageType(0);
        }
    }

    public long getThemeId() {
        return themeId;
    }

    public void setCurrentTag(String currentTag) {

        this.currentTag = currentTag;
    }

    /**
     * Returns false when the page in view is not a BaseFragment; otherwise the fragment's
     * handleMenuAction decides.
     */
    public boolean isFragmentBackHandled(int action) {
        if (currentFragment instanceof BaseFragment) {
            return ((BaseFragment) currentFragment).handleMenuAction(action);
        }
        return false;
    }

    private void refreshCurrentPage() {
        // Re-shows the current tag's page and refreshes both the nickname and the avatar. onStart
        // calls it so that a returning screen is in sync.
        switchFragment(currentTag);
        refreshProfileInfo(true, true);
    }

    private void runRecordSync() {
        // The helper is kept after its first creation, and initWxApi is called on every
        // invocation.
        if (recordHelper == null) {
            recordHelper = new RegistGuestPresenter(getView());
        }

        recordHelper.initWxApi();
    }

    private UserSheetPresenter getSyncPresenter() {
        // The helper's onStart runs only once, when it is created. Every later call returns the
        // same instance.
        if (syncHelper == null) {
            syncHelper = new UserSheetPresenter(getView());
            syncHelper.onStart();
        }
        return syncHelper;
    }


    private void showFragment(Fragment fragment) {
        getMainActivity().getSupportFragmentManager().beginTransaction().show(fragment).commit();
        fragment.setUserVisibleHint(true);
    }

    public void saveFragmentState(Bundle outState) {
        // Requires a current fragment, because its tag is written under the key "tag".
        outState.putString("tag", currentFragment.getTag());
    }

    public void handleActionCode(int which, int actionCode) {
        // Each case matches a code passed last to getView().showDialog elsewhere in this class: 4
        // from showExitPrompt, 7 from checkUnitePrompt, 8 from showGuideIfNeeded, 209 from
        // showInviteDialog and 210 from showRemindDialog. Only which == -1 takes the action
        // branch.
        switch (actionCode) {
            case 1:
                getSyncPresenter().onDialogConfirm(which, actionCode);
                break;
            case 4: {
                //将之前跳入的页面关闭
                ActivityStack.getInstance().finishAll();
                //返回登录界面
                Intent intent = new Intent(getMainActivity(), LoginActivity.class);
                getMainActivity().startActivity(intent);
                break;
            }
            case 7://配对模式
                // Any choice other than -1 stores unite_prompt as false. checkUnitePrompt reads
                // that value with a default of true, so the keyword prompt then stops appearing.
                if (which == -1) {
                    ActivityNavigator.startActivityWithStrings(getMainActivity(),
                            CommonActivity.class,
                            "URL",
                            ApiUrls.aboutUrl);
                    break;
                }
                PreferenceHelper prefs = new PreferenceHelper(getMainActivity());
                prefs.put("unite_prompt", false);
                break;

            case 8://立即体验
                if (which == -1) {
                    // Posts EventMessage 68, which onEventMainThread turns into
                    // setInputLocked(true, true). It then attaches a full-screen guide over the
                    // press-to-speak button. overlayListener.show later removes that guide.
                    EventBus.getDefault().post(new EventMessage(68));
                    //出现全屏遮罩层
                    mImmerseGuide = new ImmerseGuide(getMainActivity());
                    showGuideOverlay(overlayController.getPressSpeechView(),
                            R.string.press_below_button);
                }
                break;
            case 209:
                if (which == -1) {
                    // Joins the sheet whose id showInviteDialog stored with setLastReminderTime.
                    // The loading view shown here is hidden again in showSheetJoinResult's
                    // callback.
                    getMainActivity().showLoadingView(false);
                    showSheetJoinResult(getModel().getLastReminderTime());
                }
                break;
            //自定义提醒
            case 210:
                if (which == -1) {
                    Intent noticeIntent = new Intent(getMainActivity(), NoticeAddActivity.class);
                    noticeIntent.putExtra("userAlert", getModel()
                            .buildAlert());
                    noticeIntent.putExtra("remind_ok_enter", 1);
                    getMainActivity().startActivity(noticeIntent);
                    getModel().setTrigger(null);
                    break;
                }
                // Declining stores the remind index under the trigger's name. Event 204 treats any
                // stored value other than -1 as already answered and shows no further prompt.
                PreferenceHelper helper = new PreferenceHelper(getMainActivity());
                helper.put(getModel().getTrigger().getName(), getModel()
                        .getRemindType());
                break;
            default:
                break;
        }
    }

    /**
     * 更新菜单提示语标记和气泡标记
     *
     * @param v
     * @param menuModel
     */
    private void updateMenuTip(View v, RespConstList.Left_menu_defineModel menuModel) {

        // Works on the saved copy of the menu rather than on the displayed models. The changed
        // pressedTip flags are written back so that the next render hides the tips.
        List<RespConstList.Left_menu_defineModel> dragData = loadLastMenu();
        markMenuTipsRead(v, menuModel, dragData);
        saveLastMenu(dragData);
    }

    /**
     * 更新菜单提示语标记
     *
     * @param clickedView
     * @param clickedMenu
     * @param lastMenuList
     */
    private void markMenuTipsRead(View clickedView, RespConstList.Left_menu_defineModel clickedMenu,
                                  List<RespConstList.Left_menu_defineModel> lastMenuList) {
        // Only saved entries with the same client_name and tips_type 0 are marked as pressed, and
        // the tip text in the clicked row is hidden at once.
        String name = clickedMenu.getClient_name();
        if (lastMenuList != null && lastMenuList.size() > 0) {
            for (RespConstList.Left_menu_defineModel lastModel : lastMenuList) {
                if (name.equals(lastModel.getClient_name()) && lastModel.getTips_type() == 0) {
                    lastModel.setPressedTip(true);
                    if (clickedView != null) {
                        clickedView.findViewById(R.id.tv_drawer_tips).setVisibility(View.GONE);
                    }
                }
            }
        }

        //更新气泡标记，关闭气泡
        if (clickedMenu != null && name.equals(clickedMenu.getClient_name())) {
            // The bubble state changes on the displayed model and is recorded through
            // BubblePicState, not through the saved list. bubbleCount drops by one, and the badge
            // is refreshed; for example, two bubbles become one.
            if (clickedMenu.getBubble_status() == 1) {
                clickedMenu.setBubble_status(-1);
                bubbleCount--;
                hideBubbleView(clickedMenu);
                getView().puppleVisible(getThemeId(), bubbleCount);
                BubblePicState.markBubbleShown(getMainActivity(), "https://cdn.example/"
                        + clickedMenu.getBubble_pic());
            }
        }
    }

    /**
     * 隐藏点击后的气泡view
     *
     * @param menuModel
     */
    private void hideBubbleView(RespConstList.Left_menu_defineModel menuModel) {
        RadioGroup rb_drawer_items = (RadioGroup) getView()
                .getView(R.id.rg_drawer_items);
        // findViewWithTag matches the row whose tag is this model. Only the first ImageView child,
        // which is the bubble, is hidden.
        RelativeLayout itemView = (RelativeLayout) rb_drawer_items.findViewWithTag(
                menuModel);
        if (itemView != null) {
            for (int i = 0; i < itemView.getChildCount(); ++i) {
                if (itemView.getChildAt(i) instanceof ImageView) {
                    itemView.getChildAt(i).setVisibility(View.GONE);
                    break;
                }
            }
        }
    }

    /**
     * 保存menu，用于下次app开启时使用
     *
     * @param menuList
     */
    private void saveLastMenu(List<RespConstList.Left_menu_defineModel> menuList) {
        // Nothing is written for a null or empty list, so the previous saved menu is kept.
        if (menuList != null && menuList.size() > 0) {
            PreferenceHelper preferenceHelper = new PreferenceHelper(getMainActivity());
            preferenceHelper.put("last_menu_data",
                    JsonUtil.toJson(menuList, List.class));
        }
    }

    /**
     * 显示的fragment
     *
     * @param tag
     */
    public void switchFragment(String tag) {

        // Listeners are notified with the old and new tags before currentTag changes. The voice
        // view is enabled only for bill_add.
        notifyFragmentState(currentTag, tag);//切换Fragment的时候通知监听者

        currentTag = tag;
        getView().setVoiceView("bill_add".equals(tag));
        // Looks in the FragmentManager, not in fragmentCache. In special mode bill_add maps to
        // "bill_add_card", so the card home page is the one found.
        Fragment fragment = findFragmentByTag(tag);

        if (null != fragment) {
            //如果不相等
            if (fragment != currentFragment) {
                if (null != currentFragment) {  //隐藏当前
                    getMainActivity().getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
                    if (currentFragment instanceof BaseFragment) {//隐藏当前
                        ((BaseFragment) currentFragment).setUserVisibleHint(false);
                    }
                }
                currentFragment = fragment;
                showFragment(currentFragment);//显示fragment(选中的)
            } else {

                if (currentFragment instanceof BaseFragment) {
                    if (!((BaseFragment) currentFragment).isUserVisible()) {
                        ((BaseFragment) currentFragment).setUserVisibleHint(true);
                    }
                }
            }
        } else {
            // When no fragment with the tag exists yet, the current one is hidden. The new page is
            // created only while the left drawer is closed. With the drawer open, onDrawerClosed
            // creates it later through showDefaultFragment.
            if (null != currentFragment) {
                getMainActivity().getSupportFragmentManager().beginTransaction().hide(currentFragment).commit();
                if (currentFragment instanceof BaseFragment) {
                    ((BaseFragment) currentFragment).setUserVisibleHint(false);
                }
            }

            DrawerLayout drawer = getView().getView(R.id.drawerLayout);
            // currentFragment still refers to the hidden page until showDefaultFragment assigns
            // the new one.
            if (!drawer.isDrawerOpen(Gravity.LEFT)) {
                showDefaultFragment();
            }
        }

        trackFragmentEvent(currentTag);
    }

    /**
     * 跟踪fragment切换点击事件
     *
     * @param tag
     */
    private void trackFragmentEvent(String tag) {
        // Only the bill_add, bill_stat and bill_union tags have an analytics event. Other tags log
        // nothing.
        String eventName = null;
        switch (tag) {
            case "bill_add":
                eventName = AnalyticsEvents.Companion.getBillRecord();
                break;
            case "bill_stat":
                eventName = AnalyticsEvents.Companion.getBillReport();
                break;
            case "bill_union":
                eventName = AnalyticsEvents.Companion.getBillTogether();
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(eventName)) {
            EventLogger.logEvent(eventName);
        }
    }

    /**
     * 显示当前tag对应的fragment，已缓存的直接显示，否则创建并缓存
     */
    private void showDefaultFragment() {

        // Nothing happens for an empty tag. A cached fragment is simply shown again, and
        // currentFragment is not reassigned in that case.
        if (!TextUtils.isEmpty(currentTag)) {

            String cacheKey = currentTag;
            // In special mode the bill_add page is cached under the key bill_add_card.
            if (AppUtils.isSpecialMode() && "bill_add".equals(currentTag)) {
                cacheKey = "bill_add_card";
            }
            // The lookup uses the mapped key, so in special mode bill_add finds the card home
            // fragment stored under "bill_add_card".
            if (fragmentCache.containsKey(cacheKey)) {
                getMainActivity().getSupportFragmentManager().beginTransaction().show(fragmentCache.get(cacheKey)).commit();
            } else {
                switch (currentTag) {
                    case "bill_add":
                        Fragment current = null;
                        String tag = currentTag;
                        if (AppUtils.isSpecialMode()) {
                            current = createCardHomeFragment();
                            tag = "bill_add_card";
                        } else {
                            current = createAccountFragment();
                        }
                        // The bill_add page is always added and cached, even while a refresh is
                        // pending; only its visible hint waits. The method returns here, which
                        // skips the shared add step below.
                        if (!isNeedsRefresh()) {
                            current.setUserVisibleHint(true);//选中
                        }

                        addFragmentWithTag(current, tag);
                        fragmentCache.put(tag, current);
                        currentFragment = current;
                        return;
                    case "bill_query":
                        //标签
                        currentFragment = LabelFragment.newInstance(0);
                        break;
                    case "bill_stat":
                        //账单
                        currentFragment = new StatisticalAnalysisFragment();
                        break;
                    case "bill_union":
                        //配对模式
                        currentFragment = new FamilyAccountFragment();
                        break;
                    case "bill_alert":
                        //提醒
                        currentFragment = new BillNoticeFragment();
                        break;
                    case "bank_card":
                        //银行卡
                        currentFragment = new BankManagerFragment();
                        break;
                    default:
                }

                // For the other pages, the fragment is assigned to currentFragment but is added
                // and cached only when no refresh is pending.
                if (null != currentFragment && !isNeedsRefresh()) {
                    currentFragment.setUserVisibleHint(true);
                    addFragmentWithTag(currentFragment, currentTag);
                    fragmentCache.put(currentTag, currentFragment);
                }
            }
        }
    }

    private BaseFragment createAccountFragment() {
        Bundle args = new Bundle();
        // The home_show value goes into the arguments only when a current sheet with a non-zero id
        // exists and the sheet template is loaded. Otherwise AccountFragment receives an empty
        // bundle.
        if (getCurrentSheet() != null
                && getCurrentSheet().getId() != 0) {
            SheetTempleteDb sheetTempleteDb = PresenterController.getInstance().getSheetTemplete();
            if (sheetTempleteDb != null) {
                args.putInt("sheet_temp_home_show", sheetTempleteDb.getHome_show());
            }
        }

        AccountFragment iAccountFragment = new AccountFragment();
        iAccountFragment.setArguments(args);
        return iAccountFragment;
    }

    private NewCardHomeFragment createCardHomeFragment() {
        return new NewCardHomeFragment();
    }

    /**
     * 根据tag找出加入的fragment
     *
     * @return
     */
    private Fragment findFragmentByTag(@NonNull String menuTag) {
        // Maps bill_add to "bill_add_card" in special mode, matching the tag that
        // showDefaultFragment adds that page under.
        String tag = menuTag;
        if(TextUtils.equals(menuTag,"bill_add")){
            if(AppUtils.isSpecialMode()){
                tag = "bill_add_card";
            }
        }
        return (Fragment) getMainActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void addFragmentWithTag(Fragment fragment, String currentTag) {
        // Adds the fragment into the ll_fragment container under the given tag and shows it.
        // findFragmentByTag relies on that tag to locate the page later.
        getMainActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.ll_fragment, fragment, currentTag).show(fragment).commit();
    }

    private void showSheetJoinResult(final long sheetId) {
        // The request is tagged with this presenter's hashCode. The callback always hides the
        // loading view and shows the server message, whether or not the join succeeded.
        ApiRequests.joinBillShare(sheetId,
                new ApiRequest<RespBase>() {
                    @Override
                    public void finish(RespBase respBase) {
                        getMainActivity().hideLoadingView(true);
                        getMainActivity().showToast(respBase.getMessage());
                        // Only status "0000" counts as success. A SyncTask of type 2 then syncs
                        // just the joined sheet id, the pending invite id in the model is cleared,
                        // and the home card list is requested again.
                        if ("0000".equalsIgnoreCase(respBase.getStatus())) {
                            List<Long> idList = new ArrayList<>();
                            idList.add(sheetId);
                            ActivityNavigator.startTask(getMainActivity(),
                                    new SyncTask(2, idList));
                            // 更新当前邀请配对ID
                            getModel().setSheetId(null);
                            EventBus.getDefault().post(new EventMessage(14));
                            updateCardWhenSheetChanged();
                        }
                    }
                }, hashCode());
    }

    private void updateCardWhenSheetChanged() {
        // Builds the card list request for the current template and user with code 1008. Nothing
        // starts when CardEventHelper returns null.
        CardListTask task = CardEventHelper.getInstance().
                createRequest(PresenterController.getInstance().getSheetTempleteId(),
                        UserSession.getInstance().getUid(),
                        1008);
        if (task != null) {
            ActivityNavigator.startTask(getMainActivity(), task);
        }
    }

    /**
     * setupDrawerToggle drawer toggle
     */
    private void setupDrawerToggle() {
        DrawerLayout drawer = getView().getView(R.id.drawerLayout);
        Toolbar toolbar = (Toolbar) getView().getView(R.id.common_toolbar);

        // Drawer callbacks keep bit 2 of the current page and the listener in step with the
        // drawer. The toggle is registered as a drawer listener so that the toolbar icon follows
        // the slide.
        drawerToggle = new ActionBarDrawerToggle(getMainActivity(),
                drawer, toolbar, 0, 0) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                if (drawerListener != null) drawerListener.close();

                // XOR clears the bit 2 that onDrawerOpened set; for example, 3 becomes 1, and
                // hideHandworkGuide may then show the hand guide. A page that switchFragment
                // postponed while the drawer was open is created here.
                getModel().setCurrentPage(getModel().getCurrentPage() ^ 2);
                hideHandworkGuide();
                //需要的时候，显示fragment
                if (findFragmentByTag(currentTag) == null) {
                    showDefaultFragment();
                }

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // With no current sheet this returns before super, before the listener and before
                // bit 2 is set.
                if (getCurrentSheetId() == 0) return;

                hideKeyboard();
                super.onDrawerOpened(drawerView);

                AnalyticsUtil.onEventWithParams(getMainActivity(), "click_menu");

                if (drawerListener != null) drawerListener.open();
                getModel().setCurrentPage(getModel().getCurrentPage() | 2);

                //判断是否弹出引导弹窗
                PreferenceHelper helper = new PreferenceHelper(MyApplication.getAppContext());
                int recordCount = helper.get("record_count", 0);
                // The first guide is requested with flag 32768. When it shows and record_count is
                // at least 6, bit 0x10000 is merged into guide_value. When it does not show, the
                // 65536 guide is tried instead once record_count reaches 6.
                if (GuideTipsHelper.showLongClickEditGuide(getMainActivity(),
                        getSyncPresenter().getSheetView(0), 32768)) {
                    if (recordCount >= 6) {
                        helper.put("guide_value",
                                helper.get("guide_value", 0) | 0x10000);
                    }
                } else if (recordCount >= 6) {
                    GuideTipsHelper.showLongClickEditGuide(getMainActivity(),
                            getSyncPresenter().getSheetView(0), 65536);
                }

                EventLogger.logEvent("LeftSideEntrance_Click");
            }
        };
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawer.addDrawerListener(drawerToggle);
    }

    /**
     * 设置导航栏按钮是否可用
     *
     * @param toolbar
     * @param enable
     */
    private void setNavButtonEnabled(Toolbar toolbar, boolean enable) {
        try {
            // Toolbar has no public accessor for its navigation button, so its private
            // mNavButtonView field is read by reflection. A missing field or blocked access is
            // only printed.
            Field mNavButtonView = toolbar.getClass().getDeclaredField(
                    "mNavButtonView");
            mNavButtonView.setAccessible(true);

            View navButton = (View) mNavButtonView.get(toolbar);
            navButton.setEnabled(enable);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public ActionBarDrawerToggle getActionBarToggle() {
        return drawerToggle;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    private void hideKeyboard() {
        // The soft keyboard is hidden only when some view holds focus, because its window token is
        // needed.
        InputMethodManager inputMethodManager = (InputMethodManager) getMainActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getMainActivity().getCurrentFocus();
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(currentFocus
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * handleIntentExtras 处理服务器端传过来的消息
     */
    private void handleIntentExtras() {
        // Reads the push payload type from the launching intent's "model_extra" extra. With no
        // extras at all, nothing is handled and no notifications are cancelled.
        Bundle extras = getMainActivity().getIntent().getExtras();
        if (null == extras) return;
        String modelData = extras.getString("model_extra", "");
        handlePushModel(modelData);
    }


    @Override
    public void onPause() {
        super.onPause();
        // A push message that arrived while the screen was showing is handled here.
        // handlePushModel then clears GetuiIntentService.mMessageGetui.
        if (GetuiIntentService.mMessageGetui != null) {
            handlePushModel(GetuiIntentService.mMessageGetui.getModel());
        }

        // The OpFinishEvent is posted only once per NotifyShowOnResumeEvent, because the flag is
        // cleared right after posting.
        if (opFinishPending) {
            new OpFinishEvent.Builder().buildEvent().post();
            opFinishPending = false;
        }

        ShareDialogHelper.showGestureSetupDialog(getMainActivity());
    }

    /**
     * 处理服务器端传过来的消息
     *
     * @param modelData
     */
    private void handlePushModel(String modelData) {
        // The three family share types read their message from the family_push_data preference
        // rather than from the intent. Report and alert types open pages through openMenuTarget,
        // which does nothing while no sheet is current.
        if (StringUtil.isNotEmpty(modelData)) {
            switch (modelData) {
                case "bill_sheet_share_invite":
                    MessageGetui getui = parseFamilyPushData();
                    handleFamilyPush(getui);
                    break;
                case "bill_sheet_share_join":
                    MessageGetui msgJoin = parseFamilyPushData();
                    handleJoinPush(msgJoin);
                    break;
                case "bill_sheet_share_exit":
                    MessageGetui msgUnbind = parseFamilyPushData();
                    handleUnbindPush(msgUnbind);
                    break;
                case "text":
                case "alert_day":
                    openMenuTarget("bill_add");
                    break;
                case "bill_month_report":
                case "bill_year_report":
                    openMenuTarget("bill_stat");
                    break;
                case "user_feedback_reply"://反馈提示
                    ActivityNavigator.startActivity(getMainActivity(), FeedbackHistoryActivity.class);
                    break;
                default:
                    break;
            }
            // The static push message is cleared only for a non-empty payload. Notifications are
            // cancelled in every case.
            GetuiIntentService.mMessageGetui = null;
        }
        //取消所有提示
        CustomNotificationManager.cancelAllNotifications(getMainActivity());
    }

    /**
     * Parses the message stored under family_push_data with Gson.
     */
    private MessageGetui parseFamilyPushData() {
        PreferenceHelper helper = new PreferenceHelper(getMainActivity());
        String json = helper.get("family_push_data", "");
        Gson gson = new Gson();
        return gson.fromJson(json, MessageGetui.class);
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {

        // Dispatches bus events by type. Several types carry a typed payload that is cast
        // directly, so each poster must send the matching class: MessageGetui for 13, 14, 15, 40
        // and 42, Integer for 8, 20 and 25, and a menu list for 217.
        switch (eventMessage.getType()) {
            case 4: {
                RespBillAdd billAdd = (RespBillAdd) eventMessage.getData();
                if (billAdd != null && billAdd.getData() != null) {
                    checkUnitePrompt(billAdd.getData().getContent());
                }
                break;
            }
            //显示输入框
            case 8: {
                // Type 1 switches to input mode 2 and shows the keyboard 150 ms later, which gives
                // the input view time to appear first. Type 0 returns to mode 1. Other values are
                // ignored.
                int type = (Integer) eventMessage.getData();
                if (type == 1) {
                    overlayController.setInputMode(2);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            overlayController.showKeyboard();
                        }
                    }, 150L);
                } else if (type == 0) {//exit
                    overlayController.setInputMode(1);
                }
                break;
            }
            case 10:
                refreshProfileInfo(true, false);
                break;
            case 11:
                refreshProfileInfo(false, true);
                break;
            case 13:
                handleUnbindPush((MessageGetui) eventMessage.getData());
                break;
            case 14:
                handleFamilyPush((MessageGetui) eventMessage.getData());
                break;
            case 15:
                handleJoinPush((MessageGetui) eventMessage.getData());
                break;
            case 20:
                // These sub-cases return rather than break; nothing follows the outer switch, so
                // the effect is the same.
                switch ((Integer) eventMessage.getData()) {
                    case 3: {
                        //左侧导航
                        Toolbar common_toolbar = (Toolbar) getMainActivity().findViewById(R.id.common_toolbar);
                        // The first ImageButton child of the toolbar is taken as the navigation
                        // button that the expand-menu guide points at.
                        for (int i = 0; i < common_toolbar.getChildCount(); ++i) {
                            View child = common_toolbar.getChildAt(i);
                            if (child instanceof ImageButton) {
                                GuideTipsHelper.showExpandMenuGuide(getMainActivity(), child);
                                break;
                            }
                        }
                        return;
                    }
                    case 6: {
                        //查询
                        View search = getMainActivity().findViewById(R.id.action_search);
                        if (search != null) {
                            GuideTipsHelper.showQueryBillsGuide(getMainActivity(), search);
                        }
                        return;
                    }
                    case 8: {
                        // The text-input guide appears only when the template's home_show is 0 and
                        // ImmerseGuide.applyFlag with flag 2 returns true. Input is locked before
                        // the guide is attached and aligned to iv_textwork.
                        SheetTempleteDb common = PresenterController.getInstance().getSheetTemplete();
                        if (common != null && common.getHome_show() == 0
                                && ImmerseGuide.applyFlag(getMainActivity(), 2)) {
                            overlayController.setInputLocked(true, false);
                            mImmerseGuide = new ImmerseGuide(getMainActivity());
                            showGuideOverlay(getView().getView(R.id.iv_textwork),
                                    R.string.input_text_to_record);
                            mImmerseGuide.setBackgroundRes(R.drawable.ic_guide_down_right_green);

                            mImmerseGuide.alignTo(getView().getView(R.id.iv_textwork),
                                    false,
                                    true,
                                    0);
                        }
                        return;
                    }
                    default:
                        return;
                }
            case 25: {
                // Codes 2 and 3 pick one of two logout messages. Code 1 and any other value do
                // nothing.
                int msgCode = (Integer) eventMessage.getData();
                if (msgCode != 1) {
                    if (msgCode == 2) {
                        showExitPrompt(R.string.account_info_check_error);
                    } else if (msgCode == 3) {
                        showExitPrompt(R.string.account_info_time_out);
                    }
                }
                break;
            }
            case 40:
                handleNoticeEvent(eventMessage);
                break;
            case 42:
                handleAdEvent(eventMessage);
                break;
            case 44:
                runRecordSync();
                break;
            case 48:
                // Switches to bill_add when another page is showing. When the left drawer is open,
                // setLeftDrawerOpen(true) closes it.
                if (!currentTag.equals("bill_add")) {
                    openMenuTarget("bill_add");
                }
                if (isLeftDrawerOpen()) setLeftDrawerOpen(true);
                break;
            case 59: {
                // Type 1 drives the notice dot and type 4 the settings dot, the same flags that
                // updateNoticePoints reads from PromptPointHelper.
                CirclePointModel model = (CirclePointModel) eventMessage.getData();
                //通知红点
                if (model.type == 1L) {
                    setPointVisible(model.isShow, R.id.v_notice_point);
                } else if (model.type == 4L) {
                    //设置红点
                    setPointVisible(model.isShow, R.id.v_setting_point);
                }
                break;
            }
            case 60: {
                String imgName = (String) eventMessage.getData();
                String imgUrl = ImageUrlUtils.getImageUrl(getMainActivity(), imgName, 1);
                // Loads the image with no listener and no target, which only warms ImageLoader's
                // cache.
                ImageLoader.getInstance().loadImage(imgUrl, ImageUtil.createDefaultOptions(), null);
                break;
            }
            case 61: {
                String className = (String) eventMessage.getData();
                // The record view is hidden only when BillDetailsActivity is reported, the overlay
                // is available and the input mode is 1.
                if (className.equals("BillDetailsActivity")
                        && overlayController.isAvailable()
                        && overlayController.getInputMode() == 1) {
                    overlayController.hideRecordView();
                }
                break;
            }
            case 68:
                overlayController.setInputLocked(true, true);
                break;
            case 113:
                GetuiUserLike payload = (GetuiUserLike) eventMessage.getData();
                showUserLikeIfReady(payload);
                break;
            //检查提醒设置
            case 204: {
                // The remind dialog is offered only when no choice is stored under the trigger's
                // name (the default is -1) and no immersive guide is on screen. A name missing
                // from the array gives index -2.
                CustomTrigger trigger = (CustomTrigger) eventMessage.getData();
                String[] items = getMainActivity().getResources().getStringArray(R.array
                        .cycler_remind_name);
                int remindType = findRemindIndex(items, trigger);
                PreferenceHelper helper = new PreferenceHelper(getMainActivity());
                int type2 = helper.get(trigger.getName(), -1);
                if (type2 == -1 && mImmerseGuide == null) {//没有点击，并且不是引导页
                    showRemindDialog(trigger, remindType);
                }
                break;
            }
            case 217: {
                // Pressed-tip flags from the saved menu are carried into the new list before it is
                // drawn and saved, so tips the user already dismissed stay hidden.
                List<RespConstList.Left_menu_defineModel> dragData = (List<RespConstList.Left_menu_defineModel>) eventMessage.getData();
                mergeMenuPressedState(dragData);
                renderLeftMenu(dragData);
                saveLastMenu(dragData);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 查找自定义提醒在列表中的位置
     *
     * @param items
     * @param trigger
     * @return
     */
    private int findRemindIndex(String[] items, CustomTrigger trigger) {
        // Returns the first index whose entry equals the trigger name, or -2 when none does.
        String name = trigger.getName();
        for (int i = 0, n = items.length; i < n; i++) {
            if (name.equals(items[i])) {
                return i;
            }
        }
        return -2;
    }

    /**
     * 自定义提醒弹窗
     *
     * @param trigger
     * @param remindType
     */
    private void showRemindDialog(CustomTrigger trigger, int remindType) {
        // The trigger and its index are kept in the model because handleActionCode, for code 210,
        // builds the alert from them or stores the index under the trigger's name.
        getModel().setTrigger(trigger);//自定义的提醒规则
        getModel().setRemindType(remindType);//自定义提醒到底是哪一个
        getView().showDialog(0,
                getMainActivity().getString(R.string.remind_message_left)
                        + trigger.getName() + getMainActivity().getString(
                        R.string.remind_message_right),
                R.string.cancel, R.string.remind_ok,
                210);
    }

    /**
     * 退出登录弹窗
     *
     * @param msg
     */
    private void showExitPrompt(int msg) {
        // Acts only while a user is logged in. The session is cleared before the dialog, and
        // dialog code 4 then sends handleActionCode back to LoginActivity.
        if (UserSession.getInstance().getLoginUser() != null) {
            UserSession.getInstance().setUserData(null, false);
            getView().showDialog(R.string.exit_prompt, getMainActivity().getString(msg),
                    0, R.string.sure, 4);
        }
    }

    /**
     * 处理服务器push过来的数据
     *
     * @param getui
     */
    private void handleFamilyPush(MessageGetui getui) {
        // Messages whose sender equals their receiver are ignored, so a user is never shown an
        // invitation from themselves.
        if (getui != null && !getui.getFrom().equals(getui.getTo())) {
            showFamilyInvite(getui, true);
        }
    }

    private void showFamilyInvite(MessageGetui getui, boolean checkNetwork) {
        // Nothing happens unless DeviceUtils.getConnectionType returns 1. A true argument opens
        // the accept dialog. A false argument syncs and shows the message with dialog code 206.
        if (DeviceUtils.getConnectionType(getMainActivity()) != 1) return;
        if (!checkNetwork) {
            ActivityNavigator.startTask(getMainActivity(), new SyncTask(0));
            getView().showDialog(0, getui.getContent(), 0, R.string.i_know,
                    206);
        }
        else {
            showInviteDialog(getui);
        }
    }

    /**
     * 处理邀请记账push
     *
     * @param getui
     */
    private void showInviteDialog(MessageGetui getui) {
        // The sender id in getFrom must be a numeric string, because Long.parseLong throws
        // otherwise. The inviting user_sheet_id is kept in the model, where handleActionCode code
        // 209 uses it.
        RespTBase<SheetShare> tbase = parseSheetShare(getui.getContent()); //解析邀请人的名字
        getModel().setSheetId(Long.parseLong(getui.getFrom()));
        SheetShare share = tbase.getData();
        getModel().setLastReminderTime(share.getUser_sheet_id());
        String msg = String.format(
                getMainActivity().getString(R.string.invite_you_to_unite_record), share
                        .getUser_name(),
                share.getUser_sheet_name());
        getView().showDialog(0, msg, R.string.cancel, R.string.accept,
                209);
    }

    /**
     * 处理push_解除配对
     *
     * @param getui
     */
    private void handleUnbindPush(MessageGetui getui) {
        if (getui != null) {
            RespTBase<SheetShare> tbase = parseSheetShare(getui.getContent());
            SheetShare share = tbase.getData();
            // Moves the sheet with -1 for an unbind; the join handler below passes 1. Both then
            // show the result and sync that one sheet.
            getSyncPresenter().moveSheet(share.getUser_sheet_id(), -1L);
            String message = String.format(
                    getMainActivity().getString(R.string.format_unite_unbind),
                    share.getUser_name(),
                    share.getUser_sheet_name());
            showSheetResult(message, share.getUser_sheet_id());
        }
    }

    /**
     * 处理push_同意配对
     *
     * @param getui
     */
    private void handleJoinPush(MessageGetui getui) {
        if (getui != null) {
            RespTBase<SheetShare> tbase = parseSheetShare(getui.getContent());
            SheetShare share = tbase.getData();
            getSyncPresenter().moveSheet(share.getUser_sheet_id(), 1L);
            String message = String.format(
                    getMainActivity().getString(R.string.sure_join_unite),
                    share.getUser_name(),
                    share.getUser_sheet_name());
            showSheetResult(message, share.getUser_sheet_id());
        }
    }

    private void showSheetResult(String message, long id) {
        // Shows the message with dialog code 2, then starts a type-2 SyncTask for just this sheet
        // id.
        getView().showDialog(0, message, 0,
                R.string.i_know,
                2);
        List<Long> idList = new ArrayList<>();
        idList.add(id);
        ActivityNavigator.startTask(getMainActivity(),
                new SyncTask(2, idList));
    }

    /**
     * 解析配对
     *
     * @param content 消息
     * @return
     */
    private RespTBase<SheetShare> parseSheetShare(String content) {
        // A TypeToken keeps the generic SheetShare type, so Gson fills getData() with a SheetShare
        // rather than a map.
        Type type = new TypeToken<RespTBase<SheetShare>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(content, type);
    }

    /**
     * 消息提醒
     *
     * @param eventMessage
     */
    private void handleNoticeEvent(EventMessage eventMessage) {
        //接收到实时消息
        MessageGetui getui = (MessageGetui) eventMessage.getData();
        // Real-time notices with content go to showFamilyInvite with false, which syncs and shows
        // an information dialog instead of the accept dialog.
        if (StringUtil.isNotEmpty(getui.getContent())) {
            showFamilyInvite(getui, false);
        }
    }

    private void handleAdEvent(EventMessage eventMessage) {
        try {
            // Any parse or cast error is printed and ignored. The notice is checked only when the
            // content is non-empty and the connection type is 1.
            MessageGetui data = (MessageGetui) eventMessage.getData();
            if (StringUtil.isNotEmpty(data.getContent()) && DeviceUtils.getConnectionType
                    (getMainActivity()) == 1) {
                String content = data.getContent();
                Gson gson = new Gson();
                GfNoticeClass gfNotice = gson.fromJson(content, GfNoticeClass.class);
                PreferenceHelper helper = new PreferenceHelper(getMainActivity(), "ad_filename");
                long cacheId = helper.get("ad_id", 0L);
                // Only a notice id above the stored ad_id counts as new. For example, with 5
                // stored, id 7 saves 7 and shows the notice dot; a second id 7 does nothing.
                if (gfNotice.getId() > cacheId) {
                    //插入点
                    helper.put("ad_id", gfNotice.getId());
                    PromptPointHelper.addPromptPoint(1L);
                    getView().setVisibility(R.id.v_notice_point, View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void mergeMenuPressedState(List<RespConstList.Left_menu_defineModel> dragData) {
        // Pressed-tip flags are only ever copied from false to true, never cleared. Entries that
        // are new to the list keep whatever the incoming data says.
        List<RespConstList.Left_menu_defineModel> mLastMenu = loadLastMenu();
        if (dragData != null && dragData.size() > 0) {
            for (RespConstList.Left_menu_defineModel model : dragData) {
                RespConstList.Left_menu_defineModel lastModel = findMenuByName(mLastMenu, model.getClient_name());
                if (lastModel != null) {
                    if (lastModel.isPressedTip() && !model.isPressedTip()) {
                        model.setPressedTip(true);
                    }
                }
            }
        }
    }

    /**
     * 根据名称查找菜单
     *
     * @param menuList
     * @param menuName
     * @return
     */
    private RespConstList.Left_menu_defineModel findMenuByName(
            List<RespConstList.Left_menu_defineModel> menuList,
            String menuName) {
        // Returns the first entry with a matching client_name, or null for an empty list or no
        // match.
        if (menuList == null || menuList.size() == 0) return null;
        for (RespConstList.Left_menu_defineModel model : menuList) {
            if (StringUtils.equals(model.getClient_name(), menuName)) {
                return model;
            }
        }
        return null;
    }

    /**
     * 是否显示图表
     *
     * @return
     */
    private boolean isChartsEnabled() {
        SheetTempleteDb sheetTempleteDb = PresenterController.getInstance().getSheetTemplete();
        // Charts count as enabled only when a template is loaded and its charts value is non-zero.
        return sheetTempleteDb != null && sheetTempleteDb.getCharts() != 0;
    }

    /**
     * 更新某用户的信息和邮箱手机号
     *
     * @param isUpdateReny 是否更新昵称
     * @param isUpdateHead 是否更新头像
     */
    private void refreshProfileInfo(boolean isUpdateReny, boolean isUpdateHead) {
        UserInfo info = UserSession.getInstance().getUserInfo();
        UserPassport passport = UserSession.getInstance().getUserPassport();

        //left for the user name ,phone stuff
        if (null != info) {
            if (isUpdateReny && StringUtil.isNotEmpty(info.getNick())) {
                getView().setText(R.id.profile_nickname, info.getNick());
            }
            // The account line is written in order account, email, phone, so the last non-empty
            // value wins. A user with both an email and a phone sees the phone.
            if (isUpdateReny && StringUtil.isNotEmpty(info.getAccount())) {
                getView().setText(R.id.profile_account, info.getAccount());
            }
            if (isUpdateReny && passport != null && StringUtil.isNotEmpty(passport.getEmail())) {
                getView().setText(R.id.profile_account, passport.getEmail());//设置邮箱名
            }
            if (isUpdateReny && passport != null && StringUtil.isNotEmpty(passport.getPhone())) {
                getView().setText(R.id.profile_account, passport.getPhone());//设置电话号码
            }
            if (isUpdateHead && StringUtil.isNotEmpty(info.getHead())) {
                View civAvatar = getView().getView(R.id.civ_avator);
                //获取圆形头像
                final String url = "https://cdn.example/" + info.getHead();
                final String finalUrl;
                // The avatar URL is sized from the avatar view's layout params when the view
                // exists; otherwise the plain URL is used.
                if (civAvatar != null) {
                    final ViewGroup.LayoutParams params = civAvatar.getLayoutParams();
                    finalUrl = ImageUrlUtils.buildPngImageUrl(url, params.width, params.height, 0);
                } else {
                    finalUrl = url;
                }
                CircleImageView imageView = (CircleImageView) getView().getView(R.id.civ_avator);
                ImageLoader.getInstance().displayImage(finalUrl,
                        imageView, ImageUtil.createDefaultOptions());
            }
        }
    }

    private void setPointVisible(boolean isChangeSheet, int pointId) {
        // A true value shows the dot and false removes it from layout with GONE.
        getView().setVisibility(pointId,
                isChangeSheet ? View.VISIBLE : View.GONE);
    }

    private void updatePointsById(long ledgerKey, long promptPoint, int pointId) {
        // The dot is shown when the given flag bit is set in the stored prompt points.
        setPointVisible(
                PromptPointHelper.hasFlag(ledgerKey, promptPoint), pointId
        );
    }

    /*
    * 通知和设置红点
    * */
    private void updateNoticePoints() {
        // The stored prompt-point mask is read once and the notice and settings dots are set from
        // bits 1 and 4.
        long ledgerPoints = PromptPointHelper.getPromptPoints();
        //通知红点
        updatePointsById(ledgerPoints,
                1L,
                R.id.v_notice_point);
        //设置红点
        updatePointsById(ledgerPoints,
                4L,
                R.id.v_setting_point);
    }

    public void handleActivityResult(int requestCode, int resultCode,
                                     Intent data) {
        // A result code of -111 reopens the record view whatever the request was. Request 1011 is
        // the scanner started by onScanClicked.
        if (resultCode == -111) overlayController.showRecordView();
        switch (requestCode) {
            case 1011:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // Scan results must be JSON with a user_sheet_id holding a numeric string.
                        // Parse errors are printed and reported as an invalid code.
                        String result = data.getExtras().getString("result");
                        if (StringUtil.isEmpty(result)) {
                            getMainActivity().showToast("未发现二维码信息");
                            return;
                        }
                        // The scanned text must be JSON with a user_sheet_id holding a numeric
                        // string; for example, {"user_sheet_id":"123"} joins sheet 123.
                        JSONObject object = new JSONObject(result);
                        if (object.has("user_sheet_id")) {
                            String sheetId = object.getString("user_sheet_id");
                            showSheetJoinResult(Long.parseLong(sheetId));
                        } else {
                            getMainActivity().showToast("无效二维码");
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        getMainActivity().showToast("无效二维码");
                    }
                }
                break;
            default:
                // Other request codes go to the guest helper, but only once runRecordSync has
                // created it.
                if (recordHelper != null) {
                    recordHelper.handleActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only the receiver made by the most recent onStart. Clearing sticky events
        // applies to the whole default EventBus, not just to events from this class.
        getMainActivity().unregisterReceiver(screenReceiver);
        ObserverRegistry.unregister(this, 2);
        if (recordHelper != null) {
            recordHelper.onDestroy();
        }
        if(syncHelper!=null){
            syncHelper.onDestroy();
        }

        overlayController.removeVisibilityListener(overlayListener);
        EventBus.getDefault().removeAllStickyEvents();
        homeReady = false;
        activity = null;
    }

    /**
     * 需要注册EventBus
     *
     * @return
     */
    @Override
    protected boolean needsEventBus() {
        return true;
    }

    /**
     * 处理权限结果
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public void handlePermissionResult(int requestCode, @NonNull String[] permissions,
                                       @NonNull int[] grantResults) {
        // Requests 1 and 73 show a toast when denied or cancelled, which gives empty arrays. Every
        // other code goes to the current fragment, which must exist.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                getMainActivity().showToast(getMainActivity()
                        .getString(R.string.have_no_location_permission));
                break;
            case 73:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    break;
                }
                getMainActivity().showToast(getMainActivity().getString(
                        R.string.have_no_sd_card_permission));
                break;
            default:
                // Fragment Permission Result Callback
                currentFragment.onRequestPermissionsResult(requestCode,
                        permissions, grantResults);
                break;

        }
    }

    /**
     * 注册屏幕开关事件广播
     */
    private void registerScreenReceiver() {
        // Each call creates a new receiver and replaces the field.
        screenReceiver = new GlobalBroadcastReceiver(getMainActivity(),this);
        getMainActivity().registerReceiver(screenReceiver, getFilter());
    }

    @Override
    public IntentFilter getFilter() {
        // Covers screen on and off, user present, and user background and foreground actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_USER_BACKGROUND);
        filter.addAction(Intent.ACTION_USER_FOREGROUND);
        return filter;
    }

    @Override
    public void onReceive(Intent intent) {
        // Only screen-off and user-present have view reactions. Every intent, including those two,
        // is then passed on to ScreenStateObservable.
        String action = intent.getAction();
        if(StringUtil.isNotEmpty(action)){
            switch (action){
                case Intent.ACTION_SCREEN_OFF:getView().screenOff();break;
                case Intent.ACTION_USER_PRESENT:getView().toCheckGesture();break;
                default:break;
            }
        }
        ScreenStateObservable.getInstance().handleIntent(intent);
    }

    /**
     * handleFamilyPushCache
     */
    public void handleFamilyPushCache(Context mActiviy) {
        // The cached family push is reposted through GetuiIntentService when present. The
        // preference is removed either way, so parseFamilyPushData finds nothing afterwards.
        PreferenceHelper helper = new PreferenceHelper(mActiviy);
        String content = helper.get("family_push_data", "");
        if (StringUtil.isNotEmpty(content)) {
            MessageGetui getui = new Gson().fromJson(content, MessageGetui.class);
            GetuiIntentService.postShareEvent(getui);
        }
        helper.remove("family_push_data");
    }

    public void setDrawerListener(DrawerLayoutListener drawerListener) {
        this.drawerListener = drawerListener;
    }

    /**
     * restoreUserLike 恢复上一次保存的用户偏好推送
     */
    public void restoreUserLike() {
        // Replays the user-like payload saved under push_user_like_data, through the same checks
        // as a live event 113.
        String json = new PreferenceHelper(getMainActivity()).get(
                "push_user_like_data", "");
        if (StringUtil.isNotEmpty(json)) {
            GetuiUserLike payload = new Gson().fromJson(json, GetuiUserLike.class);
            showUserLikeIfReady(payload);
        }
    }

    public void onSyncClicked() {
        // When isActive() is true, sync starts and the refresh animation runs. Otherwise the guest
        // flow runs through runRecordSync. Both analytics events are logged either way.
        if(isActive()){
            ActivityNavigator.startTask(getMainActivity(),
                    new SyncTask(1, null, 8));
            getView().startRefreshAnimation();
        }else{
            runRecordSync();
        }

        EventLogger.logEvent(AnalyticsEvents.Companion.getAppSync());
        EventLogger.logEvent("SyncButton_Click");//同步事件
    }

    public void onAccountClicked() {
        if(isActive()){
            ActivityNavigator.startActivity(getMainActivity(), AccountSettingActivity.class);
        }else{
            runRecordSync();
        }
    }

    /**
     * 显示用户偏好数据
     *
     * @param payload
     */
    private void showUserLikeIfReady(GetuiUserLike payload) {
        // Skipped while dialog 207 is open. When the bill_add page is an AccountFragment, the
        // dialog waits until the overlay is unavailable and the header and footer are hidden; any
        // other home shows it at once.
        if (payload == null) return;
        if (getView().getDialog() != null
                && getView().getDialog().isShowing()
                && getView().getDialog().getPosition() == 207) return;
        // A card sheet keeps its card home (NewCardHomeFragment) there: that counts as no bill-list home.
        Fragment fragment = findFragmentByTag("bill_add");
        AccountFragment homeFragment = fragment instanceof AccountFragment ? (AccountFragment) fragment : null;
        if (homeFragment != null) {
            if (!overlayController.isAvailable()
                    && !homeFragment.isHeaderVisible()
                    && !homeFragment.isFooterShown()) {
                showUserLikeDialog(payload);
            }
        } else {
            showUserLikeDialog(payload);
        }
    }

    private void showUserLikeDialog(GetuiUserLike payload) {
        // Unlike the check above, this check ignores isShowing, so any dialog still at position
        // 207 blocks a second one.
        if (getView().getDialog() != null
                && getView().getDialog().getPosition() == 207) return;
        final UserLikeViewModel viewModel = new UserLikeViewModel(getMainActivity())
                .bind(payload);
        View view = getMainActivity().getLayoutInflater().inflate(R.layout
                .layout_user_like_view, null);
        viewModel.loadPic((ImageView) view.findViewById(R.id.iv_user_like_pic));
        UserLikeViewBinding viewBinding = DataBindingUtil.bind(view);
        viewBinding.setUserLikeViewModel(viewModel);
        getView().showCustomViewDialog(view,
                207,
                false,
                0.8f);
        // The view model gets the dialog only after showCustomViewDialog, because getDialog
        // returns the dialog that call created.
        viewModel.setDialog(getView().getDialog());
    }

    @Override
    public void onActivated() {
        // Refreshes the name and profile, then drops the current sheet when none exists, or when
        // it belongs to another uid and has no pending share for this user; the && binds tighter
        // than ||.
        getModel().refreshUserName();

        refreshProfileInfo(true, true);

        if (getCurrentSheet() == null
                || getCurrentSheet().getUid() != getModel().getUserInfo().getUid().longValue()
                && UserSheetShareManager.getInstance().countPendingByUid(getCurrentSheetId(),
                UserSession.getInstance().getUid()) <= 0L) {
            PresenterController.getInstance().clearCurrentSheet();
        }

        View civAvatar = getView().getView(R.id.civ_avator);
        //获取圆形头像
        final String url = "https://cdn.example/" + getModel().getUserInfo().getHead();
        final String finalUrl;
        if (civAvatar != null) {
            final ViewGroup.LayoutParams params = civAvatar.getLayoutParams();
            finalUrl = ImageUrlUtils.buildPngImageUrl(url, params.width, params.height, 0);
        } else {
            finalUrl = url;
        }
        CircleImageView imageView = (CircleImageView) getView().getView(R.id.civ_avator);
        ImageLoader.getInstance().displayImage(finalUrl,
                imageView, ImageUtil.createDefaultOptions());

        // Starts the same UserSettingTask with type 0 that onStart runs when isActive() is false.
        startSyncTask(0);
    }

    private long getGuestSheetCount() {
        // Counts sheets stored under uid 0, which mergeGuestSheets treats as the guest's sheets.
        return UserSheetRepository.getInstance().countSheets(0L);
    }

    private long getUserSheetCount() {
        return UserSheetRepository.getInstance().countSheets(UserSession.getInstance()
                .getUid());
    }

    /**
     * 合并游客账本
     *
     * @param userCount
     */
    private void mergeGuestSheets(long userCount) {
        // With no sheets of the user's own, the guest data is merged automatically and the in-sync
        // flag is raised first, so a second call is ignored. With sheets of their own, the user
        // picks in MergeUserSheetActivity. Both branches do nothing while a sync is running.
        if (userCount == 0) {
            if (!PresenterController.getInstance().isInSync()) {
                String msg = getMainActivity().getString(R.string.merging_guest_data);
                getMainActivity().showLoadingView(false, msg);
                PresenterController.getInstance().setInSync(true);
                // Start merge task
                ActivityNavigator.startTask(getMainActivity(), new MergeGuestTask(1));
            }
        } else {
            if (!PresenterController.getInstance().isInSync()) {
                ActivityNavigator.startActivity(getMainActivity(), MergeUserSheetActivity.class);
            }
        }
    }

    @Override
    public void onDeactivated() {
        getModel().deactivate();
    }


    /**
     * @param list sheetList
     */
    @Override
    public void onSheetListChanged(List<UserSheetDb> list, int eventType) {
        // Any change to the sheet list only refreshes the home-screen widget.
        WidgetUpdater.getInstance().refreshWidget();
    }

    @Override
    public void onSheetChanged(UserSheetDb newSheet, int eventType) {
        switch (eventType) {
            // Case 0 hides the loading view and then falls through into case 6, so it also
            // refreshes the name and bottom bar and arms homeReady, like case 1.
            case 0:
                getMainActivity().hideLoadingView(true);
            case 6:
                getModel().refreshSheetName();
                updateBottomBar();
                markHomeReady();
                break;
            case 1:
                getModel().refreshSheetName();
                updateBottomBar();
                markHomeReady();
                break;
            case 5:
                // Names change only when the sheet id equals getCurrentSheetId(). The top title
                // changes only on the bill_add page.
                if (newSheet.getId() == getCurrentSheetId()) {
                    //账本名
                    ((MainPresenter) getModel()).drawerSheetName.set(newSheet
                            .getName());
                    // The toolbar title changes only on the bill_add page; the drawer name updates
                    // whichever page is showing.
                    if (currentTag.equals("bill_add")) {
                        //修改顶部账本名
                        getMainActivity().getNavigationBar().setTitleText(newSheet.getName());
                    }
                }
                break;
            default:
                break;
        }

        WidgetUpdater.getInstance().refreshWidget();
    }

    /**
     * @return true is overlay showing
     */
    public boolean isOverlayShowing() {
        // Reports whether the record overlay's center view is visible.
        return overlayController.isCenterVisible();
    }

    public void dismissOverlay() {
        overlayController.hideRecordView();
    }

    private void updateBottomBar() {
        // The bottom bar is visible only when home_show is 0. A missing template gives -1 and
        // hides it. The same value is also passed to the overlay as its record level.
        int show = getSheetType();
        overlayController.setRecordLevel(show);
        if (show == 0) {
            getView().setVisibility(R.id.ll_bottom, View.VISIBLE);
        } else
            getView().setVisibility(R.id.ll_bottom, View.GONE);
    }

    @Override
    public int getSheetType() {
        // Returns the template's home_show, or -1 when no template is loaded.
        SheetTempleteDb dbTemp = PresenterController.getInstance().getSheetTemplete();
        return dbTemp != null ? dbTemp.getHome_show() : -1;
    }

    @Override
    public void onSyncResult(RespTBase<RespSyncData> respBase, int taskType, int statusCode) {

        // Task types 1, 3, 209, 210 and 211 are handed to the sheet helper. Type 4 is ignored. Any
        // other type runs the post-sync checks in the default branch.
        switch (taskType) {
            case 1:
                getSyncPresenter().onQuitUniteResult(respBase);
                break;
            case 3:
                getSyncPresenter().onBackupResult(respBase);
                break;
            case 4:
                break;
            case 209:
                getSyncPresenter().onDeleteResult(respBase);
                break;
            case 210:
            case 211:
                getSyncPresenter().onSyncResult(taskType, respBase);
                break;
            default:
                // A merge is considered only when the status is not "0099", statusCode is 0,
                // isActive() is true and guest sheets exist.
                if (respBase != null
                        && !"0099".equals(respBase.getStatus())) {
                    if (statusCode == 0) {
                        if (isActive() && getGuestSheetCount() > 0) {
                            mergeGuestSheets(getUserSheetCount());
                        }
                    }
                }
                // A user with no sheets and no running sync is sent to AddSheetActivity, unless
                // one is already on the activity stack. Otherwise an existing helper refreshes.
                // The spinner and loading view are cleared in both cases.
                if(getUserSheetCount() == 0
                        && !PresenterController.getInstance().isInSync()){
                    if(ActivityStack.getInstance().findActivityByName(
                            "com.selravo.wjz.activity.sheet.AddSheetActivity") == null){
                        startAddSheetActivity();
                    }

                }else{
                    if(syncHelper!= null){
                        syncHelper.refreshIfNotEmpty();
                    }
                }

                getView().stopRefreshAnimation();
                getMainActivity().hideLoadingView(true);
                break;
        }
    }

    public void onScanClicked() {
        // Request 1011 brings the scan result back to handleActivityResult.
        if(isActive()){
            ActivityNavigator.startActivityForResult(getMainActivity(),
                    CaptureActivity.class, 1011);
        }else{
            runRecordSync();
        }
        EventLogger.logEvent(AnalyticsEvents.Companion.getAppScan());
        EventLogger.logEvent("ScanEntrance_Click");
    }

    public void onNoticeClicked() {
        ActivityNavigator.startActivity(getMainActivity(), NoticeGfActivity.class);
        EventLogger.logEvent(AnalyticsEvents.Companion.getAppPush());
        EventLogger.logEvent("NoticeCenter_Cllick");
    }

    public void onSettingClicked() {
        ActivityNavigator
                .startActivity(getMainActivity(), SettingAppActivity.class);
        EventLogger.logEvent(AnalyticsEvents.Companion.getAppSetting());
        EventLogger.logEvent("AppSetting_Click");
    }

    /**
     * 根据which,actionCode处理选择
     *
     * @param which      选择哪一个
     * @param actionCode 提醒类型代码
     */
    public void dispatchRecordAction(int which, int actionCode) {
        // Passes dialog item picks straight to the sheet helper, creating it on first use.
        getSyncPresenter().onDialogItemClick(which, actionCode);
    }

    /**
     * 记账内容包含家庭相关关键词时，提示邀请配对记账
     */
    private void checkUnitePrompt(String content) {
        // Checked only while unite_prompt is still true and the current sheet has fewer than 2
        // pending shares. The first keyword found in the bill content shows dialog 7 once; for
        // example, content containing "奶粉" triggers it.
        if (StringUtil.isNotEmpty(content)) {
            PreferenceHelper helper = new PreferenceHelper(getMainActivity());
            boolean promptCache = helper.get("unite_prompt", true);
            if (promptCache && UserSheetShareManager.getInstance().countPendingBySheetId(
                    getCurrentSheetId()) < 2) {
                String[] key = {"夫妻", "老公", "老婆", "夫人", "丈夫", "内人", "妻子", "情侣装", "女朋友",
                        "男朋友", "尿不湿", "纸尿裤",
                        "奶瓶", "拉拉裤", "纸尿片",
                        "花王", "好奇", "帮宝适", "雀氏", "妈咪宝贝", "奇酷", "倍康", "爽然", "一朵",
                        "菲比", "奶嘴", "学饮杯", "儿童椅", "哺喂", "新安怡", "调奶器", "暖奶器",
                        "爽身粉",
                        "尿布", "尿垫", "浴盆", "安全座椅", "推车", "学步车", "背带腰凳", "宝宝毯","小枕头",
                        "婴儿床", "抱被", "书包", "爬行垫", "手推车", "护具", "新生儿枕", "喂奶枕", "金水",
                        "吸奶器", "贝亲", "妙思乐", "奶粉", "米糊", "果泥", "肉泥", "磨牙", "清火奶伴"
                        , "爱他美", "诺优能", "惠氏", "美素佳儿", "雅培", "贝因美", "美素", "喜宝", "美赞臣",
                        "特福芬", "清火宝", "鱼泥","胡萝卜泥","蔬菜泥","香蕉泥","豌豆泥",
                        "辅食", "米饼", "小馒头", "手指饼干", "乳钙", "开胃乐",
                        "童装", "童鞋", "婴儿装", "婴儿鞋", "机能鞋", "童帽", "连体衣",
                        "肚兜", "围嘴", "学步鞋", "童车", "积木", "拼图", "毛绒玩具", "遥控模型", "手拍鼓",
                        "叠叠乐", "不倒翁娃", "摇铃", "遥控车", "遥控飞机", "遥控坦克", "床铃", "木童玩具",
                        "玩具", "算盘", "早教书", "益智玩具", "电动玩具", "洋娃娃", "芭比娃娃", "敲琴",
                        "游戏垫", "手指琴", "摇摇马", "雪花片", "叠叠圈", "扭扭车", "游戏机", "过家家",
                        "大黄鸭", "风车", "跳跳椅", "滑板车", "玩偶", "娃娃", "芭比玩具", "费雪",
                        "涂涂乐", "早教", "翻翻书", "儿童书", "早教挂图", "故事机", "点读机",
                        "发声挂图", "早教机", "学习机", "幼教", "婴儿书", "启蒙书", "立体书", "学前班",
                        "兴趣班", "辅导班", "幼儿园", "课本费", "学杂费", "班费", "宝宝药", "儿童药",
                        "安儿乐", "亲子活动", "亲子鞋", "亲子装", "女儿", "儿子", "宝宝", "儿童",
                        "婴儿", "孩子", "给女儿", "月嫂", "产婆", "月子", "坐月子", "育儿", "酒席", "结婚",
                        "喜糖", "喜酒", "婚庆", "钻戒", "婚纱照", "司仪", "影楼", "婚礼", "婚车", "伴郎",
                        "伴娘", "婚检", "结婚证", "婚纱", "婚礼跟妆", "婚礼乐队", "婚礼跟拍", "租婚车"};

                for (String item : key) {
                    if (content.contains(item)) {
                        getView().showDialog(0, getMainActivity().getString(R.string
                                .inivte_she_to_unite_report), R.string.no_need,
                                R.string.go_see_see, 7);
                        break;
                    }
                }
            }
        }
    }

    private void checkAppInstalledFromMarket() {
        try {
            // Every channel except the Google market starts an AppUpdateTask with type 0. A lookup
            // failure is printed and no task starts.
            ApplicationInfo appInfo = getMainActivity().getPackageManager().getApplicationInfo
                    (getMainActivity().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                String market = MyApplication.getComponent().getChannel().getMarket();
                if (!Market.MARKET_GOOGLE.getDisplayName().equals(market)) {
                    startTaskService(new AppUpdateTask(0));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * startStartupTask 启动Task请求
     */
    private void startStartupTask() {
        startTaskService(new StartupRequestTask());

    }

    /**
     * @param type
     */
    private void startSyncTask(int type) {
        startTaskService(new UserSettingTask(type));
    }

    private void startTaskService(Task task) {
        // The task travels to TaskService as the "task_type" extra.
        Intent intent = new Intent(getMainActivity(), TaskService.class);
        intent.putExtra("task_type", task);
        getMainActivity().startService(intent);
    }

    private void showHomeCardAdvert() {
        // Same request as updateCardWhenSheetChanged, but with code 1000 and started through
        // TaskService.
        CardListTask task = CardEventHelper.getInstance().
                createRequest(PresenterController.getInstance().getSheetTempleteId(),
                        UserSession.getInstance().getUid(),
                        1000);
        if (task != null) {
            startTaskService(task);
        }
    }

    private void startAddSheetActivity() {
        Intent intent = new Intent(getMainActivity(), AddSheetActivity.class);
        // The launching intent's extras are forwarded only on the first launch, so a later launch
        // does not replay them.
        if(getMainActivity()!= null && shouldCopyIntent){
            intent.putExtras(getMainActivity().getIntent());
            shouldCopyIntent = false;
        }

        getMainActivity().startActivity(intent);
    }

    protected MainViewActivity getMainActivity() {
        // The view passed to the constructor must be a MainViewActivity, or this cast fails.
        return (MainViewActivity) getView();
    }

    private void markHomeReady(){
        homeReady = true;
    }

    @Subscribe
    public void onOpFinishEvent(OpFinishEvent event) {
        LogManager.getLogger(tag).info("==> receive OpFinishEvent");

        // The guide runs only when homeReady is armed and the start drawer is neither open nor
        // visible. The flag is then cleared, so one arming shows the guide at most once.
        boolean notInTransition = !isDrawerOpen()
                && !isDrawerClosing();

        if(homeReady && notInTransition) {
            showGuideIfNeeded();
            homeReady = false;
        }
    }

    @Subscribe
    public void onOverlayShowEvent(OverlayShowEvent event){
        // The navigation button is disabled while the overlay shows, so the drawer toggle cannot
        // be pressed, and enabled again when it hides.
        if(event.isOverlayShow()){
            setNavButtonEnabled((Toolbar) getView().getView(R.id.common_toolbar), false);
        }else{
            setNavButtonEnabled((Toolbar) getView().getView(R.id.common_toolbar), true);
        }
    }

    @Subscribe
    public void onNotifyShowOnResumeEvent(NotifyShowOnResumeEvent event){
        // Arms the flag that onPause reads to post an OpFinishEvent.
        opFinishPending = true;
    }

    private void showGuideIfNeeded() {
        // Guides apply only with a current sheet whose template has home_show 0. When
        // ImmerseGuide.applyFlag with flag 1 returns true, event 48 first returns to bill_add and
        // closes the drawer, then dialog 8 offers the immersive guide.
        if (PresenterController.getInstance().getCurrentSheetId() == 0) return;
        SheetTempleteDb common = PresenterController.getInstance().getSheetTemplete();
        if (common == null || common.getHome_show() != 0) return;

        if (ImmerseGuide.applyFlag(getMainActivity(),
                1)) {
            EventBus.getDefault().post(new EventMessage(
                            48));
            getView().showDialog(
                    R.string.sound_record_guide,
                    getMainActivity()
                            .getString(
                                    R.string.immerse_guide),
                    R.string.cancel,
                    R.string.start_now,
                    8);
        } else {
            // The bottom guide is posted to the decor view so it runs after the current UI work.
            // It is skipped when hasNetworkError has shown the offline guide instead.
            getMainActivity().getWindow().getDecorView()
                    .post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasNetworkError()) {
                                showBottomGuide();
                            }
                        }
                    });
        }
    }

    private void showGuideOverlay(View targetView, int promptRes) {
        // Requires mImmerseGuide to be created first. The guide view is sized to the content area,
        // added on top of the decor view, and only the target view passes touches through.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) DeviceUtils
                .getContentLayoutParams(getMainActivity(),
                        mImmerseGuide.getGuideView());
        mImmerseGuide.getGuideView().setLayoutParams(params);
        ((FrameLayout) getMainActivity().getWindow().getDecorView())
                .addView(mImmerseGuide.getGuideView());
        mImmerseGuide.setTouchTargets(new View[]{targetView});
        mImmerseGuide.setTextRes(promptRes);
    }

    /**
     * 网络有问题时，显示无网络引导
     * @return
     */
    private boolean hasNetworkError() {
        // When getNetworkType returns -1, bit 1 is set and the result of hideHandworkGuide is
        // returned. For example, 0 becomes 1, the offline guide may show, and the field is cleared
        // back to 0.
        if (NetworkUtil.getNetworkType(getMainActivity())
                == -1) {
            getModel().setCurrentPage(getModel().getCurrentPage() | 1);
            return hideHandworkGuide();
        }
        return false;
    }

    /**
     * 手指动画
     *
     * @return
     */
    private boolean hideHandworkGuide() {
        boolean showed = false;
        // Acts only when the page field is exactly 1 and bill_add is showing. Bit 1 is cleared
        // before the offline guide is requested, and the return value reports whether that guide
        // was shown.
        if (getModel().getCurrentPage() == 1 && currentTag.equals("bill_add")) {
            getModel().setCurrentPage(getModel().getCurrentPage() ^ 1);

            showed = GuideTipsHelper.showOfflineHandworkGuide(getMainActivity(),
                    getView().getView(R.id.iv_handwork));
        }

        return showed;
    }

    private void showBottomGuide() {
        GuideTipsHelper.showDailyBillGuide(getMainActivity(), getView()
                .getView(R.id.ll_bottom));
    }

    private boolean isDrawerOpen(){
        // True only when the start drawer is fully open.
        return getDrawerLayout().isDrawerOpen(Gravity.START);
    }

    private boolean isDrawerClosing(){
        // True whenever any part of the start drawer is on screen, which covers a drawer that is
        // sliding as well as one that is open.
        return getDrawerLayout().isDrawerVisible(Gravity.START);
    }

    private boolean isLeftDrawerOpen(){
        return getDrawerLayout().isDrawerOpen(Gravity.LEFT);
    }

    private void setLeftDrawerOpen(boolean open){
        // Passing true closes the left drawer and false opens it.
        if(open){
            getDrawerLayout().closeDrawer(Gravity.LEFT);
        }else{
            getDrawerLayout().openDrawer(Gravity.LEFT);
        }
    }

    private DrawerLayout getDrawerLayout(){
        return (DrawerLayout) getView().getView(R.id.drawerLayout);
    }

    public void addRecordStateListener(OnRecordStateChangeListener listener) {
        // Adding the same listener twice has no effect.
        if (!recordStateListeners.contains(listener)) {
            recordStateListeners.add(listener);
        }
    }

    private void notifyRecordState(int state) {
        // Called from overlayListener with 0 on show and 1 on hide.
        for (OnRecordStateChangeListener listener : recordStateListeners) {
            listener.onRecordStateChanged(state);
        }
    }

    private void notifyFragmentState(String oldTag, String newTag) {
        // switchFragment calls it before currentTag changes, so listeners receive the old and new
        // tags.
        for (OnFragmentStateChangeListener listener : fragmentStateListeners) {
            listener.onFragmentStateChanged(oldTag, newTag);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShare2FriendsEvent(Share2FriendsEvent event){
        // Runs on the main thread because the share dialog needs the activity's UI.
        ShareDialogHelper.showShareDialog(getMainActivity());
    }

    /**
     * Carries no data; receiving it is the signal. Builder.build wraps a new instance in an
     * EventPoster, which delivers it to onShare2FriendsEvent.
     */
    public static class Share2FriendsEvent {

        public static class Builder {

            public EventPoster build() {
                Share2FriendsEvent event = new Share2FriendsEvent();
                return new EventPoster<>(event);
            }
        }
    }

    /**
     * Receives the previous and new tags passed to switchFragment.
     */
    public interface OnFragmentStateChangeListener {
        void onFragmentStateChanged(String oldTag, String newTag);
    }

    public interface OnRecordStateChangeListener {
        /**
         * State values passed to onRecordStateChanged; notifyRecordState sends 0 when the record
         * overlay shows and 1 when it hides.
         */
        int RECORD_STATE_HIDDEN = 1;
        int RECORD_STATE_SHOW = 0;

        void onRecordStateChanged(int state);
    }

    /**
     * Set through setDrawerListener. The drawer toggle calls close() in onDrawerClosed and open()
     * in onDrawerOpened once a sheet is current.
     */
    public interface DrawerLayoutListener {
        void close();

        void open();
    }
}

/*
 * Gesture lock screen. It loads the saved pattern for the current user's lock key from preferences
 * and compares each drawn pattern with it. On a match it clears the session's lock flags and
 * finishes, returning RESULT_OK when a caller waits for a result. Wrong attempts are counted
 * inside a one-minute window, and a wrong fifth attempt logs the user out locally and opens the
 * login screen. Intent extras switch between the app-unlock mode, which can also show quick
 * bookkeeping buttons for the current sheet, and the titled verification mode used by the settings
 * screen.
 */
package com.selravo.wjz.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseActivity;
import com.selravo.wjz.activity.bill.BillDetailsActivity;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.bill.query.SheetTempleteCache;
import com.selravo.wjz.bill.query.UserSheetChildRepository;
import com.selravo.wjz.bill.query.UserSheetRepository;
import com.selravo.wjz.greendao.SheetTempleteDb;
import com.selravo.wjz.greendao.UserSheetCatalogDb;
import com.selravo.wjz.greendao.UserSheetChildDb;
import com.selravo.wjz.http.ImageUrlUtils;
import com.selravo.wjz.logic.BillCatalogHelper;
import com.selravo.wjz.logic.RecordLayoutManager;
import com.selravo.wjz.logic.RecordViewAction;
import com.selravo.wjz.logic.SplashAdManager;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.model.logic.BillField;
import com.selravo.wjz.model.view.VUserBill;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.LockPatternView;
import com.selravo.wjz.common.AppLog;
import com.selravo.wjz.utils.DateHelper;
import com.selravo.wjz.utils.ImageUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.selravo.wjz.utils.ViewUtils;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.api.http.ApiRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LockActivity extends BaseActivity implements View.OnClickListener,LockPatternView.OnPatternListener {

    /**
     * Extra key read in onCreate. When true the lock-time tip text is shown; when absent it
     * defaults to false.
     */
    public static final String INTENT_NEED_SHOW_LOCK_TIPS = "intent_need_show_lock_tips";

    @Bind(R.id.profile_image)
    CircleImageView     iv_head;

    Context mContext;
    private LockPatternView lock_pattern;
    private TextView lock_pattern_forget,lock_pattern_tv_pwd_wrong;
    private PreferenceHelper sp;
    private String mCode;
    /**
     * Saved pattern, decoded once in onCreate. Each drawn pattern is compared with it by list
     * equality, so the order of the cells matters.
     */
    private List<LockPatternView.Cell> lockPattern;
    /**
     * Id of the first child sheet of the current sheet, or 0 when none was found. Manual entry
     * refuses to start when the sheet requires a child and this is 0.
     */
    private long mSheetChildId;
    private RecordViewAction mViewAction;

    /**
     * 最大尝试次数
     */
    private final int MAX_TRY = 5;
    /**
     * 锁的时间，毫秒（1分钟）
     */
    private final int MAX_LOCK_TIME = 60 * 1000;
    private boolean  toMainView;
    /**
     * Attempt number of the next drawn pattern, starting at 1. It only grows on a wrong pattern
     * while the wrong-count hint is shown.
     */
    int trys = 1;
    /**
     * Time of the first attempt in the current one-minute window, in epoch milliseconds.
     */
    long firsttime = 0;
    /**
     * 是否需要声控图标
     */
    private boolean isNeedShowSound = true;
     /**
     * 是否需要显示title
     */
    private boolean isNeedShowTitle = false;
    /**
     * 是否需要显示锁错误次数提示
     */
    private boolean isNeedShowWrongTimes = true;
    /**
     * home_show value from the sheet template, or -1 until a template is found. A value above 0
     * makes a child sheet mandatory for manual entry.
     */
    private int mHomeShow = -1;

    //是否需要展示锁上锁时间提示
    private boolean isNeedShowLockTips = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Defaults are sound buttons on, title off and wrong-count hint on. The settings screen
        // passes sound false and title true to turn this into a titled verification page.
        isNeedShowSound = getIntent().getExtras().getBoolean("needShowSound", true);
        isNeedShowTitle = getIntent().getExtras().getBoolean("needShowTitle", false);
        isNeedShowWrongTimes = getIntent().getExtras().getBoolean("needShowWrongtimes", true);
        isNeedShowLockTips = getIntent().getExtras().getBoolean(INTENT_NEED_SHOW_LOCK_TIPS);

        lock_pattern = (LockPatternView) findViewById(R.id.lock_pattern);
        lock_pattern_forget = (TextView) findViewById(R.id.lock_pattern_forget);
        lock_pattern_tv_pwd_wrong = (TextView)findViewById(R.id.tv_pwd_wrong);
        sp = new PreferenceHelper(this);
        String Lock_key = UserSession.getInstance().getLockKey();
        String strLock = sp.get(Lock_key, "");
        // With no saved pattern there is nothing to check. The screen closes at once, before event
        // bus registration and before any listener or view setup.
        if( StringUtil.isEmpty(strLock)) {
            finish();
            return;
        }
        EventBus.getDefault().register(this);

        lockPattern = LockPatternView.stringToPattern(strLock);
        init();

        if(isNeedShowSound){
            // Quick bookkeeping controls are only built when a current sheet exists (id above 0)
            // and its template can be found, first from the presenter and then from the template
            // cache.
            long sheetId = PresenterController.getInstance().getCurrentSheetId();
            if(sheetId>0) {
                SheetTempleteDb recordLevel = PresenterController.getInstance().getSheetTemplete();
                if(recordLevel == null){
                    recordLevel = SheetTempleteCache.getInstance().findBySheetId(sheetId);
                }
                if(recordLevel != null){
                    mHomeShow = recordLevel.getHome_show();
                    String field = recordLevel.getBill_field();
                    // bill_field holds JSON. A bill2text value of 1 selects the speech record bar;
                    // any other value selects the plain manual entry button.
                    BillField billField = new Gson().fromJson(field,BillField.class);
                    AppLog.debug(TAG,billField.getBill2text()==1?"显示智能记账":"显示手工记账");
                    if(billField.getBill2text()==1){
                        RelativeLayout rl_all = (RelativeLayout)findViewById(R.id.rl_lock);
                        // Inflating with attachToRoot true adds the bar into rl_lock, which lets
                        // the findViewById calls below reach its children.
                        getLayoutInflater().inflate(R.layout.layout_record_button,rl_all,true);
                        findViewById(R.id.iv_handwork).setOnClickListener(this);
                        findViewById(R.id.iv_textwork).setOnClickListener(this);

                        ((TextView)findViewById(R.id.tv_send)).setTextColor(TintHelper.getThemeColor());
                        // The press state of the speech button pairs the dark theme color with the
                        // normal theme color, so it follows the current tint.
                        TintHelper.StateSelectorDrawable selectorDrawable = TintHelper.createStateSelector(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor());
                        View pressView = findViewById(R.id.tav_press_speech);
                        ViewUtils.applySelector(pressView, selectorDrawable);

                        // RecordLayoutManager and RecordViewAction hold each other. mViewAction
                        // stays null in the manual-only layout, and isRecordShow and
                        // onActivityResult check for that.
                        RecordLayoutManager recordLayoutManager = new RecordLayoutManager(this);
                        mViewAction = new RecordViewAction(this,recordLayoutManager);
                        recordLayoutManager.setRecordView(mViewAction);
                        mViewAction.setRecordLevel(mHomeShow);
                    }else {
                        RelativeLayout rl_all = (RelativeLayout)findViewById(R.id.rl_lock);
                        getLayoutInflater().inflate(R.layout.layout_hand_work,rl_all,true);
                        findViewById(R.id.tv_handwork).setOnClickListener(this);
                    }
                }
            }
            // Runs whenever sound mode is on, even when sheetId is not above 0. The first child
            // found supplies mSheetChildId and the bg_image code used later to choose income or
            // expense.
            UserSheetChildDb userSheetChildDb = UserSheetChildRepository.getInstance().findFirstByUserSheetId(sheetId);
            if(userSheetChildDb != null) {
                mSheetChildId = userSheetChildDb.getId();
                mCode = userSheetChildDb.getBg_image();
                if (mViewAction != null) {
                    mViewAction.setTimeout(mSheetChildId);
                }
            }
        }

        // The titled mode hides the forget link, so logging out through it is only possible in
        // unlock mode.
        if(isNeedShowTitle) {
            findViewById(R.id.appbarlayout_toolbar).setVisibility(View.VISIBLE);
            lock_pattern_forget.setVisibility(View.GONE);
        }
        else {
            findViewById(R.id.appbarlayout_toolbar).setVisibility(View.GONE);
        }

        if (isNeedShowLockTips) {
            findViewById(R.id.tv_lock_time_tips).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.tv_lock_time_tips).setVisibility(View.GONE);
        }

        // The splash ad click event with action 1 is posted only when the user owns at least one
        // sheet.
        long count = UserSheetRepository.getInstance().countSheets(UserSession.getInstance().getUid());
        if (count != 0)
            new SplashAdManager.SplashAdClickEvent.Builder().withAction(1).build().post();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_lock;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * 初始化手势监听、忘记手势入口和头像
     */
    void init() {
        // to_main_true decides, in onPatternDetected, whether a correct pattern just finishes or
        // first sets RESULT_OK.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            toMainView = bundle.getBoolean("to_main_true");
        }

        lock_pattern.setOnPatternListener(this);

        lock_pattern_forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forget flow: once the session logout completes, the gesture is marked forgotten,
                // the server setting is switched off and the login screen opens.
                UserSession.getInstance().logoutWithActivity(new UserSession.Callback() {
                    @Override
                    public void onComplete() {
                        gestureWrong();
                        ActivityNavigator.startActivity(LockActivity.this, LoginActivity.class);
                    }
                }, (Activity) mContext);
            }
        });
        //加载图像
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        if (userInfo != null && StringUtil.isNotEmpty(userInfo.getHead())) {
            // The avatar is requested at 200 by 200 and only when the user has a head image;
            // otherwise the layout's default image stays.
            String headURL = ImageUrlUtils.buildImageUrl("https://files.cdn-host.example/", userInfo.getHead(), 200, 200);
            ImageLoader.getInstance().displayImage(headURL, iv_head, ImageUtil.createDefaultOptions());
        }
    }
    @Override
    public void onEventMainThread(EventMessage event) {
        // Any other event type, or a null event, is ignored.
        if (event != null && 30 == event.getType()) {
           finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code -111 switches the record view to input mode 1. Other results, and the
        // manual-only layout, are ignored.
        if(resultCode == -111 && mViewAction != null) {
            mViewAction.setInputMode(1);
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open record panel and consumes the key.
            if(isRecordShow()) {
                mViewAction.hideRecordView();

                return true;
            }
            if(isNeedShowTitle)
                return super.onKeyDown(keyCode, event);

            // In unlock mode back cannot dismiss the lock, so the whole task is sent to the
            // background instead. Keys other than back also return false without reaching the base
            // class.
            moveTaskToBack(true);
            return false;
        }
        return false;
    }
    public boolean isRecordShow() {
        // Returns false whenever the record bar was not built.
        return mViewAction == null?false:mViewAction.isCenterVisible();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_handwork:
                // Current sheet id 0 means there is no sheet, so a bill cannot be created until
                // the user unlocks and makes one.
                if(PresenterController.getInstance().getCurrentSheetId() == 0){
                    showToast("目前无账本，需解锁后新建账本");
                    return;
                }
                if(mHomeShow > 0 && mSheetChildId == 0L) {
                    showToast("目前无子账本，需解锁后新建子账本");
                    return;
                }
                if(isRecordShow()){
                    mViewAction.hideRecordView();
                }
                // Prefills a bill with the child sheet, user, sheet and current time, and
                // normalizes its currency before handing it to BillDetailsActivity.
                Intent billIntent = new Intent(this, BillDetailsActivity.class);
                billIntent.putExtra("bill_operate_type", 0); // 手工记账
                VUserBill vUserBill = new VUserBill();
                vUserBill.user_sheet_child_id.set(mSheetChildId);
                vUserBill.uid.set(UserSession.getInstance().getUid());
                vUserBill.user_sheet_id.set(PresenterController.getInstance().getCurrentSheetId());
                vUserBill.transformTime(DateHelper.getNowMillis(true)); // 更新日期
                BillCatalogHelper.normalizeBillCurrency(vUserBill);
                billIntent.putExtra("presenter_type", 0);
                billIntent.putExtra("RespText2Bill",vUserBill);
                billIntent.putExtra("User_sheet_child_id", mSheetChildId);
                // When there is a bg_image code, the matching catalog decides is_income. Without a
                // code, or with no matching catalog, the extra is left out.
                if(StringUtil.isNotEmpty(mCode)) {
                    UserSheetCatalogDb catalog = BillCatalogHelper.findCatalogByIconCode(PresenterController.getInstance().getCurrentSheetId(), mCode);
                    if(catalog != null) {
                        boolean isIncome = BillCatalogHelper.isIncomeCatalog(catalog);
                        billIntent.putExtra("is_income", isIncome);
                    }
                }
                startActivity(billIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
        // The path turns green while drawing; a wrong result repaints it red.
        lock_pattern.getmPathPaint().setColor(Color.GREEN);
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
        Log.d(TAG, "cells: " + pattern.size());
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");
        // Worked example: wrong attempts 1 to 4 show 4, 3, 2 and 1 tries left and raise trys to 5.
        // The fifth pattern then either unlocks or logs out.
        if (trys == 1) {
            firsttime = System.currentTimeMillis();
        }

        // The window is measured from the first attempt, not the latest one. Once more than 60000
        // ms have passed, the count restarts at 1 before this pattern is judged.
        if (System.currentTimeMillis() - firsttime > MAX_LOCK_TIME) {
            trys = 1;
            firsttime = System.currentTimeMillis();
        }
        // Last allowed attempt: only a match at exactly MAX_TRY unlocks. Anything else marks the
        // gesture forgotten, turns the server setting off, logs out locally, and opens login with
        // is_can_back false.
        if (trys > MAX_TRY - 1) {
            if (trys == MAX_TRY && pattern.equals(lockPattern)) {
                UserSession.getInstance().setLockScreen(false);
                UserSession.getInstance().setForgetLockGesture(false);
                if (toMainView) {
                    finish();
                } else {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            } else {
                gestureWrong();
                showToast("5次输入错误，请重新登录");
                UserSession.getInstance().logoutLocal(new UserSession.Callback() {
                    @Override
                    public void onComplete() {
                        Intent intent = new Intent(LockActivity.this, LoginActivity.class);
                        intent.putExtra("is_can_back", false);
                        startActivity(intent);
                    }
                });
            }
        } else if (pattern.equals(lockPattern)) {
            // Correct pattern before the limit: clears the lock and forgotten flags, then
            // finishes, adding RESULT_OK unless to_main_true was set.
            UserSession.getInstance().setLockScreen(false);
            UserSession.getInstance().setForgetLockGesture(false);
            if (toMainView) {
                finish();
            } else {
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } else {
            if (isNeedShowWrongTimes) {
                lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                lock_pattern.getmPathPaint().setColor(Color.RED);
                // The remaining count is MAX_TRY minus trys, taken before trys is raised, so the
                // first miss shows 4.
                lock_pattern_tv_pwd_wrong.setText(String.format(this.getResources().getString(R.string.activity_lock_pwdwrong_t), MAX_TRY - trys));
                lock_pattern_tv_pwd_wrong.setTextColor(this.getResources().getColor(R.color.theme_red_color));
                //视觉上显示完整图案
                lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // Input stays disabled until the view clears the wrong pattern later.
                lock_pattern.disableInput();
                lock_pattern.clearPatternLater();
                trys++;
            } else {
                // Without the hint, wrong attempts are never counted, so this mode never reaches
                // the logout branch.
                lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                lock_pattern.getmPathPaint().setColor(Color.RED);
                lock_pattern_tv_pwd_wrong.setText(String.format(this.getResources().getString(R.string.activity_lock_pwdwrong)));
                lock_pattern_tv_pwd_wrong.setTextColor(ContextCompat.getColor(this, R.color.theme_red_color));
                //视觉上显示完整图案
                lock_pattern.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                lock_pattern.disableInput();
                lock_pattern.clearPatternLater();
            }
        }
    }

    public void gestureWrong(){
        // Marks the gesture as forgotten in the session and tells the server to switch the gesture
        // setting off.
        UserSession.getInstance().setForgetLockGesture(true);
        apiGestureLock();
    }

    private void apiGestureLock(){
        // The response is cast to RespBase and then ignored. The activity's hashCode is passed
        // along with the request.
        ApiRequests.saveUserSetting("gesture", "off", new ApiRequest() {
            @Override
            public void finish(Object object) {
                handleResponse((RespBase) object);
            }

            public void handleResponse(RespBase respBase){

            }
        }, hashCode());
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int currentStyleColor) {
        toolbarController.setTitleRes(R.string.lock_pswd);
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
    }
}

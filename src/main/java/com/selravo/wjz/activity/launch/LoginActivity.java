/*
 * Handles sign-in by account and password, plus QQ and WeChat sign-in, on a screen whose back
 * behaviour depends on how it was opened. onCreate reads the launch flags and creates the
 * LoginPresenter before the base onCreate, then reports a splash-ad click and passes the intent to
 * the navigation helper. The views are wired later in initView, once the base class calls
 * initAfterDecorViewPost: a shared text watcher gates the login button, and the activity stack
 * decides the back icon and swipe-back. onClick routes each click to the presenter or to another
 * screen, followed by an analytics event whose name depends on startFromRegister.
 */
package com.selravo.wjz.activity.launch;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.other.FindPswdBackActivity;
import com.selravo.wjz.config.Market;
import com.selravo.wjz.logic.SplashAdManager;
import com.selravo.wjz.mvp.presenter2.LoginPresenter;
import com.selravo.wjz.mvp.view.FinishStyleView;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.ui.tint.TintDrawableSource;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.ui.view.AutoCompleteEditText;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AppUtils;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 登录页
 */
public class LoginActivity extends BaseSwipeBackActivity implements View.OnClickListener, FinishStyleView {

    private String mImageUrl;
    private String mInterfaceUrl;
    /**
     * Set only from the is_can_back extra, so with no extras bundle it stays false: onCreate hides
     * the back icon and onKeyDown blocks the back key.
     */
    private boolean isCanBack;
    /**
     * Forwarded to RegistActivity as have_a_look_visible and, inverted, as already_regist.
     */
    private boolean lookViewVisible = true;
    /**
     * When false, initView hides the register link.
     */
    private boolean registVisible = false;

    private LoginPresenter mPresenter;
    private InputMethodManager mImm;

    /**
     * Selects the Guest_ or the plain analytics event names, and makes the register link finish
     * this screen instead of opening RegistActivity.
     */
    private boolean startFromRegister = false;

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        // Reads mPresenter, which onCreate creates before calling the base onCreate, so it is
        // already set if the base setup asks for the transition mode.
        return mPresenter.buildAuthModel();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            // These defaults apply only when a bundle exists: is_can_back and regist_visible
            // default to true here, while the field defaults would leave them false.
            isCanBack = bundle.getBoolean("is_can_back", true);
            lookViewVisible = bundle.getBoolean("have_a_look_visible", true);
            registVisible = bundle.getBoolean("regist_visible", true);
            startFromRegister = bundle.getBoolean("start_from_register", false);
        }

        // Created before super.onCreate because getOverridePendingTransitionMode dereferences it.
        mPresenter = new LoginPresenter(this);

        super.onCreate(savedInstanceState);
        setPresenter(mPresenter);
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the icon early; initView later sets its visibility again from the activity stack.
        if (!isCanBack) {
            getView(R.id.iv_ic_back).setVisibility(View.GONE);
        }

        if (getIntent() != null) {
            boolean isFromSplashAct = getIntent().getBooleanExtra("is_from_splash_act", false);
            if (isFromSplashAct) {
                // Posted only when the splash screen opened this activity, with action 3 for this
                // screen.
                new SplashAdManager.SplashAdClickEvent.Builder().withAction(3).build().post();
            }

            AppUtils.handleNavIntent(this, getIntent());
        }
    }


    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // Unchecked cast: the caller's declared type picks the view class, and a wrong type fails
        // with ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    @Override
    protected void initAfterDecorViewPost() {
        super.initAfterDecorViewPost();
        // Views are wired here, after the decor view is posted, rather than in onCreate.
        initView();
    }

    private void initView() {
        TintClearEditText et = getView(R.id.et_password);
        // The same watcher is attached to both fields, so an edit in either one re-evaluates the
        // login button.
        et.addTextChangedListener(textWatcher);
        // Starts masked; PasswordVisibilityListener switches the variation when the eye checkbox
        // changes.
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        CheckBox checkBox = getView(R.id.cb_login_phone_pswd_eye);
        checkBox.setOnCheckedChangeListener(new PasswordVisibilityListener());

        AutoCompleteEditText acet = getView(R.id.et_account);
        acet.getEditText().addTextChangedListener(textWatcher);

        TintTextView tv = getView(R.id.tv_login);
        tv.setTintBackgroundListener(new TintDrawableSource() {

            @Override
            public WeakReference<Drawable> getDrawableRef() {
                // Each call builds a new state drawable from the current theme colours with a
                // four_dp corner radius and wraps it in a fresh WeakReference.
                int cornerRadii = getResources().getDimensionPixelSize(R.dimen.four_dp);
                Drawable drawable = TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(),
                        TintHelper.getThemeColor(), cornerRadii);
                return new WeakReference<>(drawable);
            }
        });

        tv.setTintBackground(tv.getDrawableRef());
        // Stays disabled until the text watcher sees a non-empty account and a password of at
        // least six characters.
        tv.setEnabled(false);
        tv.setOnClickListener(this);

        setQQLoginVisible();

        getView(R.id.tv_register).setOnClickListener(this);
        getView(R.id.tv_forget_password).setOnClickListener(this);
        getView(R.id.btn_weixin_login).setOnClickListener(this);

        ImageView iv = getView(R.id.iv_ic_back);
        iv.setOnClickListener(this);
        if (!registVisible) {
            setVisibility(R.id.tv_register, View.GONE);
        }

        // A stack of 0 or 1 activities leaves nothing to return to, so the icon and swipe-back are
        // off. With two or more, an open LockActivity turns both on and takes precedence over
        // SplashActivity, an open SplashActivity turns both off, and otherwise only the icon is
        // shown while swipe-back keeps its current state.
        if (ActivityStack.getInstance().size() <= 1) {
            iv.setVisibility(View.GONE);
            setSwipeBackEnable(false);
        } else if (ActivityStack.getInstance().size() >= 2) {
            Activity lockActivity = ActivityStack.getInstance().findActivityByName("com.selravo.wjz.activity.setting.LockActivity");
            Activity splashActivity = ActivityStack.getInstance().findActivityByName("com.selravo.wjz.activity.launch.SplashActivity");
            if (lockActivity != null) {
                iv.setVisibility(View.VISIBLE);
                setSwipeBackEnable(true);
            } else if (splashActivity != null) {
                iv.setVisibility(View.GONE);
                setSwipeBackEnable(false);
            } else {
                iv.setVisibility(View.VISIBLE);
            }
        }

        setLastLoginView(UserSession.getInstance().getLastLoginType());

        initInterfaceProduction();
    }


    private void initInterfaceProduction() {
    }

    @Override
    public void setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        // Skips null views and changes that would set the same value, so callers can pass ids that
        // may be missing from the layout.
        if (view == null || view.getVisibility() == visibility) {
            return;
        }

        view.setVisibility(visibility);
    }

    @Override
    public void setFinishStyle(boolean finishStyle) {
        ImageView iv = getView(R.id.iv_ic_back);
        // true only disables swipe-back; false also switches the back icon to the gray drawable.
        if (finishStyle) {
            setSwipeBackEnable(false);
        } else {
            iv.setImageResource(R.drawable.ic_back_gray);
            setSwipeBackEnable(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for back while isCanBack is false skips the base handling, so the key
        // does not close the screen; other keys pass through.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isCanBack) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 报登陆/注册页相关事件
     */
    private void reportLoginEvent() {
        // Each report method below follows this pattern: the Guest_ name when the screen was
        // opened from registration, the plain name otherwise.
        if (startFromRegister) {
            EventLogger.logEvent("Guest_LoginPage_Login");
        } else {
            EventLogger.logEvent("LoginPage_Login");
        }
    }

    private void reportNewUserRegister() {
        if (startFromRegister) {
            EventLogger.logEvent("Guest_LoginPage_NewUser");
        } else {
            EventLogger.logEvent("LoginPage_NewUser");
        }
    }

    private void reportForgetPwd() {
        if (startFromRegister) {
            EventLogger.logEvent("Guest_LoginPage_ForgetPassword");
        } else {
            EventLogger.logEvent("LoginPage_ForgetPassword");
        }
    }

    private void reportQQLogin() {
        if (startFromRegister) {
            EventLogger.logEvent("Guest_LoginPage_QQ");
        } else {
            EventLogger.logEvent("LoginPage_QQ");
        }
    }

    private void reportWechatLogin() {
        if (startFromRegister) {
            EventLogger.logEvent("Guest_LoginPage_Wechat");
        } else {
            EventLogger.logEvent("LoginPage_Wechat");
        }

    }

    private void reportBackClick() {
        if (startFromRegister) {
            EventLogger.logEvent("Guest_LoginPage_Back");
        } else {
            EventLogger.logEvent("LoginPage_Back");
        }
    }

    @Override
    public void onClick(View v) {
        boolean accountMatches;
        switch (v.getId()) {
            case R.id.acet_right_view:   //根据输入框显示相应的账号申城组件
                // The tag holds a Boolean, and its negation is passed on so each tap toggles the
                // account match list.
                accountMatches = (Boolean) v.getTag();
                mPresenter.showAccountMatches(!accountMatches, null);
                break;

            case R.id.tv_login:  //登录
                // The event is reported right after the hand-off, whatever the presenter's
                // outcome.
                mPresenter.registerAccount(getInputText(R.id.et_account), getInputText(R.id.et_password));
                reportLoginEvent();
                break;

            case R.id.btn_qq_login:    //qq登录
                mPresenter.startQqLogin();
                reportQQLogin();
                break;

            case R.id.btn_weixin_login:  //微信登录
                mPresenter.startWxLogin();
                reportWechatLogin();
                break;

            case R.id.tv_register:
                reportNewUserRegister();
                // When opened from registration, this screen finishes instead of opening another
                // RegistActivity.
                if (startFromRegister) {
                    finish();
                } else {
                    //注册
                    HashMap<String, Object> value = new HashMap<>();
                    value.put("have_a_look_visible", lookViewVisible);
                    // already_regist is always the inverse of have_a_look_visible.
                    value.put("already_regist", !lookViewVisible);
                    ActivityNavigator.startActivityWithExtras(this, RegistActivity.class, value);
                    mPresenter.onRegisterClicked();
                }

                break;

            case R.id.tv_forget_password:
                //找回密码
                HashMap<String, Object> map = new HashMap<>();
                // Pre-fills password recovery with whatever account text was typed, which may be
                // empty.
                map.put("login_account", getInputText(R.id.et_account));
                ActivityNavigator.startActivityWithExtras(this, FindPswdBackActivity.class, map);
                reportForgetPwd();
                break;

            case R.id.iv_ic_back:
                // isShown is true only when the icon and all its ancestors are visible, so a click
                // on a hidden icon does nothing.
                if (getView(R.id.iv_ic_back).isShown()) {
                    finish();
                    reportBackClick();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the presenter, and the base implementation is not called.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before the base teardown, using the window token of acet_input.
        hideInput();
        super.onDestroy();
    }

    @Override
    public void hideInput() {
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(getView(R.id.acet_input).getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Code 1 marks btn_qq_login and its tip, code 2 marks btn_weixin_login and its tip, -1 shows
     * the WeChat tip with the activity_login_lover_tips text when the WeChat button is visible,
     * and any other value hides both tips.
     */
    private void setLastLoginView(int lastLogin) {
        if (lastLogin == 1) {
            setTipShown(R.id.btn_qq_login, R.id.tv_qq_login_tip,
                    R.id.btn_weixin_login, R.id.tv_wechat_login_tip);
        } else if (lastLogin == 2) {
            setTipShown(R.id.btn_weixin_login, R.id.tv_wechat_login_tip,
                    R.id.btn_qq_login, R.id.tv_qq_login_tip);
        } else {
            if (lastLogin == -1) {
                if (getView(R.id.btn_weixin_login).getVisibility() == View.VISIBLE) {
                    // For -1 the QQ tip turns INVISIBLE and keeps its space while the WeChat tip
                    // is shown.
                    getView(R.id.tv_qq_login_tip).setVisibility(View.INVISIBLE);

                    getView(R.id.tv_wechat_login_tip).setVisibility(View.VISIBLE);
                    ((TextView) getView(R.id.tv_wechat_login_tip)).setText(getString(R.string.activity_login_lover_tips));
                } else {
                    setTipsGone();
                }
            } else {
                setTipsGone();
            }
        }
    }

    private void setTipShown(int rootIdWchat, int tvWchat, int rootIdQq, int tvQq) {
        // The first button and tip pair is the one to highlight. If that button is missing or not
        // visible, both tips are hidden.
        if (getView(rootIdWchat) == null || getView(rootIdWchat).getVisibility() != View.VISIBLE) {
            setTipsGone();
        } else {
            getView(tvWchat).setVisibility(View.VISIBLE);
            // The other tip is INVISIBLE, keeping its layout space, when its button is visible,
            // and GONE otherwise.
            if (getView(rootIdQq).getVisibility() == View.VISIBLE) {
                getView(tvQq).setVisibility(View.INVISIBLE);
            } else {
                getView(tvQq).setVisibility(View.GONE);
            }
        }
    }

    private void setTipsGone() {
        getView(R.id.tv_wechat_login_tip).setVisibility(View.GONE);
        getView(R.id.tv_qq_login_tip).setVisibility(View.GONE);
    }

    private String getInputText(int resId) {
        View view = getView(resId);

        // The TintClearEditText branch reads et_password's text, an AutoCompleteEditText gives its
        // inner EditText's text, and any other view is cast to EditText.
        if (view != null) {
            if (view instanceof TintClearEditText) {
                return ((TintClearEditText) getView(R.id.et_password)).getText().toString();

            } else if (view instanceof AutoCompleteEditText) {
                return ((AutoCompleteEditText) view).getEditText().getText().toString();
            }
        }

        return ((EditText) view).getText().toString();
    }

    private class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            TintClearEditText et = getView(R.id.et_password);
            if (isChecked) {
                // Checked shows the characters and unchecked masks them again; the cursor is then
                // moved to the end.
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            // Seek to the end of the text.
            Editable text = et.getText();
            Selection.setSelection(text, text.length());
        }
    }

    /**
     * Shared by the account and password fields; only onTextChanged does anything.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AutoCompleteEditText acet = getView(R.id.et_account);
            TintClearEditText et = getView(R.id.et_password);

            int accountLength = acet.getEditText().getText().length();
            int passwordLength = et.getText().length();
            // Example: account "a" with password "12345" keeps login disabled, a sixth password
            // character enables it, and clearing the account disables it again.
            if (accountLength > 0 && passwordLength >= 6) {
                getView(R.id.tv_login).setEnabled(true);
            } else {
                getView(R.id.tv_login).setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void setQQLoginVisible() {
        // QQ login is offered only for the com.selravo.wjz package outside the Google market.
        // Everywhere else the whole rl_qq_login row is hidden.
        if ("com.selravo.wjz".equals(this.getPackageName())) {
            try {
                ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (ai != null) {
                    String marketName = MyApplication.getComponent().getMarketProvider().getMarketName();
                    //去掉谷歌应用商店QQ登录渠道
                    if (!Market.MARKET_GOOGLE.getDisplayName().equals(marketName)) {
                        setVisibility(R.id.btn_qq_login, View.VISIBLE);
                        // The QQ button gets its click listener only in this branch.
                        getView(R.id.btn_qq_login).setOnClickListener(this);
                    } else {
                        setVisibility(R.id.rl_qq_login, View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setVisibility(R.id.rl_qq_login, View.GONE);
        }
    }
}

/*
 * Drives the sign-up screen in two modes: phone (number, verification code and password) and email
 * (address and password). toggleRegisterMode switches between them by flipping the inherited
 * isPhoneMode flag. The constructor wires every view, listener and the agreement text, then sets
 * an AuthRegPresenter model. One shared click listener routes taps by view id, and one TextWatcher
 * decides after each edit whether the register button is enabled. Form registration goes through
 * doRegister, while third-party auth data arriving in onLoginDataReady registers through
 * registerCallback; both success paths store the user, mark a manual login and return to
 * MainViewActivity.
 */
package com.selravo.wjz.mvp.presenter2;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.ActivityStack;
import com.selravo.wjz.activity.MainViewActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.launch.LoginActivity;
import com.selravo.wjz.activity.sheet.AddSheetActivity;
import com.selravo.wjz.analytics.AnalyticsEvents;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.config.Market;
import com.selravo.wjz.observer.LocationHelper;
import com.selravo.wjz.logic.WidgetUpdater;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.mvp.presenter.AuthRegPresenter;
import com.selravo.wjz.mvp.view.InputTextView;
import com.selravo.wjz.model.HpUser;
import com.selravo.wjz.model.api.AuthModel;
import com.selravo.wjz.model.api.response.RespTBase;
import com.selravo.wjz.ui.tint.TintDrawableSource;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.ui.view.TimerButton;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.AnalyticsUtil;
import com.selravo.wjz.utils.PreferenceHelper;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.lanrovan.wjz.common.analytics.EventLogger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class RegisterPresenter extends RegisterPhoneEmailPresenter {


    /**
     * Looked up in initRegisterButton and then filled by setupAgreementText with the two linked
     * phrases.
     */
    private TextView agreementText;

    /**
     * Null-checked wherever it is used. When it is absent, checkAgreement lets registration
     * through and the saved agreement state is never applied.
     */
    private CheckBox agreeCheckBox;

    /**
     * Read only when toggleRegisterMode returns to phone mode. True shows the gray back arrow
     * there; false shows the close icon. Email mode always shows the back arrow.
     */
    private boolean backIconGray = false;


    /**
     * A field initializer, so it already exists when the constructor body runs initRegisterButton,
     * which attaches it to every button.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_ic_back: {
                    // In phone mode the back button closes the screen. In email mode it only
                    // switches back to phone mode.
                    if (isPhoneMode) {
                        getBaseActivity().finish();
                    } else {
                        toggleRegisterMode();
                    }
                    trackBack();
                    break;
                }
                case R.id.btn_get_verification_code: {
                    // Sends the current text of the phone field as it stands; updateMobileButtons
                    // is where its length gets checked.
                    requestAuthCode(String.valueOf(phoneAccountInput.getText()), true);
                    break;
                }
                case R.id.tv_regist:
                    // The agreement check runs first and && short-circuits, so an unchecked box
                    // shows only its toast and checkInput is skipped.
                    if (checkAgreement() && checkInput()) {
                        getView().hideInput();
                        // buildRequest has to run before doRegister, because doRegister sends the
                        // inherited request field and copies its account and password into the
                        // stored user.
                        buildRequest();
                        doRegister();
                        trackRegister();
                    }
                    break;
                //登录
                case R.id.tv_aleady_regist: {
                    // Opens LoginActivity with three boolean extras under these keys.
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("have_a_look_visible", false);
                    extra.put("regist_visible", true);
                    extra.put("start_from_register", true);
                    ActivityNavigator.startActivityWithExtras(getBaseActivity(), LoginActivity.class, extra);
                    break;
                }
                //先看看
                case R.id.tv_look:
                    // Opens AddSheetActivity with "is_first" set to true.
                    ActivityNavigator.startActivityWithExtra(getBaseActivity(), AddSheetActivity.class, "is_first", true);
                    trackLookaround();
                    break;
                //邮箱注册切换
                case R.id.tv_change_regist:
                    trackSwitchMail();
                    toggleRegisterMode();
                    break;
                case R.id.btn_qq_login:
                    startQqLogin();
                    trackQqLogin();
                    break;
                case R.id.btn_weixin_login:
                    startWxLogin();//开启微信登录
                    trackWechatLogin();
                    break;
            }
        }
    };

    /**
     * Attached to all five phone and email inputs. It recomputes only the button state of the mode
     * currently shown, so edits to hidden fields affect the button only after a mode switch.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The choice depends on isPhoneMode at the moment the text changes.
            if (isPhoneMode) {
                updateMobileButtons();
            } else {
                updateMailButtons();
            }
        }
    };

    /**
     * Used only by onLoginDataReady, which is the third-party registration path.
     */
    private ApiRequest registerCallback = new ApiRequest() {
        public void handleResult(RespTBase<HpUser> resp) {
            // The loading view is hidden before the status is examined, so it goes away on both
            // success and failure.
            getBaseActivity().hideLoadingView(true);
            // "0000" is the status this code treats as success, compared without regard to case.
            if ("0000".equalsIgnoreCase(resp.getStatus())) {//请求成功
                onRegisterSuccess(resp.getData());
            } else {
                // Concatenating with "" turns a null message into the text "null" instead of
                // throwing. The failure event logged here is the same whether the login was QQ or
                // WeChat.
                Toast.makeText(getBaseActivity(), "" + resp.getMessage(), Toast.LENGTH_SHORT).show();
                AnalyticsUtil.onEventWithParams(getBaseActivity(), "weixin_reg_fail");
            }
        }

        @Override
        public void finish(Object data) {
            // Unchecked cast: data of any other type throws ClassCastException here.
            handleResult((RespTBase<HpUser>) data);
        }
    };

    /**
     * initRegisterButton runs before setModel, so nothing reached from it may call getModel().
     */
    public RegisterPresenter(InputTextView view) {
        super(view);
        initRegisterButton();
        // The model is assigned last, so getModel is safe only in code that runs after
        // construction, such as onLoginDataReady and onRegisterSuccess.
        setModel(new AuthRegPresenter());
    }

    @Override
    protected boolean isCountryListenerEnabled() {
        // Turns off the superclass hook of this name for this screen.
        return false;
    }

    @Override
    protected void onLoginDataReady(AuthModel authModel, String cid) {
        // Builds the request from the auth model and cid through the model and sends it with
        // registerCallback. The activity's hashCode is the third argument, as in doRegister.
        ApiRequests.register(getModel().buildRegRequest(authModel, cid), registerCallback, getBaseActivity().hashCode());
    }

    /**
     * Runs from the constructor after all field initializers, including preferenceHelper, and
     * before the model is set.
     */
    private void initRegisterButton() {
        TintTextView btn_regist = (TintTextView) getView().getView(R.id.tv_regist);
        // The button starts disabled; only the text watcher, through updateMobileButtons or
        // updateMailButtons, enables it.
        btn_regist.setEnabled(false);
        // Each call builds a new state drawable from the theme dark and theme colours with the
        // four_dp corner radius, and hands it back inside a WeakReference.
        btn_regist.setTintBackgroundListener(new TintDrawableSource() {
            @Override
            public WeakReference<Drawable> getDrawableRef() {
                int radius = getBaseActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
                Drawable drawable = TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(), radius);
                return new WeakReference<Drawable>(drawable);
            }
        });
        // Applies the background right away, using the source installed just above.
        btn_regist.setTintBackground(btn_regist.getDrawableRef());
        btn_regist.setOnClickListener(clickListener);
        ((InputTextView) getView()).getView(R.id.tv_change_regist).setOnClickListener(clickListener);

        // getCodeButton is inherited and is initialized here before its click listener is
        // attached.
        getCodeButton.init();
        getCodeButton.setOnClickListener(clickListener);

        agreementText = (TextView) getView().getView(R.id.tv_agree);
        agreeCheckBox = (CheckBox) getView().getView(R.id.cb_agree);

        ((InputTextView) getView()).getView(R.id.btn_get_verification_code).setEnabled(false);

        // Has to follow the two lookups above, because it writes into agreementText and restores
        // agreeCheckBox.
        setupAgreementText();

        ((InputTextView) getView()).getView(R.id.tv_look).setOnClickListener(clickListener);
        ((InputTextView) getView()).getView(R.id.iv_ic_back).setOnClickListener(clickListener);
        ((InputTextView) getView()).getView(R.id.tv_aleady_regist).setOnClickListener(clickListener);


        // One watcher is shared by all five inputs, so an edit to any of them re-evaluates the
        // register button.
        phoneAccountInput.addTextChangedListener(textWatcher);
        phoneCodeInput.addTextChangedListener(textWatcher);
        phonePasswordInput.addTextChangedListener(textWatcher);
        emailAccountInput.addTextChangedListener(textWatcher);
        emailPasswordInput.addTextChangedListener(textWatcher);

        // The WeChat button is shown and wired only when WeChat is installed. Otherwise it stays
        // GONE and has no listener.
        if (isWxInstalled()) {
            ((InputTextView) getView()).getView(R.id.btn_weixin_login).setVisibility(View.VISIBLE);
            ((InputTextView) getView()).getView(R.id.btn_weixin_login).setOnClickListener(clickListener);
        } else {
            ((InputTextView) getView()).getView(R.id.btn_weixin_login).setVisibility(View.GONE);
        }
        ((TextView) getView().getView(R.id.tv_tip)).setText(R.string.register_by_other_way);

        // QQ visibility is decided last, after the WeChat button's.
        initQqLogin();
    }

    /**
     * The QQ button is shown only when the package name equals "com.selravo.wjz" and the market is
     * not the Google one; the else branches hide the whole rl_qq_login row. If getApplicationInfo
     * throws, the exception is printed and neither branch runs, so the row keeps its layout
     * default.
     */
    private void initQqLogin() {
        if ("com.selravo.wjz".equals(getBaseActivity().getPackageName())) {
            try {
                PackageManager packageManager = getBaseActivity().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getBaseActivity().getPackageName(), PackageManager.GET_META_DATA);
                // The ApplicationInfo is used only as this null check. Its metadata is never read.
                if (null != applicationInfo) {
                    String market = MyApplication.getComponent().getAppInfo().getMarket();
                    if (!Market.MARKET_GOOGLE.getDisplayName().equals(market)) {
                        ((InputTextView) getView()).getView(R.id.btn_qq_login).setVisibility(View.VISIBLE);
                        ((InputTextView) getView()).getView(R.id.btn_qq_login).setOnClickListener(clickListener);
                    } else {
                        ((InputTextView) getView()).getView(R.id.rl_qq_login).setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ((InputTextView) getView()).getView(R.id.rl_qq_login).setVisibility(View.GONE);
        }

    }

    /**
     * Forces phone mode without animation and sets the third-party tips. With a last login type of
     * -1 and the WeChat button visible, the WeChat tip is shown and the QQ tip is made INVISIBLE,
     * which keeps its space. In every other case both tips are GONE.
     */
    public void buildAuthModel() {
        isPhoneMode = true;
        getView().setText(R.id.tv_change_regist, getBaseActivity().getString(R.string.regist_by_email));
        phoneLayout.setVisibility(View.VISIBLE);
        emailLayout.setVisibility(View.GONE);

        // The tip logic reads the WeChat button's current visibility, so it is only meaningful
        // after initRegisterButton has set it.
        if (UserSession.getInstance().getLastLoginType() == -1) {

            if (((InputTextView) getView()).getView(R.id.btn_weixin_login).getVisibility() == View.VISIBLE) {
                ((InputTextView) getView()).getView(R.id.tv_qq_login_tip).setVisibility(View.INVISIBLE);
                ((InputTextView) getView()).getView(R.id.tv_wechat_login_tip).setVisibility(View.VISIBLE);
                ((TextView) getView().getView(R.id.tv_wechat_login_tip)).setText(getBaseActivity().getString(R.string.activity_login_lover_tips));
            } else {
                ((InputTextView) getView()).getView(R.id.tv_wechat_login_tip).setVisibility(View.GONE);
                ((InputTextView) getView()).getView(R.id.tv_qq_login_tip).setVisibility(View.GONE);
            }

        } else {
            ((InputTextView) getView()).getView(R.id.tv_wechat_login_tip).setVisibility(View.GONE);
            ((InputTextView) getView()).getView(R.id.tv_qq_login_tip).setVisibility(View.GONE);
        }
    }

    /**
     * 统计
     */

    private boolean isGuest = false;

    /**
     * Field initializers run after super(view) and before initRegisterButton, so setupAgreementText
     * already sees this set. AgreeCheckChangeListener reads it directly.
     */
    PreferenceHelper preferenceHelper = new PreferenceHelper(getBaseActivity());

    /**
     * Each track method logs one of four events chosen by isGuest and isPhoneMode. isGuest is
     * false unless setGuest is called.
     */
    private void trackBack() {
        if (isGuest) {
            if (isPhoneMode) {
                EventLogger.logEvent("Guest_MobileRegisterPage_Back");
            } else {
                EventLogger.logEvent("Guest_MailRegisterPage_Back");
            }
        } else {
            if (isPhoneMode) {
                EventLogger.logEvent("MobileRegisterPage_Back");
            } else {
                EventLogger.logEvent("MailRegisterPage_Back");
            }
        }
    }

    private void trackRegister() {
        if (isGuest) {
            if (isPhoneMode) {
                EventLogger.logEvent("Guest_MobileRegisterPage_Register");
            } else {
                EventLogger.logEvent("Guest_MailRegisterPage_Register");
            }
        } else {
            if (isPhoneMode) {
                EventLogger.logEvent("MobileRegisterPage_Register");
            } else {
                EventLogger.logEvent("MailRegisterPage_Register");
            }
        }
    }

    /**
     * Unlike the other track methods, this one ignores isGuest.
     */
    private void trackLookaround() {
        if (isPhoneMode) {
            EventLogger.logEvent("MobileRegisterPage_Lookaround");
        } else {
            EventLogger.logEvent("MailRegisterPage_Lookaround");
        }
    }

    /**
     * Called before toggleRegisterMode, so the event names the target mode: from phone mode it
     * logs "…Page_Mail", and from email mode "…Page_Mobile".
     */
    private void trackSwitchMail() {
        if (isGuest) {
            if (isPhoneMode) {
                EventLogger.logEvent("Guest_MobileRegisterPage_Mail");
            } else {
                EventLogger.logEvent("Guest_MailRegisterPage_Mobile");
            }
        } else {
            if (isPhoneMode) {
                EventLogger.logEvent("MobileRegisterPage_Mail");
            } else {
                EventLogger.logEvent("MailRegisterPage_Mobile");
            }
        }
    }

    private void trackQqLogin() {
        if (isGuest) {
            if (isPhoneMode) {
                EventLogger.logEvent("Guest_MobileRegisterPage_QQ");
            } else {
                EventLogger.logEvent("Guest_MailRegisterPage_QQ");
            }
        } else {
            if (isPhoneMode) {
                EventLogger.logEvent("MobileRegisterPage_QQ");
            } else {
                EventLogger.logEvent("MailRegisterPage_QQ");
            }
        }
    }

    private void trackWechatLogin() {
        if (isGuest) {
            if (isPhoneMode) {
                EventLogger.logEvent("Guest_MobileRegisterPage_Wechat");
            } else {
                EventLogger.logEvent("Guest_MailRegisterPage_Wechat");
            }
        } else {
            if (isPhoneMode) {
                EventLogger.logEvent("MobileRegisterPage_Wechat");
            } else {
                EventLogger.logEvent("MailRegisterPage_Wechat");
            }
        }
    }

    /**
     * Returns true when the checkbox is missing. Returns false, with a bottom toast, only when it
     * is present and unchecked.
     */
    private boolean checkAgreement() {
        if (agreeCheckBox != null && !agreeCheckBox.isChecked()) {
            ToastManager.getInstance().showBottom(getBaseActivity().getResources().getString(R.string.agree_no_permission_tips));
            return false;
        }
        return true;
    }

    /**
     * Swaps the two layouts. The incoming layout is made VISIBLE before its enter animation
     * starts; the outgoing layout gets its exit animation and is then set GONE.
     */
    public void toggleRegisterMode() {
        ImageView iv_back = (ImageView) getView().getView(R.id.iv_ic_back);
        if (isPhoneMode) {
            emailLayout.setVisibility(View.VISIBLE);
            Animation phoneOutAnim = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.activity_left_out);
            phoneLayout.startAnimation(phoneOutAnim);

            Animation mailInAnim = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.activity_right_in);
            emailLayout.startAnimation(mailInAnim);

            phoneLayout.setVisibility(View.GONE);

            getView().setText(R.id.tv_change_regist, getBaseActivity().getString(R.string.regist_by_phone));

            // isPhoneMode is flipped before updateMailButtons, so the text watcher and later
            // clicks see the new mode and the button reflects the email fields.
            isPhoneMode = false;
            updateMailButtons();

            // Email mode always shows the gray back arrow, because back from here returns to phone
            // mode instead of closing the screen.
            iv_back.setImageResource(R.drawable.ic_back_gray);

            EventLogger.logEvent(AnalyticsEvents.Companion.getRegisterPageMail());
        } else {
            phoneLayout.setVisibility(View.VISIBLE);
            Animation mailOutAnim = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.activity_right_out);
            emailLayout.startAnimation(mailOutAnim);

            Animation phoneInAnim = AnimationUtils.loadAnimation(getBaseActivity(), R.anim.activity_left_in);
            phoneLayout.startAnimation(phoneInAnim);

            emailLayout.setVisibility(View.GONE);

            getView().setText(R.id.tv_change_regist, getBaseActivity().getString(R.string.regist_by_email));

            // The visibility calls repeated below leave the phone layout as the only one shown
            // once the animation calls have run.
            isPhoneMode = true;
            phoneLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);
            updateMobileButtons();
            // backIconGray picks between a back arrow and a close icon. In phone mode back
            // finishes the activity.
            if (backIconGray) {
                iv_back.setImageResource(R.drawable.ic_back_gray);
            } else {
                iv_back.setImageResource(R.drawable.ic_close_gray);
            }

            EventLogger.logEvent(AnalyticsEvents.Companion.getRegisterPageMobile());
        }
    }

    /**
     * Exposes the inherited isPhoneMode flag.
     */
    public boolean isMobileMode() {
        return isPhoneMode;
    }

    public void setBackIconGray(boolean backIconGray) {
        this.backIconGray = backIconGray;
    }


    /**
     * Registers with the form request built by buildRequest. On "0000" the returned user gets the
     * request's account and password, countryCode and the default LocationHelper city before it is
     * stored, so the session holds them. Then the manual-login flag is set and navigateToMain
     * runs. On any other status the server message is toasted.
     */
    private void doRegister() {
        ApiRequests.register(request, new ApiRequest() {
            @Override
            public void finish(Object data) {
                handleResult((RespTBase<HpUser>) data);
            }

            public void handleResult(RespTBase<HpUser> resp) {
                if ("0000".equalsIgnoreCase(resp.getStatus())) {//请求成功
                    AnalyticsUtil.onEventWithParams(getBaseActivity(), "reg_success");

                    resp.getData().getUser().setAccount(request.getAccount());
                    resp.getData().getUser().setPassword(request.getPasswd());
                    resp.getData().getUser().setCountry_code(countryCode);
                    resp.getData().getUser().setObode(LocationHelper.getDefaultInstance().getCity());

                    UserSession.getInstance().setUserData(resp.getData(), false);

                    PresenterController.getInstance().setHandWorkLogin(true);

                    navigateToMain();
                } else {
                    getBaseActivity().showToast(resp.getMessage());
                }
            }
        }, getBaseActivity().hashCode());
    }

    /**
     * Starts MainViewActivity only if the activity stack holds no activity with that class name,
     * then clears the lock-screen flag and finishes every other activity but the main one.
     * onRegisterSuccess repeats the same steps.
     */
    private void navigateToMain() {
        if (ActivityStack.getInstance().findActivityByName("com.selravo.wjz.activity.MainViewActivity") == null) {
            ActivityNavigator.startActivity(getBaseActivity(), MainViewActivity.class);
        }
        UserSession.getInstance().setLockScreen(false);
        ActivityStack.getInstance().finishAllExceptMain();
    }

    /**
     * Each link span and colour span covers the last 4 characters of its string; for a
     * 10-character string that is the range 6 to 10. A string shorter than 4 characters gives a
     * negative start, and setSpan throws IndexOutOfBoundsException.
     */
    private void setupAgreementText() {
        String agree = getBaseActivity().getString(R.string.agree_text);
        SpannableString agree_link = new SpannableString(agree);

        agree_link.setSpan(new AgreementClickSpan(this), agree.length() - 4, agree.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agree_link.setSpan(new ForegroundColorSpan(Color.parseColor("#41a1db")),
                agree.length() - 4, agree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String policy = getBaseActivity().getString(R.string.secret);
        SpannableString policy_link = new SpannableString(policy);

        policy_link.setSpan(new PrivacyClickSpan(this), policy.length() - 4, policy.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policy_link.setSpan(new ForegroundColorSpan(Color.parseColor("#41a1db")),
                policy.length() - 4, policy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text is rebuilt from empty as agreement phrase, then the "and" string, then the
        // policy phrase, so each span keeps its own range.
        agreementText.setText("");
        agreementText.append(agree_link);
        agreementText.append(getBaseActivity().getString(R.string.and));
        agreementText.append(policy_link);

        // LinkMovementMethod routes taps to the ClickableSpans; without it onClick is never
        // called.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(agreementText, Linkify.ALL);

        // The saved value is applied before the listener is attached, so restoring the box does
        // not write the preference back.
        if (agreeCheckBox != null && preferenceHelper != null) {
            agreeCheckBox.setChecked(preferenceHelper.get("regist_agree", false));
            agreeCheckBox.setOnCheckedChangeListener(AgreeCheckChangeListener.create(this));
        }
    }

    /**
     * VISIBLE or GONE; GONE removes the view's layout space.
     */
    public void setLookVisible(boolean lookVisible) {
        ((InputTextView) getView()).getView(R.id.tv_look).setVisibility(lookVisible ? View.VISIBLE : View.GONE);
    }


    /**
     * The phone counts as valid by length alone: 11 or more characters, with no digit check.
     * Register is enabled only with a valid phone, a password of at least 6 characters and a code
     * of at least 4. For example, a 10-character number keeps it disabled whatever the other
     * fields hold.
     */
    private void updateMobileButtons() {
        TimerButton btn_get_verification_code = (TimerButton) getView().getView(R.id.btn_get_verification_code);
        String mobile = phoneAccountInput.getText().toString();

        boolean validPhone = mobile.length() >= 11;
        // The timer button gets both the raw number and the validity flag on every edit.
        btn_get_verification_code.setPhone(mobile, validPhone);

        if (validPhone) {
            if (phonePasswordInput.getText().length() >= 6 &&
                    phoneCodeInput.getText().length() >= 4) {
                ((InputTextView) getView()).getView(R.id.tv_regist).setEnabled(true);
            } else {
                ((InputTextView) getView()).getView(R.id.tv_regist).setEnabled(false);
            }
        } else {
            ((InputTextView) getView()).getView(R.id.tv_regist).setEnabled(false);
        }
    }

    /**
     * Register is enabled only when StringUtil.isValidEmail accepts the address and the password
     * has at least 6 characters.
     */
    private void updateMailButtons() {
        String email = emailAccountInput.getText().toString();

        if (StringUtil.isValidEmail(email) && emailPasswordInput.getText().length() >= 6) {
            ((InputTextView) getView()).getView(R.id.tv_regist).setEnabled(true);
        } else {
            ((InputTextView) getView()).getView(R.id.tv_regist).setEnabled(false);
        }
    }

    /**
     * Success handler for the third-party path only. It stores the user, records the login type
     * and refreshes the widget before navigating.
     */
    private void onRegisterSuccess(HpUser userData) {

        AnalyticsUtil.onEventWithParams(getBaseActivity(), "reg_success");

        UserSession.getInstance().setUserData(userData, false);

        AuthModel authModel = getModel().getAuthModel();

        // "qq" saves login type 1 with openId and name; "weixin" saves type 2 with openId, unionId
        // and name. Any other value saves neither. A null oauth type throws NullPointerException
        // when the string switch evaluates it.
        switch (getModel().getOauthType()) {
            case "qq":
                UserSession.getInstance().saveLastLoginType(1);
                UserSession.getInstance().saveQqLogin(authModel.getOpenId(), authModel.getName());
                break;
            case "weixin":
                UserSession.getInstance().saveLastLoginType(2);
                UserSession.getInstance().saveWeixinLogin(authModel.getOpenId(), authModel.getUnionId(), authModel.getName());
                break;
        }

        // Refreshes the widget before navigating away, so it reflects the new user.
        WidgetUpdater.getInstance().refreshWidget();
        //手动登陆
        PresenterController.getInstance().setHandWorkLogin(true);

        // The same navigation as navigateToMain.
        if (ActivityStack.getInstance().findActivityByName("com.selravo.wjz.activity.MainViewActivity") == null) {
            ActivityNavigator.startActivity(getBaseActivity(), MainViewActivity.class);
        }
        UserSession.getInstance().setLockScreen(false);
        ActivityStack.getInstance().finishAllExceptMain();
    }

    /**
     * Affects only which events the track methods log.
     */
    public void setGuest(boolean guest) {
        isGuest = guest;
    }

    /**
     * Inner, non-static base class for the agreement and privacy spans. onClick does nothing here
     * and subclasses supply the action. updateDrawState paints with the paint's linkColor and
     * turns the underline off.
     */
    class LinkClickSpan extends ClickableSpan {

        @Override
        public void onClick(View view) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }
}

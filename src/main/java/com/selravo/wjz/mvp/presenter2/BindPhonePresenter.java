/*
 * Drives the screen that binds or changes a phone number or email on the current account. It reads
 * three intent flags that choose phone or email inputs, the password style and the toolbar title.
 * Requesting a code first checks the account with the server, and only then is the code sent; a
 * submit validates the inputs locally and calls the bind endpoint. A successful bind is written
 * into UserSession and AccountHistory and announced over EventBus and BridgeEventSender. The
 * screen then either closes or shows a dialog built at construction, whose dismissal also closes
 * it.
 */
package com.selravo.wjz.mvp.presenter2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.setting.BindPhoneActivity;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.binding.DialogConfirmTemplateBinding;
import com.selravo.wjz.budget.dialog.BindingDialog;
import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.model.api.AccountBindData;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.model.api.response.RespAccountBind;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.BasePresenter;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.mvp.presenter.webview.event.BridgeEventSender;
import com.selravo.wjz.mvp.view.PhoneCodeView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.AccountHistory;
import com.selravo.wjz.utils.DigestUtil;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;

import org.greenrobot.eventbus.EventBus;

/**
 * 绑定手机和邮箱
 */
public class BindPhonePresenter extends BasePresenter<PhoneCodeView, BaseModel2> {
    //是否是绑定账户
    private boolean bindMode;
    //是否是绑定邮箱
    private boolean emailMode;
    //是否显示密码
    private boolean showPassword;
    /**
     * Password read from the password row at submit; it stays null until a submit finds the row
     * shown, and then the bind request and session update carry no password.
     */
    private String password = null;

    /**
     * 是否解绑账户弹窗
     */
    private Context context;
    /**
     * Built once in the constructor and shown only after a successful bind whose response sets the
     * isRegisterLanrovan flag; dismissing it finishes the activity.
     */
    private Dialog unbindDialog;

    /**
     * When there are no extras, all three flags stay false: phone mode, password style off, and
     * the update title rather than the bind title.
     */
    public BindPhonePresenter(PhoneCodeView view) {
        super(view);
        Bundle extras = getBindActivity().getIntent().getExtras();
        if (extras != null) {
            bindMode = extras.getBoolean("is_bind", false);
            emailMode = extras.getBoolean("is_email", false);
            showPassword = extras.getBoolean("is_show_pwd", false);
        }
        // context must be set before createUnbindDialog runs, because the dialog builder and its
        // string lookups read it.
        context = getBindActivity();
        unbindDialog = createUnbindDialog();
    }

    /**
     * Applies the intent flags to the view each time the presenter starts: the password style, and
     * the phone style unless email mode is on.
     */
    @Override
    public void onStart() {
        super.onStart();
        getView().setPasswordStyle(showPassword);
        getView().setPhoneStyle(!emailMode);
    }

    @Override
    protected Base getBaseActivity() {
        return getBindActivity();
    }

    /**
     * Both modes share the verification-code field and the optional password row; only the account
     * field and its validation differ.
     */
    public void onSubmit() {
        if (emailMode) {
            submitEmailBind();
        } else {
            submitPhoneBind();
        }
    }

    public void onRequestCode() {
        if (emailMode) {
            requestEmailCode();
        } else {
            requestPhoneCode();
        }
    }

    /**
     * Picks one of four titles: bindMode selects bind versus update wording, and emailMode selects
     * email versus phone.
     */
    public void decorateToolbar(ToolbarController toolbarController) {
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
        if (bindMode) {
            toolbarController.setTitleText(getBindActivity().getString(emailMode ? R.string.bind_email : R.string.bind_phone));
        } else {
            toolbarController.setTitleText(getBindActivity().getString(emailMode ? R.string.update_email : R.string.update_phone));
        }
    }

    //手机号绑定
    private void submitPhoneBind() {

        String phone = getView().getEditText(R.id.et_bind_phone);
        String validCode = getView().getEditText(R.id.et_regist_phone_verification_code);

        if (isPhoneInputValid(phone, validCode)) {
            bindAccount(phone, validCode);
        }
    }

    //邮箱绑定
    private void submitEmailBind() {
        String email = getView().getEditText(R.id.et_bind_email);
        String emailValidCode = getView().getEditText(R.id.et_regist_phone_verification_code);

        if (isBindInputValid(email, emailValidCode)) {
            bindAccount(email, emailValidCode);
        }
    }

    //邮箱验证码的发送
    private void requestEmailCode() {
        String email = getView().getEditText(R.id.et_bind_email);
        // An invalid or empty email sends no request and shows no message.
        if (!StringUtil.isEmpty(email) && StringUtil.isValidEmail(email)) {
            checkAccountAvailable(email);
        }
    }

    //手机验证码的发送
    private void requestPhoneCode() {
        String phone = getView().getEditText(R.id.et_bind_phone);
        // Phone numbers are checked only by length, so 12345678901 passes while a 10-character
        // entry does nothing and shows no message.
        if (!StringUtil.isEmpty(phone) && phone.length() == 11) {
            checkAccountAvailable(phone);
        }
    }

    /**
     * First step of sending a code: asks the server whether the account exists, and moves on to
     * sendVerificationCode only when the status equals 0098 ignoring case; any other status just
     * shows the server's message.
     */
    private void checkAccountAvailable(final String account) {
        ApiRequests.checkAccountExists(account, new ApiRequest<RespBase>() {
            @Override
            public void finish(RespBase ret) {
                handleResult(ret);
            }

            public void handleResult(RespBase ret) {
                if ("0098".equalsIgnoreCase(ret.getStatus())) {
                    sendVerificationCode(account);
                } else {
                    getBindActivity().showToast(ret.getMessage());
                }
            }

        }, hashCode());
    }

    /**
     * Second step: asks the server to send a code to the account, and shows any non-empty message
     * it returns whatever the status.
     */
    private void sendVerificationCode(String account) {

        ApiRequests.sendValidCode(account, new ApiRequest<RespBase>() {
            @Override
            public void finish(RespBase ret) {
                handleResult(ret);
            }

            public void handleResult(RespBase ret) {
                if (StringUtil.isNotEmpty(ret.getMessage())) {
                    getBindActivity().showToast(ret.getMessage());
                }
                if ("0000".equalsIgnoreCase(ret.getStatus())) {
                    // On status 0000 the old code is cleared, and the timer button is marked
                    // clicked and disabled, so no further code can be requested through it while
                    // it stays disabled.
                    getView().setText(R.id.et_regist_phone_verification_code, "");
                    getView().getCodeTimerButton().setClick(true);
                    getView().getCodeTimerButton().setEnabled(false);
                }
            }
        }, getBindActivity().hashCode());
    }

    /**
     * Email-side check that shows no message on failure. The address must be non-empty and pass
     * isValidEmail, and the code needs at least 4 characters (123 fails, 1234 passes). When the
     * password row is shown, meaning it and all its ancestors are visible, its value needs at
     * least 6 characters.
     */
    private boolean isBindInputValid(String name, String validCode) {
        if (StringUtil.isEmpty(name)) {
            //用户名为空
            return false;
        } else if (!StringUtil.isValidEmail(name)) {
            //非法的邮箱
            return false;
        } else if (StringUtil.isEmpty(validCode)) {
            //验证码为空
            return false;
        } else if (validCode.length() < 4) {
            //验证吗不对
            return false;
        } else if (getView().getView(R.id.rl_pwd).isShown()) {
            //验证密码
            String password = getView().getEditText(R.id.et_bind_pwd);
            if (StringUtil.isEmpty(password)) {
                return false;
            }

            if (password.length() < 6) {
                return false;
            }
        }
        return true;
    }


    /**
     * Sends the bind request for name, a phone number or an email, with its code and the password
     * field. Any non-empty message is shown as a toast. Status 0000 updates the session, history
     * and listeners and then ends the screen; any other status only reports 1 to
     * BridgeEventSender.
     */
    private void bindAccount(final String name, String validCode) {
        //密码
        if (getView().getView(R.id.rl_pwd).isShown()) {
            // Read only when the row is shown; otherwise the field keeps whatever value it already
            // had.
            password = getView().getEditText(R.id.et_bind_pwd);
        }


        ApiRequests.bindAccount(name, validCode, password, new ApiRequest<RespAccountBind>() {
            @Override
            public void finish(RespAccountBind ret) {
                handleResult(ret);
            }

            public void handleResult(final RespAccountBind ret) {
                if (StringUtil.isNotEmpty(ret.getMessage())) {
                    getBindActivity().showToast(ret.getMessage());
                }
                if ("0000".equalsIgnoreCase(ret.getStatus())) {
                    UserPassport userPassport = UserSession.getInstance().getUserPassport();
                    // When no passport is stored, a new one is created, and name also becomes the
                    // session account if there is no user info or account yet.
                    if (userPassport == null) {
                        userPassport = new UserPassport();
                        if (UserSession.getInstance().getUserInfo() == null || UserSession.getInstance().getUserInfo().getAccount() == null) {
                            UserSession.getInstance().setAccount(name);
                        }
                    }

                    if (emailMode) {
                        userPassport.setEmail(name);
                    } else {
                        userPassport.setPhone(name);
                    }
                    if (StringUtil.isNotEmpty(password)) {
                        // The passport keeps an MD5 digest of the password, while setPassword
                        // below receives the plain text.
                        userPassport.setPasswd(DigestUtil.md5(password));
                    }
                    // The passport and password are stored in UserSession before event 31 is
                    // posted and the bridge success code 0 is sent.
                    AccountHistory.addHistoryAccount(name);
                    UserSession.getInstance().setUserPassport(userPassport);
                    if (StringUtil.isNotEmpty(password)) {
                        UserSession.getInstance().setPassword(password);
                    }
                    EventBus.getDefault().post(new EventMessage(31, null));
                    BridgeEventSender.sendEvent("bindPhone", 0);
                    AccountBindData data = ret.getData();
                    // When the response data flags isRegisterLanrovan, the dialog is shown and the
                    // activity closes only once it is dismissed; otherwise, including when the
                    // data is null, the activity finishes at once.
                    if (data != null && data.isRegisterLanrovan()) {
                        unbindDialog.show();
                    } else {
                        getBindActivity().finish();
                    }
                } else {
                    BridgeEventSender.sendEvent("bindPhone", 1);
                }
            }
        }, getBindActivity().hashCode());
    }

    /**
     * 创建解绑账户弹窗
     */
    private Dialog createUnbindDialog() {
        // Builds the prompt shown after a flagged bind: aligned to the top, dimmed at 0.4,
        // cancellable with back but not by touching outside, with no view model.
        BindingDialog bindingDialog = new BindingDialog.BindingDialogBuilder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setContext(context)
                .setDimAmount(0.4f)
                .setDimEnabled(true)
                .setGravity(Gravity.TOP)
                .setLayoutId(R.layout.dialog_confirm_template)
                .setViewModel((BaseBindViewModel) null)
                .build();
        // Every way the dialog closes, whether through the confirm button or a cancel, ends by
        // finishing the activity.
        bindingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getBindActivity().finish();
            }
        });
        // The cast holds only because the layout is dialog_confirm_template, whose generated
        // binding is DialogConfirmTemplateBinding.
        DialogConfirmTemplateBinding ctb = (DialogConfirmTemplateBinding) bindingDialog.getBinding();
        ctb.tvTitle.setText(context.getResources().getString(R.string.label_title_unbind_lanrovan_account));
        ctb.tvMessage.setText(context.getResources().getString(R.string.label_message_unbind_lanrovan_account));
        ctb.tvConfirm.setText(context.getResources().getString(R.string.label_confirm_unbind_lanrovan_account));
        ctb.tvConfirm.setOnClickListener(DismissDialogClickListener.create(bindingDialog));
        return bindingDialog;
    }

    /**
     * Phone-side counterpart of isBindInputValid, with the same code and password rules; only the
     * account check differs, requiring exactly 11 characters.
     */
    private boolean isPhoneInputValid(String phone, String validCode) {
        if (StringUtil.isEmpty(phone)) {
            //用户名为空
            return false;
        } else if (phone.length() != 11) {
            //非法的手机号
            return false;
        } else if (StringUtil.isEmpty(validCode)) {
            //验证码为空
            return false;
        } else if (validCode.length() < 4) {
            //验证吗不对
            return false;
        } else if (getView().getView(R.id.rl_pwd).isShown()) {
            //验证密码
            String password = getView().getEditText(R.id.et_bind_pwd);
            if (StringUtil.isEmpty(password)) {
                return false;
            }

            if (password.length() < 6) {
                return false;
            }
        }
        return true;
    }

    /**
     * Casts the view to BindPhoneActivity; a view of any other type throws ClassCastException,
     * first in the constructor.
     */
    protected BindPhoneActivity getBindActivity() {
        return (BindPhoneActivity) getView();
    }

    public boolean isEmailMode() {
        return emailMode;
    }

    public boolean isShowPassword() {
        return showPassword;
    }
}

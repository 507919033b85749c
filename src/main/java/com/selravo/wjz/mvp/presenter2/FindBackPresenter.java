/*
 * Runs the password-recovery form in phone or email mode, reusing the inputs, layouts and
 * isPhoneMode flag inherited from RegisterPhoneEmailPresenter. The constructor adds the email code
 * field and button, attaches one TextWatcher to all six inputs and wires a single click listener
 * for mode switching, code requests and submission. After each edit, only the active mode's fields
 * are checked, which enables or disables its code button and the confirm button. An email code is
 * requested only after checkAccountExists succeeds, then resendValidCode sends it and locks the
 * button. setPhoneMode changes only the flag, so initWxApi or prefillAccount should follow it to
 * lay out or fill the matching mode.
 */
package com.selravo.wjz.mvp.presenter2;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.view.InputTextView;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.ui.tint.TintDrawableSource;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.ui.view.TimerButton;
import com.selravo.wjz.utils.StringUtil;

import java.lang.ref.WeakReference;

public class FindBackPresenter extends RegisterPhoneEmailPresenter {

    TintClearEditText emailCodeInput;
    TimerButton emailCodeButton;
    Toolbar toolbar;

    /**
     * Sent to changePassword as the verification type for both modes.
     */
    String verifyType = "code";

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_sure:
                    if (checkInput()) {
                        // checkInput is inherited; email mode also needs a code of at least four
                        // characters before submitting.
                        if (isPhoneMode || emailCodeInput.getText().length() >= 4) {
                            submit();
                        }
                    }

                    break;

                case R.id.tv_change:
                    // Switching mode re-runs the new mode's state update first, so the buttons
                    // reflect that mode's current text straight away.
                    if (isPhoneMode) {
                        isPhoneMode = false;
                        updateEmailState();
                        phoneLayout.setVisibility(View.GONE);
                        emailLayout.setVisibility(View.VISIBLE);
                        // The switch label always names the mode not shown, while the toolbar
                        // title names the one shown.
                        getView().setText(R.id.tv_change, getBaseActivity().getString(R.string.find_back_by_phone));
                        if (toolbar != null) {
                            toolbar.setTitle(getBaseActivity().getString(R.string.find_back_by_email));
                        }

                    } else {
                        isPhoneMode = true;
                        updatePhoneState();
                        phoneLayout.setVisibility(View.VISIBLE);
                        emailLayout.setVisibility(View.GONE);
                        getView().setText(R.id.tv_change, getBaseActivity().getString(R.string.find_back_by_email));
                        if (toolbar != null) {
                            toolbar.setTitle(getBaseActivity().getString(R.string.find_back_by_phone));
                        }
                    }
                    break;

                case R.id.btn_get_email_verification_code:
                    sendEmailCode(String.valueOf(emailAccountInput.getText()));
                    break;

                case R.id.btn_get_verification_code:
                    // The phone code request is handled by the inherited requestAuthCode.
                    requestAuthCode(String.valueOf(phoneAccountInput.getText()), false);
                    break;

                default:
                    break;

            }
        }
    };

    /**
     * Reads account, code and password from whichever mode is active, so fields of the hidden mode
     * are ignored.
     */
    private void submit() {
        String account;
        String authCode;
        String password;

        if (isPhoneMode) {
            account = String.valueOf(phoneAccountInput.getText());
            authCode = String.valueOf(phoneCodeInput.getText());
            password = String.valueOf(phonePasswordInput.getText());
        } else {
            account = String.valueOf(emailAccountInput.getText());
            authCode = String.valueOf(emailCodeInput.getText());
            password = String.valueOf(emailPasswordInput.getText());
        }

        ApiRequests.changePassword(account, authCode, password, "", verifyType, new ApiRequest() {
            @Override
            public void finish(Object output) {
                handleSubmitResult((RespBase) output);
            }

            public void handleSubmitResult(RespBase output) {

                // A "0000" status closes the screen; the server message is toasted whether or not
                // the change succeeded.
                if ("0000".equalsIgnoreCase(output.getStatus())) {
                    getBaseActivity().finish();
                }
                getBaseActivity().showToast(output.getMessage());
            }
        }, hashCode());
    }

    /**
     * Attached to fields of both modes, but only the active mode is re-evaluated, so edits in the
     * hidden layout have no visible effect.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (isPhoneMode) {
                updatePhoneState();
            } else {
                updateEmailState();
            }
        }
    };

    public FindBackPresenter(InputTextView inputView) {
        super(inputView);

        // Runs after the superclass has bound the shared inputs, which buildAuthModel uses
        // directly.
        buildAuthModel();
    }

    private void buildAuthModel() {
        emailCodeInput = (TintClearEditText) getView().getView(R.id.et_regist_email_verification_code);
        getCodeButton.setEnabled(false);
        emailCodeButton = (TimerButton) getView().getView(R.id.btn_get_email_verification_code);
        emailCodeButton.setOnClickListener(clickListener);
        emailCodeButton.setText(getBaseActivity().getString(R.string.send_email));
        emailCodeButton.setPhoneBackTime(false);
        emailCodeButton.setEnabled(false);

        phoneAccountInput.addTextChangedListener(textWatcher);
        phoneCodeInput.addTextChangedListener(textWatcher);
        phonePasswordInput.addTextChangedListener(textWatcher);
        emailCodeInput.addTextChangedListener(textWatcher);
        emailAccountInput.addTextChangedListener(textWatcher);
        emailPasswordInput.addTextChangedListener(textWatcher);

        getCodeButton.setOnClickListener(clickListener);
        getCodeButton.setEnabled(false);

        ((InputTextView) getView()).getView(R.id.rl_email_verification).setVisibility(View.VISIBLE);

        ((InputTextView) getView()).getView(R.id.tv_change).setOnClickListener(clickListener);

        TintTextView tintTextView = (TintTextView) getView().getView(R.id.tv_sure);
        tintTextView.setOnClickListener(clickListener);
        tintTextView.setEnabled(false);

        // Each call builds a new state drawable from the theme's dark and normal colours with a
        // four-dp value.
        tintTextView.setTintBackgroundListener(new TintDrawableSource() {
            @Override
            public WeakReference<Drawable> getDrawableRef() {

                final int pad = getBaseActivity().getResources().getDimensionPixelSize(R.dimen.four_dp);
                return new WeakReference<Drawable>(TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(),
                        TintHelper.getThemeColor() , pad));
            }
        });

        // Applied at once so the button is tinted before its first draw.
        tintTextView.setTintBackground(tintTextView.getDrawableRef());
    }

    /**
     * Lays out views for the current isPhoneMode without re-running the state checks, so call it
     * after setPhoneMode.
     */
    public void initWxApi() {
        if (isPhoneMode) {
            phoneLayout.setVisibility(View.VISIBLE);
            emailLayout.setVisibility(View.GONE);
            getView().setText(R.id.tv_change, getBaseActivity().getString(R.string.find_back_by_email));
            if (toolbar != null) {
                toolbar.setTitle(getBaseActivity().getString(R.string.find_back_by_phone));
            }
        } else {
            phoneLayout.setVisibility(View.GONE);
            emailLayout.setVisibility(View.VISIBLE);
            getView().setText(R.id.tv_change, getBaseActivity().getString(R.string.find_back_by_phone));
            if (toolbar != null) {
                toolbar.setTitle(getBaseActivity().getString(R.string.find_back_by_email));
            }
        }
    }

    /**
     * Changes only the flag; layout, labels and button states stay until initWxApi runs or text
     * changes.
     */
    public void setPhoneMode(boolean phoneMode) {
        isPhoneMode = phoneMode;
    }

    /**
     * Fills the active mode's account field, so call it after setPhoneMode; setText also fires the
     * TextWatcher and refreshes button states.
     */
    public void prefillAccount(String account) {
        if (isPhoneMode) {
            phoneAccountInput.setText(account);
        } else {
            emailAccountInput.setText(account);
        }

    }

    private void sendEmailCode(final String email) {
        // A loose check: any non-empty text containing "@" passes, e.g. "a@"; anything else
        // returns silently without a toast.
        if (email.length() > 0 && email.contains("@")) {
            ApiRequests.checkAccountExists(email, new ApiRequest() {
                @Override
                public void finish(Object output) {

                    handleAccountCheckResult((RespBase) output);
                }

                public void handleAccountCheckResult(RespBase output) {

                    // The code is sent only when the account check returns "0000"; otherwise its
                    // message is shown and nothing is sent.
                    if ("0000".equalsIgnoreCase(output.getStatus())) {
                        startEmailTimer(email);
                        } else {
                            getBaseActivity().showToast(output.getMessage());
                        }
                    }
                },

                    hashCode());
        }
    }

    private void startEmailTimer(String email) {
        ApiRequests.resendValidCode(email, new ApiRequest() {
            @Override
            public void finish(Object output) {
                handleTimerResult((RespBase) output);
            }

            public void handleTimerResult(RespBase output) {
                if ("0000".equalsIgnoreCase(output.getStatus())) {
                    // After a successful send the button is marked clicked and disabled so it
                    // cannot be pressed again at once.
                    emailCodeButton.setClick(true);
                    emailCodeButton.setEnabled(false);
                } else {
                    getBaseActivity().showToast(output.getMessage());
                }
            }
        }, hashCode());
    }


    private void updatePhoneState() {

        TimerButton btCode = (TimerButton) getView().getView(R.id.btn_get_verification_code);
        String phoneNumber = phoneAccountInput.getText().toString();

        // Only the length is checked: exactly 11 characters is valid, so a 10-character entry
        // disables both the code and confirm buttons.
        boolean isValidPhone = phoneNumber.length() == 11;
        btCode.updateAccount(phoneNumber, isValidPhone);
        if (isValidPhone) {
            btCode.setEnabled(true);
            // Confirm also needs a password of at least six characters and a code of at least
            // four.
            if (phonePasswordInput.getText().length() >= 6 && phoneCodeInput.getText().length() >= 4) {
                ((InputTextView) getView()).getView(R.id.tv_sure).setEnabled(true);
            } else {
                ((InputTextView) getView()).getView(R.id.tv_sure).setEnabled(false);

            }

        } else {
            btCode.setEnabled(false);
            ((InputTextView) getView()).getView(R.id.tv_sure).setEnabled(false);
        }
    }

    private void updateEmailState() {
        TimerButton btCode = (TimerButton) getView().getView(R.id.btn_get_email_verification_code);
        String emailAddress = emailAccountInput.getText().toString();
        // Unlike sendEmailCode, enabling the buttons relies on StringUtil.isValidEmail.
        boolean isValidEmail = StringUtil.isValidEmail(emailAddress);
        btCode.updateAccount(emailAddress, isValidEmail);
        if (isValidEmail) {
            btCode.setEnabled(true);
            if (emailPasswordInput.getText().length() >= 6 && emailCodeInput.getText().length() >= 4) {
                ((InputTextView) getView()).getView(R.id.tv_sure).setEnabled(true);
            } else {
                ((InputTextView) getView()).getView(R.id.tv_sure).setEnabled(false);
            }
        } else {
            btCode.setEnabled(false);
            ((InputTextView) getView()).getView(R.id.tv_sure).setEnabled(false);
        }
    }
}

/*
 * Drives a registration screen that works in phone mode or email mode, and isPhoneMode decides
 * which group of inputs is checked and copied into the request. The constructor first binds the
 * widgets, then subscribes to type 1 observer events, and the first such event fills countryCode
 * from the located country and unsubscribes. Getting a code takes two calls: an account check,
 * then a send, guarded by isRequestingCode. After checkInput passes, buildRequest builds a ReqReg
 * from device, location, push and form data.
 */
package com.selravo.wjz.mvp.presenter2;

import android.os.Build;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.location.BDLocation;
import com.igexin.sdk.PushManager;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.api.http.ApiRequest;
import com.selravo.wjz.api.imp.ApiRequests;
import com.selravo.wjz.bill.query.CountryExchangeCache;
import com.selravo.wjz.greendao.CountryExchangeDb;
import com.selravo.wjz.observer.DataObserver;
import com.selravo.wjz.observer.LocationHelper;
import com.selravo.wjz.observer.ObserverRegistry;
import com.selravo.wjz.model.api.request.ReqReg;
import com.selravo.wjz.model.api.response.RespBase;
import com.selravo.wjz.mvp.presenter.AuthRegPresenter;
import com.selravo.wjz.mvp.view.InputTextView;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.ui.view.TimerButton;
import com.selravo.wjz.utils.DeviceUtils;
import com.selravo.wjz.utils.StringUtil;
import com.lanrovan.lib.common.init.ModuleManager;
import com.lanrovan.wjz.common.logging.LogManager;

/**
 * The hosting view must also be a Base, because getBaseActivity casts it.
 */
public class RegisterPhoneEmailPresenter extends ThirdPartyLoginPresenter<InputTextView, AuthRegPresenter> implements DataObserver {
    private static final String TAG = RegisterPhoneEmailPresenter.class
            .getSimpleName();


    TintClearEditText phoneAccountInput;
    TintClearEditText phoneCodeInput;
    TintClearEditText phonePasswordInput;

    TintClearEditText emailAccountInput;
    TintClearEditText emailPasswordInput;

    /**
     * Stays null until a type 1 update finds the located country in the exchange cache, and
     * buildRequest sends whatever value it holds at that moment.
     */
    String countryCode;

    boolean isPhoneMode = true;

    View phoneLayout = null;

    View emailLayout = null;

    TimerButton getCodeButton = null;

    CheckBox phonePasswordEye = null;

    CheckBox emailPasswordEye = null;

    public ReqReg request = null;//注册的请求

    /**
     * Set when a code request starts. A failed check or send clears it, and a successful send
     * leaves it set until the countdown ends, so taps during that time do nothing.
     */
    private boolean isRequestingCode = false;

    public RegisterPhoneEmailPresenter(InputTextView view) {
        super(view);
        initViews();

        buildAuthModel();
    }

    public void initViews() {
        phoneLayout = getView().getView(R.id.rl_regist_phone);
        phoneAccountInput = (TintClearEditText) getView().getView(R.id.et_regist_phone_account);

        getCodeButton = (TimerButton) getView().getView(R.id.btn_get_verification_code);

        phoneCodeInput = (TintClearEditText) getView().getView(R.id.et_regist_phone_verification_code);

        phonePasswordInput = (TintClearEditText) getView().getView(R.id.et_regist_phone_password);
        phonePasswordEye = (CheckBox) getView().getView(R.id.cb_regist_phone_pswd_eye);

        emailLayout = getView().getView(R.id.rl_regist_email);
        emailAccountInput = (TintClearEditText) getView().getView(R.id.et_regist_email_account);
        emailPasswordInput = (TintClearEditText) getView().getView(R.id.et_regist_email_password);
        emailPasswordEye = (CheckBox) getView().getView(R.id.cb_regist_email_pswd_eye);

        // Only onTimerFinish changes state: it reopens requestAuthCode once the countdown ends.
        getCodeButton.setOnTimerListener(new TimerButton.OnTimerListener() {
            @Override
            public void onTimerFinish() {
                LogManager.getLogger(TAG).debug("==> onTimerFinish");
                isRequestingCode = false;
            }

            @Override
            public void onTimerStart() {
                LogManager.getLogger(TAG).debug("==> onTimerStart");
            }

            @Override
            public void onTimer(long second) {
                LogManager.getLogger(TAG).debug("==> onTimer:" + second);
            }
        });
    }

    /**
     * Only lengths and an "@" are checked. Phone mode needs 11 characters, a code of at least 4
     * and a password of at least 6. Email mode accepts "a@b" with "123456".
     */
    public boolean checkInput() {
        if (isPhoneMode) {
            String account = String.valueOf(phoneAccountInput.getText());
            String code = String.valueOf(phoneCodeInput.getText());
            String password = String.valueOf(phonePasswordInput.getText());

            if (!isValidPhone(account)
                    || code.length() < 4
                    || password.length() < 6) {
                return false;
            }

        } else {
            String account = String.valueOf(emailAccountInput.getText());
            String password = String.valueOf(emailPasswordInput.getText());

            if (account.length() <= 0
                    || !account.contains("@")
                    || password.length() < 6) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // update may already have unsubscribed, so this second unregister runs whether or not the
        // listener is still registered.
        unregisterCountryListener();
    }

    /**
     * 请求验证码
     */
    public void requestAuthCode(final String phone, final boolean isPhone) {
        if (isRequestingCode) {
            LogManager.getLogger(TAG).debug("==> is getting auth_code now");
        } else if (isValidPhone(phone)) {
            isRequestingCode = true;
            // The account check decides whether a code is sent: phone mode goes on only on status
            // "0098" and the other mode only on "0000". Any other status shows the server message
            // and clears the flag.
            ApiRequests.checkAccountExists(phone, new ApiRequest() {
                @Override
                public void finish(Object response) {
                    handleResponse((RespBase) response);
                }

                public void handleResponse(RespBase result) {
                    if (isPhone) {
                        if ("0098".equalsIgnoreCase(result.getStatus())) {
                            sendVerificationCode(phone);//发送验证码
                        } else {
                            getBaseActivity().showToast(result.getMessage());
                            isRequestingCode = false;
                        }
                    } else {
                        if ("0000".equalsIgnoreCase(result.getStatus())) {
                            sendVerificationCode(phone);
                        } else {
                            getBaseActivity().showToast(result.getMessage());
                            isRequestingCode = false;
                        }
                    }
                }

            }, getBaseActivity().hashCode());
        }

    }

    /**
     * 发送验证码
     */
    public void sendVerificationCode(String phone) {
        // On "0000" the button is marked clicked and disabled, and isRequestingCode stays true
        // until the countdown finishes. On any other status the server message is shown and the
        // flag is cleared so the user can retry.
        ApiRequests.resendValidCode(phone, new ApiRequest() {
            @Override
            public void finish(Object response) {
                handleResponse((RespBase) response);
            }

            public void handleResponse(RespBase result) {
                if ("0000".equalsIgnoreCase(result.getStatus())) {
                    getCodeButton.setClick(true);
                    getCodeButton.setEnabled(false);
                } else {
                    getBaseActivity().showToast(result.getMessage());
                    isRequestingCode = false;
                }
            }
        }, getBaseActivity().hashCode());
    }

    /**
     * Call after checkInput passes. It replaces any earlier request, and fields are read from
     * whichever mode is active at call time.
     */
    public void buildRequest() {
        request = new ReqReg();
        request.setImei(DeviceUtils.getImei());
        request.setClient("android");
        request.setModel(Build.MODEL);
        request.setOs(android.os.Build.VERSION.RELEASE);
        request.setUuid(DeviceUtils.getUuid());
        request.setCountry_code(countryCode);
        // Latitude and longitude come from the last known location, while the city comes from the
        // helper separately.
        BDLocation location = LocationHelper.getDefaultInstance().getLastLocation();
        request.setLocation(LocationHelper.getDefaultInstance().getCity());
        request.setLat(location.getLatitude());
        request.setLng(location.getLongitude());

        // If one of these three lookups throws, the exception is only printed and the later
        // setters in this block are skipped. The fields set before the block and the account
        // fields after it are still set.
        try {
            request.setVersion(DeviceUtils.getVersion());
            request.setChannel(ModuleManager.getInstance().getChannel());
            request.setGetuiClientId(PushManager.getInstance().getClientid(getBaseActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //手机与邮箱切换
        if (isPhoneMode) {
            String account = String.valueOf(phoneAccountInput.getText());
            String code = String.valueOf(phoneCodeInput.getText());
            String password = String.valueOf(phonePasswordInput.getText());
            request.setAccount(account);
            request.setCode(code);
            request.setPasswd(password);
            // The account text also serves as the nickname. In email mode no code is set.
            request.setNick(account);

        } else {
            String account = String.valueOf(emailAccountInput.getText());
            String password = String.valueOf(emailPasswordInput.getText());

            request.setAccount(account);
            request.setPasswd(password);
            request.setNick(account);
        }
    }


    /**
     * Only counts characters: "12345678901" passes and "1234567890" fails, and digits are not
     * required.
     */
    public boolean isValidPhone(String phone) {
        return phone.length() == 11;
    }

    private void buildAuthModel() {
        if (isCountryListenerEnabled()) {
            ObserverRegistry.register(this, 1);
        }
    }

    /**
     * A subclass that returns false here is never registered, so countryCode stays null unless it
     * is set some other way.
     */
    protected boolean isCountryListenerEnabled() {
        return true;
    }

    @Override
    public void update(Object data, int type) {

        switch (type) {
            case 1:
                // The event's data argument is ignored and the country is read from the location
                // helper instead. A name missing from the cache leaves countryCode unchanged.
                String country = LocationHelper.getDefaultInstance().getCountry();
                if (StringUtil.isNotEmpty(country)) {
                    CountryExchangeDb cedb = CountryExchangeCache.getInstance().getByName(country);
                    if (cedb != null) {
                        this.countryCode = cedb.getCountry_code();
                    }
                }
                // Runs even when no code was found, so the lookup happens at most once per
                // registration.
                unregisterCountryListener();
                break;
            default:
                break;
        }
    }

    @Override
    protected Base getBaseActivity() {
        return (Base) getView();
    }


    public void unregisterCountryListener() {
        ObserverRegistry.unregister(this, 1);
    }
}

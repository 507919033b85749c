/*
 * Manages the signed-in account: phone, email, WeChat and QQ bindings, nickname, avatar, password
 * change and logout. The presenter drives the screen through the BindAccountView callbacks.
 * refreshBindInfo and the show*View methods decide which of each pair is visible, an "unbound"
 * label or a "bound" row with the value. Clicks are dispatched by view id, either to presenter
 * actions or to BindPhoneActivity with a map of flags. Views are wired only in
 * initAfterDecorViewPost, after the WeChat API is set up. A nickname dialog uses a shared
 * TextWatcher that trims input beyond 32 counted characters. Confirmation dialogs go through
 * showDialog, which keeps at most one CustomDialog in mDialog.
 */
package com.selravo.wjz.activity.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.activity.other.ChangePasswordActivity;
import com.selravo.wjz.common.LogUtil;
import com.selravo.wjz.config.Market;
import com.selravo.wjz.model.api.UserInfo;
import com.selravo.wjz.model.api.UserPassport;
import com.selravo.wjz.mvp.presenter2.ProfilePresenter;
import com.selravo.wjz.mvp.view.BindAccountView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.view.ToastManager;
import com.selravo.wjz.ui.view.dialog.CustomDialog;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.MoneyUtils;
import com.selravo.wjz.utils.StringUtil;
import com.selravo.wjz.utils.UserSession;
import com.selravo.wjz.utils.ViewUtils;

import java.util.HashMap;

/**
 * <账户设置>.
 */
@Router("app-wjz/accountManager")
public class AccountSettingActivity extends BaseSwipeBackActivity implements View.OnClickListener, BindAccountView {

    private ProfilePresenter mPresenter;
    /**
     * Holds the one confirmation dialog on screen. showDialog hides and replaces it, and its
     * dismiss listener sets it back to null.
     */
    private CustomDialog mDialog;

    /**
     * The input field of the most recently built nickname dialog. The shared textWatcher reads it,
     * so it must be set before the watcher is attached.
     */
    private EditText editTextNick;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike ShareQRCodeActivity, the presenter is created after super.onCreate, so mPresenter
        // is still null while the base onCreate runs.
        mPresenter = new ProfilePresenter(this);
        setPresenter(mPresenter);
    }

    @Override
    protected void initAfterDecorViewPost() {
        // The WeChat API is initialised before the views are wired, so no click can reach
        // startWxLogin before then.
        mPresenter.initWxApi();

        initView();
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void refreshBindInfo(UserPassport userPassport) {
        // With no passport, every binding shows its "unbound" label. The WeChat and QQ calls below
        // still run and may switch their rows back to "bound" from the session's openids.
        if (null == userPassport) {
            setVisibility(R.id.phone_text, View.VISIBLE);
            setVisibility(R.id.rl_phone_text_telnamber, View.GONE);

            setVisibility(R.id.email_text, View.VISIBLE);
            setVisibility(R.id.rl_email_text_emailnamber, View.GONE);

            setVisibility(R.id.wechat_text, View.VISIBLE);
            setVisibility(R.id.rl_wechat_text_name, View.GONE);

            setVisibility(R.id.qq_text, View.VISIBLE);
            setVisibility(R.id.rl_qq_text_name, View.GONE);
        } else {
            showPhoneView(userPassport.getPhone());
            showEmailView(userPassport.getEmail());
        }
        // WeChat and QQ state comes from UserSession, not the passport, so it is refreshed on both
        // branches.
        showWeiXinView();
        showQQView();
        // Change password is offered only when a phone or email is bound. For example, an account
        // bound only to WeChat hides the row.
        if (userPassport != null && (StringUtil.isNotEmpty(userPassport.getPhone()) || StringUtil.isNotEmpty(userPassport.getEmail()))) {
            getView(R.id.rl_change_password).setVisibility(View.VISIBLE);
        } else {
            getView(R.id.rl_change_password).setVisibility(View.GONE);
        }
    }


    public void showPhoneView(String phone) {
        // Exactly one of the pair is visible. A non-empty phone shows the bound row with the
        // number; otherwise the "bind phone" label shows.
        if (StringUtil.isNotEmpty(phone)) {
            setVisibility(R.id.phone_text, View.GONE);
            setVisibility(R.id.rl_phone_text_telnamber, View.VISIBLE);
            setText(R.id.phone_text_telnamber, phone);
        } else {
            setVisibility(R.id.phone_text, View.VISIBLE);
            setVisibility(R.id.rl_phone_text_telnamber, View.GONE);
        }
    }

    public void showEmailView(String email) {
        if (StringUtil.isNotEmpty(email)) {
            setVisibility(R.id.email_text, View.GONE);
            setVisibility(R.id.rl_email_text_emailnamber, View.VISIBLE);
            setText(R.id.email_text_emailnamber, email);
        } else {
            setVisibility(R.id.email_text, View.VISIBLE);
            setVisibility(R.id.rl_email_text_emailnamber, View.GONE);
        }
    }

    @Override
    public void showWeiXinView() {
        // Binding is decided by the WeChat openid, while the text shown is the session nickname.
        // An empty nickname with an openid still shows the bound row.
        if (StringUtil.isNotEmpty(UserSession.getInstance().getOpenid())) {
            setVisibility(R.id.wechat_text, View.GONE);
            setVisibility(R.id.rl_wechat_text_name, View.VISIBLE);
            setText(R.id.wechat_text_name, UserSession.getInstance().getNickName());
        } else {
            setVisibility(R.id.wechat_text, View.VISIBLE);
            setVisibility(R.id.rl_wechat_text_name, View.GONE);
        }
    }

    @Override
    public void showQQView() {
        if (StringUtil.isNotEmpty(UserSession.getInstance().getQqOpenid())) {
            setVisibility(R.id.qq_text, View.GONE);
            setVisibility(R.id.rl_qq_text_name, View.VISIBLE);
            setText(R.id.qq_text_name, UserSession.getInstance().getQqNickName());
        } else {
            setVisibility(R.id.qq_text, View.VISIBLE);
            setVisibility(R.id.rl_qq_text_name, View.GONE);
        }
    }

    @Override
    public <T extends View> T getView(int id) {
        // An unchecked cast. Callers get whatever type they assign to, or a ClassCastException
        // there.
        return (T) findViewById(id);
    }

    public void setVisibility(int id, int visibility) {
        View v = getView(id);
        // A missing view is skipped silently. The visibility is written only when it changes,
        // which avoids redundant layout requests on repeated refreshes.
        if (v != null && v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    @Override
    public void setText(int id, String text) {
        TextView v = (TextView) getView(id);
        // Ids absent from the current layout are ignored instead of throwing.
        if (null != v) {
            v.setText(text);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_image:
                // 修改头像
                new MaterialDialog.Builder(this)
                        .title("请选择")
                        .items(R.array.photo_type_items)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                                // The index of the chosen item in R.array.photo_type_items is
                                // passed straight to the presenter, so reordering that array
                                // changes which action runs.
                                mPresenter.showErrorDialog(which);
                            }
                        })
                        .show();

                break;
            case R.id.relay_account_setting_nick:
                // 修改昵称
                UserInfo userInfo = UserSession.getInstance().getUserInfo();
                // With no cached user info the original nickname is "", so any non-empty input
                // counts as a change.
                final String originalNick = userInfo == null ? "" : userInfo.getNick();

                // The dialog enforces 1–10 characters for input. The shared textWatcher separately
                // trims past 32 counted characters.
                final MaterialDialog dialog = new MaterialDialog.Builder(this)
                        .theme(Theme.LIGHT)
                        .title("请输入昵称")
                        .inputRange(1, 10, TintHelper.getThemeColor())
                        .titleColor(TintHelper.getThemeColor())
                        .widgetColor(TintHelper.getThemeColor())
                        .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                        .positiveText("确定")
                        .positiveColor(TintHelper.getThemeColor())
                        .input("", null, new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input) {
                                // The text is read back from the dialog's EditText and trimmed.
                                // For example, "  Tom " becomes "Tom" before the checks.
                                String nickStr = dialog.getInputEditText().getText().toString().trim();

                                if (StringUtil.isEmpty(nickStr)) {
                                    showToast("昵称不能为空哦");
                                    return;
                                }

                                // An unchanged nickname, compared after trimming, skips the
                                // presenter call, so confirming without edits sends no update.
                                if (nickStr.equals(originalNick)) {
                                    return;
                                }

                                mPresenter.updateNickname(nickStr);
                            }
                        }).build();

                // The watcher is attached before the original nickname is filled in, so the
                // prefilled text also passes through its length trimming.
                editTextNick = dialog.getInputEditText();
                editTextNick.addTextChangedListener(textWatcher);
                if (StringUtil.isNotEmpty(originalNick)) {
                    editTextNick.setText(originalNick);
                }

                // The watcher is detached on dismiss so it stops acting on this dialog's field.
                // editTextNick still points at that field until the next dialog replaces it.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (editTextNick != null) {
                            editTextNick.removeTextChangedListener(textWatcher);
                        }
                    }
                });

                dialog.show();

                break;
            case R.id.rl_phone_text_telnamber:
                // Unbinding the phone is refused when it is the only sign-in method, and a
                // centered toast explains why.
                if (isOnlyPhoneNum()) {
                    ToastManager.getInstance().showCenter(getContext().getResources().getString(R.string.label_forbid_unbind_phone));
                    return;
                }
                // An empty extras map opens BindPhoneActivity without is_bind, which is the mode
                // used for an already bound phone.
                ActivityNavigator.startActivityWithExtras(this, BindPhoneActivity.class, new HashMap<String, Object>());
                break;
            case R.id.phone_text:
                HashMap<String, Object> map1 = new HashMap<>();
                // is_bind marks a new binding. is_show_pwd is added only when the email label is
                // also shown, meaning neither phone nor email is bound. isShown also needs every
                // ancestor to be visible.
                map1.put("is_bind", true);
                if (getView(R.id.email_text).isShown()) {
                    map1.put("is_show_pwd", true);
                }
                ActivityNavigator.startActivityWithExtras(this, BindPhoneActivity.class, map1);
                break;
            case R.id.email_text:
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("is_bind", true);
                // is_email switches BindPhoneActivity to email. is_show_pwd follows the same rule
                // as for the phone, based on whether the phone label is shown.
                map2.put("is_email", true);
                if (getView(R.id.phone_text).isShown()) {
                    map2.put("is_show_pwd", true);
                }
                ActivityNavigator.startActivityWithExtras(this, BindPhoneActivity.class, map2);
                break;
            case R.id.rl_email_text_emailnamber:
                // This mirrors the phone case: an email that is the only sign-in method cannot be
                // unbound.
                if (isOnlyEmailAddress()) {
                    ToastManager.getInstance().showCenter(getContext().getResources().getString(R.string.label_forbid_unbind_email));
                    return;
                }
                HashMap<String, Object> map3 = new HashMap<>();
                // is_email without is_bind opens the screen for an already bound email.
                map3.put("is_email", true);
                ActivityNavigator.startActivityWithExtras(this, BindPhoneActivity.class, map3);
                break;
            case R.id.qq_text:
                mPresenter.startQqLogin();
                break;
            case R.id.rl_qq_text_name:
                // The presenter confirms before unbinding and takes the provider as the string
                // "qq" or "weixin".
                mPresenter.confirmUnbind("qq");
                break;
            case R.id.wechat_text:
                mPresenter.startWxLogin();
                break;
            case R.id.rl_wechat_text_name:
                mPresenter.confirmUnbind("weixin");
                break;
            case R.id.bottom_exit_layout:
                // The exit row hands off to the presenter's buildAuthModel.
                mPresenter.buildAuthModel();
                break;
            default:
                break;

        }
    }

    /**
     * True only when the QQ nickname, WeChat nickname and email are all empty and the phone is
     * not. For example, phone plus email gives false.
     */
    private boolean isOnlyPhoneNum() {
        String qqNickName = UserSession.getInstance().getQqNickName();
        String wxNickName = UserSession.getInstance().getNickName();
        String emailAddress = UserSession.getInstance().getUserPassport().getEmail();
        String phoneNum = UserSession.getInstance().getUserPassport().getPhone();
        return TextUtils.isEmpty(qqNickName)
                && TextUtils.isEmpty(wxNickName)
                && TextUtils.isEmpty(emailAddress)
                && !TextUtils.isEmpty(phoneNum);
    }

    /**
     * The email counterpart of isOnlyPhoneNum: true only when email is the sole non-empty value
     * among the four.
     */
    private boolean isOnlyEmailAddress() {
        String qqNickName = UserSession.getInstance().getQqNickName();
        String wxNickName = UserSession.getInstance().getNickName();
        String emailAddress = UserSession.getInstance().getUserPassport().getEmail();
        String phoneNum = UserSession.getInstance().getUserPassport().getPhone();
        return TextUtils.isEmpty(qqNickName)
                && TextUtils.isEmpty(wxNickName)
                && TextUtils.isEmpty(phoneNum)
                && !TextUtils.isEmpty(emailAddress);
    }

    @Override
    public void showDialog(
            int title,
            int content,
            int left,
            int right,
            int position
    ) {
        // The previous dialog is hidden before mDialog is overwritten, so a stale dialog does not
        // stay on screen.
        if (mDialog != null) {
            mDialog.hide();
        }

        mDialog = new CustomDialog(
                this
                , title
                , content
                , left
                , right
                , new CustomDialog.OnSelectListener() {
            @Override
            public void onSelect(int result) {
                // The dialog's stored position is read at selection time and sent back with the
                // result, so the presenter knows which request the answer belongs to.
                mPresenter.onDialogResult(result, mDialog.getPosition());
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Clearing the field on dismiss keeps the next showDialog from hiding a dialog
                // that is already gone.
                mDialog = null;
            }
        });

        mDialog.setPosition(position);

        // Position 4 makes the dialog impossible to cancel by back press or an outside touch.
        // Every other position can be cancelled by touching outside.
        if (position == 4) {
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
        } else {
            mDialog.setCanceledOnTouchOutside(true);
        }
        mDialog.show();

        // Dimming is applied after show, on the dialog's window. A dim amount of 0.4 darkens what
        // lies behind it to 40% black.
        dimDialog(mDialog.getDialog(), 0.4f);
    }


    private void dimDialog(Dialog dialog, float amount) {
        // Both the dialog and its window may be null, and then the dim step is skipped.
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // 很重要，设置了才能让对话框后面的视图变暗
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                // 获得对话窗口的属性
                WindowManager.LayoutParams wl = window.getAttributes();
                // 设置对话框后面视图透明度
                wl.dimAmount = amount;
                // 设置对话框属性
                window.setAttributes(wl);
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_setting_view;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    public void initView() {

        TextView wechatText = getView(R.id.wechat_text);
        TextView qqText = getView(R.id.qq_text);

        TextView phoneTex = getView(R.id.phone_text);
        TextView emailText = getView(R.id.email_text);
        TextView exitText = getView(R.id.bottom_exit_layout);

        setDrawableBackground(phoneTex);
        setDrawableBackground(emailText);
        setDrawableBackground(wechatText);
        setDrawableBackground(qqText);

        // The exit text takes the theme colour instead of a tinted background like the four
        // binding labels.
        exitText.setTextColor(TintHelper.getThemeColor());

        phoneTex.setOnClickListener(this);
        emailText.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        qqText.setOnClickListener(this);
        exitText.setOnClickListener(this);

        getView(R.id.profile_image).setOnClickListener(this);
        getView(R.id.relay_account_setting_nick).setOnClickListener(this);
        getView(R.id.rl_phone_text_telnamber).setOnClickListener(this);
        getView(R.id.rl_email_text_emailnamber).setOnClickListener(this);
        getView(R.id.rl_wechat_text_name).setOnClickListener(this);
        getView(R.id.rl_qq_text_name).setOnClickListener(this);

        String channel = MyApplication.getComponent().getChannelInfo().getChannel();
        // The QQ row is hidden on the Google market channel and for any package other than
        // "com.example.ledger". It shows only for that package on a non-Google channel.
        if (Market.MARKET_GOOGLE.getDisplayName().equals(channel) ||
                !"com.example.ledger".equals(getContext().getPackageName())) {
            getView(R.id.rl_qq_bind).setVisibility(View.GONE);
        }
    }

    private void setDrawableBackground(View textView) {
        // Each binding label gets its own pressed and normal state drawable with 4dp corners,
        // built from the current theme colours.
        int radius = getResources().getDimensionPixelSize(R.dimen.four_dp);
        ViewUtils.setTintBackground(textView, TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(),
                radius));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the presenter, for example from the QQ sign-in or a photo
        // pick. super is not called.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are likewise sent only to the presenter, which owns the requests.
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * It is not registered in initView. Its public (View) signature is the form an XML
     * android:onClick attribute invokes.
     */
    public void onChangePswdClick(View view) {
        ActivityNavigator.startActivity(this, ChangePasswordActivity.class);

    }


    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int orientation) {
        toolbar.setTitleRes(R.string.account_manager);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
    }


    private TextWatcher textWatcher = new TextWatcher() {
        // Set in onTextChanged to the index just past the latest inserted text. afterTextChanged
        // trims back from there.
        private int cursorPos;
        // The limit is compared with the result of MoneyUtils.countChars, not with the string
        // length.
        private int maxLength = 32;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, typing 3 characters at index 30 gives cursorPos 33. A deletion gives
            // cursorPos equal to its start index, because count is 0.
            cursorPos = start + count;
            LogUtil.debug(TAG, "start = " + start);
            LogUtil.debug(TAG, "count = " + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the shared editTextNick rather than s. It only works while editTextNick is the
            // field this watcher is attached to.
            if (!StringUtil.isEmpty(editTextNick.getText().toString())) {
                // count is the number of counted characters over the limit. For example, a value
                // of 36 gives count 4.
                int count = MoneyUtils.countChars(s.toString()) - maxLength;
                if (count > 0) {
                    // count/2 characters are removed just before cursorPos. For example, with
                    // excess 4 and cursorPos 33, range 31–33 goes. An excess of 1 gives 0 and
                    // removes nothing. The delete re-enters this watcher.
                    s.delete(cursorPos - (count / 2), cursorPos);
                    // The nested onTextChanged fired by the delete has already reset cursorPos to
                    // the deletion start, so the caret lands where the text was cut.
                    editTextNick.setSelection(cursorPos);
                }
            }
        }
    };
}

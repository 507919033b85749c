/*
 * Recovers a forgotten password for either a phone or an email account. FindBackPresenter does the
 * work and drives the screen through the InputTextView methods setText, getView and hideInput.
 * onCreate reads an optional "login_account" extra, prefills it, and picks phone or email mode
 * from it. It then calls initWxApi and masks both password fields, each with its own eye toggle.
 */
package com.selravo.wjz.activity.other;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.FindBackPresenter;
import com.selravo.wjz.mvp.view.InputTextView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.utils.StringUtil;

public class FindPswdBackActivity extends BaseSwipeBackActivity implements InputTextView {

    private FindBackPresenter mPresenter;
    /**
     * Input method service fetched in onCreate; hideInput uses it to close the soft keyboard.
     */
    private InputMethodManager mImm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle savedBundle = getIntent().getExtras();
        String loginAccount = "";
        if (savedBundle != null) {
            // A missing extras bundle or key leaves the account as an empty string, never null.
            loginAccount = savedBundle.getString("login_account", "");
        }
        mImm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        mPresenter = new FindBackPresenter(this);
        setPresenter(mPresenter);
        // The account field is filled only for a non-empty account.
        if (StringUtil.isNotEmpty(loginAccount)) {
            mPresenter.prefillAccount(loginAccount);
        }

        if (loginAccount.contains("@")) {
            mPresenter.setPhoneMode(false);
        } else {
            mPresenter.setPhoneMode(true);
        }

        mPresenter.initWxApi();
        final EditText et_regist_phone_password = getView(R.id.et_regist_phone_password);
        EditText et_regist_email_password = getView(R.id.et_regist_email_password);
        // Both password fields start masked; the eye checkboxes toggle visibility.
        et_regist_phone_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        et_regist_email_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        final CheckBox cb_regist_phone_pswd_eye = getView(R.id.cb_regist_phone_pswd_eye);
        CheckBox cb_regist_email_pswd_eye = getView(R.id.cb_regist_email_pswd_eye);

        cb_regist_phone_pswd_eye.setOnCheckedChangeListener(new PasswordVisibilityListener(et_regist_phone_password));
        cb_regist_email_pswd_eye.setOnCheckedChangeListener(new PasswordVisibilityListener(et_regist_email_password));
    }


    @Override
    public void hideInput() {
        // Hides the keyboard using the whole window's token, so it works whichever field has
        // focus; nothing happens if the service was not obtained.
        if (mImm != null) {
            mImm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public <T extends View> T getView(int viewRid) {
        return (T) findViewById(viewRid);
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController mNavigationBar, int tag) {
        mNavigationBar.setTitleRes(R.string.find_back_pswd);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_find_pswd_back;
    }

    @Override
    public void setText(int rId, String text) {
        // Ids without a view are ignored instead of failing.
        TextView tv = getView(rId);
        if (null != tv) {
            tv.setText(text);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the presenter's country listener and hides the keyboard after the base teardown.
        mPresenter.unregisterCountryListener();
        hideInput();
    }

    /***
     * 密码可见和向可见监听事件
     *
     ***/
    private class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

        private EditText editText;

        public PasswordVisibilityListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // Checked shows the text and unchecked masks it; afterwards the cursor is put back at
            // the end of the text.
            if (b) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            Selection.setSelection(editText.getText(), editText.getText().length());//设置光标在最后
        }
    }
}

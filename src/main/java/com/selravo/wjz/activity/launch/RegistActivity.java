/*
 * Runs the registration screen as the view for RegisterPresenter. onCreate builds the presenter
 * and its auth model, then reads optional launch extras that set the guest flags, the
 * already-registered hint, the back icon colour, swipe-back and the entry animation. The presenter
 * looks up views and updates text through getView and setText. Each password field starts masked,
 * and its eye checkbox switches it between masked and visible. The back key, activity results and
 * teardown are passed on to the presenter.
 */
package com.selravo.wjz.activity.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.RegisterPresenter;
import com.selravo.wjz.mvp.view.InputTextView;

public class RegistActivity extends BaseSwipeBackActivity
	implements InputTextView {

    /**
     * Set only from the "Direct_down" extra. When true, the screen slides in from the bottom,
     * swipe-back is off, and the back icon keeps its layout image instead of the gray one.
     */
    private boolean activity_direct_down = false;
    private boolean already_regist_visiable = false;

    private InputMethodManager mImm;

    private RegisterPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mPresenter = new RegisterPresenter(this);
        setPresenter(mPresenter);
        mPresenter.buildAuthModel();

        Bundle extras = getIntent().getExtras();
        // Without extras every flag keeps its default: the presenter's look and guest setters are
        // not called, and the already-registered hint keeps the visibility given in the layout.
        if(extras != null){
            activity_direct_down = extras.getBoolean("Direct_down",false);
            //游客按钮是否可见
            mPresenter.setLookVisible(extras.getBoolean("have_a_look_visible",true));
            //是因为游客跳转过来的
            mPresenter.setGuest(extras.getBoolean("start_from_guest",false));
            already_regist_visiable = extras.getBoolean("already_regist",false);
            if(already_regist_visiable){
                getView(R.id.tv_aleady_regist).setVisibility(View.VISIBLE);
            }else{
                getView(R.id.tv_aleady_regist).setVisibility(View.GONE);
            }
        }
        if(!activity_direct_down) {
            ((ImageView)findViewById(R.id.iv_ic_back)).setImageResource(R.drawable.ic_back_gray);
        }
        // The presenter gets the same choice as the icon above: gray icon and swipe-back on
        // exactly when the screen did not come in from the bottom.
        mPresenter.setBackIconGray(!activity_direct_down);
        setSwipeBackEnable(!activity_direct_down);

        final EditText mPhonePasswordET = getView(R.id.et_regist_phone_password);
        final EditText mEmailPasswordET = getView(R.id.et_regist_email_password);
        // Both fields start masked, and the eye checkbox listeners below replace this input type
        // when toggled.
        mPhonePasswordET.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        mEmailPasswordET.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        CheckBox cbPhonePasswordEye = getView(R.id.cb_regist_phone_pswd_eye);
        CheckBox cbEmailPasswordEye = getView(R.id.cb_regist_email_pswd_eye);
        cbPhonePasswordEye.setOnCheckedChangeListener(new PasswordVisibilityListener(mPhonePasswordET));
        cbEmailPasswordEye.setOnCheckedChangeListener(new PasswordVisibilityListener(mEmailPasswordET));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * T comes from the caller's target type. Asking for the wrong view class fails with a
     * ClassCastException at the assignment, and an id missing from the layout gives null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return activity_direct_down ? Base.TransitionMode.BOTTOM : Base.TransitionMode.RIGHT;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unregisterCountryListener();
        hideInput();
    }

    @Override
    public void setText(int res, String str) {
        TextView textView = getView(res);
        if (null != textView) {
            textView.setText(str);
        }
    }

    @Override
    public void hideInput() {
        if (null == mImm) {
            return;
        }
        // Every view in the window carries the same window token, so this borrows tv_regist's and
        // needs that view in the layout.
        mImm.hideSoftInputFromWindow(getView(R.id.tv_regist).getWindowToken(), 2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is handled here without calling super. In mobile mode the screen closes;
                // otherwise the press only toggles the register mode and the screen stays open.
                if (mPresenter.isMobileMode()) {
                    finish();
                } else {
                    //先恢复手机模式
                    mPresenter.toggleRegisterMode();
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mPresenter.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Bound to one password field: checked shows the text, unchecked masks it again, and either
     * way the cursor is moved to the end.
     */
    private class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

        private EditText editText;

        PasswordVisibilityListener (EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                /*
                 * TYPE_TEXT_VARIATION_VISIBLE_PASSWORD 0x00000090
                 * */
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            } else {
                editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
            /*
             * 更改输入文本类型不能导致光标位置跳到第一个：
             * */
            Selection.setSelection(editText.getText(), editText.getText().length());
        }
    }
}

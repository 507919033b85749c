/*
 * Lets the user change the password through old and new password fields, each with an eye checkbox
 * that toggles plain-text display, and a confirm button. A tap on the confirm button calls
 * ChangePasswordPresenter.changePassword. The presenter is given this activity as its
 * EditTextReaderView, which exposes getEditText and getView to it.
 */
package com.selravo.wjz.activity.other;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.ChangePasswordPresenter;
import com.selravo.wjz.mvp.view.EditTextReaderView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.ui.tint.TintDrawableSource;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.tint.TintTextView;

import java.lang.ref.WeakReference;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseSwipeBackActivity implements View.OnClickListener, EditTextReaderView {

    private ChangePasswordPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built before initView wires the confirm button, so a tap always finds
        // it set.
        mPresenter = new ChangePasswordPresenter(this);
        setPresenter(mPresenter);
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                mPresenter.changePassword();
                break;

            default:
                break;
        }
    }

    private void initView() {
        //旧密码控件
        TintClearEditText et_old_password = (TintClearEditText) findViewById(R.id.et_old_password);
        //新密码控件
        TintClearEditText et_new_password = (TintClearEditText) findViewById(R.id.et_new_password);

        // Both fields start masked; the eye listeners switch between this type and the
        // visible-password variant.
        final int flag = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        et_old_password.setInputType(flag);
        et_new_password.setInputType(flag);

        final CheckBox cb_old_pswd_eye = getView(R.id.cb_old_pswd_eye);
        final CheckBox cb_new_pswd_eye = getView(R.id.cb_new_pswd_eye);

        cb_old_pswd_eye.setOnCheckedChangeListener(new PasswordVisibilityListener(et_old_password));
        cb_new_pswd_eye.setOnCheckedChangeListener(new PasswordVisibilityListener(et_new_password));

        TintTextView tv_sure = getView(R.id.tv_sure);
        // On each call, getDrawableRef builds a new state drawable from the theme's dark and
        // normal colours with four-dp corners, wrapped in a WeakReference.
        tv_sure.setTintBackgroundListener(new TintDrawableSource() {
            @Override
            public WeakReference<Drawable> getDrawableRef() {
                int cornerSize = getContext().getResources().getDimensionPixelSize(R.dimen.four_dp);
                return new WeakReference<Drawable>(TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(), cornerSize));
            }
        });
        // Applies the tinted background right away rather than waiting for a later refresh.
        tv_sure.setTintBackground(tv_sure.getDrawableRef());
        tv_sure.setOnClickListener(this);
    }

    /**
     * 获取编辑内容
     */
    @Override
    public String getEditText(int rId) {
        // Casts the found view to EditText; an id whose view is not an EditText throws
        // ClassCastException, and an id with no view gives a NullPointerException.
        return ((EditText) getView(rId)).getText().toString();
    }

    /**
     * 获取对应id的view
     */
    @Override
    public <T extends View> T getView(int v) {
        // Unchecked cast to whatever type the caller assigns; a mismatched type fails with
        // ClassCastException at the caller.
        return (T) findViewById(v);
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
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

    @Override
    public void updateNavigationBarStyle(ToolbarController mNavigationBar, int tag) {
        mNavigationBar.setTitleRes(R.string.update_password);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_change_password;
    }
}

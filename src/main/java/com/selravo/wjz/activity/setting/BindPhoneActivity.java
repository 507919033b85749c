/*
 * Screen for binding a phone number or an email to the account, acting as the PhoneCodeView for a
 * BindPhonePresenter that decides the mode (phone or email, with or without a password). The
 * presenter is created before super.onCreate, so mPresenter is already set for any override the
 * base setup reaches, and it is registered with setPresenter once the views are wired. Clicks on
 * the code button and the confirm button go to the presenter. Every text change in the watched
 * fields re-runs validation, which passes the account to the TimerButton and enables the confirm
 * button only when all fields pass.
 */
package com.selravo.wjz.activity.setting;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.BindPhonePresenter;
import com.selravo.wjz.mvp.view.PhoneCodeView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintDrawableSource;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.tint.TintTextView;
import com.selravo.wjz.ui.view.TimerButton;
import com.selravo.wjz.utils.StringUtil;

import java.lang.ref.WeakReference;

public class BindPhoneActivity extends BaseSwipeBackActivity implements View.OnClickListener,PhoneCodeView{
	private  BindPhonePresenter mPresenter ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mPresenter = new BindPhonePresenter(this);
		super.onCreate(savedInstanceState);
		initView();
		setPresenter(mPresenter);
	}

	private void initView() {
		getCodeTimerButton().setOnClickListener(this);
		TintTextView bindPhone = (TintTextView) getView(R.id.tv_sure);
		// The background comes through a TintDrawableSource, so the tint view can ask for it
		// again. Each call builds a fresh pressed/normal state drawable from the theme's dark and
		// normal colours with four-dp corners, wrapped in a WeakReference.
		bindPhone.setTintBackgroundListener(new TintDrawableSource() {
			@Override
			public WeakReference<Drawable> getDrawableRef() {
				int radius = getContext().getResources().
						getDimensionPixelSize(R.dimen.four_dp);
				Drawable drawable = TintHelper.
						createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(), radius);
				return  new WeakReference<Drawable>(drawable);
			}
		});
		// Applies an initial background right away instead of waiting for a later tint pass.
		bindPhone.setTintBackground(bindPhone.getDrawableRef());
		bindPhone.setOnClickListener(this);

		// Watchers are attached only after the presenter exists, because which fields are watched
		// depends on its email and password modes.
		setTextWatcher();
	}

	@Override
	public <T extends View> T getView(int id){
		return (T)findViewById(id);
	}

	@Override
	protected int getContentView() {
		return R.layout.activity_bing_phone_view;
	}

	@Override
	public void updateNavigationBarStyle(ToolbarController toolbar, int navigationBarChange) {
		mPresenter.decorateToolbar(toolbar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_get_verification_code:
				mPresenter.onRequestCode();
				break;
			case R.id.tv_sure:
				mPresenter.onSubmit();
				break;
		}
	}

	@Override
	public void setText(int id,String text) {
		TextView tv = (TextView) getView(id);
		if(tv != null){
			tv.setText(text);
		}
	}

	@Override
	public String getEditText(int id) {
		EditText et = getView(id) ;
		// Returns trimmed text, so the length checks below ignore leading and trailing spaces. The
		// id must name an EditText in this layout.
		return et.getText().toString().trim();
	}

	public void setVisiblity(int id,int isvisiblity){
		View view = getView(id);
		// Writes only when the visibility actually differs, so repeated calls leave the view
		// untouched.
		if(view != null && view.getVisibility() != isvisiblity){
			view.setVisibility(isvisiblity);
		}
	}

	/**
	 * flag says whether the account field is valid. The confirm button is enabled only when the
	 * account is valid and the code has at least 4 characters, and, in password mode, the password
	 * has at least 6. For example, a valid phone, code "1234" and password "12345" stay disabled,
	 * while "123456" enables the button.
	 */
	private void setEnableStyle(boolean isPwd,boolean flag){
		if(flag){
			String code = getEditText(R.id.et_regist_phone_verification_code);
			if(code.length() >= 4){
				getView(R.id.tv_sure).setEnabled(isPwd?(getEditText(R.id.et_bind_pwd).length() >= 6):true);
			}else{
				getView(R.id.tv_sure).setEnabled(false);
			}
		}else{
			getView(R.id.tv_sure).setEnabled(false);
		}
	}

	public void setPhoneEnableStyle(boolean isPwd){
		String phone = getEditText(R.id.et_bind_phone);
		// A phone counts as valid by length alone: exactly 11 characters after trimming, with no
		// digit check here. The same flag tells the TimerButton whether a code may be requested
		// for this account.
		boolean flag = phone.length() == 11;
		getCodeTimerButton().updateAccount(phone,flag);
		setEnableStyle(isPwd,flag);
	}

	public void setEmailEnableStyle(boolean isPwd){
		String email = getEditText(R.id.et_bind_email);
		// Email validity comes from StringUtil.isValidEmail; otherwise this follows the same path
		// as the phone check.
		boolean flag = StringUtil.isValidEmail(email);
		getCodeTimerButton().updateAccount(email,flag);
		setEnableStyle(isPwd,flag);
	}

	@Override
	public void setPhoneStyle(boolean isPhoneStyle) {
		// Makes only one of the two account fields visible; the other keeps whatever visibility
		// the layout gives it. Email mode also relabels the code button.
		if(isPhoneStyle){
			setVisiblity(R.id.et_bind_phone,View.VISIBLE);
		}else{
			setVisiblity(R.id.et_bind_email,View.VISIBLE);
			setText(R.id.btn_get_verification_code,getString(R.string.send_email));
		}
		getCodeTimerButton().setPhoneBackTime(isPhoneStyle);
	}

	@Override
	public void setPasswordStyle(boolean isPwd) {
		// The password row is shown or hidden by mode. In password mode the field starts masked,
		// and the checkbox toggles the masking.
		setVisiblity(R.id.rl_pwd,isPwd?View.VISIBLE:View.GONE);
		if(isPwd){
			EditText editText = (EditText)getView(R.id.et_bind_pwd);
			editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			CheckBox checkBox = (CheckBox)getView(R.id.cb_bind_pwd);
			checkBox.setOnCheckedChangeListener(new PasswordVisibilityListener(editText));
		}
	}

	@Override
	public TimerButton getCodeTimerButton() {
		return (TimerButton) getView(R.id.btn_get_verification_code);
	}

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Re-validates the whole form after any watched field changes, choosing the phone or
			// email check from the presenter's current mode.
			if(mPresenter.isEmailMode()){
				setEmailEnableStyle(mPresenter.isShowPassword());
			}else{
				setPhoneEnableStyle(mPresenter.isShowPassword());
			}
		}
	};

	private void setTextWatcher(){
		// The same watcher goes on the one account field that matches the mode, on the code field,
		// and on the password field only in password mode.
		if(mPresenter.isEmailMode()){
			((EditText)getView(R.id.et_bind_email)).addTextChangedListener(textWatcher);
		}else {
			((EditText)getView(R.id.et_bind_phone)).addTextChangedListener(textWatcher);
		}
		((EditText)getView(R.id.et_regist_phone_verification_code)).addTextChangedListener(textWatcher);
		if(mPresenter.isShowPassword()){
			((EditText)getView(R.id.et_bind_pwd)).addTextChangedListener(textWatcher);
		}
	}

	/**
	 * Switches the password field between visible and masked text as the checkbox toggles.
	 */
	private class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {

		private EditText editText;

		public PasswordVisibilityListener(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

			} else {
				editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}

			// Puts the cursor back at the end of the text after the input type changes, so typing
			// continues from the end.
			Selection.setSelection(editText.getText(), editText.getText().length());
		}
	}
}

/*
 * A screen with an account input field, a share button and a QR code that the presenter refreshes
 * once the decor view has been posted. The share button stays disabled until the field holds 5 to
 * 32 characters; the text watcher checks this after every edit. When the field gains focus, the
 * scroll view jumps to the bottom after a 100 ms delay. Any touch on the scroll view hides the
 * soft keyboard. The delayed scroll runs on mHandler, whose pending callbacks are removed in
 * onDestroy.
 */
package com.selravo.wjz.activity.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.ShareQRCodePresenter;
import com.selravo.wjz.mvp.view.ExtraMarkerView;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintClearEditText;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.ui.tint.TintTextView;

import java.lang.ref.WeakReference;

public class ShareQRCodeActivity extends BaseSwipeBackActivity implements ExtraMarkerView {

    private ShareQRCodePresenter mPresenter ;
    /**
     * Used only for the delayed scroll. Keeping one instance lets onDestroy cancel whatever is
     * still queued.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is assigned before super.onCreate. The base onCreate therefore already
        // sees a non-null mPresenter, while setPresenter registers it only after.
        mPresenter = new ShareQRCodePresenter(this);
        super.onCreate(savedInstanceState);
        setPresenter(mPresenter);
        initView();
    }

    @Override
    protected void initAfterDecorViewPost() {
        // The QR code is refreshed from the post-decor-view hook rather than from onCreate, so the
        // request starts after the window's views exist.
        mPresenter.refreshQrCode();
    }

    private void initView(){
        final TintClearEditText accountEdit = (TintClearEditText)getView(R.id.et_account);
        final TintTextView shareButton = (TintTextView)getView(R.id.tv_share);

        int cornerRadius = getResources().getDimensionPixelSize(R.dimen.four_dp);
        // The pressed and normal backgrounds come from the theme's dark and normal colours, with a
        // 4dp corner radius. The drawable is passed in a WeakReference, which is the form
        // setTintBackground takes.
        shareButton.setTintBackground(new WeakReference<Drawable>(TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(), cornerRadius)));
        // The watcher fires only on edits, so without this an untouched empty field would leave
        // the button enabled.
        shareButton.setEnabled(false);

        accountEdit.addTextChangedListener(textWatcher);

        final ScrollView scrollView = (ScrollView)findViewById(R.id.scroll);

        accountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // The 100 ms post moves the scroll past the focus change instead of running it
                    // inside the callback. Because it goes through mHandler, onDestroy can drop it
                    // if the screen closes first.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 100);
                }
            }
        });

        // Returning true consumes every touch, so the ScrollView's own touch handling never
        // receives these events. The only effect of a touch is hiding the keyboard.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //隐藏软键盘
                try{
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(accountEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }catch (Exception e){
                    // A failure to hide the keyboard is only printed; the touch is still consumed.
                    e.printStackTrace();
                }
                return true;
            }
        });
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
            TintTextView shareButton = (TintTextView)getView(R.id.tv_share);
            // Length counts UTF-16 chars. For example, 4 disables the button, 5 and 32 enable it,
            // and 33 disables it again.
            if(s.length() > 32 || s.length() < 5){
                shareButton.setEnabled(false);
            }else{
                shareButton.setEnabled(true);
            }
        }
    };

    @Override
    public <T extends View> T getView(int id) {
        // This is an unchecked cast. A wrong view type fails with ClassCastException where the
        // caller assigns the result, not here.
        return (T)findViewById(id);
    }

    @Override
    protected boolean isApplyButterKnife() {
        return false;
    }

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // This clears the pending focus-scroll runnable so it cannot touch the ScrollView after
        // the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int orientation) {
        toolbar.setTitleRes(R.string.invite_by_unite_report);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
    }
}

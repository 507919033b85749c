/*
 * Shows a short message from the widget in a transparent activity: the text arrives in the
 * intent_show_toast extra, fades in, and fades out again before the activity finishes.
 * ToastHidePresenter is created in onCreate and receives the text with 1000. hideToast is the
 * ToastView callback that runs the fade-out and calls finish when the fade ends.
 */
package com.selravo.wjz.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.mvp.contract.ToastContract;
import com.selravo.wjz.mvp.presenter2.ToastHidePresenter;

/**
 * @decs: 桌面小部件Toast
 */
public class WjzAppWidgetToastActivity extends AppCompatActivity implements ToastContract.ToastView {

    /**
     * Extra key read in onCreate; WjzAppWidgetProvider writes the message under it.
     */
    public static final String INTENT_SHOW_TOAST = "intent_show_toast";

    private ToastContract.ToastPresenter mPresenter;

    private TextView tvToast;

    @Nullable
    @Override
    public Context getContext() {
        return null;
    }

    public void attachView(View view) {

    }

    public void detachView() {

    }

    @Nullable
    public ToastContract.ToastPresenter getPresenter() {
        return null;
    }

    @Override
    public void attachPresenter(ToastContract.ToastPresenter presenter) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called with 0, 0 before super.onCreate and again in onPause, so no open or close
        // transition plays around the message.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);

        // Status and navigation bar colors can only be set from Lollipop on; older versions keep
        // their default bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_widget_toast);
        mPresenter = new ToastHidePresenter(this);
        tvToast = (TextView) findViewById(R.id.tv_toast);

        if (getIntent() != null) {
            Bundle params = getIntent().getExtras();
            String toastText = params.getString(INTENT_SHOW_TOAST);
            tvToast.setText(toastText);
            Animation fadeIn = AnimationUtils.loadAnimation(WjzAppWidgetToastActivity.this, R.anim.fade_in);

            fadeIn.setDuration(500);
            tvToast.startAnimation(fadeIn);
            // The fade-in lasts 500 ms, after which the presenter receives the text with 1000; the
            // later fade-out is handled in hideToast.
            mPresenter.showToast(toastText, 1000);
        }
    }

    @Override
    protected void onPause() {
        overridePendingTransition(0, 0);
        super.onPause();
    }

    @Override
    public void onToastShow(CharSequence msg) {

    }

    @Override
    public void hideToast() {
        Animation fadeOut = AnimationUtils.loadAnimation(WjzAppWidgetToastActivity.this, R.anim.fade_out);
        fadeOut.setDuration(500);
        tvToast.startAnimation(fadeOut);

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding the view once the 500 ms fade ends keeps the text from snapping back into
                // view before finish closes the activity.
                tvToast.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}

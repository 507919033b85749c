/*
 * Help-and-feedback screen. The user types a message, adds photos or a recording, and submits
 * through a FeedbackPresenter, which also receives activity results, permission results and
 * word-count updates. Photos can also arrive as EventBus messages of type 37 carrying a file path,
 * which is why isApplyEventBus returns true. Both FAQ links open the help URL in CommonActivity,
 * and the toolbar menu opens the feedback history. The app's shake sensor is switched off in
 * onResume and switched back on only in onDestroy.
 */
package com.selravo.wjz.activity.setting;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.api.imp.ApiUrls;
import com.selravo.wjz.mvp.presenter2.FeedbackPresenter;
import com.selravo.wjz.mvp.view.LoadingToastView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.ActivityNavigator;
import com.selravo.wjz.utils.ViewUtils;

/**
 * @Title: 帮助与反馈
 * @Description: 主要功能提供用户提供意见反馈，快速帮助用户解决问题
 */

public class FeedbackActivity extends BaseSwipeBackActivity implements View.OnClickListener, LoadingToastView {

    private FeedbackPresenter mPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate but before initView, because the click and text listeners
        // wired there call into it.
        mPresenter = new FeedbackPresenter(this);
        setPresenter(mPresenter);
        initView();
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int navigationBarChange) {
        toolbar.setTitleText(getString(R.string.user_feedback));
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
        toolbar.addMenuItems(new int[]{R.menu.menu_msg});
    }

    @Override
    public boolean onItemSelectListener(int itemId) {
        // Always returns true, so the item counts as handled even when the base handler is used.
        if (itemId == R.id.action_feedback_history) {
            ActivityNavigator.startActivity(this, FeedbackHistoryActivity.class);
        } else {
            super.onItemSelectListener(itemId);
        }
        return true;
    }

    private void initView() {
        ImageView bt_add = (ImageView) this.findViewById(R.id.bt_add);
        ImageView iv_record = (ImageView) this.findViewById(R.id.iv_record);
        EditText et_inputText = (EditText) this.findViewById(R.id.et_inputText);
        TextView tv_submit = (TextView) this.findViewById(R.id.tv_submit);

        TextView tv_faq = (TextView) this.findViewById(R.id.web_question_html_layout);//常见问题
        TextView tv_msg_tips = (TextView) findViewById(R.id.tv_question_tips);//快速解决问题

        // Same filled, four-dp rounded theme background used for confirm buttons on the other
        // setting screens.
        int radius = getContext().getResources().getDimensionPixelSize(R.dimen.four_dp);
        Drawable drawable = TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(), radius);
        ViewUtils.setBackground(tv_submit, drawable);
        tv_submit.setOnClickListener(this);

        et_inputText.addTextChangedListener(editChangerListener);
        iv_record.setOnClickListener(this);
        bt_add.setOnClickListener(this);
        tv_faq.setOnClickListener(this);
        tv_msg_tips.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                mPresenter.onSubmit();
                break;
            case R.id.bt_add:
                mPresenter.showPhotoPicker();
                break;
            case R.id.iv_record:
                mPresenter.onRecordClick();
                break;
            // The FAQ entry and the quick-help tip both open the same help URL.
            case R.id.web_question_html_layout:  //常见问题
            case R.id.tv_question_tips:
                ActivityNavigator.startActivityWithStrings(FeedbackActivity.this, CommonActivity.class, "URL", ApiUrls.helpUrl);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each result is forwarded to the presenter unfiltered.
        mPresenter.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onEventMainThread(EventMessage event) {
        switch (event.getType()) {
            // Type 37 carries a photo path; a null path is ignored. The path is passed on with the
            // fixed arguments 3 and 2.
            case 37:
                String path = (String) event.getData();
                if (path != null) {
                    mPresenter.addPhotoFromPath(path, 3, 2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    TextWatcher editChangerListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit without passing the changed text; the presenter recounts on its
            // own.
            mPresenter.updateWordCount();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns the app-wide shake sensor and shake state back on after onResume switched them
        // off, and clears the share flag.
        mPresenter.onDestroy();
        MyApplication.getAppContext().RegistSensor();
        MyApplication.getAppContext().setShakeState(true);
        MyApplication.getAppContext().setShare(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shake handling stays off while this screen is in use. Nothing in pause turns it back on;
        // only onDestroy does.
        MyApplication.getAppContext().UnregistSensor();
        MyApplication.getAppContext().setShakeState(false);
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    /**
     * 业务请求权限回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results are handed straight to the presenter.
        mPresenter.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void showLoadingDialog() {
        // Maps the LoadingToastView calls onto the base class's loading view.
        showLoadingView(false);
    }

    @Override
    public void hideLoadingDialog() {
        hideLoadingView(true);
    }
}

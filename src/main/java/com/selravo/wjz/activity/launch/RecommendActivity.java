/*
 * Entry screen offering login, registration and QQ or WeChat sign-in. onCreate sets up the
 * WeixinLoginPresenter, asks the navigator to show the guide on first launch, then wires four
 * buttons through onClick. QQ and WeChat sign-in go to the presenter, and onActivityResult hands
 * results back to it. Login and register first unregister this activity from the default EventBus,
 * then set the application's direct_down flag and open the target screen with a Direct_down extra.
 */
package com.selravo.wjz.activity.launch;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.mvp.presenter2.WeixinLoginPresenter;
import com.selravo.wjz.mvp.view.PlainMarkerView;
import com.selravo.wjz.utils.ActivityNavigator;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述 推荐主页
 */
public class RecommendActivity extends Base implements View.OnClickListener, PlainMarkerView {

    private WeixinLoginPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created before the click wiring, so it exists before any click can
        // reach onClick.
        mPresenter = new WeixinLoginPresenter(this);
        setPresenter(mPresenter);

        ActivityNavigator.startGuideIfFirstLaunch(this);

        getView(R.id.tv_login_id).setOnClickListener(this);
        getView(R.id.tv_regist_id).setOnClickListener(this);
        getView(R.id.btn_qq_login).setOnClickListener(this);
        getView(R.id.btn_weixin_login).setOnClickListener(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected boolean isApplyEventBus() {
        // Opts in to the base class's EventBus handling; onClick unregisters from the default bus
        // before opening login or registration.
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recommend;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_regist_id:
                EventBus.getDefault().unregister(this);
                RegistClick();
                break;

            case R.id.tv_login_id:
                EventBus.getDefault().unregister(this);
                LoginClick();
                break;

            case R.id.btn_qq_login:
                mPresenter.startQqLogin();
                break;
            case R.id.btn_weixin_login:
                mPresenter.startWxLogin();
                break;

        }
    }

    /**
     * 注册
     */
    private void RegistClick() {
        // The same true value is stored on the application context and sent as the Direct_down
        // extra, so the next screen can read it either way.
        MyApplication.getAppContext().direct_down = true;
        HashMap<String, Object> value = new HashMap<>();
        value.put("Direct_down", true);
        ActivityNavigator.startActivityWithExtras(this, RegistActivity.class, value);
    }

    /**
     * 登录
     */
    private void LoginClick() {
        // Same flag handling as RegistClick, but it opens LoginActivity.
        MyApplication.getAppContext().direct_down = true;
        HashMap<String, Object> value = new HashMap<>();
        value.put("Direct_down", true);
        ActivityNavigator.startActivityWithExtras(this, LoginActivity.class, value);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the presenter, and the base implementation is not called.
        mPresenter.handleActivityResult( requestCode, resultCode, data);
    }

}

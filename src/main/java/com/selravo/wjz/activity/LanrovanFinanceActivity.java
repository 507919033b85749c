/*
 * Runs as a host with no navigation bar for LanrovanAuthPresenter, which does the actual work.
 * onCreate builds the presenter from this view and the application's finance SDK manager, stores
 * it, then starts it. From then on the presenter drives the screen through the view callbacks:
 * loading view, toasts, and onDestory, which finishes the activity. It reads its input through
 * getIntentParams.
 */
package com.selravo.wjz.activity;

import android.os.Bundle;

import com.github.mzule.activityrouter.annotation.Router;
import com.selravo.wjz.mvp.contract.DialogContract;
import com.selravo.wjz.mvp.presenter2.LanrovanAuthPresenter;

import java.util.HashMap;

/**
 * Opened by the finance SDK's request: fetches the user's finance auth info (extras message, uid,
 * phone_num, code) behind a loading view and hands it to the SDK, which then opens its own page.
 */
@Router(value = "app-wjz/financeSDK", longParams = {"uid"})
public class LanrovanFinanceActivity extends Base implements DialogContract.DialogView {

    private DialogContract.DialogPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter has to be stored before start is called, because the next line calls start
        // on the stored field.
        attachPresenter(new LanrovanAuthPresenter(this, MyApplication.getAppContext().getFinanceSdkManager()));
        presenter.start();
    }

    @Override
    protected boolean needCreateNavigationBar() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.FADE;
    }

    @Override
    public void attachPresenter(DialogContract.DialogPresenter p) {
        this.presenter = p;
    }

    @Override
    public void showLoadingDialog(String msg, boolean goback) {
        // Only the message is used; the goback flag is ignored.
        showLoadingView(false, msg);
    }

    @Override
    public void hideLoadingDialog() {
        hideLoadingView(true);
    }

    @Override
    public void onDestory() {
        finish();
    }

    @Override
    public void onToastShow(CharSequence msg) {
        showToast(String.valueOf(msg));
    }

    @Override
    public HashMap<String, Object> getIntentParams() {
        // Each extra is copied under its own key; an intent without extras yields an empty map,
        // never null.
        HashMap<String, Object> params = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                params.put(key, extras.get(key));
            }
        }
        return params;
    }
}

/*
 * Shows the bill notice page. A BillNoticePresenter built on first visibility drives it. EventBus
 * events of types 51, 52 and 53 are forwarded to that presenter as an alert added, deleted or
 * updated. When the page becomes visible the presenter resumes its view, and when it becomes
 * invisible the presenter stops listening.
 */
package com.selravo.wjz.fragment;

import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.CommonActivity;
import com.selravo.wjz.mvp.view.ActivityHolderView;
import com.selravo.wjz.mvp.presenter2.BillNoticePresenter;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;

/**
 * The presenter is only created in onFirstUserVisible, so every callback null-checks presenter in
 * case events or visibility changes arrive earlier.
 */
public class BillNoticeFragment extends BaseFragment implements ActivityHolderView {

    /**
     * The same object is passed to setPresenter, so BaseFragment forwards lifecycle calls to it as
     * well.
     */
    private BillNoticePresenter presenter;

    @Override
    protected void onFirstUserVisible() {
        presenter = new BillNoticePresenter(this);
        setPresenter(presenter);
        // start runs after setPresenter, which has already called the presenter's onStart.
        presenter.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bill_notice;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage m) {
        switch (m.getType()) {
            case 51:
                if(presenter!=null){
                    presenter.onAlertAdded(m);
                }
                break;
            case 52:
                if(presenter!=null){
                    presenter.onAlertDeleted(m);
                }
                break;
            case 53:
                if(presenter!=null){
                    presenter.onAlertUpdated(m);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNavigationBarSetup(ToolbarController toolbar, int pageSelected) {
        toolbar.resetToolbar();
        // Shows the back icon only in a CommonActivity; other hosts keep the toolbar as
        // resetToolbar left it.
        if (getContext() instanceof CommonActivity) {
            toolbar.setNavigationIcon(R.drawable.ic_back_white);
        }
        toolbar.setTitleRes(R.string.notice);
        toolbar.animateAppBarHeight(toolbar.getCurrentHeight(), toolbar.getDefaultHeight());
    }

    @Override
    protected void onVisible() {
        if(presenter!=null){
            presenter.resumeView();
        }
    }

    @Override
    protected void onInvisible() {
        if(presenter!=null){
            presenter.stopListening();
        }
    }

    @Override
    public Base initPrepare() {
        return activity;
    }

    @Override
    public <T extends View> T getView(int viewId) {
        return (T) activity.findViewById(viewId);
    }

}

/*
 * Shows a theme list screen backed by ThemePresenter, which is created in onCreate, registered
 * with the base activity, and asked to load its data only after the decor view has been posted.
 * The activity also listens on the event bus and closes itself when one particular event type
 * arrives.
 */
package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.presenter2.ThemePresenter;
import com.selravo.wjz.mvp.view.OptionalMarkerView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.ui.ToolbarController;

public class ThemeActivity  extends BaseSwipeBackActivity implements OptionalMarkerView
{
    private ThemePresenter mPresenter;

    @Override protected int getContentView()
    {
        return R.layout.activity_tran_recycleview;
    }

    @Override protected boolean isApplyEventBus()
    {
        return true;
    }

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mPresenter = new ThemePresenter(this);
        setPresenter(mPresenter);
    }

    @Override public void updateNavigationBarStyle(ToolbarController navigationbar, int action_style)
    {
        navigationbar.setTitleRes(R.string.sheet_theme);
        navigationbar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override protected void initAfterDecorViewPost()
    {
        // Loads only when onCreate has already built the presenter.
        if(mPresenter != null)
        {
            mPresenter.loadThemeData();
        }
    }

    @Override public void onEventMainThread(EventMessage event)
    {
        switch (event.getType())
        {
            // Event type 312 closes this screen; every other type is ignored.
            case 312:
                finish();
                break;

        }
    }

    /**
     * The unchecked cast takes whatever view type the caller assigns to, so a wrong type fails
     * with ClassCastException at the call site.
     */
    @Override public <T extends View> T getView(int resid)
    {
        return (T) findViewById(resid);
    }
}

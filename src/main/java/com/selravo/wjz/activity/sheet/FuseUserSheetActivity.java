/*
 * Sheet-merging screen whose content comes from FuseUserSheetPresenter. The activity sets the
 * toolbar back icon and title and forwards taps on the merge button to the presenter's submitFuse.
 */
package com.selravo.wjz.activity.sheet;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.mvp.ViewProvider;
import com.selravo.wjz.mvp.presenter.fuse.FuseUserSheetPresenter;
import com.selravo.wjz.ui.ToolbarController;

public class FuseUserSheetActivity extends BaseSwipeBackActivity implements View.OnClickListener, ViewProvider {


    private FuseUserSheetPresenter mPresenter;

    @Override
    protected int getContentView() {
        return R.layout.activity_fuse_user_sheet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter = new FuseUserSheetPresenter(this);
        setPresenter(mPresenter);

        getView(R.id.tv_merge).setOnClickListener(this);

    }


    @Override
    public <T extends View> T getView(@IdRes int resId) {
        return (T) findViewById(resId);
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int themeType) {
        toolbarController.setNavigationIcon(R.drawable.ic_back_white);
        toolbarController.setTitleRes(R.string.merge_sheet);
    }

    @Override
    public void onClick(View v) {
        // Only the merge button registers this listener in the shown code, so no other id is
        // handled.
        switch (v.getId()) {
            case R.id.tv_merge:
                mPresenter.submitFuse();
                break;
        }
    }
}

/*
 * Shows bill search results through a BillListPresenter, which onCreate creates and initializes
 * with the intent's extras. The screen slides in from the right, and a date chosen through
 * ShowDataPick is forwarded to the presenter.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.model.api.YearMonthWeekModel;
import com.selravo.wjz.mvp.presenter2.BillListPresenter;
import com.selravo.wjz.mvp.view.BaseEmptyView;
import com.selravo.wjz.ui.ToolbarController;

public class BillSearchResultActivity extends BaseSwipeBackActivity implements BaseEmptyView {

    private BillListPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new BillListPresenter(this);
        setPresenter(mPresenter);
        mPresenter.initialize(getIntent().getExtras());
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_account_search_result;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbar, int type) {
        toolbar.setTitleRes(R.string.account_search_result);
        toolbar.setNavigationIcon(R.drawable.ic_back_white);
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    @Override
    public void ShowDataPick(YearMonthWeekModel model) {
        // Skips the call when the presenter has not been created yet.
        if (mPresenter != null) {
            mPresenter.onDateSelected(model);
        }
    }

    public Base getThisActivity() {
        return this;
    }

    @Override
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}

/*
 * Hosts the currency choice list. A CurrencyChoosePresenter is created and registered with the
 * activity, and the RecyclerView in activity_recycleview gets a vertical linear layout with row
 * dividers. Through FinishableView the presenter can close the screen, which uses the bottom
 * transition.
 */
package com.selravo.wjz.activity.bill;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseActivity;
import com.selravo.wjz.mvp.presenter2.CurrencyChoosePresenter;
import com.selravo.wjz.mvp.view.FinishableView;
import com.selravo.wjz.other.RecyclerDividerDecoration;
import com.selravo.wjz.ui.ToolbarController;

public class ChooseCurrencyActivity extends BaseActivity implements FinishableView{
    private CurrencyChoosePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPresenter =new CurrencyChoosePresenter(this);
        setPresenter(mPresenter);

        LinearLayoutManager linearLayoutManager =new LinearLayoutManager(this);
        RecyclerView recyclerView=getView(R.id.rlv_datalist);

        recyclerView.addItemDecoration(new RecyclerDividerDecoration(this,1));

        recyclerView.setLayoutManager(linearLayoutManager);

    }

    /**
     * Unchecked cast: the caller's expected type must match the found view, or a
     * ClassCastException occurs where the result is used.
     */
    @Override
    public <T extends View> T getView(int id) {
        return (T)findViewById(id);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_recycleview;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController toolbarController, int pageType) {
        toolbarController.setNavigationIcon(R.drawable.ic_close_white);
        toolbarController.setTitleRes(R.string.choose_currency);
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.BOTTOM;
    }

    /**
     * Closes the screen for the presenter, which sees the activity only as a FinishableView.
     */
    @Override
    public void finishActivity() {
        finish();
    }
}

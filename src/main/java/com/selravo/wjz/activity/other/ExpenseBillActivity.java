/*
 * Hosts an ExpenseBillFragment in the common layout's content container and wires the toolbar's
 * share item to it. On recreation the fragment manager has already restored the fragment, so it is
 * looked up instead of being added a second time. Either way, the fragment's navigation bar setup
 * runs against this activity.
 */
package com.selravo.wjz.activity.other;

import android.os.Bundle;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.Base;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.fragment.StatisticalAnalysisChild.ExpenseBillFragment;
import com.selravo.wjz.ui.ToolbarController;

public class ExpenseBillActivity extends BaseSwipeBackActivity {

    private ExpenseBillFragment expenseBillFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a restored state can already have a fragment in R.id.ll_content.
        if (savedInstanceState != null) {
            expenseBillFragment = (ExpenseBillFragment) getSupportFragmentManager().findFragmentById(R.id.ll_content);
        }
        if (expenseBillFragment != null) {
            expenseBillFragment.setupNavigationBar(this);
            return;
        }
        expenseBillFragment = new ExpenseBillFragment();
        // The fragment is marked visible because it is added directly and is the only page shown.
        expenseBillFragment.setUserVisibleHint(true);
        expenseBillFragment.setupNavigationBar(this);
        getSupportFragmentManager().beginTransaction().add(R.id.ll_content, expenseBillFragment).show(expenseBillFragment).commit();
    }

    @Override
    protected Base.TransitionMode getOverridePendingTransitionMode() {
        return Base.TransitionMode.RIGHT;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    public void updateNavigationBarStyle(ToolbarController mNavigationBar, int tag) {
        mNavigationBar.setTitleRes(R.string.expense_bill);
        mNavigationBar.setNavigationIcon(R.drawable.ic_back_white);
        mNavigationBar.addMenuItems(
                new int[]{
                        R.menu.menu_share
                });
    }

    @Override
    public boolean onItemSelectListener(int id) {
        switch (id) {
            case R.id.action_notice_share:
                // The share item calls the fragment's onReload; every other id, including back,
                // goes to the base class.
                expenseBillFragment.onReload();
                break;
            default:
                return super.onItemSelectListener(id);
        }
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

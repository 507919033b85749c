/*
 * Shows the month comparison screen through a MonthComparePresenter created the first time the
 * fragment is shown. Visibility changes become onResume and onPause calls, and event type 315
 * triggers a refresh. onReload shares an image of the scrolling month list together with its date
 * header.
 */
package com.selravo.wjz.fragment.StatisticalAnalysisChild;

import android.view.View;
import android.widget.LinearLayout;

import com.selravo.wjz.R;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.mvp.presenter2.MonthComparePresenter;
import com.selravo.wjz.mvp.view.SpareMarkerView;
import com.selravo.wjz.other.EventMessage;
import com.selravo.wjz.other.ShareImageHelper;
import com.selravo.wjz.ui.recycleview.NestedScrollViewInRecycle;

/**
 * 月度对比
 */
public class MonthCompareFragment extends BaseFragment implements SpareMarkerView {

    private MonthComparePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_month_compare;
    }

    @Override
    protected void onFirstUserVisible() {
        // The presenter stays null until now, so every later use checks it for null.
        presenter = new MonthComparePresenter(this);
        setPresenter(presenter);
    }

    @Override
    public boolean shouldSetNavigationBar() {
        return false;
    }

    private boolean visible;

    @Override
    protected void onVisible() {
        super.onVisible();
        // The visible flag lets onEventMainThread resume the presenter only while the fragment is
        // on screen.
        visible = true;
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        visible = false;
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onReload() {
        LinearLayout llMonthCompareDate = (LinearLayout) activity.findViewById(R.id.ll_month_compare_date);
        NestedScrollViewInRecycle sclListMonth = (NestedScrollViewInRecycle) activity.findViewById(R.id.scl_list_month);
        // The scroll view is captured together with the date header. Both are looked up in the
        // host activity, not in this fragment's root.
        ShareImageHelper.shareNestedScrollView(activity, sclListMonth, llMonthCompareDate);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public <T extends View> T getView(int id) {
        // Searches only this fragment's root view for the id.
        return (T) getRootView().findViewById(id);
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    public void onEventMainThread(EventMessage message) {
        // Any presenter refreshes on event type 315, but only a visible fragment resumes it here.
        // A hidden fragment resumes it later in onVisible.
        if (message.getType() == 315 && presenter != null) {
            presenter.refresh();
            if (visible) {
                presenter.onResume();
            }
        }
    }
}

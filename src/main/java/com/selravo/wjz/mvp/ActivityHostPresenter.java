/*
 * Presenter base that finds its host activity either from the view itself or from the activity a
 * fragment view is attached to.
 */
package com.selravo.wjz.mvp;

import com.selravo.wjz.activity.Base;
import com.selravo.wjz.fragment.BaseFragment;
import com.selravo.wjz.mvp.presenter.BaseModel2;
import com.selravo.wjz.mvp.view.CostIncomeToolbarView;

public class ActivityHostPresenter<T extends ViewProvider ,U extends BaseModel2> extends BasePresenter<T,U> {


    public ActivityHostPresenter(T v) {
        super(v);
    }

    /**
     * A CostIncomeToolbarView is cast straight to Base. Any other view must be a BaseFragment or a
     * ClassCastException follows, and getActivity() gives null while the fragment is detached.
     */
    @Override
    protected Base getBaseActivity() {
        Base activityHost;
        if (getViewLayer() instanceof CostIncomeToolbarView) {
            activityHost = super.getBaseActivity();
        } else {
            BaseFragment fragment = (BaseFragment) getViewLayer();
            activityHost = (Base) fragment.getActivity();
        }
        return activityHost;
    }


}

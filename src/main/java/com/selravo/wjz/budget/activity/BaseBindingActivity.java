/*
 * Base for screens whose content is a data-binding layout. onCreate calls parseIntent, then the
 * base onCreate, and then inflates the subclass's layout. It binds the view model from
 * initViewModel into that layout and makes its root the content, placed under the navigation bar
 * when the base asks for one. Subclasses supply getLayoutResId and initViewModel, and may override
 * parseIntent and useViewBinding.
 */
package com.selravo.wjz.budget.activity;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.BaseSwipeBackActivity;
import com.selravo.wjz.budget.viewmodel.BaseBindViewModel;
import com.selravo.wjz.ui.tint.TintHelper;
import com.selravo.wjz.utils.ViewUtils;

public abstract class BaseBindingActivity<T extends ViewDataBinding, VM extends BaseBindViewModel> extends
        BaseSwipeBackActivity {

    protected LayoutInflater mLayoutInflater;
    private T mDataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before initViewModel, so fields parsed from the intent
        // are ready when the view model is built.
        parseIntent();
        super.onCreate(savedInstanceState);
        // Base sets no content view for layout 0; the binding's root becomes the content here.
        if (useViewBinding()) {
            inflateViewByViewBinding();
        }
    }

    protected void parseIntent() {
    }

    /**
     * Returning false skips inflation, leaving getDataBinding and getLayoutInflater returning
     * null.
     */
    protected boolean useViewBinding() {
        return true;
    }

    protected void inflateViewByViewBinding() {
        mLayoutInflater = LayoutInflater.from(this);
        int layoutId = getLayoutResId();
        // A layout id of 0 leaves no binding and no content view.
        if (0 != layoutId) {
            // Inflated with no parent and not attached; the root is attached when it is set as the
            // content.
            mDataBinding = DataBindingUtil.inflate(mLayoutInflater, layoutId, null, false);
            // 10 is the binding variable id of the view model
            mDataBinding.setVariable(10, initViewModel());
            if (needCreateNavigationBar()) {
                setContentViewUnderNavigationBar(mDataBinding.getRoot());
                updateNavigationBarStyle(getNavigationBar(), 0);
            } else {
                setContentView(mDataBinding.getRoot());
            }
        }
    }

    /** The toolbar is styled in onCreate, right after the binding's view is set. */
    @Override
    public boolean needUpdateNavigationBarOnCreate() {
        return true;
    }

    protected T getDataBinding() {
        return mDataBinding;
    }

    /**
     * 返回布局 xml 的 id
     *
     * @return layoutId
     */
    protected abstract int getLayoutResId();

    @Override
    protected int getContentView() {
        return 0;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return mLayoutInflater;
    }

    protected abstract VM initViewModel();

    /**
     * Wrap-content Toolbar params whose margins, in pixels, are taken in left, top, right, bottom
     * order.
     */
    protected ViewGroup.LayoutParams generateLayoutParams(int l, int t, int r, int b) {
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = l;
        lp.topMargin = t;
        lp.rightMargin = r;
        lp.bottomMargin = b;
        return lp;
    }

    protected void setRoundBackground(View v) {
        int radius = getResources().getDimensionPixelSize(R.dimen.dp_4);
        ViewUtils.setBackground(v, TintHelper.createStateDrawable(TintHelper.getThemeDarkColor(), TintHelper.getThemeColor(), radius));
    }

}

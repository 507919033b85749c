/*
 * Binds the clear-all-budgets confirmation dialog to a BudgetListViewModel that serves as its
 * presenter. tvPositive and tvNegative get their click listeners on the first binding pass. Each
 * click is passed, with the clicked view, to the presenter's confirm or cancel handler. Bit 1 of
 * mDirtyFlags marks a new presenter and bit 2 a full refresh.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.selravo.wjz.budget.viewmodel.BudgetListViewModel;
import com.selravo.wjz.budget.widget.ThemeTextView;

/**
 * 清空所有预算的二次确认对话框
 *
 */
public class DialogClearAllBudgetBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are found by id: all three are located by their binding tags, which are cleared
     * after lookup.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final LinearLayout llRoot;
    private BudgetListViewModel mPresenter;
    private long mDirtyFlags = -1;
    public final ThemeTextView tvPositive;
    public final ThemeTextView tvNegative;

    public DialogClearAllBudgetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        llRoot = (LinearLayout) bindings[0];
        llRoot.setTag(null);
        tvPositive = (ThemeTextView) bindings[2];
        tvPositive.setTag(null);
        tvNegative = (ThemeTextView) bindings[1];
        tvNegative.setTag(null);
        setRootTag(root);
        // Source id 2 is wired to tvPositive and confirms; source id 1 is wired to tvNegative and
        // cancels.
        mClickListener2 = new OnClickListener(this, 2);
        mClickListener1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only variable id 10 and returns false for any other id; a value that is not a
        // BudgetListViewModel makes the cast throw.
        boolean variableSet = true;
        switch (variableId) {
            case 10:
                setPresenter((BudgetListViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setPresenter(BudgetListViewModel presenter) {
        // Sets bit 1 and requests a rebind; the listeners need no rewiring because they read
        // mPresenter at click time.
        mPresenter = presenter;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BudgetListViewModel presenter = mPresenter;
        // Example: after construction the flags are 2, so the first pass installs both listeners;
        // a later setPresenter leaves only bit 1, and the listeners are not set again.
        if ((dirtyFlags & 2) != 0) {

            this.tvPositive.setOnClickListener(mClickListener2);
            this.tvNegative.setOnClickListener(mClickListener1);
        }
    }

    private final View.OnClickListener mClickListener2;
    private final View.OnClickListener mClickListener1;

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // With no presenter set, either click is ignored.
        BudgetListViewModel presenter;
        boolean presenterNotNull = true;
        switch (sourceId) {
            case 1:

                presenter = mPresenter;
                if (presenter == null) {
                    presenterNotNull = false;
                }
                if (presenterNotNull) {
                    presenter.onClearCancel(view);
                    return;
                }
                return;
            case 2:

                presenter = mPresenter;
                if (presenter == null) {
                    presenterNotNull = false;
                }
                if (presenterNotNull) {
                    presenter.onClearConfirm(view);
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Throws RuntimeException unless the view's tag names this layout.
     */
    public static DialogClearAllBudgetBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_clear_all_budget_0".equals(view.getTag())) {
            return new DialogClearAllBudgetBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

/*
 * Binds a BudgetStatus to a root layout holding an icon and a text. showBudgetLeft, in slot 0,
 * picks the success or failure string and the normal or warning drawable. showForecast, in slot 1,
 * shows or hides the root. Bits 0x1 and 0x2 mark the two slots, 0x4 a new status and 0x8 a full
 * rebind, and executeBindings() updates only the views whose mask includes a set bit.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.viewmodel.BudgetStatus;

public class ViewBudgetResultBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * No id-only views; all three views are tagged and mapped by index.
     */
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout rootLayout;
    private final ImageView resultIcon;
    private final TextView resultText;
    private BudgetStatus budgetResult;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    public ViewBudgetResultBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots, matching cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.resultIcon = (ImageView) bindings[1];
        this.resultIcon.setTag(null);
        this.resultText = (TextView) bindings[2];
        this.resultText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x8 is in both masks executeBindings() tests, so the first pass computes icon, text and visibility.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 10 is the only accepted variable id; other ids return false and change nothing.
            case 10:
                setBudgetResult((BudgetStatus) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 0x4 reruns both branches of executeBindings() against the new status; a null status shows defaults.
     */
    public void setBudgetResult(BudgetStatus budgetResult) {
        this.budgetResult = budgetResult;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Observers hear that the status variable changed, then a pass is scheduled.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    /**
     * Slot 0 holds showBudgetLeft and slot 1 showForecast, as registered in executeBindings(). Only fieldId 0
     * marks a bit.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeResultFlag((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeResultVisible((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Marks 0x1 when showBudgetLeft, in slot 0, changes.
     */
    private boolean onChangeResultFlag(ObservableBoolean budgetResultFlag, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    /**
     * Marks 0x2 when showForecast, in slot 1, changes.
     */
    private boolean onChangeResultVisible(ObservableBoolean budgetResultVisible, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // One local holds showBudgetLeft first and is then reused for showForecast.
        ObservableBoolean budgetResultVisible = null;
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The status is read once, so a setBudgetResult mid-pass sets 0x4 for the next pass.
        BudgetStatus budgetResult = this.budgetResult;
        boolean isResultFlag = false;
        boolean resultVisibleVal = false;
        String resultTextStrVal = null;
        Drawable resultIconDrawVal = null;

        if ((dirtyFlags & 0xfL) != 0L) {
            // 0xd is 0x8 | 0x4 | 0x1. A showBudgetLeft flip sets only 0x1, so icon and text update
            // while root visibility is untouched.
            if ((dirtyFlags & 0xdL) != 0L) {
                budgetResultVisible = budgetResult != null ? budgetResult.showBudgetLeft : null;
                updateRegistration(0, budgetResultVisible);
                // A null status or null field reads as false, selecting the failure string and the
                // warning icon.
                isResultFlag = budgetResultVisible != null ? budgetResultVisible.get() : false;
                if ((dirtyFlags & 0xdL) != 0L) {
                    if (isResultFlag) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                    }
                }
                // true gives the success string and the normal icon; false gives the failure
                // string and the warning icon.
                resultTextStrVal = isResultFlag ? resultText.getResources().getString(R.string.label_budget_result_success) : resultText.getResources().getString(R.string.label_budget_result_failure);
                resultIconDrawVal = isResultFlag ? getDrawableFromResource(resultIcon, R.drawable.ic_budget_result_normal) : getDrawableFromResource(resultIcon, R.drawable.ic_budget_result_warning);
            }
            // 0xe is 0x8 | 0x4 | 0x2.
            if ((dirtyFlags & 0xeL) != 0L) {
                budgetResultVisible = budgetResult != null ? budgetResult.showForecast : null;
                updateRegistration(1, budgetResultVisible);
                // false, including a null status, makes the root GONE, so the failure display
                // stays hidden.
                resultVisibleVal = budgetResultVisible != null ? budgetResultVisible.get() : false;
            }
        }
        // These updates sit outside the 0xf test, but both masks are inside 0xf, so they run only
        // when a bit was set.
        if ((dirtyFlags & 0xeL) != 0L) {
            BindingAdapters.setVisible(this.rootLayout, resultVisibleVal);
        }
        if ((dirtyFlags & 0xdL) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.resultIcon, resultIconDrawVal);
            TextViewBindingAdapter.setText(this.resultText, resultTextStrVal);
        }
    }

    /**
     * The root must carry this layout's tag; any other view throws with the tag it has.
     */
    public static ViewBudgetResultBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/view_budget_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewBudgetResultBinding(bindingComponent, view);
    }
}

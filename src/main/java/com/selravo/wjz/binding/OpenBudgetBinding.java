/*
 * Binds a single ThemeTextView to an ItemViewModel in both directions. Going forward,
 * executeBindings writes the text, checked state and visibility from the model. Going back, three
 * inverse listeners read the view's checked state, content and visibility and write them into the
 * model. Observable changes and setBudget only set bits in mDirtyFlags and request a rebind, and
 * those bits are consumed under the object lock. Clicks on the text view are forwarded to the
 * model's onClick.
 */
package com.selravo.wjz.binding;

import android.databinding.ObservableBoolean;
import android.util.SparseIntArray;
import android.view.View;

import com.selravo.wjz.budget.binding.BudgetBindingAdapters2;
import com.selravo.wjz.budget.viewmodel.ItemViewModel;
import com.selravo.wjz.budget.widget.ThemeTextView;
import com.lanrovan.wjz.databinding.ObservableString;

/**
 * Binds one ThemeTextView to an ItemViewModel. Dirty bits: 0x1 budget.enabled changed, 0x2
 * budget.text changed, 0x4 budget variable replaced, 0x8 full rebind that also wires the
 * listeners.
 */
public class OpenBudgetBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with all bits set until invalidateAll in the constructor replaces it with the
     * full-rebind bit.
     */
    private long mDirtyFlags = -1L;
    private ItemViewModel budget;
    public final ThemeTextView tvBudget;
    private final View.OnClickListener mClickListener;

    public OpenBudgetBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Two observable fields are tracked: local id 0 is budget.enabled and local id 1 is
        // budget.text.
        super(bindingComponent, root, 2);
        // The layout has one view, the root itself at index 0, so no id map is needed.
        Object[] views = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.tvBudget = (ThemeTextView) views[0];
        tvBudget.setTag(null);
        setRootTag(root);
        // Created once; it looks up the current budget on each click, so setBudget never needs to
        // reattach it.
        mClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x8, which lies in every mask of executeBindings, so the first pass
                // computes all values and wires the listeners.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 10 is handled; any other id returns false without changing state.
        boolean variableSet = true;
        switch (variableId) {
            case 10:
                setBudget((ItemViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setBudget(ItemViewModel budget) {
        this.budget = budget;
        synchronized(this) {
            // 0x4 is in masks 0xd, 0xe and 0xc, so a new budget refreshes visibility, text and
            // checked state and re-registers both observables; the listeners are not rewired
            // because they read the budget when fired.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds budget.enabled and slot 1 holds budget.text, as registered in
        // executeBindings; only field id 0 on either one sets its bit and requests a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeBudgetEnabled((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeBudgetName((ObservableString) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBudgetEnabled(ObservableBoolean BudgetEnabled, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeBudgetName(ObservableString BudgetName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and zeroed together under the lock, so changes made during the pass
            // schedule a new one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableString budgetName = null;
        boolean budgetEnabledGet = false;
        boolean budgetVisible = false;
        ObservableBoolean budgetEnabled = null;
        ItemViewModel budget = this.budget;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {

                    if (budget != null) {
                        // read budget.enabled
                        budgetEnabled = budget.enabled;
                    }
                    // Runs even when budget is null. A null registration drops the listener left
                    // on the previous budget's enabled.
                    updateRegistration(0, budgetEnabled);


                    if (budgetEnabled != null) {
                        // read budget.enabled.get()
                        budgetEnabledGet = budgetEnabled.get();
                    }
            }
            // budget.text is a plain field holding an ObservableString, so it is re-read on its
            // own bit 0x2, on a new budget or on a full rebind; with no budget, null is registered
            // and passed to setContent.
            if ((dirtyFlags & 0xeL) != 0) {


                    if (budget != null) {
                        // read budget.text
                        budgetName = budget.text;
                    }
                updateRegistration(1, budgetName);
            }
            // isVisible is not observed, so mask 0xc re-reads it only for a new budget or a full
            // rebind. Example: budget.enabled.set(false) sets just 0x1, which matches 0xd but not
            // 0xc or 0xe, so only visibility changes and the checked state keeps its last value.
            if ((dirtyFlags & 0xcL) != 0) {


                    if (budget != null) {
                        // read budget.isVisible()
                        budgetVisible = budget.isVisible();
                    }
            }
        }
        // Listeners are attached once, on a full rebind; each inverse callback looks up the
        // current budget itself.
        if ((dirtyFlags & 0x8L) != 0) {
            this.tvBudget.setOnClickListener(mClickListener);
            BudgetBindingAdapters2.setCheckedAttrChanged(this.tvBudget, checkedCallback);
            BudgetBindingAdapters2.setContentAttrChanged(this.tvBudget, nameCallback);
            BindingAdapters.setVisibleAttrListener(this.tvBudget, visibleCallback);
        }
        if ((0xcL & dirtyFlags) != 0) {
            BudgetBindingAdapters2.setChecked(this.tvBudget, budgetVisible);
        }
        if ((0xeL & dirtyFlags) != 0) {
            BudgetBindingAdapters2.setContent(this.tvBudget, budgetName);
        }
        if ((0xdL & dirtyFlags) != 0) {
            // Visibility comes from budget.enabled.
            BindingAdapters.setVisible(this.tvBudget, budgetEnabledGet);
        }
    }
    // inverse binding functions
    private android.databinding.InverseBindingListener checkedCallback = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of budget.isVisible()
            //         is budget.setVisible((boolean) callbackArg_0)
            boolean callbackArg_0 = BudgetBindingAdapters2.getChecked(tvBudget);
            // localize variables for thread safety
            // budget != null
            boolean budgetJavaLangObjectNull = false;
            // budget
            ItemViewModel budget = OpenBudgetBinding.this.budget;



            // With no budget bound, the view's checked state is read but discarded.
            budgetJavaLangObjectNull = (budget) != (null);
            if (budgetJavaLangObjectNull) {
                budget.setVisible(callbackArg_0);
            }
        }
    };

    /**
     * Like the other inverse listeners, this is an instance field initializer, so it runs after
     * the superclass constructor and before the constructor body, and it exists by the time
     * invalidateAll runs. It assigns the view's object to budget.text instead of setting a value,
     * so slot 1 keeps observing the earlier object until a later pass re-reads budget.text.
     */
    private android.databinding.InverseBindingListener nameCallback = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of budget.text
            //         is budget.text = callbackArg_0
            ObservableString callbackArg_0 = BudgetBindingAdapters2.getContent(tvBudget);
            // localize variables for thread safety
            // budget
            ItemViewModel budget = OpenBudgetBinding.this.budget;
            // budget != null
            boolean budgetJavaLangObjectNull = false;



            budgetJavaLangObjectNull = (budget) != (null);
            if (budgetJavaLangObjectNull) {
                budget.text = callbackArg_0;
            }
        }
    };

    /**
     * Visibility changes on the view loop back into budget.enabled, the same observable that
     * drives setVisible going forward, so the resulting pass applies the value the view already
     * shows.
     */
    private android.databinding.InverseBindingListener visibleCallback = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of budget.enabled.get
            //         is budget.enabled.set((boolean) callbackArg_0)
            boolean callbackArg_0 = BindingAdapters.getVisible(tvBudget);
            // localize variables for thread safety
            // budget
            ItemViewModel budget = OpenBudgetBinding.this.budget;
            // budget.enabled
            ObservableBoolean budgetEnabled = null;
            // budget != null
            boolean budgetJavaLangObjectNull = false;
            // budget.enabled != null
            boolean budgetEnabledJavaLangObjectNull = false;



            // The new visibility reaches the model only when both budget and budget.enabled are
            // non-null.
            budgetJavaLangObjectNull = (budget) != (null);
            if (budgetJavaLangObjectNull) {


                budgetEnabled = budget.enabled;

                budgetEnabledJavaLangObjectNull = (budgetEnabled) != (null);
                if (budgetEnabledJavaLangObjectNull) {




                    budgetEnabled.set(callbackArg_0);
                }
            }
        }
    };
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // budget != null
        boolean budgetJavaLangObjectNull = false;
        // budget
        ItemViewModel budget = OpenBudgetBinding.this.budget;



        // sourceId is ignored since listener id 1 is the only one created; with no budget bound
        // the click does nothing.
        budgetJavaLangObjectNull = (budget) != (null);
        if (budgetJavaLangObjectNull) {
            budget.onClick(callbackArg_0);
        }
    }
    public static OpenBudgetBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root whose tag is not this layout's tag, including a null tag, with a
        // RuntimeException.
        if (!"layout/view_open_budget_0".equals(view.getTag())) {
                throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OpenBudgetBinding(bindingComponent, view);
    }
}

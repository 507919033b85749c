/*
 * Holds the binding for a card layout that has only a root view, with no variables and no observed
 * fields. Its one dirty bit only records that a pass is pending: invalidateAll() sets it,
 * executeBindings() clears it and hasPendingBindings() reports it.
 */
package com.selravo.wjz.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class IncomeTrendCardBinding extends android.databinding.ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    static {
        sViewsWithIds = null;
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public IncomeTrendCardBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // The 0 matches the absence of local field ids; onFieldChange(int, Object, int) handles none.
        super(bindingComponent, view, 0);
        // One slot, the root view at 0. No ids are mapped.
        Object[] bindings = mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static IncomeTrendCardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry exactly this layout tag. Any other tag, including null, throws.
        if (!"layout/view_rv_item_card_income_trend_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new IncomeTrendCardBinding(bindingComponent, view);
        }
    }

    @Override
    protected void executeBindings() {
        // Clears the flags without touching any view, so hasPendingBindings() reports false afterwards.
        long dirtyFlags = 0L;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag. The value 1 replaces the initial -1.
            this.dirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass.
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids are defined, so every id returns false.
        boolean handled = true;
        switch (variableId) {
            default:
                handled = false;
        }

        return handled;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local ids are registered, so no field change is ever recorded.
        switch (localFieldId) {
            default:
                return false;
        }
    }
}

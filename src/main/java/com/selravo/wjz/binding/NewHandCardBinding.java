/*
 * Binds a card layout that has a root view and nothing else to update. Its one dirty bit only
 * marks that a pass is due: executeBindings() clears it and hasPendingBindings() reports whether
 * it is set.
 */
package com.selravo.wjz.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

public class NewHandCardBinding extends android.databinding.ViewDataBinding {

    private static final SparseIntArray sViewsWithIds;
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    static {
        // No view is found by id. The root is the only slot, and it is tagged.
        sViewsWithIds = null;
    }

    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public NewHandCardBinding(android.databinding.DataBindingComponent bindingComponent, View view) {
        // 0 local field ids, since nothing is observed.
        super(bindingComponent, view, 0);
        Object[] bindings = mapBindings(bindingComponent, view, 1, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public static NewHandCardBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry exactly this layout tag. Any other tag, including null, throws.
        if (!"layout/view_rv_item_card_new_hand_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new NewHandCardBinding(bindingComponent, view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        // Zeroes the flags under the lock so that hasPendingBindings() turns false.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

    }

    /**
     * Bit 0 only marks a pending pass. executeBindings() clears it and writes no view.
     */
    public void invalidateAll() {
        synchronized (this) {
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
        // No variable ids are defined, so setVariable() returns false for any id.
        boolean handled = true;
        switch (variableId) {

            default:
                handled = false;
        }

        return handled;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}

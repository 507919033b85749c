/*
 * Holds typed references to the title, message and confirm button of a generic confirmation dialog
 * and binds no variables. Callers fill the public fields directly; setVariable and onFieldChange
 * always return false, and executeBindings only clears the dirty flag.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.widget.ThemeTextView;

/**
 * 确认对话框
 *
 */
public class DialogConfirmTemplateBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 are found by id, and the root LinearLayout at slot 0 is found by its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final LinearLayout llRoot;
    private long mDirtyFlags = -1;
    public final ThemeTextView tvConfirm;
    public final TextView tvMessage;
    public final TextView tvTitle;

    static {
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_message, 2);
        sViewsWithIds.put(R.id.tv_confirm, 3);
    }

    public DialogConfirmTemplateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        llRoot = (LinearLayout) bindings[0];
        llRoot.setTag(null);
        tvConfirm = (ThemeTextView) bindings[3];
        tvMessage = (TextView) bindings[2];
        tvTitle = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 1 only schedules an empty pass, after which hasPendingBindings returns false.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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

        // Rejects every variable id, so callers cannot set variables through the generic binding
        // API.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Throws RuntimeException unless the view's tag names this layout.
     */
    public static DialogConfirmTemplateBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_confirm_template_0".equals(view.getTag())) {
            return new DialogConfirmTemplateBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

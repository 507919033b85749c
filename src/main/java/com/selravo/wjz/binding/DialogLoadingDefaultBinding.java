/*
 * Holds typed references to the MetaballView and prompt text of the default loading dialog and
 * binds no variables. Callers update the public fields themselves. executeBindings only clears the
 * dirty flag, so hasPendingBindings is false after any pass.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.ui.view.MetaballView;

/**
 * 默认的等待对话框
 *
 */
public class DialogLoadingDefaultBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 and 2 come from these ids; the root RelativeLayout at slot 0 is found by its tag,
     * which is cleared after lookup.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final MetaballView mvLoading;
    private final RelativeLayout rlRoot;
    public final TextView tvPrompt;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.mv_loading, 1);
        sViewsWithIds.put(R.id.tv_prompt, 2);
    }

    public DialogLoadingDefaultBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Three slots: the root, the loading view and the prompt.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        rlRoot = (RelativeLayout) bindings[0];
        rlRoot.setTag(null);
        mvLoading = (MetaballView) bindings[1];
        tvPrompt = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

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

        // Every variable id is rejected here, and onFieldChange ignores every change, since
        // nothing is bound.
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
    public static DialogLoadingDefaultBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_loading_default_0".equals(view.getTag())) {
            return new DialogLoadingDefaultBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

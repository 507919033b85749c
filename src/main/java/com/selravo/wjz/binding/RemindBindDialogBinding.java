/*
 * Looks up the tagged root and five id-mapped views of this dialog layout: a content layout, two
 * images and two texts. It exposes all six, root included, as public fields. No variables are
 * declared and nothing is observed, so after construction the binding's only work is clearing its
 * one dirty bit.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;

public class RemindBindDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 1 to 5 come from these ids, and slot 0 is the tagged root, so mapBindings is asked for
     * 6.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ly_dialog_content, 1);
        sViewsWithIds.put(R.id.iv_register_remind, 2);
        sViewsWithIds.put(R.id.tv_register_remind, 3);
        sViewsWithIds.put(R.id.tv_bind_immediate, 4);
        sViewsWithIds.put(R.id.iv_close, 5);
    }

    public final ImageView closeIcon;

    public final ImageView registerRemindIcon;

    public final RelativeLayout dialogContentLayout;

    public final TextView bindImmediateText;

    public final TextView registerRemindText;

    public final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public RemindBindDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local field slots, because nothing is observed.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.closeIcon = (ImageView)bindings[5];
        this.registerRemindIcon = (ImageView)bindings[2];
        this.dialogContentLayout = (RelativeLayout)bindings[1];
        this.rootLayout = (RelativeLayout)bindings[0];
        // Only the root is found by binding tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        this.bindImmediateText = (TextView)bindings[4];
        this.registerRemindText = (TextView)bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // One bit stands for everything, and it stays set until executeBindings clears it.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long localDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
            return;
        }
    }

    /**
     * Returns a binding only for a view tagged with this layout's binding tag. Otherwise it
     * throws, with the tag found in the message.
     */
    public static RemindBindDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        View view2;
        if ("layout/dialog_remind_bind_0".equals(view.getTag())) {
            view2 = view;
        } else {
            view2 = null;
        }
        if (view2 != null) {
            return new RemindBindDialogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

/*
 * Binds the photo preview dialog layout. It looks up the tagged root and four id-mapped views and
 * exposes those four as public fields for callers to use directly. There are no variables and
 * nothing is observed, so the dirty flag only records whether the single pass scheduled at
 * construction has run.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;

public class PhotoPreviewDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps four layout ids to slots 1 to 4. Slot 0 is the tagged root, so mapBindings is asked for
     * 5 entries.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.tv_share, 1);
        sViewsWithIds.put(R.id.lv_share, 2);
        sViewsWithIds.put(R.id.tv_save, 3);
        sViewsWithIds.put(R.id.tv_cancel, 4);
    }

    public final View shareDivider;

    public final TextView textFirst;

    public final TextView textSecond;

    public final TextView textThird;

    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public PhotoPreviewDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local field slots, because nothing in this layout is observed.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.shareDivider = (View)bindings[2];
        this.rootLayout = (LinearLayout)bindings[0];
        // Only the root is found by binding tag, so only its tag is cleared.
        this.rootLayout.setTag(null);
        this.textFirst = (TextView)bindings[4];
        this.textSecond = (TextView)bindings[3];
        this.textThird = (TextView)bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag. It keeps hasPendingBindings true until executeBindings runs.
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
     * Rejects any view whose tag is not this layout's binding tag by throwing a RuntimeException
     * that shows the tag found.
     */
    public static PhotoPreviewDialogBinding bind(View view, DataBindingComponent bindingComponent) {
        View view2;
        if ("layout/dialog_photo_preview_0".equals(view.getTag())) {
            view2 = view;
        } else {
            view2 = null;
        }
        if (view2 != null) {
            return new PhotoPreviewDialogBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

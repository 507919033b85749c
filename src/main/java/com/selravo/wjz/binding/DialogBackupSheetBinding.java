/*
 * Holds typed references to the views of the backup-by-email dialog layout and binds no variables.
 * Callers set text, input and listeners on the public fields directly. setVariable rejects every
 * id, onFieldChange ignores every change and executeBindings only clears the dirty flag.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.budget.widget.ThemeTextView;
import com.selravo.wjz.ui.tint.TintEditText;

/**
 * 备份数据邮箱
 *
 */
public class DialogBackupSheetBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the six id views to slots 1 to 6; the root LinearLayout at slot 0 is located by its
     * tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CardView cvBackup;
    public final TintEditText etEmail;
    public final ImageView ivClose;
    private final LinearLayout llRoot;
    private long mDirtyFlags = -1;
    public final ThemeTextView tvBackupImmediately;
    public final TextView tvDeleteImmediately;
    public final TextView tvTitle;

    static {
        sViewsWithIds.put(R.id.cv_backup, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.et_email, 3);
        sViewsWithIds.put(R.id.tv_backup_immediately, 4);
        sViewsWithIds.put(R.id.tv_delete_immediately, 5);
        sViewsWithIds.put(R.id.iv_close, 6);
    }

    public DialogBackupSheetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);

        // Seven slots: the root plus the six views listed in the id map.
        Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        cvBackup = (CardView) bindings[1];
        etEmail = (TintEditText) bindings[3];
        ivClose = (ImageView) bindings[6];
        llRoot = (LinearLayout) bindings[0];
        llRoot.setTag(null);
        tvBackupImmediately = (ThemeTextView) bindings[4];
        tvDeleteImmediately = (TextView) bindings[5];
        tvTitle = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 1 is the only flag and just marks a pass as pending until executeBindings clears it.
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
    public static DialogBackupSheetBinding bind(View view, DataBindingComponent bindingComponent) {
        if ("layout/dialog_backup_sheet_0".equals(view.getTag())) {
            return new DialogBackupSheetBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

/*
 * Binds one sheet-template row: the VSheetTemplete's name fills tvSheetName, and its isSelected
 * ObservableBoolean shows or hides ivSelected. The sheet is observed as local field 1 and its
 * isSelected as local field 0. Replacing the sheet, a change notification on the sheet, or a flip
 * of isSelected each sets a dirty bit. The next executeBindings then refreshes only the views
 * those bits reach.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VSheetTemplete;
import com.selravo.wjz.ui.tint.TintRelativeLayout;

public class SheetItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // ivCover is found by id into slot 3 and no expression binds it.
        sViewsWithIds.put(R.id.iv_cover, 3);
    }

    public final ImageView ivCover;
    public final ImageView ivSelected;
    public final TintRelativeLayout rlSheetRoot;
    public final TextView tvSheetName;

    private VSheetTemplete sheet;
    private long mDirtyFlags = -1L;

    public SheetItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two observed local fields: 0 is isSelected and 1 is the sheet.
        super(bindingComponent, root, 2);
        // Four slots: 0 is the root layout, 1 the name, 2 the selection mark and 3 the cover.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivCover = (ImageView) bindings[3];
        this.ivSelected = (ImageView) bindings[2];
        this.ivSelected.setTag(null);
        this.rlSheetRoot = (TintRelativeLayout) bindings[0];
        this.rlSheetRoot.setTag(null);
        this.tvSheetName = (TextView) bindings[1];
        this.tvSheetName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                // Bit 0x4 is part of both masks, 0x7 and 0x6, so a full invalidate refreshes both
                // the mark and the name.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 7 :
                setSheet((VSheetTemplete) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    /**
     * updateRegistration(1, sheet) moves the observer from the previous sheet to this one. Bit 0x2
     * is in both masks, so the name and the mark are both refreshed.
     */
    public void setSheet(VSheetTemplete sheet) {
        updateRegistration(1, sheet);
        this.sheet = sheet;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSelected((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeSheet((VSheetTemplete) object, fieldId);
        }
        return false;
    }
    /**
     * Reacts only to fieldId 0, the whole-object change. Bit 0x1 appears only in mask 0x7, so a
     * flip updates the mark without re-reading the name.
     */
    private boolean onChangeSelected(ObservableBoolean Selected, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                    }
                return true;
            default :
                return false;
        }
    }
    private boolean onChangeSheet(VSheetTemplete Sheet, int fieldId) {
        switch (fieldId) {
            case 0 :
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                    }
                return true;
            default :
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int isSelectedVISIBLEGONE = 0;
        String sheetGetName = null;
        ObservableBoolean selected = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VSheetTemplete sheet = this.sheet;
        // Any dirty bit re-fetches isSelected and re-registers it as field 0, so flips on a new
        // sheet's flag reach this binding. A null sheet or a null flag counts as not selected,
        // giving GONE.
        if ((dirtyFlags & 0x7L) != 0) {
            // sheet != null
            selected = ((sheet) != null) ? sheet.isSelected : null;
            updateRegistration(0, selected);

            // isSelected.get()
            boolean isSelectedGet = (selected != null) ? selected.get() : false;
            if ((dirtyFlags & 0x7L) != 0) {
                if(isSelectedGet) {
                    dirtyFlags |= 0x10L;
                }
                else {
                    dirtyFlags |= 0x8L;
                }
            }

            // isSelected.get() ? View.VISIBLE : View.GONE
            isSelectedVISIBLEGONE = ((isSelectedGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // 0x6 means the sheet was replaced or notified, or everything was invalidated. A selection
        // flip alone (0x1) skips getName. A null sheet sets the text to null.
        if ((dirtyFlags & 0x6L) != 0) {
            // sheet != null
            // sheet.getName()
            sheetGetName = ((sheet) != null) ? sheet.getName() : null;
        }
        // Example: isSelected goes from true to false, setting dirty 0x1. 0x1 & 0x7 is non-zero,
        // so ivSelected becomes GONE. 0x1 & 0x6 is zero, so tvSheetName is left as it was.
        if ((dirtyFlags & 0x7L) != 0) {
            this.ivSelected.setVisibility(isSelectedVISIBLEGONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.tvSheetName, sheetGetName);
        }
    }

    public static SheetItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root tagged "layout/layout_sheet_item_0". Any other tag, a null tag
        // included, throws RuntimeException.
        if (!"layout/layout_sheet_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SheetItemBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): sheet.isSelected
        flag 1 (0x2L): sheet
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Binds one VUserSheet to a list row: its name goes into tvName, its memberCount text into
 * tvMemberCount, and its isSelected flag decides whether ivSelected shows. setSheet watches the
 * sheet in observer slot 2, and executeBindings watches the sheet's memberCount and isSelected in
 * slots 0 and 1. A change in any of them reaches onFieldChange and sets a bit in mDirtyFlags: 1
 * for memberCount, 2 for isSelected, 4 for the sheet, and 8 for a full rebind. executeBindings
 * takes and clears those bits under the object lock, then updates only the views whose bits are
 * set.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserSheet;
import com.selravo.wjz.ui.tint.TintRelativeLayout;

public class UserSheetItemBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps the iv_cover id to index 4 of the array that mapBindings returns; the other views are
     * found by their binding tags.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_cover, 4);
    }

    public final ImageView ivCover;
    public final ImageView ivSelected;
    public final TintRelativeLayout rootLayout;
    public final TextView tvMemberCount;
    public final TextView tvName;
    private long mDirtyFlags;
    private VUserSheet sheet;

    public UserSheetItemBinding(DataBindingComponent bindingComponent, View root) {
        // The 3 reserves observer slots 0 to 2, which are the localFieldId values that
        // onFieldChange handles.
        super(bindingComponent, root, 3);
        this.mDirtyFlags = -1L;
        // Index 0 is the root and 1 to 3 are the bound views, whose tags are cleared below;
        // ivCover at index 4 is reached by id only and keeps its tag.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivCover = (ImageView) bindings[4];
        this.ivSelected = (ImageView) bindings[3];
        this.ivSelected.setTag(null);
        this.rootLayout = (TintRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvMemberCount = (TextView) bindings[2];
        this.tvMemberCount.setTag(null);
        this.tvName = (TextView) bindings[1];
        this.tvName.setTag(null);
        setRootTag(root);
        // Sets bit 8 so the first pass binds every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 lies inside every mask in executeBindings (15, 13, 14, 12), so it forces all
            // three views to refresh.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 8 is the sheet. Any other id returns false, so the caller knows this
            // layout lacks that variable, and a value of the wrong type fails the cast.
            case 8:
                setSheet((VUserSheet) variable);
                return true;
            default:
                return false;
        }
    }

    public void setSheet(VUserSheet sheet) {
        // Moves the slot 2 observer from the previous sheet to this one; a null sheet leaves the
        // slot empty.
        updateRegistration(2, sheet);
        this.sheet = sheet;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMemberCount((ObservableField) object, fieldId);
            case 1:
                return onChangeSelected((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeSheet((VUserSheet) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 marks a bit; any other field id returns false and schedules nothing. The two
     * handlers below follow the same rule for bits 2 and 4.
     */
    private boolean onChangeMemberCount(ObservableField<String> memberCount, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeSelected(ObservableBoolean observableBoolean, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    private boolean onChangeSheet(VUserSheet sheet, int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 4;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        String memberCountGet = null;
        int ivSelectedVISIBLE = 0;
        String sheetName = null;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableField<String> sheetMemberCount = null;
        VUserSheet sheet = this.sheet;
        // Example: after setSheet alone the flags are 4, which passes all three inner masks, so
        // every view is rebuilt. After only memberCount.set(...) they are 1, so only mask 13
        // passes and tvMemberCount alone is updated.
        if ((15 & dirtyFlags) != 0) {
            if ((13 & dirtyFlags) != 0) {
                if (sheet != null) {
                    sheetMemberCount = sheet.memberCount;
                }
                // Re-registering on every sheet change moves slot 0 onto the new sheet's
                // memberCount, or clears the slot when the sheet or the field is null.
                updateRegistration(0, sheetMemberCount);
                if (sheetMemberCount != null) {
                    memberCountGet = sheetMemberCount.get();
                }
            }
            if ((14 & dirtyFlags) != 0) {
                ObservableBoolean sheetIsSelected = null;
                if (sheet != null) {
                    sheetIsSelected = sheet.isSelected;
                }
                updateRegistration(1, sheetIsSelected);
                boolean isSelected = false;
                if (sheetIsSelected != null) {
                    isSelected = sheetIsSelected.get();
                }
                if ((14 & dirtyFlags) != 0) {
                    if (isSelected) {
                        dirtyFlags |= 32;
                    } else {
                        dirtyFlags |= 16;
                    }
                }
                // The check mark shows only when isSelected is true; a null sheet
                // or a null isSelected hides it.
                if (!isSelected) {
                    ivSelectedVISIBLE = View.GONE;
                }
            }
            if ((dirtyFlags & 12) != 0 && sheet != null) {
                // A null sheet leaves sheetName null, and tvName is then set to null text.
                sheetName = sheet.getName();
            }
        }
        if ((dirtyFlags & 14) != 0) {
            // ivSelectedVISIBLE starts at 0, which equals View.VISIBLE.
            this.ivSelected.setVisibility(ivSelectedVISIBLE);
        }
        if ((13 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvMemberCount, memberCountGet);
        }
        if ((12 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.tvName, sheetName);
        }
    }

    public static UserSheetItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws, and the
        // message names the tag that was found.
        if ("layout/layout_user_sheet_item_0".equals(view.getTag())) {
            return new UserSheetItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}

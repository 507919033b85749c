/*
 * Shows one shared-sheet user row: the nickname from a VUserSheetShare is written into the
 * nickname TextView, while the avatar image and unbind text are only located and exposed. There
 * are no observer slots, so the row changes only when setUserSheetShare or invalidateAll sets a
 * dirty bit and requests a rebind.
 */
package com.selravo.wjz.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravo.wjz.R;
import com.selravo.wjz.model.view.VUserSheetShare;
import com.selravo.wjz.ui.tint.TintTextView;

public class ItemFamilyRecordBinding extends ViewDataBinding {


    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // These two views are found by id at indexes 2 and 3; executeBindings sets nothing on
        // them.
        sViewsWithIds.put(R.id.iv_avator, 2);
        sViewsWithIds.put(R.id.tv_unbind, 3);
    }

    public final ImageView avatarImage;
    public final RelativeLayout rootLayout;
    public final TintTextView unbindText;
    public final TextView nickName;
    /**
     * Bit 0x1 marks a new VUserSheetShare and 0x2 a full rebind; the starting -1 is replaced by
     * the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1;
    private VUserSheetShare mUserSheetShare;

    public ItemFamilyRecordBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observer slots: the share object is read but not watched, so a later nickname
        // change needs another setUserSheetShare call.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.avatarImage = (ImageView) bindings[2];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nickName = (TextView) bindings[1];
        this.nickName.setTag(null);
        this.unbindText = (TintTextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2;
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
        switch (variableId) {
            // 9 is the only accepted variable id; others return false.
            case 9:
                setUserSheetShare((VUserSheetShare) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setUserSheetShare(VUserSheetShare userSheetShare) {
        this.mUserSheetShare = userSheetShare;
        synchronized (this) {
            mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no slots registered there are no field changes to handle.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userSheetShareUserNick = null;
        VUserSheetShare userSheetShare = mUserSheetShare;

        // 0x3 covers both a new share and a full rebind; a null share leaves the nickname null,
        // clearing the text.
        if ((dirtyFlags & 0x3) != 0) {
                if (userSheetShare != null) {
                    // read userSheetShare.userNick
                    userSheetShareUserNick = userSheetShare.getUser_nick();
                }
        }
        if ((dirtyFlags & 0x3) != 0) {

            TextViewBindingAdapter.setText(this.nickName, userSheetShareUserNick);
        }
    }
    public static ItemFamilyRecordBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any tag other than this layout's string, including null, throws.
        if (!"layout/item_family_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFamilyRecordBinding(bindingComponent, view);
    }
}
